/*
 * Models a transaction between an initiating branch and a receiving branch as header fields plus a
 * list of order lines, carried in and out as tag-delimited text. Objects come from explicit
 * values, from a bare amount as an empty placeholder, or by parsing request text. One parser reads
 * a header with delivery data, the other a prescription. Both pull each value with getTagValue,
 * which splits on literal tag strings rather than using an XML parser, and both cut ITEMSLINE at
 * every </LIN> into EETransactionList entries. koraUrutondeXml and koraUrutondeXmlTrace write
 * fields and lines back out, and toString builds a one-line summary.
 */
package ecommerce;

import HTTP_URL.Igicu;

import java.util.Date;
import java.util.LinkedList;

import javax.swing.JOptionPane;

public class EETransaction 
{
    public String ID_COMPANY_BRANCH_UBYAKA;
    public String GLOBAL_ACCOUNT_UBYAKA ;
    public String ID_COMPANY_BRANCH_UBITANZE ;
    public String GLOBAL_ACCOUNT_UBITANZE ;
    public String TIME;
    public String TRANSACTION_ID;
    public String TRANSACTION_TYPE;
    public String PAYMENT_STATUS;
    public String PAYMENT_TYPE; 
    public String PAYMENT_CARD_ID;
    /**
     * Order lines. Both serializers iterate this list, so it must not be null; the explicit
     * constructor stores whatever list it is given.
     */
    public LinkedList<EETransactionList> laCommande;
    public String holdStock;
    
    public double TRANSACTION_AMOUNT;
    public double TRANSACTION_TAXES; 
    public String INFO_1; 
    public String INFO_2; 
    public String TRANSACTION_ID_UBITANZE;
    public String MSG_UBITANZE;
    
    /**
     * Raw request text, set only by the header-parsing constructor.
     */
    public String RECEIVED_XML;
    /**
     * Set only by koraUrutondeXml, to the text it returns.
     */
    public String RESPONSE_XML;
    public EEDeliveryInfo DELIVERY_INFO;
    public String CLIENT_GRP;
    /**
     * True except on the amount-only placeholder; toString checks it first.
     */
    public boolean ndimuzima = true;
    
	/**
	 * transId and REFERENCE feed toString's alternative display, used when REFERENCE is non-empty.
	 */
	public int transId;
        public String REFERENCE;
        /**
         * Filled only by the header-parsing constructor and not written back by either serializer.
         */
        public String DISCOUNT;

        // Placeholder transaction holding only an amount; shown as empty
        public EETransaction(double TRANSACTION_AMOUNT) {
            this.TRANSACTION_AMOUNT = TRANSACTION_AMOUNT;
            // An empty list lets the serializers loop without a null check; all header strings
            // stay null.
            this.laCommande = new LinkedList<>();
            ndimuzima = false;
        }
		
    /**
     * Stores the given references without parsing or copying. RECEIVED_XML, DISCOUNT and REFERENCE
     * stay null, and ndimuzima keeps its default of true.
     */
    public EETransaction(String ID_COMPANY_BRANCH_UBYAKA,
                         String GLOBAL_ACCOUNT_UBYAKA,
                         String ID_COMPANY_BRANCH_UBITANZE,
                         String GLOBAL_ACCOUNT_UBITANZE,
                         String TIME,
                         String TRANSACTION_ID,
                         String TRANSACTION_TYPE, 
                         String PAYMENT_STATUS, 
                         String PAYMENT_TYPE, String PAYMENT_CARD_ID,
                         double TRANSACTION_AMOUNT, //"Total amount"
                         double TRANSACTION_TAXES,
                         String INFO_1, 
                         String INFO_2, 
                         String TRANSACTION_ID_UBITANZE,
                         String MSG_UBITANZE, 
                         String CLIENT_GROUP, 
                         LinkedList<EETransactionList> laCommande,
                         EEDeliveryInfo deliveryInfo 
                         )
    {
        this.TRANSACTION_TAXES 			= TRANSACTION_TAXES;
        this.TRANSACTION_AMOUNT 		= TRANSACTION_AMOUNT;
        this.ID_COMPANY_BRANCH_UBYAKA 	= ID_COMPANY_BRANCH_UBYAKA;
        this.PAYMENT_CARD_ID 			= PAYMENT_CARD_ID;
        this.GLOBAL_ACCOUNT_UBYAKA		= GLOBAL_ACCOUNT_UBYAKA;
        this.ID_COMPANY_BRANCH_UBITANZE 	= ID_COMPANY_BRANCH_UBITANZE;
        this.GLOBAL_ACCOUNT_UBITANZE 	= GLOBAL_ACCOUNT_UBITANZE;
        this.TIME 						= TIME;
        this.TRANSACTION_ID 			= TRANSACTION_ID;
        this.TRANSACTION_TYPE           = TRANSACTION_TYPE;
        this.PAYMENT_STATUS 			= PAYMENT_STATUS;
        this.PAYMENT_TYPE 				= PAYMENT_TYPE; 
        this.INFO_1 					= INFO_1; 
        this.INFO_2                     = INFO_2; 
        this.TRANSACTION_ID_UBITANZE 	= TRANSACTION_ID_UBITANZE;
        this.MSG_UBITANZE 				= MSG_UBITANZE;
        this.DELIVERY_INFO              = deliveryInfo;
        this.CLIENT_GRP                 = CLIENT_GROUP;
        this.laCommande                 = laCommande;
    }

    

