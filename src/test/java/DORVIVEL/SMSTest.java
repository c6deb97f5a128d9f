/*
 * Tests SMS sending against the stubbed gateway and cloud, with a fresh database for each test.
 * The cloud.stub.allowed setting lists the client ids the stub lets send. token() signs in at auth
 * with the SMS_Manager credentials and returns data.access_token. The tests check the reply, the
 * APP.SMS row with its ISSENT value, and the tracking or permission request the cloud received.
 */
package DORVIVEL;

import TEST_SUPPORT.Setup;

import com.google.gson.JsonParser;

import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SMSTest {

    Statement st;
    DBHandlerSMS db;
    /**
     * Every test sends on behalf of CLIENT1, with the same user and TIN.
     */
    SMS_Manager smsm = new SMS_Manager("CLIENT1", "cashier@shop", "100200300");

    @BeforeClass
    public static void stubs() throws Exception {
        Setup.stubs();
        // Set after the stubs start. The list includes CLIENT000000001 because the three-argument
        // sendSMS is expected to ask the cloud with that id and not with CLIENT1.
        System.setProperty("cloud.stub.allowed", "CLIENT1,CLIENT000000001");
    }

    @Before
    public void database() throws Exception {
        String url = Setup.database();
        st = DriverManager.getConnection(url).createStatement();
        db = new DBHandlerSMS(url);
    }

    static String token() throws Exception {
        String reply = CommFDI.koherezaFDI("auth", "{\"api_username\":\"" + SMS_Manager.API_USERNAME
                + "\",\"api_password\":\"" + SMS_Manager.API_PASSWORD + "\"}", "POST", null);
        // Expects a reply of the form {"data":{"access_token":...}}. If any part is missing, an
        // exception is thrown and the calling test fails.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
    }

    @Test
    public void allowedClientSendsOneSmsStoredAndTracked() throws Exception {
        assertTrue(SMS.allowedToSendSms("CLIENT1", "100200300", "shopdb", "ERP"));
        SMS sms = new SMS("250780000001", "Your order is ready", smsm);
        SMSResponse reply = sms.sendSMS(token(), "cashier", db, smsm, true);
        assertTrue(reply.getSuccess());
        // msgRef includes the send time in milliseconds, so the query finds this message's row.
        assertEquals("YES", Setup.value(st, "select ISSENT from APP.SMS where MSG_REF = '" + sms.msgRef + "'"));
        // The gateway reply stored with the message is expected to report one part for this short
        // text.
        assertTrue(Setup.value(st, "select DATA_RESPONSE from APP.SMS").contains("\"parts\":1"));
        String tracking = Setup.lastReceived("SMS_TRACKING_CLIENT");
        assertTrue(tracking, tracking.contains("<SMS_REFERENCE>" + sms.msgRef + "</SMS_REFERENCE>"));
        assertTrue(tracking, tracking.contains("<ISSENT>YES</ISSENT><SMS_LENGTH>1</SMS_LENGTH>"));
    }

    @Test
    public void clientNotListedIsRefused() {
        assertFalse(SMS.allowedToSendSms("CLIENT2", "100200300", "shopdb", "ERP"));
    }

    @Test
    public void badTokenIsStoredAsNotSent() throws Exception {
        SMS sms = new SMS("250780000001", "Your order is ready", smsm);
        // A refused token is expected to give success false and still store the message, with
        // ISSENT NO.
        assertFalse(sms.sendSMS("bad-token", "cashier", db, smsm, true).getSuccess());
        assertEquals("NO", Setup.value(st, "select ISSENT from APP.SMS"));
    }

    @Test
    public void threeArgumentFormLogsTheCloudAnswerThenSends() throws Exception {
        new SMS("250780000002", "Hello", smsm).sendSMS(token(), "cashier", db);
        assertEquals("YES", Setup.value(st, "select ISSENT from APP.SMS"));
        assertTrue(Setup.lastReceived("SMS_ALLOWED_CLIENT").contains("<ID_CLIENT>CLIENT000000001</ID_CLIENT>"));
    }

    @Test
    public void partsAreCountedOnTheCleanedText() {
        // Surrounding spaces, line breaks and tabs are expected not to count, so 160 letters
        // wrapped in them count as 1 part.
        String s160 = "a".repeat(160);
        assertEquals(1, SMS.countNumberofSms(" \n" + s160 + "\t"));
        // The test expects 161 letters to give 2 parts, 459 to give 3, and both an empty text and
        // 1225 letters to give 0.
        assertEquals(2, SMS.countNumberofSms(s160 + "b"));
        assertEquals(3, SMS.countNumberofSms("c".repeat(459)));
        assertEquals(0, SMS.countNumberofSms(""));
        assertEquals(0, SMS.countNumberofSms("d".repeat(1225)));
    }
}
