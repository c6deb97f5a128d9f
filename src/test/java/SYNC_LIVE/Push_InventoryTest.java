/*
 * Builds one stock line with Push_Inventory and checks the XML it yields: the client and field
 * header, the STOCK block opening with the code, & escaped as &amp;, and BON_LIVRAISON closing the
 * block.
 */
package SYNC_LIVE;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class Push_InventoryTest {

    @Test
    public void stockLinesCarryTheirDeliveryNote() {
        Push_Inventory inventory = new Push_Inventory("CLIENT1", "MARKET");
        inventory.addStock("P100", "B1", "2027-06-30", "MAIN", "BL7", 4, 1500.0, 900.0, "Supplier & Co", "Lab");
        String xml = inventory.buildXml();
        assertTrue(xml, xml.startsWith("<ID_CLIENT>CLIENT1</ID_CLIENT>\n<FIELD>MARKET</FIELD>\n</header>\n<STOCK>\n<CODE>P100</CODE>"));
        assertTrue(xml, xml.contains("<SUPPLIER>Supplier &amp; Co</SUPPLIER>\n<FABRICANT>Lab</FABRICANT>\n<BON_LIVRAISON>BL7</BON_LIVRAISON>\n</STOCK>\n</request>"));
    }
}
