/*
 * The SMS gateway's answer to mt/single, parsed by Gson.
 */
package DORVIVEL;

public class SMSResponse {

    boolean success;
    String message;

    public boolean getSuccess() {
        return success;
    }
}
