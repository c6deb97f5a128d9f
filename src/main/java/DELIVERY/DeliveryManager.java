/*
 * Obtains a sign-in token through CommDMM and requests delivery prices, writing every exchange to
 * a database. The constructor builds the DbHandlerDelivery from the connection URL and then calls
 * zanaToken. zanaToken posts the configured email and password and turns the reply into a
 * TokenResponse. A success status sets valid and updates the token track, and a failure status
 * gathers the errors into errorMesage. requestPrice does not read the stored token: the caller
 * passes the token string, and the price request is sent as JSON with its coordinate keys
 * shortened.
 */
package DELIVERY;

import com.google.gson.Gson;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class DeliveryManager {

    private TokenResponse token;
    /**
     * Only the constructor sets this to true, and only when the token status equals
     * SUCCESS_STATUS; any other status, or no token at all, leaves it false.
     */
    private boolean valid = false;

    /**
     * Stays null on success and when the status is neither success nor failure; holds a header
     * plus one line per error on failure, or a fixed text when no token was parsed.
     */
    public String errorMesage;

    public DeliveryRequest deliveryRequest;

    public DeliveryRequestResponse deliveryRequestResponse;

    public static final String SUCCESS_STATUS = "success";
    public static final String SUCCESS_STATUS_CODE = "success";
    public static final String FAILURE_STATUS = "failure";

    static enum DeliveryType {
        od, ed
    }

    public static int ORDER_ID = 635;

    public static final String PACKAGE_INITIAL_STATUS = "pending";
    public static final String PACKAGE_INITIAL_SERVICE = "Package Delivery";

    public DbHandlerDelivery db;

    public DeliveryManager(String connectionURL) {

        // Created first because zanaToken records the token exchange through db.
        db = new DbHandlerDelivery(connectionURL);

        System.out.println("initiate new delivery manager");

        token = zanaToken();

        if (token != null) {
            String tkStatus = token.getStatus();
            System.out.println(" token request status " + tkStatus);
            if (tkStatus.equals(SUCCESS_STATUS)) {
                System.out.println("new delivery manager initiated....");
                setValid(true);
                db.updateTokenTrack();
            } else if (tkStatus.equals(FAILURE_STATUS)) {
                errorMesage = "FAILED TO GET TOKEN DUE TO BELOW ERRORS:";
                // A token built on zanaToken's failure path always carries three entries, the
                // first error and two empty strings, so the message ends with two empty lines.
                for (int i = 0; i < token.getErrors().length; i++) {
                    errorMesage += "\n" + token.getErrors()[i];
                }
                System.err.println(errorMesage);
            }
        } else {
            errorMesage = "COMMUNICATION TOKEN IS NULL";
        }
    }

    public DeliveryRequestResponse getDeliveryRequestResponse() {
        return deliveryRequestResponse;
    }

    public void setDeliveryRequestResponse(DeliveryRequestResponse deliveryRequestResponse) {
        this.deliveryRequestResponse = deliveryRequestResponse;
    }

    public TokenResponse getTokenResponse() {
        return token;
    }

    public void setTokenResponse(TokenResponse tokenResponse) {
        this.token = tokenResponse;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public DeliveryRequest getDeliveryRequest() {
        return deliveryRequest;
    }

    public void setDeliveryRequest(DeliveryRequest deliveryRequest) {
        this.deliveryRequest = deliveryRequest;
    }

    /**
     * Returns null when there is no reply, when the reply contains neither status word, or when a
     * failure reply cannot be parsed. Both words are searched for anywhere in the raw text, and
     * success is tested first, so a reply holding both goes to Gson. The request body and the
     * reply, even a null one, are written to TOKEN_TRACK whatever the outcome.
     */
    private TokenResponse zanaToken() {
        token = null;
        System.out.println(" gusaba token ...");
        String toSend = "{\n"
                + "  \"email\": \"" + CommDMM.API_EMAIL + "\",\n"
                + "  \"password\": \"" + CommDMM.API_PASSWORD + "\"\n"
                + "}";
        String tkresp = CommDMM.gusabaDMMToken("services/client_sign_in/users/signin", toSend);
        // the response carries the access token, so only its presence is logged
        System.out.println("tkresp " + (tkresp != null ? "received" : "null"));
        if (tkresp != null) {
            if (tkresp.contains(SUCCESS_STATUS)) {
                System.err.println("tkresp success");
                Gson gson = new Gson();
                token = gson.fromJson(tkresp, TokenResponse.class);
            } else {
                if (tkresp.contains(FAILURE_STATUS)) {
                    System.err.println("tkresp failure");
                    JSONParser parser = new JSONParser();
                    try {
                        JSONObject json = (JSONObject) parser.parse(tkresp);

                        JSONArray jerrors = (JSONArray) json.get("errors");
                        String[] errors = {(String) jerrors.get(0), "", ""};

                        // json-simple parses JSON integers as Long, hence the cast before
                        // intValue.
                        token = new TokenResponse((String) json.get("status"), (String) json.get("status_code_identifier"),
                                ((Long) json.get("status_code")).intValue(), errors, false);
                    } catch (ParseException ex) {
                        System.err.println("token response json parse failed " + ex);
                    }
                }

            }
        }
        // save token to my db
        db.insertTokenTrack("TOKEN_TRACK", "", toSend, tkresp);
        return token;
    }

    /**
     * The token parameter shadows the token field and is the one sent. Returns null when there is
     * no reply or a failure reply cannot be parsed. Every call is recorded in DL_REQUESTS_TRACK,
     * with a null reply stored as the text null response.
     */
    public PriceResponse requestPrice(PriceRequest priceRequest, String token) {

        System.out.println("PRICE REQ");
        PriceResponse priceResponse = null;
        Gson g = new Gson();
        String toSend = g.toJson(priceRequest);

        // Renaming works on the serialized text, so it must follow toJson; both the sent body and
        // the recorded body carry the short keys.
        toSend = cleanLatLong(toSend);

        System.out.println("toSend pr req " + toSend);
        String response = CommDMM.koherezaDMM("delivery_pricing", toSend, token);
        System.out.println("pr req response " + response);
        if (response != null) {
            if (response.contains(FAILURE_STATUS)) {
                System.err.println("xxxxx request price failure handle ");

                JSONParser parser = new JSONParser();
                try {
                    JSONObject json = (JSONObject) parser.parse(response);

                    JSONArray jerrors = (JSONArray) json.get("errors");
                    String[] errors = {(String) jerrors.get(0), "", ""};

                    priceResponse = new PriceResponse((String) json.get("status"), (String) json.get("status_code_identifier"),
                            ((Long) json.get("status_code")).intValue(), errors);
                } catch (ParseException ex) {
                    System.err.println("token response json parse failed " + ex);

                }

            } else {

                priceResponse = g.fromJson(response, PriceResponse.class);
            }
        }

        db.insertRequestTrack("DL_REQUESTS_TRACK", "PRICE REQUEST", toSend, response != null ? response : "null response");
        return priceResponse;
    }

    /**
     * Plain text replacement over the whole string: {"latitude":1.5,"longitude":30.1} becomes
     * {"lat":1.5,"long":30.1}, and any string value containing either word changes too.
     */
    public static String cleanLatLong(String toSend) {

        toSend = toSend.replace("latitude", "lat");
        toSend = toSend.replace("longitude", "long");
        return toSend;
    }

}
