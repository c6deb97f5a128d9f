/*
 * Round-trips EETransaction through XML. The first test writes an order with two lines and
 * delivery data using koraUrutondeXmlTrace, parses it back and compares its fields and rewritten
 * XML. The second parses a hand-built request with no delivery tags.
 */
package ecommerce;

import java.util.LinkedList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class EETransactionTest {

    @Test
    public void orderWithDeliveryAndTwoLinesParsesBack() {
        LinkedList<EETransactionList> lines = new LinkedList<>();
        lines.add(new EETransactionList("P100", 2, 1500.0, "B1", "2027-06-30", "syrup", "BL7"));
        // This longer constructor also sets PRIX_REVIENS 320.0 and CONFIRMED_RECEIVED_QUANTITY 1,
        // checked below.
        lines.add(new EETransactionList("P200", 1, 500.0, "B2", "2027-01-31", "tabs", "BL7", 320.0, 1));
        EETransaction sent = new EETransaction("BR1", "shop@one", "BR2", "shop@two", "2026-12-24 10:00:00", "T55", "ORDER",
                "PAID", "CARD", "C9", 3500.0, 0.0, "i1", "i2", "U1", "ok", "RETAIL", lines,
                new EEDeliveryInfo(true, "od", "-1.95", "30.06", "KG 11 Ave", "Kimironko"));

        // The <request><header> opening is put in front of the written text before parsing.
        EETransaction got = new EETransaction("<request><header>" + sent.koraUrutondeXmlTrace(), "header");

        assertEquals("BR1", got.ID_COMPANY_BRANCH_UBYAKA);
        assertEquals("shop@two", got.GLOBAL_ACCOUNT_UBITANZE);
        assertEquals("T55", got.TRANSACTION_ID);
        assertEquals(3500.0, got.TRANSACTION_AMOUNT, 0);
        // The delivery flag true comes back as CHOIX YES.
        assertEquals("YES", got.DELIVERY_INFO.CHOIX);
        assertEquals("od", got.DELIVERY_INFO.DELIVERY_TYPE);
        assertEquals("-1.95", got.DELIVERY_INFO.LATITUDE);
        assertEquals("Kimironko", got.DELIVERY_INFO.ZONE);
        assertEquals(2, got.laCommande.size());
        assertEquals(2, got.laCommande.get(0).QUANTITY);
        assertEquals("BL7", got.laCommande.get(0).BON_LIVRAISON);
        assertEquals(320.0, got.laCommande.get(1).PRIX_REVIENS, 0);
        assertEquals(1, got.laCommande.get(1).CONFIRMED_RECEIVED_QUANTITY);
        // Rewriting the parsed order must give the same text, so the round trip loses no field.
        assertEquals(sent.koraUrutondeXmlTrace(), got.koraUrutondeXmlTrace());
        // id, branch, amount with thousands comma and one decimal, then date and time.
        assertEquals("T55 BR1 3,500.0 2026-12-24 10:00:00", got.toString());
    }

    @Test
    public void withoutDeliveryDataTheOrderIsNotDelivered() {
        EETransaction got = new EETransaction("<request><header><TRANSACTION_ID>T56</TRANSACTION_ID><TRANSACTION_TYPE>APPY</TRANSACTION_TYPE>"
                + "<TRANSACTION_TAXES>0</TRANSACTION_TAXES><TRANSACTION_AMOUNT>750</TRANSACTION_AMOUNT></header><ITEMSLINE>"
                + new EETransactionList("P300", 3, 250.0, "B3", "2027-02-28", "", "").leXml() + "</ITEMSLINE></request>", "header");
        // Without delivery tags CHOIX is NO and coordinates are empty.
        assertEquals("NO", got.DELIVERY_INFO.CHOIX);
        assertEquals("", got.DELIVERY_INFO.LATITUDE);
        assertEquals(1, got.laCommande.size());
        assertEquals(250.0, got.laCommande.get(0).PRICE, 0);
        assertEquals("", got.laCommande.get(0).BON_LIVRAISON);
    }
}
