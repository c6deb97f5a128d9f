/*
 * STAND-IN for the cloud server that HTTP_URL.Igicu.kohereza posts to; not the real server.
 * Listens on localhost, port setting cloud.stub.port (default 8090), and answers by the "code"
 * request header. Clients allowed to send SMS are listed, comma separated, in the
 * cloud.stub.allowed setting. Every request is kept in received as "code|db|body".
 */
package STUBS;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CloudStub {

    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public static HttpServer start(int port) throws IOException {
        return StubHttp.start(port, ex -> {
            String code = ex.getRequestHeaders().getFirst("code");
            String body = StubHttp.body(ex);
            received.add(code + "|" + ex.getRequestHeaders().getFirst("db") + "|" + body);
            String answer = answer(code, body);
            StubHttp.reply(ex, answer == null ? 400 : 200, answer == null ? "<response><STATUS>UNKNOWN CODE " + code + "</STATUS></response>" : answer);
        });
    }

    static String answer(String code, String body) {
        if (!body.startsWith("<request><header>") || !body.contains("</header>")) {
            return "<response><STATUS>MALFORMED REQUEST</STATUS></response>";
        }
        switch (String.valueOf(code)) {
            case "SEND_BACKUP_TRACKING":
                return "<response><STATUS>RECEIVED</STATUS><ID_CLIENT>" + StubHttp.tag("ID_CLIENT", body)
                        + "</ID_CLIENT><BACKUP_STATUS>" + StubHttp.tag("STATUS", body) + "</BACKUP_STATUS></response>";
            case "SMS_ALLOWED_CLIENT":
                String client = StubHttp.tag("ID_CLIENT", body);
                boolean allowed = Arrays.asList(System.getProperty("cloud.stub.allowed", "").split(",")).contains(client);
                return "<response><ID_CLIENT>" + client + "</ID_CLIENT><SMS_STATUS>" + (allowed ? "Activated" : "Not activated") + "</SMS_STATUS></response>";
            case "SMS_TRACKING_CLIENT":
                return "<response><STATUS>RECEIVED</STATUS><SMS_REFERENCE>" + StubHttp.tag("SMS_REFERENCE", body) + "</SMS_REFERENCE></response>";
            case "PUSH_TRANSACTION_STORE_NEW":
                // one TRANSACTION block for each invoice body, in the order sent
                String answer = "<response>";
                String[] invoices = body.split("<umubiri>");
                for (int i = 1; i < invoices.length; i++) {
                    String lines = invoices[i].split("<LIST_LINE>", -1).length - 1 + " LINES";
                    answer += "<TRANSACTION><ID_INVOICE>" + StubHttp.tag("ID_INVOICE", invoices[i]) + "</ID_INVOICE>"
                            + "<RESULT_INVOICE_MESSAGE>" + ("true".equals(StubHttp.tag("BALANCED", invoices[i])) ? "SAVED" : "SAVED UNBALANCED") + "</RESULT_INVOICE_MESSAGE>"
                            + "<RESULT_INVOICE_LIST_MESSAGE>SAVED " + lines + "</RESULT_INVOICE_LIST_MESSAGE></TRANSACTION>";
                }
                return answer + "</response>";
            default:
                return null;
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("cloud.stub.port", 8090));
    }
}
