/*
 * Delivery data of an order: whether it is delivered (CHOIX, YES or NO), how, and where.
 * EETransaction writes these fields in its DELIVERY_INFO block and fills them when parsing.
 */
package ecommerce;

public class EEDeliveryInfo {

    public String CHOIX;
    public String DELIVERY_TYPE;
    public String LATITUDE;
    public String LONGITUDE;
    public String STREET;
    public String ZONE;

    public EEDeliveryInfo(boolean choice, String TY, String LA, String LO, String ST, String ZN) {
        this.CHOIX = choice ? "YES" : "NO";
        this.DELIVERY_TYPE = TY;
        this.LATITUDE = LA;
        this.LONGITUDE = LO;
        this.STREET = ST;
        this.ZONE = ZN;
    }
}
