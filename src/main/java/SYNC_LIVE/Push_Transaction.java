/*
 * Builds an invoice as XML from header values plus line items. A transaction is set up either by
 * the full constructor or by the no-argument constructor followed by Set_Push_Transaction. Line
 * items then go through addList, which updates two running totals and appends a LIST_LINE block to
 * ibyacurujwe. buildTransaction and bulkTransaction read those totals and blocks when called, so
 * every addList call has to come first. checkSum compares the summed line totals with the four
 * header totals, and both builders report the result as BALANCED.
 */
package SYNC_LIVE;

import java.util.LinkedList;

public class Push_Transaction 
{
    
    String ID_CLIENT ;
    String FIELD_CLIENT ;
    String INVOICE_TYPE ;
    String HEURE ;
    String EMPLOYE;
    String ID_TIER ;
    String NAME_TIER ;
    String GROUP_TIER ;
    String EXT_DATA ;
    String MRC ;
    String TIN ;
    String STATUS ;
    String REFERENCE ;
    String PACKAGE ;
    String KEY_TRANSACTION ;
    int ID_INVOICE ;
    double TOTAL_A ;
    double TOTAL_B ;
    double TOTAL_C ;
    double TOTAL_D ;
    double TAXE_A ;
    double TAXE_B ;
    double TAXE_C ;
    double TAXE_D ;
    double CASH ;
    double CREDIT;
    /**
     * Neither constructor nor Set_Push_Transaction assigns it, so it starts at 0.0 and only
     * addList raises it, by QUANTITY × COST_PRICE per line.
     */
    double TOTAL_COST;
    /**
     * Holds each line object passed to addList, in call order.
     */
    LinkedList<Push_TransactionList> lesTransactions ;
    /**
     * Leaves every header field at its default, null for strings and zero for numbers, until
     * Set_Push_Transaction is called; building before that writes the text null in the text
     * elements and 0.0 for the amounts.
     */
    public Push_Transaction(){
        lesTransactions =new LinkedList<>();
    }
    
    /**
     * Overwrites only the header fields; the line list, both running totals and ibyacurujwe are
     * left as they are, so lines added before this call are kept.
     */
    public void Set_Push_Transaction (
         String ID_CLIENT, 
         String FIELD_CLIENT, 
         String INVOICE_TYPE, 
         String HEURE, 
         String EMPLOYE, 
         String ID_TIER, 
         String NAME_TIER, 
         String GROUP_TIER, 
         String EXT_DATA, 
         String MRC, 
         String TIN, 
         String STATUS, 
         String REFERENCE, 
         String PACKAGE, 
         String KEY_TRANSACTION, 
         int ID_INVOICE, 
         double TOTAL_A, 
         double TOTAL_B, 
         double TOTAL_C, 
         double TOTAL_D, 
         double TAXE_A, 
         double TAXE_B, 
         double TAXE_C, 
         double TAXE_D, 
         double CASH, 
         double CREDIT
            )
    {
               this.ID_CLIENT=(ID_CLIENT); 
        this.FIELD_CLIENT=(FIELD_CLIENT); 
        this.INVOICE_TYPE=(INVOICE_TYPE); 
        this.HEURE=(HEURE); 
        this.EMPLOYE=(EMPLOYE);
        this.ID_TIER=(ID_TIER);
        this.NAME_TIER=(NAME_TIER); 
        this.GROUP_TIER=(GROUP_TIER); 
        this.EXT_DATA=(EXT_DATA); 
        this.MRC=(MRC); 
        this.TIN=(TIN);
        this.STATUS=(STATUS); 
        this.REFERENCE=(REFERENCE); 
        this.PACKAGE=(PACKAGE); 
        this.KEY_TRANSACTION=(KEY_TRANSACTION); 
        this.ID_INVOICE=(ID_INVOICE); 
        this.TOTAL_A=(TOTAL_A); 
        this.TOTAL_B=(TOTAL_B); 
        this.TOTAL_C=(TOTAL_C); 
        this.TOTAL_D=(TOTAL_D);
        this.TAXE_A=(TAXE_A); 
        this.TAXE_B=(TAXE_B); 
        this.TAXE_C=(TAXE_C); 
        this.TAXE_D=(TAXE_D); 
        this.CASH=(CASH); 
        this.CREDIT=(CREDIT); 
    }
  
