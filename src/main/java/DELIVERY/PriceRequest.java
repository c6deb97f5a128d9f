/*
 * Body of a delivery price request; DeliveryManager sends latitude and longitude as lat and long.
 */
package DELIVERY;

public class PriceRequest {

    public double latitude;
    public double longitude;
}
