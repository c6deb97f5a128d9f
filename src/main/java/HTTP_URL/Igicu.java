/*
 * Client of the cloud server. kohereza posts an XML request, named by its code, to the address
 * in the igicu.url setting and returns the reply text. The other two helpers clean message text
 * and format amounts for display.
 */
package HTTP_URL;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Igicu {

    public static final String URL_SETTING = "igicu.url";

    /**
     * Callers hand in either a whole request or a fragment that closes header and request without
     * opening them; a fragment is opened with <request><header> before it is sent. The code and
     * the database name travel as request headers.
     */
    public static String kohereza(String code, String db, String xml) throws Exception {
        if (!xml.trim().startsWith("<request>")) {
            xml = "<request><header>" + xml;
        }
        URL obj = new URL(System.getProperty(URL_SETTING, "http://localhost:8090/igicu"));
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/xml");
        con.setRequestProperty("code", code);
        con.setRequestProperty("db", db);
        con.setDoOutput(true);
        con.setDoInput(true);
        try (DataOutputStream out = new DataOutputStream(con.getOutputStream())) {
            out.write(xml.getBytes("UTF-8"));
            out.flush();
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
            String response = "";
            String line;
            while ((line = in.readLine()) != null) {
                response += line;
            }
            return response;
        }
    }

    /**
     * null gives "", line breaks and tabs become spaces, and the ends are trimmed.
     */
    public static String gusukuraInteruro(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').replace('\t', ' ').trim();
    }

    /**
     * add is added before rounding to decimals places; thousands are grouped with commas, so
     * setVirgule(1234.5, 1, 0.0051) gives 1,234.5.
     */
    public static String setVirgule(double amount, int decimals, double add) {
        DecimalFormat df = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        df.setMinimumFractionDigits(decimals);
        df.setMaximumFractionDigits(decimals);
        return df.format(amount + add);
    }
}