    /**
     * Makes the same assignments as Set_Push_Transaction and also creates an empty line list; the
     * running totals and ibyacurujwe start from their field initializers.
     */
    public Push_Transaction (
         String ID_CLIENT, 
         String FIELD_CLIENT, 
         String INVOICE_TYPE, 
         String HEURE, 
         String EMPLOYE, 
         String ID_TIER, 
         String NAME_TIER, 
         String GROUP_TIER, 
         String EXT_DATA, 
         String MRC, 
         String TIN, 
         String STATUS, 
         String REFERENCE, 
         String PACKAGE, 
         String KEY_TRANSACTION, 
         int ID_INVOICE, 
         double TOTAL_A, 
         double TOTAL_B, 
         double TOTAL_C, 
         double TOTAL_D, 
         double TAXE_A, 
         double TAXE_B, 
         double TAXE_C, 
         double TAXE_D, 
         double CASH, 
         double CREDIT
            )
    {
        this.ID_CLIENT=(ID_CLIENT); 
        this.FIELD_CLIENT=(FIELD_CLIENT); 
        this.INVOICE_TYPE=(INVOICE_TYPE); 
        this.HEURE=(HEURE); 
        this.EMPLOYE=(EMPLOYE);
        this.ID_TIER=(ID_TIER);
        this.NAME_TIER=(NAME_TIER); 
        this.GROUP_TIER=(GROUP_TIER); 
        this.EXT_DATA=(EXT_DATA); 
        this.MRC=(MRC); 
        this.TIN=(TIN);
        this.STATUS=(STATUS); 
        this.REFERENCE=(REFERENCE); 
        this.PACKAGE=(PACKAGE); 
        this.KEY_TRANSACTION=(KEY_TRANSACTION); 
        this.ID_INVOICE=(ID_INVOICE); 
        this.TOTAL_A=(TOTAL_A); 
        this.TOTAL_B=(TOTAL_B); 
        this.TOTAL_C=(TOTAL_C); 
        this.TOTAL_D=(TOTAL_D);
        this.TAXE_A=(TAXE_A); 
        this.TAXE_B=(TAXE_B); 
        this.TAXE_C=(TAXE_C); 
        this.TAXE_D=(TAXE_D); 
        this.CASH=(CASH); 
        this.CREDIT=(CREDIT);

        lesTransactions =new LinkedList<>();

    }
    
      /**
       * Running sum of QUANTITY × SELLING_PRICE over all added lines; written out as TOTAL_SALES.
       */
      double checkSumTransactionList=0;
        
    /**
     * Uses an exact == comparison with no tolerance. Example: lines of 2 × 1500.0 and 1 × 500.0
     * sum to 3500.0, which matches TOTAL_A = 3500.0 with the other totals at zero, so the result
     * is true. With no lines the sum is 0.0, so only totals that add to zero give true. Values
     * that differ only by rounding compare unequal: 0.1 + 0.2 gives 0.30000000000000004, not 0.3.
     */
    public boolean checkSum()
    {
        return (checkSumTransactionList==(TOTAL_A+TOTAL_B+TOTAL_C+TOTAL_D));
    }
    
