/*
 * HTTP calls to the SMS gateway, whose address is the fdi.url setting.
 */
package DORVIVEL;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommFDI {

    /**
     * Sends body to path with the given method and the token as a bearer authorization, and
     * returns the reply body, error statuses included.
     */
    public static String koherezaFDI(String path, String body, String method, String token) throws Exception {
        URL obj = new URL(System.getProperty("fdi.url", "http://localhost:8092/") + path);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        con.setRequestMethod(method);
        con.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            con.setRequestProperty("Authorization", "Bearer " + token);
        }
        con.setDoOutput(true);
        try (DataOutputStream out = new DataOutputStream(con.getOutputStream())) {
            out.write(body.getBytes("UTF-8"));
            out.flush();
        }
        InputStream is = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String response = "";
            String line;
            while ((line = in.readLine()) != null) {
                response += line;
            }
            return response;
        }
    }
}
