/*
 * HTTP calls to the delivery API, whose address is the dmm.url setting; the sign-in email and
 * password come from the dmm.email and dmm.password settings.
 */
package DELIVERY;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommDMM {

    public static String API_EMAIL = System.getProperty("dmm.email", "backoffice@example.com");
    public static String API_PASSWORD = System.getProperty("dmm.password", "changeme");

    /**
     * Posts json to path and returns the reply body, or null when the call fails.
     */
    public static String gusabaDMMToken(String path, String json) {
        return koherezaDMM(path, json, null);
    }

    /**
     * Posts json to path with the token as a bearer authorization; the reply body is returned for
     * error statuses too, null when there is no reply.
     */
    public static String koherezaDMM(String path, String json, String token) {
        try {
            URL obj = new URL(System.getProperty("dmm.url", "http://localhost:8091/") + path);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                con.setRequestProperty("Authorization", "Bearer " + token);
            }
            con.setDoOutput(true);
            try (DataOutputStream out = new DataOutputStream(con.getOutputStream())) {
                out.write(json.getBytes("UTF-8"));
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
        } catch (Exception ex) {
            System.err.println("DMM communication failed " + ex);
            return null;
        }
    }
}
