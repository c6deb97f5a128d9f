/*
 * Reply of the delivery API to a price request: status, error details and the price.
 */
package DELIVERY;

public class PriceResponse {

    public String status;
    public String status_code_identifier;
    public int status_code;
    public String[] errors;
    public double price;

    public PriceResponse(String status, String status_code_identifier, int status_code, String[] errors) {
        this.status = status;
        this.status_code_identifier = status_code_identifier;
        this.status_code = status_code;
        this.errors = errors;
    }
}
