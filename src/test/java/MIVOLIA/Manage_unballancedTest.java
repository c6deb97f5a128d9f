/*
 * Checks the MIVOLIA day-report and invoice push code on a fresh in-memory Derby database for each
 * test. It finds the unbalanced day in APP.ZREPORT and pushes that day's invoices to the CloudStub
 * server. Each TRANSACTION block of the reply is written back to APP.INVOICE, and the day is then
 * marked BALANCED. Rehusle.getTransactionToSend is checked for one row, several rows and none.
 */
package MIVOLIA;

import SYNC_LIVE.Rehusle;
import TEST_SUPPORT.Setup;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class Manage_unballancedTest {

    /**
     * Two statements share one connection: re-executing a Statement closes its open ResultSet, so
     * the code under test is given both.
     */
    Statement st, st2;

    @BeforeClass
    public static void stubs() throws Exception {
        Setup.stubs();
    }

    @Before
    public void database() throws Exception {
        Connection conn = DriverManager.getConnection(Setup.database());
        st = conn.createStatement();
        st2 = conn.createStatement();
        st.execute("insert into APP.VARIABLES (NOM_VARIABLE, FAMILLE_VARIABLE, VALUE_VARIABLE) values ('id_clientMAIN', 'RUN', 'CLIENT1')");
        // Only 2026-12-20 is NOT_PERFORMED, so it is the single day the unbalanced-day queries
        // should find.
        st.execute("insert into APP.ZREPORT (CURRENTDATE, ISBALANCED) values ('2026-12-19', 'BALANCED'), ('2026-12-20', 'NOT_PERFORMED')");
        // Invoices 1 and 2 fall on the unbalanced day and invoice 3 falls on the next day. Each
        // total equals its lines: 2*1500 + 1*500 = 3500, 3*300 = 900, 1*100 = 100.
        invoice(1, "2026-12-20 09:10:00", 3500);
        invoice(2, "2026-12-20 17:45:00", 900);
        invoice(3, "2026-12-21 08:00:00", 100);
        line(1, 2, 1500);
        line(1, 1, 500);
        line(2, 3, 300);
        line(3, 1, 100);
    }

    void invoice(int id, String heure, double total) throws Exception {
        st.execute("insert into APP.INVOICE (ID_INVOICE, HEURE, EMPLOYE, TOTAL_A, TOTAL_B, TOTAL_C, TOTAL_D, CASH, KEY_TRANSACTION) values ("
                + id + ", '" + heure + "', 'cashier', " + total + ", 0, 0, 0, " + total + ", 'K" + id + "')");
    }

    void line(int invoice, int quantity, double price) throws Exception {
        // CODE_UNI is P plus the price as Java prints a double, e.g. P1500.0, and COST_PRICE is
        // half the price.
        st.execute("insert into APP.LIST (ID_INVOICE, CODE_UNI, QUANTITY, SELLING_PRICE, COST_PRICE, TVA, ORIGINAL_PRICE) values ("
                + invoice + ", 'P" + price + "', " + quantity + ", " + price + ", " + (price / 2) + ", 0, " + price + ")");
    }

    @Test
    public void schemaLoadsAndZreportQueriesRun() {
        assertEquals(1, Manage_unballanced.countZD("NOT_PERFORMED", st));
        // 2026-12-19 is the only day not in the NOT_PERFORMED state, and it is the day expected
        // here with the flag true.
        assertEquals("<DAYS><DAY>2026-12-19</DAY></DAYS>", Manage_unballanced.daysZD_STATE("NOT_PERFORMED", true, st));
        assertEquals(" ID_INVOICE=0 ", Manage_unballanced.getMinMaxIdInvoice(st, "NS", "INVOICE", "2026-12-20"));
    }

    @Test
    public void unbalancedDayIsRepushedAndMarked() throws Exception {
        String day = Manage_unballanced.getNextDateNotballanced(st);
        assertEquals("2026-12-20", day);
        // The reply has one TRANSACTION block per invoice; the piece after the last closing tag
        // has no ID_INVOICE and is skipped.
        SYNC_STATUS zd = Manage_unballanced.repushUnbalanced(day, 10, st, st2, "SDC001", "");
        for (String answer : zd.response.split("</TRANSACTION>")) {
            if (answer.contains("<ID_INVOICE>")) {
                assertTrue(Transactions.updateResponse(answer, st, "INVOICE"));
            }
        }
        Manage_unballanced.updateZD(day, "BALANCED", st);

        // Requests are logged as code|db|body, so SDC001 is the db value repushUnbalanced sent.
        String pushed = Setup.lastReceived("PUSH_TRANSACTION_STORE_NEW");
        assertTrue(pushed, pushed.startsWith("PUSH_TRANSACTION_STORE_NEW|SDC001|<request><header><ID_CLIENT>CLIENT1</ID_CLIENT>"));
        assertTrue(pushed.contains("<ID_INVOICE>1</ID_INVOICE>") && pushed.contains("<ID_INVOICE>2</ID_INVOICE>"));
        assertFalse(pushed.contains("<ID_INVOICE>3</ID_INVOICE>"));
        assertEquals("SAVED", Setup.value(st, "select MIVOLIA_STATUS from APP.INVOICE where ID_INVOICE = 1"));
        assertEquals("SAVED", Setup.value(st, "select MIVOLIA_STATUS from APP.INVOICE where ID_INVOICE = 2"));
        // Invoice 3 was not pushed, so it keeps NO.
        assertEquals("NO", Setup.value(st, "select MIVOLIA_STATUS from APP.INVOICE where ID_INVOICE = 3"));
        assertNull(Manage_unballanced.getNextDateNotballanced(st));
    }

    @Test
    public void oneRowGivesBuildTransactionSeveralGiveBulkBlocks() {
        String one = Rehusle.getTransactionToSend("INVOICE", st, st2, "CLIENT1", "MARKET", "ERP", "select * from APP.INVOICE where ID_INVOICE = 1");
        assertTrue(one, one.startsWith("<ID_CLIENT>CLIENT1</ID_CLIENT>\n<FIELD_CLIENT>MARKET</FIELD_CLIENT>\n<INVOICE_TYPE>INVOICE</INVOICE_TYPE>\n</header>\n<umubiri>\n<ID_INVOICE>1</ID_INVOICE>"));
        // TOTAL_COST sums cost times quantity: 2*750 + 1*250 = 1750.
        assertTrue(one.contains("<TOTAL_SALES>3500.0</TOTAL_SALES>\n<TOTAL_COST>1750.0</TOTAL_COST>"));
        assertTrue(one.contains("<BALANCED>true</BALANCED>"));
        // A split gives one piece more than the tag count, so 3 means two lines.
        assertEquals(3, one.split("<LIST_LINE>").length);

        String several = Rehusle.getTransactionToSend("INVOICE", st, st2, "CLIENT1", "MARKET", "ERP", "select * from APP.INVOICE order by ID_INVOICE");
        // Four pieces mean three invoice blocks, one per row.
        assertEquals(4, several.split("<INVOICE>\n<umubiri>").length);
        assertTrue(several.endsWith("</INVOICE>\n</request>"));
        assertEquals("", Rehusle.getTransactionToSend("INVOICE", st, st2, "CLIENT1", "MARKET", "ERP", "select * from APP.INVOICE where ID_INVOICE = 9"));
    }

    @Test
    public void noUnbalancedReportMeansNothingToPush() throws Exception {
        Manage_unballanced.updateZD("2026-12-20", "BALANCED", st);
        assertNull(Manage_unballanced.getNextDateNotballanced(st));
        // No invoice falls on 2026-12-22.
        assertEquals("NOT DATA FOUND", Transactions.getTransationInPeriod("2026-12-22", "INVOICE", "ERP", st, st2));
    }
}
