/*
 * Holds one expense entry and renders it as an XML fragment. The constructor copies all fourteen
 * arguments into fields, and buildTransaction reads them when it is called, passing each string
 * through escapeXml and writing numbers as they are. The fragment starts at the ID_CLIENT element
 * and closes a header and a request it never opens, so the opening <request> and <header> tags
 * have to come before it for the text to be well-formed XML.
 */
package SYNC_LIVE;

public class Push_Expenses  {
    
   
    String ID_CLIENT ;
    String FIELD_CLIENT ;
    String INVOICE_TYPE ;
    String HEURE ;
    String NOM_UTILISATEUR;
    String NUM_TIERS ;
    String LIBELLE ;
    String COMPTE_DEBIT ;
    String COMPTE_CREDIT ;
    String ID_JOURNAUX ;
    String PROFIT_CENTER ;
    /**
     * Set from the constructor's ID_INVOICE argument and written out as the ID_OPERATION element.
     */
    int ID_OPERATION ;
    double MONTANT_CREDIT ;
    double MONTANT_DEBIT ;
    
    /**
     * Arguments are positional, and the debit amount comes before the credit amount, which is the
     * reverse of the field order above, so passing them the other way round silently swaps the two
     * XML values.
     */
    public Push_Expenses (
       String ID_CLIENT, 
        String FIELD_CLIENT, 
        String INVOICE_TYPE, 
        String HEURE ,
        String NOM_UTILISATEUR, 
        String NUM_TIERS, 
        String LIBELLE , 
        String COMPTE_DEBIT, 
        String COMPTE_CREDIT, 
        String ID_JOURNAUX, 
        String PROFIT_CENTER, 
        int ID_INVOICE, 
        double MONTANT_DEBIT, 
        double MONTANT_CREDIT
            )
    {
        this.ID_CLIENT=(ID_CLIENT); 
        this.FIELD_CLIENT=(FIELD_CLIENT); 
        this.INVOICE_TYPE=(INVOICE_TYPE); 
        this.HEURE=(HEURE) ;
        this.NOM_UTILISATEUR=(NOM_UTILISATEUR); 
        this.NUM_TIERS=(NUM_TIERS); 
        this.LIBELLE=(LIBELLE) ; 
        this.COMPTE_DEBIT=(COMPTE_DEBIT); 
        this.COMPTE_CREDIT=(COMPTE_CREDIT); 
        this.ID_JOURNAUX=(ID_JOURNAUX); 
        this.PROFIT_CENTER=(PROFIT_CENTER); 
        this.ID_OPERATION=(ID_INVOICE); 
        this.MONTANT_DEBIT=(MONTANT_DEBIT); 
        this.MONTANT_CREDIT=(MONTANT_CREDIT); 
    }
  
 
    
    /**
     * Replaces the five XML-special characters with entity references so a value cannot break the
     * markup; for example a&b<c becomes a&amp;b&lt;c. A null value gives the four-letter text
     * null, not an empty element.
     */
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
    
    public String buildTransaction()
    {
        
        // Doubles are appended through Double.toString, so a debit of 1500 prints as 1500.0 and
        // one of 12000000 prints as 1.2E7, and whatever parses this text has to accept both forms.
        String umubiri = "<ID_CLIENT>"+escapeXml(ID_CLIENT) +"</ID_CLIENT>\n" +
            "<FIELD_CLIENT>"+escapeXml(FIELD_CLIENT) +"</FIELD_CLIENT>\n" +
            "<INVOICE_TYPE>"+escapeXml(INVOICE_TYPE) +"</INVOICE_TYPE>\n" +
            "</header>\n" +
            "<umubiri>\n" +
            "<ID_OPERATION>"+ID_OPERATION +"</ID_OPERATION>\n" +
            "<NOM_UTILISATEUR>"+escapeXml(NOM_UTILISATEUR) +"</NOM_UTILISATEUR>\n" +
            "<HEURE>"+escapeXml(HEURE) +"</HEURE>\n" +
            "<NUM_TIERS>"+escapeXml(NUM_TIERS) +"</NUM_TIERS>\n" +
            "<LIBELLE>"+escapeXml(LIBELLE) +"</LIBELLE>\n" +
            "<COMPTE_DEBIT>"+escapeXml(COMPTE_DEBIT) +"</COMPTE_DEBIT>\n" +
            "<COMPTE_CREDIT>"+escapeXml(COMPTE_CREDIT) +"</COMPTE_CREDIT>\n" +
            "<ID_JOURNAUX>"+escapeXml(ID_JOURNAUX) +"</ID_JOURNAUX>\n" +
            "<PROFIT_CENTER>"+escapeXml(PROFIT_CENTER) +"</PROFIT_CENTER>\n" +
            "<MONTANT_DEBIT>"+MONTANT_DEBIT +"</MONTANT_DEBIT>\n" +
            "<MONTANT_CREDIT>"+MONTANT_CREDIT +"</MONTANT_CREDIT>\n" +
            "</umubiri>\n" +
            "</request>";
     
        return umubiri;
     
    }
    
  
    
}
