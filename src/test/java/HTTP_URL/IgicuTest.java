/*
 * Exercises the HTTP_URL helpers against the local servers Setup.stubs starts once before the
 * class. Ishyiga_structure_ime posts to the ImeStub server named by the ime.url setting, and
 * Igicu.kohereza posts to the CloudStub server, whose log of requests the tests read back through
 * Setup.lastReceived. The last two tests check text helpers that need no server.
 */
package HTTP_URL;

import TEST_SUPPORT.Setup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class IgicuTest {

    @BeforeClass
    public static void stubs() throws Exception {
        Setup.stubs();
    }

    @Test
    public void imeMainPostsTheRecordToTheServer() {
        // main reports by printing, so System.out is swapped for a buffer; the finally restores it
        // even when main throws, otherwise later tests would print into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Ishyiga_structure_ime.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The ImeStub server echoes back the NUM_AFFILIATION it was sent, so ABC123 in the output
        // shows main posted a record with that number using credentials the server accepted.
        assertTrue(printed.toString(), printed.toString().contains(" res    <RESULT>SAVED</RESULT>   <NUM_AFFILIATION>ABC123</NUM_AFFILIATION>"));
    }

    @Test
    public void imeServerRefusesOtherCredentials() {
        // The ImeStub server reads this setting on every request, so the credentials testWeb sends
        // stop matching and it answers 401; the test expects that to surface as an IOException.
        System.setProperty("ime.stub.password", "other");
        try {
            assertThrows(IOException.class, () -> Ishyiga_structure_ime.testWeb(System.getProperty("ime.url"), "<NUM_AFFILIATION>A1</NUM_AFFILIATION>"));
        } finally {
            System.clearProperty("ime.stub.password");
        }
    }

    @Test
    public void koherezaOpensFragmentsAndKeepsWholeRequests() throws Exception {
        String reply = Igicu.kohereza("SEND_BACKUP_TRACKING", "db1", "<ID_CLIENT>C1</ID_CLIENT><STATUS>BACKED</STATUS></header></request>");
        // CloudStub answers MALFORMED REQUEST unless a body begins with <request><header>, so this
        // reply and the logged body show kohereza put that opening in front of the fragment.
        assertEquals("<response><STATUS>RECEIVED</STATUS><ID_CLIENT>C1</ID_CLIENT><BACKUP_STATUS>BACKED</BACKUP_STATUS></response>", reply);
        assertEquals("SEND_BACKUP_TRACKING|db1|<request><header><ID_CLIENT>C1</ID_CLIENT><STATUS>BACKED</STATUS></header></request>",
                Setup.lastReceived("SEND_BACKUP_TRACKING"));

        String whole = "<request><header><ID_CLIENT>C2</ID_CLIENT></header></request>";
        assertTrue(Igicu.kohereza("SMS_TRACKING_CLIENT", "", whole).contains("RECEIVED"));
        // A body that already has the opening is logged unchanged, and an empty db shows as
        // nothing between the two bars.
        assertEquals("SMS_TRACKING_CLIENT||" + whole, Setup.lastReceived("SMS_TRACKING_CLIENT"));
    }

    @Test
    public void gusukuraInteruroCleansText() {
        assertEquals("", Igicu.gusukuraInteruro(null));
        // The tab and each line break, with CR LF counting as one, become a single space; the
        // space after CR LF stays, giving two before c, and the ends are trimmed.
        assertEquals("a b  c d", Igicu.gusukuraInteruro("  a\tb\r\n c\nd \n"));
    }

    @Test
    public void setVirguleAddsThenRoundsAndGroupsThousands() {
        assertEquals("1,234,567.5", Igicu.setVirgule(1234567.5, 1, 0.0051));
        // 0.045 + 0.0051 = 0.0501, which rounds up to 0.1 at one decimal; without the addition,
        // 0.045 rounds down to 0.0.
        assertEquals("0.1", Igicu.setVirgule(0.045, 1, 0.0051));
        assertEquals("0.0", Igicu.setVirgule(0.045, 1, 0));
        // Rounding 999.6 to no decimals carries to 1000, which then gets its thousands comma.
        assertEquals("1,000", Igicu.setVirgule(999.6, 0, 0));
    }
}
