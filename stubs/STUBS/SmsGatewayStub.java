/*
 * STAND-IN for the SMS gateway that DORVIVEL.CommFDI calls; not the real gateway. Listens on
 * localhost, port setting sms.stub.port (default 8092). POST auth checks api_username and
 * api_password against the sms.stub.username and sms.stub.password settings and hands out a
 * fresh access token; POST mt/single needs that token and answers with a message id, the
 * recipient and the number of parts (160 characters for one part, 153 per part beyond). Every
 * accepted message is kept in sent.
 */
package STUBS;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SmsGatewayStub {

    static final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    public static HttpServer start(int port) throws IOException {
        return StubHttp.start(port, SmsGatewayStub::handle);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject json;
        try {
            json = JsonParser.parseString(StubHttp.body(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            StubHttp.reply(ex, 400, "{\"success\":false,\"message\":\"body is not a JSON object\"}");
            return;
        }
        if (path.endsWith("/auth")) {
            if (json.has("api_username") && json.has("api_password")
                    && System.getProperty("sms.stub.username", "backoffice").equals(json.get("api_username").getAsString())
                    && System.getProperty("sms.stub.password", "changeme").equals(json.get("api_password").getAsString())) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                StubHttp.reply(ex, 200, "{\"success\":true,\"message\":\"logged in\",\"data\":{\"access_token\":\"" + token + "\"}}");
            } else {
                StubHttp.reply(ex, 401, "{\"success\":false,\"message\":\"invalid credentials\"}");
            }
        } else if (path.endsWith("/mt/single")) {
            if (!tokens.contains(StubHttp.bearer(ex))) {
                StubHttp.reply(ex, 401, "{\"success\":false,\"message\":\"invalid token\"}");
            } else if (!json.has("msisdn") || !json.has("message")) {
                StubHttp.reply(ex, 400, "{\"success\":false,\"message\":\"msisdn and message are required\"}");
            } else {
                int length = json.get("message").getAsString().length();
                int parts = length <= 160 ? 1 : (length + 152) / 153;
                String id = UUID.randomUUID().toString();
                sent.add(json.toString());
                StubHttp.reply(ex, 200, "{\"success\":true,\"message\":\"accepted\",\"data\":{\"messageId\":\"" + id
                        + "\",\"msisdn\":" + json.get("msisdn") + ",\"parts\":" + parts + "}}");
            }
        } else {
            StubHttp.reply(ex, 404, "{\"success\":false,\"message\":\"no such path\"}");
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("sms.stub.port", 8092));
    }
}
