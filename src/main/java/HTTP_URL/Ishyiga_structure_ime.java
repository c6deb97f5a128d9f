/*
 * Sends a text body by HTTP POST to a URL and returns the reply with its first line dropped. The
 * main method builds a sample tagged payload and posts it to the URL in the "ime.url" system
 * property, or to a default address when that property is unset.
 */
package HTTP_URL;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Ishyiga_structure_ime {

  public static String testWeb(String url, String valuetosend) throws Exception {

    URL obj = new URL(url);
    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
    con.setRequestMethod("POST");
    con.setRequestProperty("Content-Type", "application/xml");
    // setRequestProperty replaces an existing value for the same key, so the Content-Type header
    // actually sent is this second value.
    con.setRequestProperty("Content-Type", "SDJUNSHDSD");
    con.setRequestProperty("user", "boss");
    con.setRequestProperty("password", "PASSWORD_PLACEHOLDER");
    con.setDoOutput(true);
    con.setDoInput(true);
    try (DataOutputStream out = new DataOutputStream(con.getOutputStream())) {
      // Every '&' becomes '_' before encoding, so "A&B" is sent as "A_B".
      valuetosend = valuetosend.replaceAll("&", "_");
      byte[] data = valuetosend.getBytes("UTF-8");
      out.write(data);
      out.flush();
    }
    //get result; the first line is skipped
    try (BufferedReader in = new BufferedReader(
            new InputStreamReader(con.getInputStream()))) {
      String response;
      String fromresponse;
      // The first reply line is read only to be discarded.
      fromresponse = in.readLine();
      response = "";
      while ((fromresponse = in.readLine()) != null) {
        // Each later line is prefixed with three spaces and joined without newlines, so a one-line
        // reply yields "".
        response += "   " + fromresponse;
      }
      return response;
    }
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
    try {
      String xml = " <PASSWORD>PASSWORD_PLACEHOLDER</PASSWORD><BENEFICIAIRE>ABC123</BENEFICIAIRE><TEL>0780000000</TEL><STATUS>ACTIVATED</STATUS><PIN>0</PIN><AFFILIATE_NOM>TEST</AFFILIATE_NOM><AFFILIATE_PRENOM>TEST</AFFILIATE_PRENOM><LIEN>LUI  MEME</LIEN><SEXE>MALE</SEXE><AGE>01-01-1991</AGE><EMPLOYEUR>ACME</EMPLOYEUR><SECTEUR>KIMIRONKO</SECTEUR><ASSURANCE>RAMA</ASSURANCE><DATE_EXP>211231</DATE_EXP><PERCENTAGE>15</PERCENTAGE><PRENOM_CLIENT>TEST</PRENOM_CLIENT><NOM_CLIENT>TEST</NOM_CLIENT><NUM_AFFILIATION>ABC123</NUM_AFFILIATION><global_id>N</global_id>";
      String response = Ishyiga_structure_ime.testWeb(System.getProperty("ime.url", "http://203.0.113.10:8080/APP/imeInsertErxOne.jsp?"), xml);

      System.out.println(" res " + response);
    } catch (Exception ex) {
      // Any failure, including connection or HTTP errors thrown by testWeb, is only logged, so
      // main ends normally.
      Logger.getLogger(Ishyiga_structure_ime.class.getName()).log(Level.SEVERE, null, ex);
    }

  }

}
