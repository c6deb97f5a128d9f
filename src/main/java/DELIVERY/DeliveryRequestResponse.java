/*
 * Reply of the delivery API to a delivery request.
 */
package DELIVERY;

public class DeliveryRequestResponse {

    public String status;
    public String status_code_identifier;
    public int status_code;
    public String[] errors;
    public int order_id;
    public String package_status;
}