   /**
    * The int QUANTITY is widened to double before each multiplication. The XML block is built at
    * once from the line's current values, so later changes to that object's fields do not reach
    * the XML, although the object itself stays in lesTransactions. The line's ID_CLIENT and
    * FIELD_CLIENT are not written.
    */
   public void addList(Push_TransactionList list)
   {
      checkSumTransactionList+=(list.QUANTITY*(list.SELLING_PRICE));
      TOTAL_COST+=(list.QUANTITY*(list.COST_PRICE));
      lesTransactions.add(list);
      
       ibyacurujwe+= "<LIST_LINE>\n" +"<INVOICE_TYPE>"+escapeXml(list.INVOICE_TYPE)+"</INVOICE_TYPE>\n" +
            "<CODE_UNI>"+escapeXml(list.CODE_UNI)+"</CODE_UNI>\n" +
            "<NUM_LOT>"+escapeXml(list.NUM_LOT)+"</NUM_LOT>\n" +
            "<BON_LIVRAISON>"+escapeXml(list.BON_LIVRAISON)+"</BON_LIVRAISON>\n" +
            "<DATE_EXP>"+escapeXml(list.DATE_EXP)+"</DATE_EXP>\n" +
            "<ID_INVOICE>"+list.ID_INVOICE+"</ID_INVOICE>\n" +
            "<QUANTITY>"+list.QUANTITY+"</QUANTITY>\n" +
            "<SELLING_PRICE>"+list.SELLING_PRICE+"</SELLING_PRICE>\n" +
            "<COST_PRICE>"+list.COST_PRICE+"</COST_PRICE>\n" +
            "<TVA>"+list.TVA+"</TVA>\n" +
            "<ORIGINAL_PRICE>"+list.ORIGINAL_PRICE+"</ORIGINAL_PRICE>\n" +
            "<KEY_TRANSACTION>"+escapeXml(list.KEY_TRANSACTION)+"</KEY_TRANSACTION>\n" +
            "</LIST_LINE>\n" ;
   }
    /**
     * Concatenated LIST_LINE blocks in addList order; their text is already escaped, so the
     * builders insert it as raw markup inside IBYACURUJWE.
     */
    String ibyacurujwe="";
    
