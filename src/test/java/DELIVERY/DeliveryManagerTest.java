/*
 * Exercises DeliveryManager against the stubbed delivery API, with a fresh database for each test.
 * Constructing a DeliveryManager signs in. The tests then check isValid, errorMesage and what was
 * written to TOKEN_TRACK and DL_REQUESTS_TRACK. CommDMM.API_PASSWORD is static and one test
 * changes it, so it is reset after every test to keep the later sign-ins working.
 */
package DELIVERY;

import TEST_SUPPORT.Setup;

import com.google.gson.Gson;

import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DeliveryManagerTest {

    String url;
    Statement st;

    @BeforeClass
    public static void stubs() throws Exception {
        Setup.stubs();
    }

    @Before
    public void database() throws Exception {
        url = Setup.database();
        // This statement is only used to read back single values through Setup.value.
        st = DriverManager.getConnection(url).createStatement();
    }

    /**
     * Resets the static password so that wrongPasswordLeavesTheManagerInvalid does not make the
     * next test's sign-in fail.
     */
    @After
    public void password() {
        CommDMM.API_PASSWORD = "changeme";
    }

    /**
     * Double, not double, so a coordinate can be left null, as
     * missingCoordinatesOrBadTokenGiveFailures does.
     */
    static PriceRequest place(Double latitude, Double longitude) {
        PriceRequest pr = new PriceRequest();
        pr.latitude = latitude;
        pr.longitude = longitude;
        return pr;
    }

    @Test
    public void signInKeepsTheTokenAndTracksIt() throws Exception {
        DeliveryManager dm = new DeliveryManager(url);
        assertTrue(dm.isValid());
        assertNull(dm.errorMesage);
        // A successful sign-in is expected to leave a single TOKEN_TRACK row marked VALID whose
        // stored response contains the token.
        assertEquals("VALID", Setup.value(st, "select STATUS from APP.TOKEN_TRACK"));
        assertTrue(Setup.value(st, "select DATA_RESPONSE from APP.TOKEN_TRACK").contains(dm.getTokenResponse().getToken()));
    }

    @Test
    public void priceDependsOnThePlaceAndIsTracked() throws Exception {
        DeliveryManager dm = new DeliveryManager(url);
        String token = dm.getTokenResponse().getToken();
        PriceResponse near = dm.requestPrice(place(-1.9441, 30.0619), token);
        PriceResponse far = dm.requestPrice(place(-1.4990, 29.6340), token);
        assertEquals("success", near.status);
        // For these coordinates the stub is expected to answer exactly 1000 for the near place and
        // more than 30000 for the far one.
        assertEquals(1000, near.price, 0);
        assertTrue(far.price > 30000);
        assertEquals("2", Setup.value(st, "select count(*) from APP.DL_REQUESTS_TRACK where REQUEST_TYPE = 'PRICE REQUEST'"));
        // The body uses the keys lat and long. Java prints -1.4990 as -1.499 and 29.6340 as
        // 29.634. The row is found by the far price, cut to a whole number, appearing in its
        // stored response.
        assertEquals("{\"lat\":-1.499,\"long\":29.634}", Setup.value(st, "select DATA_SENT from APP.DL_REQUESTS_TRACK where DATA_RESPONSE like '%" + (long) far.price + "%'"));
    }

    @Test
    public void deliveryRequestIsAnsweredFromWhatWasSent() throws Exception {
        DeliveryManager dm = new DeliveryManager(url);
        DeliveryRequest request = new DeliveryRequest();
        dm.setDeliveryRequest(request);
        // Carries out the request by hand: serialise, post to delivery_request with the token,
        // track it, then parse the reply. The stub is expected to echo ORDER_ID and the initial
        // package status.
        String sent = new Gson().toJson(dm.getDeliveryRequest());
        String reply = CommDMM.koherezaDMM("delivery_request", sent, dm.getTokenResponse().getToken());
        dm.db.insertRequestTrack("DL_REQUESTS_TRACK", "DELIVERY REQUEST", sent, reply);
        dm.setDeliveryRequestResponse(new Gson().fromJson(reply, DeliveryRequestResponse.class));
        assertEquals(DeliveryManager.ORDER_ID, dm.getDeliveryRequestResponse().order_id);
        assertEquals(DeliveryManager.PACKAGE_INITIAL_STATUS, dm.getDeliveryRequestResponse().package_status);
        assertEquals(reply, Setup.value(st, "select DATA_RESPONSE from APP.DL_REQUESTS_TRACK where REQUEST_TYPE = 'DELIVERY REQUEST'"));
    }

    @Test
    public void wrongPasswordLeavesTheManagerInvalid() throws Exception {
        CommDMM.API_PASSWORD = "wrong";
        DeliveryManager dm = new DeliveryManager(url);
        assertFalse(dm.isValid());
        // The message is compared in full, including the error line and the two trailing line
        // breaks. No TOKEN_TRACK status is expected after a failed sign-in.
        assertEquals("FAILED TO GET TOKEN DUE TO BELOW ERRORS:\nwrong email or password\n\n", dm.errorMesage);
        assertNull(Setup.value(st, "select STATUS from APP.TOKEN_TRACK"));
    }

    @Test
    public void missingCoordinatesOrBadTokenGiveFailures() throws Exception {
        DeliveryManager dm = new DeliveryManager(url);
        // A null longitude is expected to give status failure with the error that lat and long are
        // required.
        PriceResponse missing = dm.requestPrice(place(-1.9441, null), dm.getTokenResponse().getToken());
        assertEquals("failure", missing.status);
        assertEquals("lat and long are required", missing.errors[0]);
        PriceResponse badToken = dm.requestPrice(place(-1.9441, 30.0619), "bad");
        // A bad token is expected to give INVALID_TOKEN, and that reply is still stored in
        // DL_REQUESTS_TRACK.
        assertEquals("INVALID_TOKEN", badToken.status_code_identifier);
        assertNotEquals(null, Setup.value(st, "select DATA_RESPONSE from APP.DL_REQUESTS_TRACK where DATA_RESPONSE like '%INVALID_TOKEN%'"));
    }
}