    // Parses a header/ITEMSLINE request, one <LIN> element per order line
    public EETransaction(String xml, String headerTag) {
        System.out.println("+++++++++++++++++++++     "+xml);
        this.RECEIVED_XML = xml;
        
        // getTagValue returns "" for a missing tag, so parsed header strings are non-null. They
        // are "" or text starting "ERROR " when a tag is absent or the lookup fails.
        this.ID_COMPANY_BRANCH_UBYAKA 	    = getTagValue( "ID_INITIATOR", xml);
        System.out.println("----------     "+this.ID_COMPANY_BRANCH_UBYAKA);
        this.GLOBAL_ACCOUNT_UBYAKA		= getTagValue( "USER_INITIATOR", xml);
        this.ID_COMPANY_BRANCH_UBITANZE 	= getTagValue( "ID_RECEIVER", xml);
        this.GLOBAL_ACCOUNT_UBITANZE 	    =  getTagValue( "USER_RECEIVER", xml);
        System.out.println("----------------    "+this.GLOBAL_ACCOUNT_UBITANZE);
        this.TIME 				        = getTagValue( "TIME", xml);
        this.TRANSACTION_ID 			= getTagValue( "TRANSACTION_ID", xml);
        this.TRANSACTION_TYPE                   = getTagValue( "TRANSACTION_TYPE", xml);
        this.PAYMENT_STATUS 			= getTagValue( "PAYMENT_STATUS", xml);
        this.PAYMENT_TYPE 			= getTagValue( "PAYMENT_TYPE", xml); 
        this.PAYMENT_CARD_ID 			= getTagValue( "PAYMENT_CARD_ID", xml);
        System.out.println("----------     "+this.PAYMENT_CARD_ID);
        // Unlike the per-line errors below, a missing or non-numeric total throws
        // NumberFormatException out of the constructor, because parseDouble("") fails.
        this.TRANSACTION_TAXES                  = Double.parseDouble(getTagValue( "TRANSACTION_TAXES", xml));
        this.TRANSACTION_AMOUNT                 = Double.parseDouble(getTagValue( "TRANSACTION_AMOUNT", xml));
        this.INFO_1 				= getTagValue( "INFO_1", xml); 
        this.INFO_2 				= getTagValue( "INFO_2", xml); 
        this.TRANSACTION_ID_UBITANZE 	= getTagValue( "TRANSACTION_ID_UBITANZE", xml);
        this.MSG_UBITANZE 			= getTagValue( "MSG_UBITANZE", xml);
        this.CLIENT_GRP                         = getTagValue( "CLIENT_GROUP", xml);
        this.DISCOUNT                         = getTagValue( "DISCOUNT", xml);
        System.out.println("here is discount value: " + this.DISCOUNT);
        System.out.println("DELIVERY ----------     "+getTagValue( "CH", xml));

       
        // Only the exact text "YES" turns delivery on; "yes" or a missing CH gives false.
        // DELIVERY_INFO is still created either way, so the serializers always write a
        // DELIVERY_INFO block for objects parsed here.
        boolean isDelivery = getTagValue( "CH", xml).equals("YES");
        this.DELIVERY_INFO = new EEDeliveryInfo(isDelivery, getTagValue( "TY", xml),getTagValue( "LA", xml),getTagValue( "LO", xml),getTagValue( "ST", xml),getTagValue( "ZN", xml));
            
        this.laCommande = new LinkedList<>();

        // With no ITEMSLINE the value is "", which splits into one empty piece. That piece has no
        // <QUANTITY> tag, so no lines are added.
        String ITEMSLINE = getTagValue( "ITEMSLINE", xml);
        System.out.println("ITEMSLINE   " + ITEMSLINE);

        // String.split drops trailing empty strings, so "<LIN>a</LIN><LIN>b</LIN>" yields two
        // pieces, each still starting with "<LIN>". getTagValue ignores that leading tag.
        String[] spList = ITEMSLINE.split("</LIN>");
        System.out.println("+++++++++++++++++++++ spList.length    " + spList.length);

        for (int i = 0; i < spList.length; i++) {
            String ss = spList[i];
            System.out.println("+++++++++++++++++++++ ss   " + ss);
            // Lookups are limited to one line's piece. The leading "<" in each search keeps
            // QUANTITY from matching CONFIRMED_RECEIVED_QUANTITY and PRICE from matching
            // PRIX_REVIENS.
            String CODE_ISHYIGA = getTagValue("CODE_ISHYIGA", ss);
            String QUANTITY = getTagValue("QUANTITY", ss);
            String PRICE = getTagValue("PRICE", ss);
            String BATCH = getTagValue("BATCH", ss);
            String EXPIRE_DATE = getTagValue("EXPIRE_DATE", ss);
            String INFO = getTagValue("INFO", ss);
            String BON_LIVRAISON = getTagValue("BON_LIVRAISON", ss);
            
            // Line carries cost price and confirmed received quantity
            if (ss.contains("PRIX_REVIENS") && ss.contains("CONFIRMED_RECEIVED_QUANTITY")) {
                String PRIX_REVIENS = getTagValue("PRIX_REVIENS", ss);
                String CONFIRMED_RECEIVED_QUANTITY = getTagValue("CONFIRMED_RECEIVED_QUANTITY", ss);
                try {

                    // Pieces without a QUANTITY tag, such as leftover text after the last </LIN>,
                    // are skipped silently.
                    if (ss.contains("<QUANTITY>")) {
                        this.laCommande.add(new EETransactionList(CODE_ISHYIGA, Integer.parseInt(QUANTITY), Double.parseDouble(PRICE), BATCH, EXPIRE_DATE, INFO, BON_LIVRAISON, Double.parseDouble(PRIX_REVIENS), Integer.parseInt(CONFIRMED_RECEIVED_QUANTITY)));
                    }
                } catch (NumberFormatException nb) {
                    System.err.println(">>>>>>>>>>" + nb);
                    JOptionPane.showMessageDialog(null, i + " LINE INVALID " + ss);
                }

            } else {
                //Prix de revien and Confirmed received Qtt is not necessary on this object
                System.out.println(".....Prix de revien et quantite confirme recue n'est pas necessary sur cette object");
                try {

                    if (ss.contains("<QUANTITY>")) {
                        // Seven-argument form, with no cost price or confirmed quantity.
                        this.laCommande.add(new EETransactionList(CODE_ISHYIGA, Integer.parseInt(QUANTITY), Double.parseDouble(PRICE), BATCH, EXPIRE_DATE, INFO, BON_LIVRAISON));
                    }
                } catch (NumberFormatException nb) {
                    System.err.println(">>>>>>>>>>" + nb);
                    JOptionPane.showMessageDialog(null, i + " LINE INVALID " + ss);
                }
            }
            System.out.println(QUANTITY + "    +++++++++++++++++++++ PRICE   " + PRICE);

        }


    }

