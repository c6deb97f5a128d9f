/*
 * Writes the delivery API exchanges to the TOKEN_TRACK and DL_REQUESTS_TRACK tables.
 */
package DELIVERY;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Each method opens its own connection from connectionURL and closes it when done. An SQLException
 * is printed together with its SQL and never reaches the caller, so a failed write leaves no trace
 * beyond that log line.
 */
public class DbHandlerDelivery {

    String connectionURL;
    /**
     * Id of the last row written by insertTokenTrack, which updateTokenTrack marks valid.
     */
    int lastTokenId = 0;

    public DbHandlerDelivery(String connectionURL) {
        this.connectionURL = connectionURL;
    }

    /**
     * The table name becomes part of the SQL text, while token, sent and response are bound as
     * parameters. ID_TOKEN is asked for as the generated key so that lastTokenId follows the new
     * row; if no key comes back, lastTokenId keeps its earlier value.
     */
    public void insertTokenTrack(String table, String token, String sent, String response) {
        String sql = "INSERT INTO APP." + table + " (TOKEN, DATA_SENT, DATA_RESPONSE) VALUES (?, ?, ?)";
        try (Connection conn = DriverManager.getConnection(connectionURL);
                PreparedStatement ps = conn.prepareStatement(sql, new String[]{"ID_TOKEN"})) {
            ps.setString(1, token);
            ps.setString(2, sent);
            ps.setString(3, response);
            ps.executeUpdate();
            java.sql.ResultSet keys = ps.getGeneratedKeys();
            if (keys.next()) {
                lastTokenId = keys.getInt(1);
            }
        } catch (SQLException e) {
            System.err.println(e + " error " + sql);
        }
    }

    /**
     * Marks the row whose id is in lastTokenId, so it must follow insertTokenTrack on the same
     * instance. Before any insert on this instance, lastTokenId is 0.
     */
    public void updateTokenTrack() {
        String sql = "UPDATE APP.TOKEN_TRACK SET STATUS = 'VALID' WHERE ID_TOKEN = ?";
        try (Connection conn = DriverManager.getConnection(connectionURL);
                PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setInt(1, lastTokenId);
            ps.executeUpdate();
        } catch (SQLException e) {
            System.err.println(e + " error " + sql);
        }
    }

    /**
     * Works like insertTokenTrack, but REQUEST_TYPE takes the place of TOKEN and no generated key
     * is read.
     */
    public void insertRequestTrack(String table, String type, String sent, String response) {
        String sql = "INSERT INTO APP." + table + " (REQUEST_TYPE, DATA_SENT, DATA_RESPONSE) VALUES (?, ?, ?)";
        try (Connection conn = DriverManager.getConnection(connectionURL);
                PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, type);
            ps.setString(2, sent);
            ps.setString(3, response);
            ps.executeUpdate();
        } catch (SQLException e) {
            System.err.println(e + " error " + sql);
        }
    }
}
