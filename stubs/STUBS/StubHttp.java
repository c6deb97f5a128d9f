/*
 * STAND-IN helper shared by the stub servers of this folder (not the project's code): starts a
 * loopback HTTP server and reads requests, writes replies and pulls one tag out of XML text.
 */
package STUBS;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StubHttp {

    public static HttpServer start(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", handler);
        server.start();
        System.out.println("stub listening on localhost:" + server.getAddress().getPort());
        return server;
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /**
     * Text between the first <tag> and the following </tag>, or "" when the tag is absent.
     */
    static String tag(String tag, String xml) {
        int start = xml.indexOf("<" + tag + ">");
        if (start < 0) {
            return "";
        }
        start += tag.length() + 2;
        int end = xml.indexOf("</" + tag + ">", start);
        return end < 0 ? xml.substring(start) : xml.substring(start, end);
    }

    static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
    }
}