    // Parses a prescription request with patient and prescriber details
    public EETransaction(String xml) {

        // Patient, prescriber and receiver details go into their own fields. The initiator,
        // payment and delivery fields stay null, so the serializers print "null" for them and skip
        // the delivery block.
        this.ID_PATIENT = getTagValue("ID_PATIENT", xml);
        this.PATIENT_NAMES = getTagValue("PATIENT_NAMES", xml);
        this.PATIENT_DOB = getTagValue("PATIENT_DOB", xml);
        this.PATIENT_EMP = getTagValue("PATIENT_EMP", xml);
        this.PATIENT_PHONE_NUMBER = getTagValue("PATIENT_PHONE_NUMBER", xml);
        this.ID_RECEIVER = getTagValue("ID_RECEIVER", xml);
        this.USER_RECEIVER = getTagValue("USER_RECEIVER", xml);
        this.TIME = getTagValue("TIME", xml);
        
        this.PRESCRIPTION_ID = getTagValue("PRESCRIPTION_ID", xml);
        this.TRANSACTION_TYPE = getTagValue("TRANSACTION_TYPE", xml);
        this.PRESCRIBER_NAME = getTagValue("PRESCRIBER_NAME", xml);
        this.COUNCIL_NUMBER = getTagValue("COUNCIL_NUMBER", xml);
        this.PRESCRIBER_PHONE_NUMBER = getTagValue("PRESCRIBER_PHONE_NUMBER", xml);
        this.HEALTH_FACILITY_NAME = getTagValue("HEALTH_FACILITY_NAME", xml);
        // As in the header parser, a missing or non-numeric total throws out of the constructor.
        this.TRANSACTION_TAXES = Double.parseDouble(getTagValue("TRANSACTION_TAXES", xml));
        
        
        this.TRANSACTION_AMOUNT = Double.parseDouble(getTagValue("TRANSACTION_AMOUNT", xml));
        this.TRANSACTION_ID = getTagValue("TRANSACTION_ID", xml);
        this.INFO_1 = getTagValue("INFO_1", xml);
        this.INFO_2 = getTagValue("INFO_2", xml);
        
        this.CLIENT_GRP = getTagValue("CLIENT_GROUP", xml);

        this.laCommande = new LinkedList<>();

        String ITEMSLINE = getTagValue("ITEMSLINE", xml);
        System.out.println("ITEMSLINE   " + ITEMSLINE);

        String[] spList = ITEMSLINE.split("</LIN>");
        System.out.println("+++++++++++++++++++++ spList.length    " + spList.length);

        for (int i = 0; i < spList.length; i++) {
            String ss = spList[i];
            System.out.println("+++++++++++++++++++++ ss   " + ss);
            String CODE_ISHYIGA = getTagValue("CODE_ISHYIGA", ss);
            String QUANTITY = getTagValue("QUANTITY", ss);
            String PRICE = getTagValue("PRICE", ss);
            String BATCH = getTagValue("BATCH", ss);
            String EXPIRE_DATE = getTagValue("EXPIRE_DATE", ss);
            // TVA is passed in the sixth position, the slot the header parser fills with INFO; the
            // last argument is an empty string.
            String TVA = getTagValue("TVA", ss);

            try {

                if (ss.contains("<QUANTITY>")) {
                    
                    // Each line is read in its own try, so one bad quantity or price drops just
                    // that line.
                    this.laCommande.add(new EETransactionList(CODE_ISHYIGA, Integer.parseInt(QUANTITY), Double.parseDouble(PRICE), BATCH, EXPIRE_DATE, TVA,""));
                }
            } catch (NumberFormatException nb) {
                System.err.println(">>>>>>>>>>" + nb);
                JOptionPane.showMessageDialog(null, i + " LINE INVALID " + ss);
            }

        }

    }
 
    
    