    /**
     * Same entity replacement as in the other push builders: &, <, >, double quote and single
     * quote become entity references, and null becomes the text null. The task responses use it
     * too.
     */
    public static String escapeXml(String value)
    {
        if (value == null)
            return "null";
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Emits the header values, then TOTAL_SALES and TOTAL_COST from the running sums, BALANCED as
     * true or false from checkSum, and the line blocks inside IBYACURUJWE. Like the expense
     * builder, the fragment begins at ID_CLIENT and closes </header> and </request> without
     * opening them.
     */
    public String buildTransaction()
    {
        
       // Amounts use Double.toString, so TOTAL_SALES of 3500 appears as 3500.0 and 12000000 as
       // 1.2E7.
       String umubiri= "<ID_CLIENT>"+escapeXml(ID_CLIENT) +"</ID_CLIENT>\n" +
            "<FIELD_CLIENT>"+escapeXml(FIELD_CLIENT) +"</FIELD_CLIENT>\n" +
            "<INVOICE_TYPE>"+escapeXml(INVOICE_TYPE) +"</INVOICE_TYPE>\n" +
            "</header>\n" +
            "<umubiri>\n" +
            "<ID_INVOICE>"+ID_INVOICE +"</ID_INVOICE>\n" +
            "<EMPLOYE>"+escapeXml(EMPLOYE) +"</EMPLOYE>\n" +
            "<HEURE>"+escapeXml(HEURE) +"</HEURE>\n" +
            "<ID_TIER>"+escapeXml(ID_TIER) +"</ID_TIER>\n" +
            "<NAME_TIER>"+escapeXml(NAME_TIER) +"</NAME_TIER>\n" +
            "<GROUP_TIER>"+escapeXml(GROUP_TIER) +"</GROUP_TIER>\n" +
            "<EXT_DATA>"+escapeXml(EXT_DATA) +"</EXT_DATA>\n" +
            "<MRC>"+escapeXml(MRC) +"</MRC>\n" +
            "<TIN>"+escapeXml(TIN) +"</TIN>\n" +
            "<STATUS>"+escapeXml(STATUS) +"</STATUS>\n" +
            "<REFERENCE>"+escapeXml(REFERENCE) +"</REFERENCE>\n" +
            "<TOTAL_A>"+TOTAL_A +"</TOTAL_A>\n" +
            "<TOTAL_B>"+TOTAL_B +"</TOTAL_B>\n" +
            "<TOTAL_C>"+TOTAL_C +"</TOTAL_C>\n" +
            "<TOTAL_D>"+TOTAL_D +"</TOTAL_D>\n" +
            "<TAXE_A>"+TAXE_A +"</TAXE_A>\n" +
            "<TAXE_B>"+TAXE_B +"</TAXE_B>\n" +
            "<TAXE_C>"+TAXE_C +"</TAXE_C>\n" +
            "<TAXE_D>"+TAXE_D +"</TAXE_D>\n" +
            "<TOTAL_SALES>"+checkSumTransactionList+"</TOTAL_SALES>\n" +
            "<TOTAL_COST>"+TOTAL_COST+"</TOTAL_COST>\n" +
            "<CASH>"+CASH +"</CASH>\n" +
            "<CREDIT>"+CREDIT+"</CREDIT>\n" +
            "<PACKAGE>"+escapeXml(PACKAGE) +"</PACKAGE>\n" +
            "<BALANCED>"+checkSum()+"</BALANCED>\n" +
            "<KEY_TRANSACTION>"+escapeXml(KEY_TRANSACTION) +"</KEY_TRANSACTION>\n" +
            "</umubiri>\n" +
            "<IBYACURUJWE>"+ibyacurujwe+"</IBYACURUJWE>\n" +
            "</request>";
     
       return umubiri;
    } 
    /**
     * Produces a self-contained element named by table instead of a request tail: there is no
     * </header> tag, and no FIELD_CLIENT or INVOICE_TYPE element. table is inserted unescaped into
     * both the opening and closing tag, so it has to be a legal XML name; for table = SALES the
     * result runs from <SALES> to </SALES>.
     */
    public String bulkTransaction(String table)
    {
        
        String umubiri= "<"+table+">\n"+
            "<umubiri>\n" +
            "<ID_CLIENT>"+escapeXml(ID_CLIENT) +"</ID_CLIENT>\n" +
            "<ID_INVOICE>"+ID_INVOICE +"</ID_INVOICE>\n" +
            "<EMPLOYE>"+escapeXml(EMPLOYE) +"</EMPLOYE>\n" +
            "<HEURE>"+escapeXml(HEURE) +"</HEURE>\n" +
            "<ID_TIER>"+escapeXml(ID_TIER) +"</ID_TIER>\n" +
            "<NAME_TIER>"+escapeXml(NAME_TIER) +"</NAME_TIER>\n" +
            "<GROUP_TIER>"+escapeXml(GROUP_TIER) +"</GROUP_TIER>\n" +
            "<EXT_DATA>"+escapeXml(EXT_DATA) +"</EXT_DATA>\n" +
            "<MRC>"+escapeXml(MRC) +"</MRC>\n" +
            "<TIN>"+escapeXml(TIN) +"</TIN>\n" +
            "<STATUS>"+escapeXml(STATUS) +"</STATUS>\n" +
            "<REFERENCE>"+escapeXml(REFERENCE) +"</REFERENCE>\n" +
            "<TOTAL_A>"+TOTAL_A +"</TOTAL_A>\n" +
            "<TOTAL_B>"+TOTAL_B +"</TOTAL_B>\n" +
            "<TOTAL_C>"+TOTAL_C +"</TOTAL_C>\n" +
            "<TOTAL_D>"+TOTAL_D +"</TOTAL_D>\n" +
            "<TAXE_A>"+TAXE_A +"</TAXE_A>\n" +
            "<TAXE_B>"+TAXE_B +"</TAXE_B>\n" +
            "<TAXE_C>"+TAXE_C +"</TAXE_C>\n" +
            "<TAXE_D>"+TAXE_D +"</TAXE_D>\n" +
            "<TOTAL_SALES>"+checkSumTransactionList+"</TOTAL_SALES>\n" +
            "<TOTAL_COST>"+TOTAL_COST+"</TOTAL_COST>\n" +
            "<CASH>"+CASH +"</CASH>\n" +
            "<CREDIT>"+CREDIT+"</CREDIT>\n" +
            "<PACKAGE>"+escapeXml(PACKAGE) +"</PACKAGE>\n" +
            "<BALANCED>"+checkSum()+"</BALANCED>\n" +
            "<KEY_TRANSACTION>"+escapeXml(KEY_TRANSACTION) +"</KEY_TRANSACTION>\n" +
            "</umubiri>\n" +
            "<IBYACURUJWE>"+ibyacurujwe+"</IBYACURUJWE>\n" +
            "</"+table+">";
     
       return umubiri;
    } 
}
