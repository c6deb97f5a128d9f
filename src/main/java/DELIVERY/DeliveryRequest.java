/*
 * A delivery request: the order, its delivery type, service, status and destination.
 */
package DELIVERY;

public class DeliveryRequest {

    public int order_id = DeliveryManager.ORDER_ID;
    public String delivery_type = DeliveryManager.DeliveryType.od.name();
    public String service = DeliveryManager.PACKAGE_INITIAL_SERVICE;
    public String status = DeliveryManager.PACKAGE_INITIAL_STATUS;
    public double latitude;
    public double longitude;
}