    /**
     * Splits on the opening tag, takes the text after its first occurrence and cuts it at the next
     * closing tag. For "TIME" and "<T0><TIME>10:00</TIME>" this gives "10:00". A missing opening
     * tag gives "", a missing closing tag returns the rest of the text, and later repeats of the
     * tag are ignored. The tag is used as a regular expression, which works for the plain names
     * used here.
     */
    public static String getTagValue(String tag, String xmlData) {
        try {
            String[] splitStart = xmlData.split("<" + tag + ">");
            // Text made only of opening tags, such as "<TIME>", splits into an empty array.
            if (splitStart.length == 0) {
                return "";
            }
            if (splitStart.length == 1) {
                return "";
            }

            // The limit -1 keeps empty parts, so an empty element that ends the text, such as
            // "...<TIME></TIME>", gives "".
            String[] splitEnd = splitStart[1].split("</" + tag + ">", -1);
            return splitEnd[0];
        } catch (Throwable ex) {
            System.err.println(ex + " : ");
            return "ERROR " + ex;
        }
    }
    public String ID_PATIENT;
    public String PATIENT_NAMES;
    public String PATIENT_DOB;
    public String PATIENT_EMP;
    public String PATIENT_PHONE_NUMBER;
    public String ID_RECEIVER;
    public String USER_RECEIVER;
    
