/*
 * Holds a product code with its stock quantity and unit price. It can print them as a
 * ">>"-separated token or as three bare XML tags.
 */
package ecommerce;

public class EEStockLine {

   public String CODE_ISHYIGA; //	Code ishyiga for the product id.
   public int QUANTITY; //        Stock quantity
   public double PRICE; //        Price per item

    public EEStockLine(String CODE_ISHYIGA, int QUANTITY, double PRICE) {

        this.CODE_ISHYIGA = CODE_ISHYIGA;
        this.QUANTITY = QUANTITY;
        this.PRICE = PRICE;
    }

    @Override
    public String toString() {
        // ("A1", 3, 2.5) gives "A1>>3>>2.5::". The trailing "::" lets several lines be joined end
        // to end.
        return CODE_ISHYIGA + ">>"+ QUANTITY + ">>" + PRICE + "::" ;}

    public String leXml()
   {
       // No enclosing element is written; the caller supplies any wrapper.
       return "<CODE_ISHYIGA>"+CODE_ISHYIGA+"</CODE_ISHYIGA>"+
              "<QUANTITY>"+QUANTITY+"</QUANTITY>"+
              "<PRICE>"+PRICE+"</PRICE>";
        
   }
    
}
