/*
 * Stores each SMS sent, with the gateway's answer and whether it went out, in APP.SMS.
 */
package DORVIVEL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Each insert opens its own connection from connectionURL. SQL failures are printed and not
 * thrown.
 */
public class DBHandlerSMS {

    String connectionURL;

    public DBHandlerSMS(String connectionURL) {
        this.connectionURL = connectionURL;
    }

    /**
     * The sms fields fill the first four columns, status goes to ISSENT (the tests expect YES or
     * NO) and user goes to EMPLOYE. Only SQLException is caught, so a null sms gives a
     * NullPointerException to the caller.
     */
    public void insertMessage(SMS sms, String sent, String response, String status, String user) {
        String sql = "INSERT INTO APP.SMS (MSISDN, MESSAGE, MSG_REF, SENDER_ID, DATA_SENT, DATA_RESPONSE, ISSENT, EMPLOYE) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        try (Connection conn = DriverManager.getConnection(connectionURL);
                PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, sms.msisdn);
            ps.setString(2, sms.message);
            ps.setString(3, sms.msgRef);
            ps.setString(4, sms.sender_id);
            ps.setString(5, sent);
            ps.setString(6, response);
            ps.setString(7, status);
            ps.setString(8, user);
            ps.executeUpdate();
        } catch (SQLException e) {
            System.err.println(e + " error " + sql);
        }
    }
}
