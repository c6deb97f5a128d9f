/*
 * Body of a delivery price request; DeliveryManager sends latitude and longitude as lat and long,
 * and an unset coordinate is left out.
 */
package DELIVERY;

public class PriceRequest {

    public Double latitude;
    public Double longitude;
}
