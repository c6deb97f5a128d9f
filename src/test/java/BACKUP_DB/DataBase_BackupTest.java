/*
 * Checks DataBase_Backup both as a Timer task and through direct calls to run. Each test writes a
 * settings file in the working directory holding the database name, the destination folder, the
 * source folder and a package label, one per line. It then reads the tracking report that the
 * stubbed cloud received under SEND_BACKUP_TRACKING. The file is deleted after every test, so no
 * test sees settings written by another.
 */
package BACKUP_DB;

import TEST_SUPPORT.Setup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.Timer;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class DataBase_BackupTest {

    /**
     * A relative path, so it resolves against the working directory the tests run in.
     */
    static final File SETTINGS = new File("backup_settings.txt");

    @BeforeClass
    public static void stubs() throws Exception {
        Setup.stubs();
    }

    @After
    public void dropSettings() {
        SETTINGS.delete();
    }

    /**
     * A source folder holding database dbName with the given number of files, and the settings
     * file pointing at it; returns the destination folder.
     */
    static File prepare(String dbName, int files) throws Exception {
        // Builds the layout source/<dbName>/seg0/c0.dat, c1.dat and so on, with one small file per
        // count.
        File source = Files.createTempDirectory("source").toFile();
        File db = new File(source, dbName + File.separator + "seg0");
        db.mkdirs();
        for (int i = 0; i < files; i++) {
            Files.writeString(new File(db, "c" + i + ".dat").toPath(), "page " + i);
        }
        File destination = Files.createTempDirectory("backups").toFile();
        Files.writeString(SETTINGS.toPath(), dbName + "\n" + destination + "\n" + source + "\nERP\n");
        return destination;
    }

    /**
     * Polls up to 100 times at 100 ms, about ten seconds in all, because the backup may report
     * from another thread. Returning "" on timeout makes the caller's assertion fail instead of
     * hanging.
     */
    static String waitForReport(String dbName) throws Exception {
        for (int i = 0; i < 100; i++) {
            String report = Setup.lastReceived("SEND_BACKUP_TRACKING");
            if (report != null && report.contains("<DATABASE_NAME>" + dbName + "</DATABASE_NAME>")) {
                return report;
            }
            Thread.sleep(100);
        }
        return "";
    }

    @Test
    public void timerRunZipsTheDatabaseDropsTheOldZipAndReports() throws Exception {
        File destination = prepare("shopdb", 3);
        // A zip dated two days back stands for an older backup that the run is expected to delete.
        File old = new File(destination, "shopdb" + DataBase_Backup.currentDateMinus(2) + ".zip");
        Files.writeString(old.toPath(), "old");

        Timer timer = new Timer();
        // A delay of 0 starts the task at once on the timer's thread, which is why the report is
        // awaited instead of read straight away.
        timer.schedule(new DataBase_Backup("CLIENT1", 60), 0);
        String report = waitForReport("shopdb");
        timer.cancel();

        // The new zip is expected to be named after the database plus today's date and to hold one
        // entry per source file, here 3.
        try (ZipFile zip = new ZipFile(new File(destination, "shopdb" + DataBase_Backup.todaySingle() + ".zip"))) {
            assertEquals(3, zip.size());
        }
        assertFalse(old.exists());
        assertTrue(report, report.startsWith("SEND_BACKUP_TRACKING|shopdb|<request><header><ID_CLIENT>CLIENT1</ID_CLIENT><PACKAGE_BACKUP>ERP</PACKAGE_BACKUP>"));
        // With 3 source files, both sizes are expected to be 3, followed by the BACKED status.
        assertTrue(report, report.contains("<ZIP_FILE_SIZE>3</ZIP_FILE_SIZE><DB_FILE_SIZE>3</DB_FILE_SIZE><STATUS>BACKED</STATUS>"));
    }

    @Test
    public void aFolderWithOneFileIsReportedFailed() throws Exception {
        // A database folder with only one file is expected to be reported as FAILED and not as
        // backed.
        prepare("tinydb", 1);
        new DataBase_Backup("CLIENT1", 60).run();
        assertTrue(waitForReport("tinydb").contains("<STATUS>FAILED</STATUS>"));
    }

    @Test
    public void datesArePaddedYearMonthDay() {
        // Dates must match LocalDate.toString, which is year-month-day padded with zeros. Going
        // back 0 to 30 days crosses at least one month boundary.
        assertEquals(LocalDate.now().toString(), DataBase_Backup.todaySingle());
        for (int days = 0; days < 31; days++) {
            assertEquals(LocalDate.now().minusDays(days).toString(), DataBase_Backup.currentDateMinus(days));
        }
    }

    @Test
    public void theSecondDatabaseIsBackedOnceThenTheMainOneAgain() throws Exception {
        prepare("maindb", 2);
        // Index 2 of the settings lines is the source folder, so the second database sits next to
        // the main one.
        File second = new File(Files.readAllLines(SETTINGS.toPath()).get(2), "vsdcdb");
        second.mkdirs();
        Files.writeString(new File(second, "v0.dat").toPath(), "page 0");
        Files.writeString(new File(second, "v1.dat").toPath(), "page 1");
        // A fifth settings line names a second database. The first run is expected to back it up
        // under package VSDC, and the next run goes back to the main database under ERP.
        Files.writeString(SETTINGS.toPath(), "vsdcdb\n", StandardOpenOption.APPEND);
        DataBase_Backup task = new DataBase_Backup("CLIENT1", 60);
        task.run();
        assertTrue(Setup.lastReceived("SEND_BACKUP_TRACKING").contains("<PACKAGE_BACKUP>VSDC</PACKAGE_BACKUP><DATABASE_NAME>vsdcdb</DATABASE_NAME>"));
        task.run();
        assertTrue(Setup.lastReceived("SEND_BACKUP_TRACKING").contains("<PACKAGE_BACKUP>ERP</PACKAGE_BACKUP><DATABASE_NAME>maindb</DATABASE_NAME>"));
    }

    @Test
    public void aMissingSourceFolderIsReportedFailed() throws Exception {
        // The source folder does not exist, yet the run is expected to complete and report FAILED
        // instead of throwing.
        Files.writeString(SETTINGS.toPath(), "gonedb\n/tmp\n/tmp/no-such-folder\nERP\n");
        new DataBase_Backup("CLIENT1", 60).run();
        assertTrue(waitForReport("gonedb").contains("<STATUS>FAILED</STATUS>"));
    }

    @Test
    public void missingSettingsSkipTheRunShortSettingsStopIt() throws Exception {
        // With no settings file, run returns without throwing. With only two lines, run is
        // expected to throw IndexOutOfBoundsException.
        new DataBase_Backup("CLIENT1", 60).run();
        Files.writeString(SETTINGS.toPath(), "shopdb\n/tmp\n");
        DataBase_Backup task = new DataBase_Backup("CLIENT1", 60);
        assertThrows(IndexOutOfBoundsException.class, task::run);
    }
}
