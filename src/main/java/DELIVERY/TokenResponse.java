/*
 * Reply of the delivery API's sign-in: status, error details and, on success, the access token.
 */
package DELIVERY;

/**
 * The constructor never sets token, and no setter is shown, so getToken returns null unless a JSON
 * library fills the field by reflection from the sign-in reply.
 */
public class TokenResponse {

    private String status;
    private String status_code_identifier;
    private int status_code;
    private String[] errors;
    private boolean success;
    private String token;

    public TokenResponse(String status, String status_code_identifier, int status_code, String[] errors, boolean success) {
        this.status = status;
        this.status_code_identifier = status_code_identifier;
        this.status_code = status_code;
        this.errors = errors;
        this.success = success;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the stored array itself, so a change made by the caller shows up in this object.
     */
    public String[] getErrors() {
        return errors;
    }

    public String getToken() {
        return token;
    }
}
