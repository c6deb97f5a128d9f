/*
 * One order line of an EETransaction. leXml writes it as a <LIN> element with the tags that
 * EETransaction's parsers read back; cost price and confirmed quantity are written only for lines
 * built with the nine-argument constructor.
 */
package ecommerce;

public class EETransactionList {

    public String CODE_ISHYIGA;
    public int QUANTITY;
    public double PRICE;
    public String BATCH;
    public String EXPIRE_DATE;
    public String INFO;
    public String BON_LIVRAISON;
    public double PRIX_REVIENS;
    public int CONFIRMED_RECEIVED_QUANTITY;
    /**
     * Only the nine-argument constructor sets this. Lines built with seven arguments leave
     * PRIX_REVIENS and CONFIRMED_RECEIVED_QUANTITY at 0, and leXml leaves them out.
     */
    boolean withCost = false;

    public EETransactionList(String CODE_ISHYIGA, int QUANTITY, double PRICE, String BATCH, String EXPIRE_DATE, String INFO, String BON_LIVRAISON) {
        this.CODE_ISHYIGA = CODE_ISHYIGA;
        this.QUANTITY = QUANTITY;
        this.PRICE = PRICE;
        this.BATCH = BATCH;
        this.EXPIRE_DATE = EXPIRE_DATE;
        this.INFO = INFO;
        this.BON_LIVRAISON = BON_LIVRAISON;
    }

    public EETransactionList(String CODE_ISHYIGA, int QUANTITY, double PRICE, String BATCH, String EXPIRE_DATE, String INFO, String BON_LIVRAISON, double PRIX_REVIENS, int CONFIRMED_RECEIVED_QUANTITY) {
        // Delegates so that the seven shared fields are set the same way by both constructors.
        this(CODE_ISHYIGA, QUANTITY, PRICE, BATCH, EXPIRE_DATE, INFO, BON_LIVRAISON);
        this.PRIX_REVIENS = PRIX_REVIENS;
        this.CONFIRMED_RECEIVED_QUANTITY = CONFIRMED_RECEIVED_QUANTITY;
        this.withCost = true;
    }

    /**
     * Values are written in Java's string form and not changed: a null field becomes the text
     * null, and a PRICE of 1500 is written as 1500.0.
     */
    public String leXml() {
        String lin = "<LIN>"
                + "<CODE_ISHYIGA>" + CODE_ISHYIGA + "</CODE_ISHYIGA>"
                + "<QUANTITY>" + QUANTITY + "</QUANTITY>"
                + "<PRICE>" + PRICE + "</PRICE>"
                + "<BATCH>" + BATCH + "</BATCH>"
                + "<EXPIRE_DATE>" + EXPIRE_DATE + "</EXPIRE_DATE>"
                + "<INFO>" + INFO + "</INFO>"
                + "<BON_LIVRAISON>" + BON_LIVRAISON + "</BON_LIVRAISON>";
        // For example, a line built with PRIX_REVIENS 800 and CONFIRMED_RECEIVED_QUANTITY 5 gets
        // <PRIX_REVIENS>800.0</PRIX_REVIENS><CONFIRMED_RECEIVED_QUANTITY>5</CONFIRMED_RECEIVED_QUANTITY>
        // just before </LIN>.
        if (withCost) {
            lin += "<PRIX_REVIENS>" + PRIX_REVIENS + "</PRIX_REVIENS>"
                    + "<CONFIRMED_RECEIVED_QUANTITY>" + CONFIRMED_RECEIVED_QUANTITY + "</CONFIRMED_RECEIVED_QUANTITY>";
        }
        return lin + "</LIN>";
    }
}
