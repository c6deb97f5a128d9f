/*
 * STAND-IN for the IME server that HTTP_URL.Ishyiga_structure_ime posts to; not the real server.
 * Listens on localhost, port setting ime.stub.port (default 8093). The user and password request
 * headers must match the ime.stub.user and ime.stub.password settings, otherwise it answers 401.
 * It answers with an empty first line, as the client expects, then the record it saved.
 */
package STUBS;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

public class ImeStub {

    public static HttpServer start(int port) throws IOException {
        return StubHttp.start(port, ex -> {
            String xml = StubHttp.body(ex);
            if (!System.getProperty("ime.stub.user", "boss").equals(ex.getRequestHeaders().getFirst("user"))
                    || !System.getProperty("ime.stub.password", "PASSWORD_PLACEHOLDER").equals(ex.getRequestHeaders().getFirst("password"))) {
                StubHttp.reply(ex, 401, "\n<RESULT>ACCESS DENIED</RESULT>");
            } else if (StubHttp.tag("NUM_AFFILIATION", xml).isEmpty()) {
                StubHttp.reply(ex, 200, "\n<RESULT>REFUSED</RESULT>\n<REASON>NUM_AFFILIATION is missing</REASON>");
            } else {
                StubHttp.reply(ex, 200, "\n<RESULT>SAVED</RESULT>\n<NUM_AFFILIATION>" + StubHttp.tag("NUM_AFFILIATION", xml)
                        + "</NUM_AFFILIATION>\n<BENEFICIAIRE>" + StubHttp.tag("BENEFICIAIRE", xml) + "</BENEFICIAIRE>");
            }
        });
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("ime.stub.port", 8093));
    }
}