    public String PRESCRIPTION_ID;
    public String PRESCRIBER_NAME;
    public String COUNCIL_NUMBER;
    public String PRESCRIBER_PHONE_NUMBER;
    public String HEALTH_FACILITY_NAME;
    
    
    
    
    
    
    /**
     * Writes the header tags, the optional delivery block and "</header>", then each line's leXml,
     * then "</request>". Neither request nor header is opened, and the lines are not wrapped in
     * ITEMSLINE. The result is also kept in RESPONSE_XML.
     */
    public String koraUrutondeXml()
    {
         String laCmde =      "<ID_INITIATOR>"+ID_COMPANY_BRANCH_UBYAKA+"</ID_INITIATOR>"+
                        "<USER_INITIATOR>"+GLOBAL_ACCOUNT_UBYAKA+"</USER_INITIATOR>"+
                        "<ID_RECEIVER>"+ID_COMPANY_BRANCH_UBITANZE+"</ID_RECEIVER>"+
			"<USER_RECEIVER>"+GLOBAL_ACCOUNT_UBITANZE+"</USER_RECEIVER>"+
			"<TIME>"+TIME+"</TIME>"+
			"<TRANSACTION_ID>"+TRANSACTION_ID+"</TRANSACTION_ID>"+
			"<TRANSACTION_TYPE>"+TRANSACTION_TYPE+"</TRANSACTION_TYPE>"+
			"<PAYMENT_STATUS>"+PAYMENT_STATUS+"</PAYMENT_STATUS>"+
			"<PAYMENT_TYPE>"+PAYMENT_TYPE+"</PAYMENT_TYPE>"+
			"<PAYMENT_CARD_ID>"+PAYMENT_CARD_ID+"</PAYMENT_CARD_ID>"+
			"<TRANSACTION_TAXES>"+TRANSACTION_TAXES+"</TRANSACTION_TAXES>"+
			"<TRANSACTION_AMOUNT>"+TRANSACTION_AMOUNT+"</TRANSACTION_AMOUNT>"+
			"<INFO_1>"+INFO_1+"</INFO_1>"+
			"<INFO_2>"+INFO_2+"</INFO_2>"+
                        "<MSG_UBITANZE>"+MSG_UBITANZE+"</MSG_UBITANZE>"+
                        "<TRANSACTION_ID_UBITANZE>"+TRANSACTION_ID_UBITANZE+"</TRANSACTION_ID_UBITANZE>"+
                        "<CLIENT_GROUP>"+CLIENT_GRP+"</CLIENT_GROUP>"
                 ;
        // The block is skipped for the placeholder, the prescription parser and any explicit
        // object built with null delivery info.
        if(DELIVERY_INFO!=null)
        {
	laCmde+=  "<DELIVERY_INFO>"+
                            "<CH>"+DELIVERY_INFO.CHOIX+"</CH>"+
                            "<TY>"+DELIVERY_INFO.DELIVERY_TYPE+"</TY>"+
                            "<LA>"+DELIVERY_INFO.LATITUDE+"</LA>"+
                            "<LO>"+DELIVERY_INFO.LONGITUDE+"</LO>"+
                            "<ST>"+DELIVERY_INFO.STREET+"</ST>"+
                            "<ZN>"+DELIVERY_INFO.ZONE+"</ZN>"+
                        "</DELIVERY_INFO>";
        }         
        laCmde+=  "</header>";
         
        String liste = "";
        // A null laCommande would throw here.
        for(EETransactionList CMD : laCommande)
        {
            liste+=CMD.leXml();
        }
        String resp =   laCmde + liste + "</request>";
        this.RESPONSE_XML = resp;
        return resp;
    }
    /**
     * Differs from koraUrutondeXml in three ways: it omits CLIENT_GROUP, wraps the lines in the
     * ITEMSLINE element that the parsing constructors read, and does not update RESPONSE_XML.
     */
    public String koraUrutondeXmlTrace()
    {
         String laCmde =      "<ID_INITIATOR>"+ID_COMPANY_BRANCH_UBYAKA+"</ID_INITIATOR>"+
                        "<USER_INITIATOR>"+GLOBAL_ACCOUNT_UBYAKA+"</USER_INITIATOR>"+
                        "<ID_RECEIVER>"+ID_COMPANY_BRANCH_UBITANZE+"</ID_RECEIVER>"+
			"<USER_RECEIVER>"+GLOBAL_ACCOUNT_UBITANZE+"</USER_RECEIVER>"+
			"<TIME>"+TIME+"</TIME>"+
			"<TRANSACTION_ID>"+TRANSACTION_ID+"</TRANSACTION_ID>"+
			"<TRANSACTION_TYPE>"+TRANSACTION_TYPE+"</TRANSACTION_TYPE>"+
			"<PAYMENT_STATUS>"+PAYMENT_STATUS+"</PAYMENT_STATUS>"+
			"<PAYMENT_TYPE>"+PAYMENT_TYPE+"</PAYMENT_TYPE>"+
			"<PAYMENT_CARD_ID>"+PAYMENT_CARD_ID+"</PAYMENT_CARD_ID>"+
			"<TRANSACTION_TAXES>"+TRANSACTION_TAXES+"</TRANSACTION_TAXES>"+
			"<TRANSACTION_AMOUNT>"+TRANSACTION_AMOUNT+"</TRANSACTION_AMOUNT>"+
			"<INFO_1>"+INFO_1+"</INFO_1>"+ 
			"<INFO_2>"+INFO_2+"</INFO_2>"+
                        "<MSG_UBITANZE>"+MSG_UBITANZE+"</MSG_UBITANZE>"+
                        "<TRANSACTION_ID_UBITANZE>"+TRANSACTION_ID_UBITANZE+"</TRANSACTION_ID_UBITANZE>";
        if(DELIVERY_INFO!=null)
        {
	laCmde+=  "<DELIVERY_INFO>"+
                            "<CH>"+DELIVERY_INFO.CHOIX+"</CH>"+
                            "<TY>"+DELIVERY_INFO.DELIVERY_TYPE+"</TY>"+
                            "<LA>"+DELIVERY_INFO.LATITUDE+"</LA>"+
                            "<LO>"+DELIVERY_INFO.LONGITUDE+"</LO>"+
                            "<ST>"+DELIVERY_INFO.STREET+"</ST>"+
                            "<ZN>"+DELIVERY_INFO.ZONE+"</ZN>"+
                        "</DELIVERY_INFO>";
        }         
        laCmde+=  "</header><ITEMSLINE>";
         
        String liste = "";
        for(EETransactionList CMD : laCommande)
        {
            liste+=CMD.leXml();
        }
        String resp =   laCmde + liste + "</ITEMSLINE></request>";
        return resp;
    }

