/*
 * Sends one SMS through CommFDI and records the result locally, and in one variant also remotely
 * through Igicu. The constructor copies the reference, delivery-report and sender values from an
 * SMS_Manager. Gson serializes the whole object, oneUser flag included, as the body posted to
 * mt/single with the caller's token. The reply is parsed into an SMSResponse whose success flag
 * decides whether YES or NO is stored through DBHandlerSMS. allowedToSendSms separately asks Igicu
 * whether a client may send, xmlText escapes the values put into XML bodies, and countNumberofSms
 * turns message length into a part count.
 */
package DORVIVEL;

import HTTP_URL.Igicu;

import com.google.gson.Gson;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SMS {

    boolean oneUser = false;
    public String msisdn;
    public String message;
    public String msgRef;
    public String dlr;
    public String sender_id;

    public SMS(String msisdn, String message, SMS_Manager smsm) {
        this.msisdn = msisdn;
        this.message = message;
        this.msgRef = smsm.getSmsRef();
        this.dlr = smsm.getDlr();
        this.sender_id = smsm.getSender_id();
    }

    /**
     * Returns the parsed reply, or null when sending throws. The result is stored even after an
     * exception, with whatever reply text was received, possibly empty; a reply that parses to
     * null leaves the status YES.
     */
    public SMSResponse sendSMS(String token, String user, DBHandlerSMS db) {
        SMSResponse smsr = null;
        String smsSent = "YES";

        String sendMsgResponse = "";
        String toSend = "";

        try {

            System.out.println("ndi hano1");
            Gson g = new Gson();
            System.out.println("ndi hano2");
            toSend = g.toJson(this);
            System.out.println("++++++++++ toSend: " + toSend);

            // ask whether SMS sending is allowed for this client and database
            String stringToSendEmail = "<request><header><ID_CLIENT>CLIENT000000001</ID_CLIENT><TIN>000000000</TIN><DB_NAME>SampleDb</DB_NAME><PACKAGE_NAME>IMPORT</PACKAGE_NAME></header></request>";
            String response = Igicu.kohereza("SMS_ALLOWED_CLIENT", "", stringToSendEmail);
            System.out.println("The response is" + response);
            sendMsgResponse = CommFDI.koherezaFDI("mt/single", toSend, "POST", token);

            System.out.println("send sms response " + sendMsgResponse);
            smsr = g.fromJson(sendMsgResponse, SMSResponse.class);

        } catch (Throwable t) {
            System.err.println("Ikibazo while sending " + t);
            smsSent = "NO";
        }

        if (smsr != null) {
            if (!smsr.getSuccess()) {
                smsSent = "NO";
            }
        }

        db.insertMessage(this, "", sendMsgResponse, smsSent, user);
        return smsr;
    }
    /**
     * Static, so Gson leaves it out of the request body and every caller shares it; it keeps the
     * last SMS_ALLOWED_CLIENT reply.
     */
    static  String response = "";
    /**
     * Returns true only when a reply arrives and contains >Activated, so the word must directly
     * follow a closing tag bracket. A null reply or any exception gives false.
     */
    public static boolean allowedToSendSms(String id_client, String tinRRa, String dbName, String packagee) {
        boolean ndiremewe = false;
        String stringToSendEmail = "<ID_CLIENT>" + xmlText(id_client) + "</ID_CLIENT>"
                + "<TIN>" + xmlText(tinRRa) + "</TIN>"
                + "<DB_NAME>" + xmlText(dbName) + "</DB_NAME>"
                + "<PACKAGE_NAME>" + xmlText(packagee) + "</PACKAGE_NAME>"
                + "</header>"
                + "</request>";

        try {
            response = Igicu.kohereza(
                    "SMS_ALLOWED_CLIENT", "", stringToSendEmail);
            if (response != null) {
                if (response.contains(">Activated")) {
                    ndiremewe = true;
                }
            }

        } catch (Exception ex) {
            Logger.getLogger(SMS.class
                    .getName()).log(Level.SEVERE, null, ex);
        }

        return ndiremewe;
    }

    /**
     * Works like the three-argument sendSMS, but also posts a tracking record to
     * SMS_TRACKING_CLIENT after storing the result locally. An exception during the send or parse
     * skips the tracking record, stores the message as NO and returns null.
     */
    public SMSResponse sendSMS(String token, String user, DBHandlerSMS db, final SMS_Manager smsm, final boolean done) {
        SMSResponse smsr = null;
        String smsSent = "YES";

        String sendMsgResponse = "";
        String toSend = "";
        String response1 = "";
        boolean stored = false;
        try {

            System.out.println("ndi hano1");
            Gson g = new Gson();
            System.out.println("ndi hano2");
            toSend = g.toJson(this);
            System.out.println("++++++++++ toSend: " + toSend);

            String smssendt = "";

            sendMsgResponse = CommFDI.koherezaFDI("mt/single",
                    toSend, "POST", token);
            System.out.println("send sms response Mr Hustler " + sendMsgResponse);

            smsr = g.fromJson(sendMsgResponse, SMSResponse.class);

            // smsSent has to be settled here because msg2 embeds it; a reply that parses to null
            // keeps YES.
            if (smsr != null) {
                if (!smsr.getSuccess()) {
                    smsSent = "NO";
                } else {
                    smsSent = "YES";
                }
            }

            // tracking record; the FDI response is placed between msg1 and msg2
            String msg1 = "<SMS_TRACKING><ID_CLIENT>" + xmlText(smsm.idClient) + "</ID_CLIENT>"
                    + "<MSISDN>" + xmlText(msisdn) + "</MSISDN>"
                    + "<SMS_BODY>" + xmlText(message) + "</SMS_BODY>"
                    + "<SMS_REFERENCE>" + xmlText(msgRef) + "</SMS_REFERENCE>"
                    + "<DATA_REQUEST></DATA_REQUEST>"
                    + "<DATA_RESPONSE>";
            String msg2 = "</DATA_RESPONSE>"
                    + "<EMPLOYE>" + xmlText(user) + "</EMPLOYE>"
                    + "<ISSENT>" + xmlText(smsSent) + "</ISSENT>"
                    + "<SMS_LENGTH>" + SMS.countNumberofSms(message) + "</SMS_LENGTH>"
                    + "<GLOBAL_ACCOUNT>" + xmlText(smsm.user) + "</GLOBAL_ACCOUNT>"
                    + "<TIN>" + xmlText(smsm.tinRRa) + "</TIN>"
                    + "</SMS_TRACKING>"
                    + "</header>"
                    + "</request>";

            // The reply is escaped, so any markup in it becomes text inside DATA_RESPONSE rather
            // than nested elements.
            smssendt = msg1 + xmlText(sendMsgResponse) + msg2;

            db.insertMessage(this, "", sendMsgResponse, smsSent, user);
            stored = true;

            response1 = Igicu.kohereza(
                    "SMS_TRACKING_CLIENT", "", smssendt);
            System.out.println("mbega igisubizo mbonye SMS_TRACKING_CLIENT " + response1);

        } catch (Throwable t) {
            System.err.println("Ikibazo while sending " + t);
            smsSent = "NO";
            if (!stored) {
                db.insertMessage(this, "", sendMsgResponse, smsSent, user);
            }
        }

        return smsr;
    }

    /**
     * A null value becomes the text null through String.valueOf. The ampersand is replaced first
     * so entities added by later steps are not escaped again: a<b&c becomes a&lt;b&amp;c.
     */
    private static String xmlText(Object value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsgRef() {
        return msgRef;
    }

    public void setMsgRef(String msgRef) {
        this.msgRef = msgRef;
    }

    public String getDlr() {
        return dlr;
    }

    public void setDlr(String dlr) {
        this.dlr = dlr;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    /**
     * Measures the text returned by Igicu.gusukuraInteruro, not the raw message. For example, 160
     * characters give 1, 161 and 306 give 2, 459 gives 3, and 1225 gives 0. An empty text also
     * gives 0 because the first range starts above zero.
     */
    public static int countNumberofSms(String message) {

        String realmessage = Igicu.gusukuraInteruro(message);
        int leng = realmessage.length();
        // This starting value is always overwritten by the chain below.
        int count = 1;
        // A single SMS holds up to 160 GSM characters; each part of a
        // concatenated message holds 153. Returns 0 for empty or too long messages.
        if ((leng > 0) && (leng <= 160)) {
            count = 1;
        } else if ((leng > 160) && (leng <= 306)) {
            count = 2;
        } else if ((leng > 306) && (leng <= 459)) {
            count = 3;
        } else if ((leng > 459) && (leng <= 612)) {
            count = 4;
        } else if ((leng > 612) && (leng <= 765)) {
            count = 5;
        } else if ((leng > 765) && (leng <= 918)) {
            count = 6;
        } else if ((leng > 918) && (leng <= 1071)) {
            count = 7;
        } else if ((leng > 1071) && (leng <= 1224)) {
            count = 8;
        } else {
            count = 0;
        }
        // A zero count also reaches the SMS_LENGTH element of the tracking record.
        if (count == 0) {
            System.out.println("The message has a large lenght of  " + realmessage.length() + " character please correct it");
        }

        return count;
    }
}
