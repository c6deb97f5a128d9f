/*
 * Holds one catalogue item's codes, names, tax, barcode and origin data, and renders part of it as
 * a single <LIN> XML fragment. The constructor cleans the two names and the manufacturer before
 * storing them.
 */
package ecommerce;

public class EEItem
{
    String CODE_ISHYIGA; 
    String NAME_ISHYIGA_DETAIL;
    String NAME_ISHYIGA_GROS; 
    String TAX_CODE; 
    String GLOBAL_ID;
    String CODE_BAR_DETAIL; 
    String CATEGORY; 
    String MANUFACTURER; 
    String HS_CODE; 
    String COUNTRY_ORIGIN; 
    int UNITY_DETAIL; 
    int UNITY_GROS;
    
    public EEItem(String CODE_ISHYIGA, String NAME_ISHYIGA_DETAIL, String NAME_ISHYIGA_GROS, String TAX_CODE, String GLOBAL_ID, String CODE_BAR_DETAIL, String CATEGORY, String MANUFACTURER, String HS_CODE, String COUNTRY_ORIGIN, int UNITY_DETAIL, int UNITY_GROS)
    {
        this.CODE_ISHYIGA = CODE_ISHYIGA;
        // Keeps only spaces, ASCII letters and digits, so "Paracetamol 500mg/Tab" becomes
        // "Paracetamol 500mgTab" and accented letters are dropped. A null name, like a null
        // MANUFACTURER below, throws NullPointerException here.
        this.NAME_ISHYIGA_DETAIL = NAME_ISHYIGA_DETAIL.replaceAll("[^ a-zA-Z0-9]", "");
        this.NAME_ISHYIGA_GROS = NAME_ISHYIGA_GROS.replaceAll("[^ a-zA-Z0-9]", "");
        this.TAX_CODE = TAX_CODE;
        this.GLOBAL_ID = GLOBAL_ID;
        this.CODE_BAR_DETAIL = CODE_BAR_DETAIL;
        this.CATEGORY = CATEGORY;
        this.MANUFACTURER = MANUFACTURER.replaceAll("[^ a-zA-Z0-9]", "");
        this.HS_CODE = HS_CODE;
        this.COUNTRY_ORIGIN = COUNTRY_ORIGIN;
        this.UNITY_DETAIL = UNITY_DETAIL;
        this.UNITY_GROS = UNITY_GROS;
    }
    
     public String toStringV()
    {
        // CATEGORY and COUNTRY_ORIGIN are left out of the output. Values go in as they are, so a
        // null field is written as the text "null".
        String line =  "<LIN>"
                        + "<CODE_ISHYIGA>"+CODE_ISHYIGA+"</CODE_ISHYIGA>"
                        + "<NAME_ISHYIGA_DETAIL>"+NAME_ISHYIGA_DETAIL+"</NAME_ISHYIGA_DETAIL>"
                        + "<NAME_ISHYIGA_GROS>"+NAME_ISHYIGA_GROS+"</NAME_ISHYIGA_GROS>"
                        + "<TAX_CODE>"+TAX_CODE+"</TAX_CODE>"
			+ "<GLOBAL_ID>"+GLOBAL_ID+"</GLOBAL_ID>"
			+ "<CODE_BAR_DETAIL>"+CODE_BAR_DETAIL+"</CODE_BAR_DETAIL>"
			+ "<MANUFACTURER>"+MANUFACTURER+"</MANUFACTURER>"
			+ "<HS_CODE>"+HS_CODE+"</HS_CODE>"
			+ "<UNITY_GROS>"+UNITY_GROS+"</UNITY_GROS>"
			+ "<UNITY_DETAIL>"+UNITY_DETAIL+"</UNITY_DETAIL>"
		+ "</LIN>";
        return line;
    }
    
}
