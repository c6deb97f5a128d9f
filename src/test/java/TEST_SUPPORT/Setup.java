/*
 * Shared test fixtures: stubs starts the four local servers once and points the url settings at
 * them, database hands out a newly named schema-loaded database, value reads one cell, and
 * lastReceived finds cloud requests.
 */
package TEST_SUPPORT;

import STUBS.CloudStub;
import STUBS.DeliveryStub;
import STUBS.ImeStub;
import STUBS.SmsGatewayStub;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.derby.tools.ij;

import static org.junit.Assert.assertEquals;

/**
 * Starts the stub servers once on free ports and points the settings at them; makes fresh
 * in-memory Derby databases holding the schema.
 */
public class Setup {

    static boolean started = false;
    static int databases = 0;

    public static synchronized void stubs() throws Exception {
        if (started) {
            return;
        }
        // Port 0 lets the system pick a free port, which is read back from the bound address.
        System.setProperty("igicu.url", "http://localhost:" + CloudStub.start(0).getAddress().getPort() + "/igicu");
        System.setProperty("dmm.url", "http://localhost:" + DeliveryStub.start(0).getAddress().getPort() + "/");
        System.setProperty("fdi.url", "http://localhost:" + SmsGatewayStub.start(0).getAddress().getPort() + "/");
        System.setProperty("ime.url", "http://localhost:" + ImeStub.start(0).getAddress().getPort() + "/APP/imeInsertErxOne.jsp?");
        started = true;
    }

    /**
     * Returns the connection URL of a new database with schema.sql loaded.
     */
    public static synchronized String database() throws Exception {
        // An in-memory Derby database lasts while the JVM runs, so each call needs a new name:
        // test1, test2, and so on.
        String url = "jdbc:derby:memory:test" + (++databases);
        try (Connection conn = DriverManager.getConnection(url + ";create=true");
                InputStream schema = Setup.class.getResourceAsStream("/schema.sql")) {
            // runScript returns the count of failed statements, so any schema error fails here.
            assertEquals(0, ij.runScript(conn, schema, "UTF-8", System.out, "UTF-8"));
        }
        return url;
    }

    /**
     * First column of the first row, or null.
     */
    public static String value(Statement st, String sql) throws Exception {
        ResultSet rs = st.executeQuery(sql);
        return rs.next() ? rs.getString(1) : null;
    }

    public static String lastReceived(String code) {
        synchronized (CloudStub.received) {
            // Scans backwards so the newest match wins; iterating a synchronized list needs its
            // lock.
            for (int i = CloudStub.received.size() - 1; i >= 0; i--) {
                if (CloudStub.received.get(i).startsWith(code + "|")) {
                    return CloudStub.received.get(i);
                }
            }
        }
        return null;
    }
}
