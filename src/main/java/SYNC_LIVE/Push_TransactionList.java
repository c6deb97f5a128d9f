/*
 * Plain holder for one invoice line, with public fields filled by the constructor;
 * Push_Transaction.addList multiplies QUANTITY by SELLING_PRICE and by COST_PRICE for its running
 * totals and copies every other field except ID_CLIENT and FIELD_CLIENT into a LIST_LINE block.
 */
package SYNC_LIVE;

public class Push_TransactionList
{
    public String ID_CLIENT;
    public String FIELD_CLIENT;
    public String INVOICE_TYPE;
    public String KEY_TRANSACTION;
    public String CODE_UNI;
    public String NUM_LOT;
    public String BON_LIVRAISON;
    public String DATE_EXP;
    public int ID_INVOICE;
    public int QUANTITY;
    public double SELLING_PRICE;
    public double COST_PRICE;
    public double TVA;
    public double ORIGINAL_PRICE;

    /**
     * All fourteen values are positional, with several Strings and doubles next to each other, so
     * swapped arguments still compile. QUANTITY is an int, so a quantity cannot hold a fraction.
     */
    public Push_TransactionList(String ID_CLIENT, String FIELD_CLIENT, String INVOICE_TYPE, String KEY_TRANSACTION, String CODE_UNI, String NUM_LOT, String BON_LIVRAISON, String DATE_EXP, int ID_INVOICE, int QUANTITY, double SELLING_PRICE, double COST_PRICE, double TVA, double ORIGINAL_PRICE)
    {
        this.ID_CLIENT = ID_CLIENT;
        this.FIELD_CLIENT = FIELD_CLIENT;
        this.INVOICE_TYPE = INVOICE_TYPE;
        this.KEY_TRANSACTION = KEY_TRANSACTION;
        this.CODE_UNI = CODE_UNI;
        this.NUM_LOT = NUM_LOT;
        this.BON_LIVRAISON = BON_LIVRAISON;
        this.DATE_EXP = DATE_EXP;
        this.ID_INVOICE = ID_INVOICE;
        this.QUANTITY = QUANTITY;
        this.SELLING_PRICE = SELLING_PRICE;
        this.COST_PRICE = COST_PRICE;
        this.TVA = TVA;
        this.ORIGINAL_PRICE = ORIGINAL_PRICE;
    }
}