    @Override
    public String toString() 
    {
        // The amount is formatted before the empty check, so this runs even for the placeholder.
        String amountSet = Igicu.setVirgule(TRANSACTION_AMOUNT, 1, 0.0051);
        if (!ndimuzima) {
            // The placeholder shows the current local time rather than any stored value.
            return "HEY I M EMPTY @ " + new Date().toLocaleString();
        } else {
            String display;
            // This is a substring test, so "TRADE_IN" matches too. A null TRANSACTION_TYPE,
            // possible from the explicit constructor, throws NullPointerException here.
            if (TRANSACTION_TYPE.contains("APPY") || TRANSACTION_TYPE.contains("TRADE")) {
                display = TRANSACTION_ID + " | " + ID_COMPANY_BRANCH_UBYAKA + " | " + amountSet + " | " + TIME + " | " + PAYMENT_STATUS + " | " + CLIENT_GRP;
            } else {
                // A non-empty REFERENCE chooses the transId layout; otherwise the fields are
                // separated by spaces instead of bars.
                if (REFERENCE != null && !REFERENCE.equals("")) {
                    display = transId + " | " + TRANSACTION_TYPE + " | " + REFERENCE + " | " + amountSet;
                } else {
                    display = TRANSACTION_ID + " " + ID_COMPANY_BRANCH_UBYAKA + " " + amountSet + " " + TIME;
                }
            }

            return display;
        }
    }
    
}
