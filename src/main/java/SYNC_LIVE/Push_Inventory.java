/*
 * Collects stock lines for one client and renders them as an XML fragment. Each addStock call
 * builds a Stock and at once appends a <STOCK> block to the stocklines string, escaping its text
 * fields. buildXml then places everything gathered so far after the client fields, so a line
 * appears only if its addStock call came before buildXml. Like the other push builders, the
 * fragment closes </header> and </request> without opening them.
 */
package SYNC_LIVE;

import java.util.LinkedList;

public class Push_Inventory  {
    
    String ID_CLIENT ;
    String FIELD;
    LinkedList<Stock> listStock;
    
    public Push_Inventory  (String ID_CLIENT,String FIELD)
    {
        this.ID_CLIENT=(ID_CLIENT);
        this.FIELD=(FIELD);
        listStock = new LinkedList<>();
    }
    
    public class Stock
    {
        String CODE;
        String LOT;
        String DATE_EXP;
        String DEPOT;
        String BON;
        String FRSS;
        String FAB;
        int QUANTITE;
        double PRIX;
        double PRIX_DE_REVIENT;
  
        
        /**
         * The parameter order differs from the field order: bon sits between DEPOT and QUANTITE,
         * and the FRSS and FAB strings come last.
         */
        public Stock (String CODE,String  LOT, String  DATE_EXP, String  DEPOT,String bon, int QUANTITE, double PRIX,double PRIX_DE_REVIENT,String FRSS,String FAB)
        {
            this.CODE=(CODE);
            this.LOT=(LOT);
            this.BON=(bon);
            this.DATE_EXP=(DATE_EXP);
            this.DEPOT=(DEPOT);
            this.QUANTITE=(QUANTITE);
            this.PRIX=(PRIX);
            this.PRIX_DE_REVIENT=(PRIX_DE_REVIENT);
            this.FRSS=FRSS;
            this.FAB=FAB;
        }
    }
    
    private static String escapeXml(String value)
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
     * If addStock was never called, stocklines is empty and </header> is followed directly by
     * </request>.
     */
    public String buildXml()
    {
        String umubiri = "<ID_CLIENT>"+escapeXml(ID_CLIENT) +"</ID_CLIENT>\n" +
            "<FIELD>"+escapeXml(FIELD) +"</FIELD>\n" +
            "</header>\n" +stocklines  +
            "</request>";
     
        return umubiri;
     
    }
    
    /**
     * Starts empty before the constructor body runs, and each addStock call appends to it; nothing
     * in this class removes lines.
     */
    String stocklines ="";
    public void addStock(String CODE,String LOT,String DATE_EXP,String DEPOT,String bon,int QUANTITE,double PRIX,double PRIX_DE_REVIENT,String FRSS,String FAB)
    {
    
        Stock line=new Stock(CODE,LOT,DATE_EXP,DEPOT,bon,QUANTITE,PRIX,PRIX_DE_REVIENT,FRSS,FAB);
       
       
        // Elements are written in a fixed order that differs from the parameter order, and FRSS is
        // emitted as SUPPLIER, FAB as FABRICANT and bon as BON_LIVRAISON. QUANTITE and the two
        // prices are numbers, so they are written without escaping.
        stocklines +="<STOCK>\n"+
        "<CODE>"+  escapeXml(line.CODE)+"</CODE>\n"+
        "<QUANTITE>"+  line.QUANTITE+"</QUANTITE>\n"+
        "<PRIX>"+  line.PRIX+"</PRIX>\n"+
        "<PRIX_DE_REVIENT>"+  line.PRIX_DE_REVIENT+"</PRIX_DE_REVIENT>\n"+
        "<LOT>"+  escapeXml(line.LOT)+"</LOT>\n"+
        "<DATE_EXP>"+  escapeXml(line.DATE_EXP)+"</DATE_EXP>\n"+
        "<DEPOT>"+  escapeXml(line.DEPOT)+"</DEPOT>\n"+
        "<SUPPLIER>"+  escapeXml(line.FRSS)+"</SUPPLIER>\n"+
        "<FABRICANT>"+  escapeXml(line.FAB)+"</FABRICANT>\n"+
        "<BON_LIVRAISON>"+  escapeXml(line.BON)+"</BON_LIVRAISON>\n"+
        "</STOCK>\n";
    }
    
    
}
