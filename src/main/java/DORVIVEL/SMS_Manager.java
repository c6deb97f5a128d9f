/*
 * SMS settings of one client: who sends, the sender id and delivery-report address (fdi.sender,
 * fdi.dlr settings) and the gateway credentials (fdi.username, fdi.password settings).
 */
package DORVIVEL;

public class SMS_Manager {

    public static String API_USERNAME = System.getProperty("fdi.username", "backoffice");
    public static String API_PASSWORD = System.getProperty("fdi.password", "changeme");

    public String idClient;
    public String user;
    public String tinRRa;

    public SMS_Manager(String idClient, String user, String tinRRa) {
        this.idClient = idClient;
        this.user = user;
        this.tinRRa = tinRRa;
    }

    /**
     * A new reference for each message: the client id and the current time in milliseconds.
     */
    public String getSmsRef() {
        return idClient + "-" + System.currentTimeMillis();
    }

    public String getDlr() {
        return System.getProperty("fdi.dlr", "");
    }

    public String getSender_id() {
        return System.getProperty("fdi.sender", "BACKOFFICE");
    }
}
