/*
 * STAND-IN for the delivery API that DELIVERY.CommDMM calls; not the real service. Listens on
 * localhost, port setting delivery.stub.port (default 8091). Sign-in checks the delivery.stub.email
 * and delivery.stub.password settings and hands out a fresh token; pricing and delivery requests
 * need that token. The price is 1000 plus 500 per km from the depot (settings delivery.stub.lat
 * and delivery.stub.long), rounded to a whole amount.
 */
package STUBS;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class DeliveryStub {

    static final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());

    public static HttpServer start(int port) throws IOException {
        return StubHttp.start(port, DeliveryStub::handle);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject json;
        try {
            json = JsonParser.parseString(StubHttp.body(ex)).getAsJsonObject();
        } catch (RuntimeException e) {
            StubHttp.reply(ex, 400, failure("BAD_REQUEST", 400, "body is not a JSON object"));
            return;
        }
        if (path.endsWith("/services/client_sign_in/users/signin")) {
            if (System.getProperty("delivery.stub.email", "backoffice@example.com").equals(text(json, "email"))
                    && System.getProperty("delivery.stub.password", "changeme").equals(text(json, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                StubHttp.reply(ex, 200, "{\"status\":\"success\",\"status_code_identifier\":\"SIGNED_IN\",\"status_code\":200,\"errors\":[],\"token\":\"" + token + "\"}");
            } else {
                StubHttp.reply(ex, 401, failure("INVALID_CREDENTIALS", 401, "wrong email or password"));
            }
        } else if (!tokens.contains(StubHttp.bearer(ex))) {
            StubHttp.reply(ex, 401, failure("INVALID_TOKEN", 401, "token is missing or unknown"));
        } else if (path.endsWith("/delivery_pricing")) {
            if (!json.has("lat") || !json.has("long")) {
                StubHttp.reply(ex, 400, failure("MISSING_COORDINATES", 400, "lat and long are required"));
                return;
            }
            double km = distanceKm(json.get("lat").getAsDouble(), json.get("long").getAsDouble());
            long price = Math.round(1000 + 500 * km);
            StubHttp.reply(ex, 200, "{\"status\":\"success\",\"status_code_identifier\":\"PRICED\",\"status_code\":200,\"errors\":[],\"price\":" + price + "}");
        } else if (path.endsWith("/delivery_request")) {
            StubHttp.reply(ex, 200, "{\"status\":\"success\",\"status_code_identifier\":\"REQUEST_RECEIVED\",\"status_code\":200,\"errors\":[],"
                    + "\"order_id\":" + json.get("order_id") + ",\"package_status\":" + json.get("status") + "}");
        } else {
            StubHttp.reply(ex, 404, failure("NOT_FOUND", 404, "no such path " + path));
        }
    }

    static String text(JsonObject json, String name) {
        return json.has(name) ? json.get(name).getAsString() : null;
    }

    static String failure(String identifier, int code, String error) {
        return "{\"status\":\"failure\",\"status_code_identifier\":\"" + identifier + "\",\"status_code\":" + code + ",\"errors\":[\"" + error + "\"]}";
    }

    /**
     * Great-circle distance from the depot, in km.
     */
    static double distanceKm(double lat, double lon) {
        double depotLat = Math.toRadians(Double.parseDouble(System.getProperty("delivery.stub.lat", "-1.9441")));
        double depotLon = Math.toRadians(Double.parseDouble(System.getProperty("delivery.stub.long", "30.0619")));
        double la = Math.toRadians(lat), lo = Math.toRadians(lon);
        double h = Math.pow(Math.sin((la - depotLat) / 2), 2) + Math.cos(depotLat) * Math.cos(la) * Math.pow(Math.sin((lo - depotLon) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("delivery.stub.port", 8091));
    }
}
