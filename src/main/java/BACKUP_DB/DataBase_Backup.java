/*
 * A TimerTask that zips a configured database folder into a dated zip and compares the zip's entry
 * count with the number of files it read. On a match it deletes the zip named for two days earlier
 * and reports BACKED; otherwise it reports FAILED. Either report is built by Backup_report and
 * handed to Igicu.kohereza. Settings are read once, in the constructor, from backup_settings.txt,
 * one value per line: 0 database name, 1 destination folder, 2 source folder, 3 the label sent as
 * PACKAGE_BACKUP, and optionally 4 a second database. totalFiles, vsdcback and the settings list
 * are instance state shared between runs and the recursive second pass.
 */
package BACKUP_DB;

import HTTP_URL.Igicu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

public final class DataBase_Backup extends TimerTask{

    String dataBase;
    String id_client;
    /**
     * Computed once here, so every run of this instance builds the same zip name, while the
     * two-days-old name is recomputed at each run.
     */
    String backupDate;
    LinkedList<String> setting;
    /**
     * Set by zipDirectory only when more than one file is found; otherwise it keeps its previous
     * value, starting at 0, before run compares it with the zip's entry count.
     */
    int totalFiles=0;
    int repeat;
    /**
     * Guards the second pass in run; nothing sets it back to true, so the entry-4 database is
     * handled at most once per instance.
     */
    boolean vsdcback=true;

    public DataBase_Backup(String idClient, int repeat) {
        this.id_client = idClient;
        this.repeat = repeat;
        this.backupDate = todaySingle();
        try {
            this.setting = getSettings();
        } catch (IOException ex) {
            Logger.getLogger(DataBase_Backup.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void run() {
        System.out.println("Time's up!");
        if(setting!=null){
            System.out.println("settings...");
            System.out.println(setting.get(0));
            System.out.println(setting.get(1));
            System.out.println(setting.get(2));
            System.out.println("#########################");
            
            //compressing...
            String dbPath=setting.get(2)+File.separator+setting.get(0);
            // With name db, destination D:\B and date string D, the zip goes to D:\B\dbD.zip; the
            // separator is the platform's File.separator.
            String dropBoxPath=setting.get(1)+File.separator+setting.get(0)+backupDate+".zip";
            System.out.println("DBPATH IS:"+dbPath);
            System.out.println("dropBoxPath IS:"+dropBoxPath);
            File dir = new File(dbPath);
        
            boolean zipped=zipDirectory(dir, dropBoxPath);
                int zpFileCounter=0;
                
                // The zip is reopened only when zipDirectory reported success; ZipFile.size gives
                // its entry count, which must equal totalFiles for the run to count as backed up.
                if(zipped){
                    try (ZipFile zpFile=new ZipFile(dropBoxPath)) {
                        zpFileCounter=zpFile.size();
                    } catch (IOException ex) {
                        Logger.getLogger(DataBase_Backup.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                
                System.out.println(zipped+" : "+totalFiles+"  vs "+zpFileCounter);
                //if its backed ok
                if(zipped && totalFiles==zpFileCounter){
                    //delete the backup from two days ago
                    File toRemove=new File(setting.get(1)+File.separator+setting.get(0)+currentDateMinus(2)+".zip");
                    // Removes only the zip named for exactly two days ago; older dated zips are
                    // left in place.
                    if(toRemove.exists()){
                        toRemove.delete();
                    }
                    //notify the server
                    // setting.get(3) fills PACKAGE_BACKUP and dbPath fills BACKED_PATH; the
                    // failure branch builds the same report with FAILED.
                    Backup_report br=new Backup_report(id_client,setting.get(3),setting.get(0),reported_time(),dbPath,"BACKED",repeat,zpFileCounter,totalFiles);
                    
                    System.out.println("toSend: "+br.makeXml());
                    try {
                        // Any exception from the send is logged and the run continues; the reply
                        // is not read.
                        Igicu.kohereza("SEND_BACKUP_TRACKING", setting.get(0), br.makeXml());
                    } catch (Exception ex) {
                        Logger.getLogger(DataBase_Backup.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    
                }
                //if its backed failed
                else{
                    //notify the server
                    // Reached when zipping failed, when the folder held one file or none, or when
                    // the entry count differed from totalFiles.
                    Backup_report br=new Backup_report(id_client,setting.get(3),setting.get(0),reported_time(),dbPath,"FAILED",repeat,zpFileCounter,totalFiles);
                    
                    System.out.println("toSend: "+br.makeXml());
                    try {
                        Igicu.kohereza("SEND_BACKUP_TRACKING", setting.get(0), br.makeXml());
                    } catch (Exception ex) {
                        Logger.getLogger(DataBase_Backup.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    
                }
            
            // back up the VSDC database once as well, if configured
            if(setting.size()>4 && setting.get(4)!=null && vsdcback){
                // Overwrites entries 0 and 3 of the shared list, so the nested run backs up the
                // entry-4 database under the VSDC label; both are put back after it, so later
                // timer runs of this instance back up the main database again.
                String mainDataBase=setting.get(0), mainPackage=setting.get(3);
                setting.set(0,setting.get(4));
                setting.set(3, "VSDC");
                vsdcback=false;
                // Runs the whole routine again within the same tick; vsdcback is already false, so
                // the nested call does not recurse further.
                run();
                setting.set(0,mainDataBase);
                setting.set(3,mainPackage);
            }
        }
        
    }
    
    public static String todaySingle(){
        Date toDay=new Date();
        // getYear counts years from 1900, so subtracting 100 and adding 2000 gives the full year
        // for years from 2000 on; getMonth is zero-based, hence the +1.
        String year=""+(2000+(toDay.getYear()-100));
        String mounth;
        if((toDay.getMonth()+1)<10){
            mounth="0"+(toDay.getMonth()+1);
        }
        else{
            mounth=""+(toDay.getMonth()+1);
        }
        String dd;
        if(toDay.getDate()<10){
            dd="0"+(toDay.getDate());
        }
        else{
            dd=""+(toDay.getDate());
        }
        
        return year+"-"+mounth+"-"+dd;
    }
    
    public static String currentDateMinus(long days) {
        LocalDateTime currentDateTime = LocalDateTime.now();
        // minusDays rolls over month and year boundaries, so the first of a month minus 2 gives
        // the second-to-last day of the previous month.
        LocalDateTime pastDate = currentDateTime.minusDays(days);
        
        int umwaka=pastDate.getYear();
        int ukwezi=pastDate.getMonthValue();
        int umunsi=pastDate.getDayOfMonth();
        
        System.out.println("Y:"+umwaka);
        System.out.println("M:"+ukwezi);
        System.out.println("D:"+umunsi);
        
        String year=umwaka+"";
        String mounth;
        // Month and day are zero-padded to two digits, so 3 becomes 03, giving the yyyy-MM-dd form
        // used in the zip names built in run.
        if(ukwezi<10){
            mounth="0"+ukwezi;
        }
        else{
            mounth=ukwezi+"";
        }
        String dd;
        if(umunsi<10){
            dd="0"+umunsi;
        }
        else{
            dd=umunsi+"";
        }
        
        System.out.println(""+year+"-"+mounth+"-"+dd);
        
        return (year+"-"+mounth+"-"+dd);
    }
    
    public static String reported_time(){
        LocalDateTime currentDateTime = LocalDateTime.now();
        
        int umwaka=currentDateTime.getYear();
        int ukwezi=currentDateTime.getMonthValue();
        int umunsi=currentDateTime.getDayOfMonth();
        
        String year=umwaka+"";
        String mounth;
        if(ukwezi<10){
            mounth="0"+ukwezi;
        }
        else{
            mounth=ukwezi+"";
        }
        String dd;
        if(umunsi<10){
            dd="0"+umunsi;
        }
        else{
            dd=umunsi+"";
        }
        // The date part is dd-MM-yyyy with padding, but hour, minute and second are not padded, so
        // 9:05:03 prints as 9:5:3.
        return (dd+"-"+mounth+"-"+year+" "+currentDateTime.getHour()+":"+currentDateTime.getMinute()+":"+currentDateTime.getSecond());
    }
    /**
    * Zip it
    * @param dir directory to zip
    * @param zipDirName output ZIP file location
    */
    private boolean zipDirectory(File dir, String zipDirName) {
      try {
        List<File> filesListInDir = new ArrayList<File>();
        // Collects the files recursively before anything is written; the output file is created
        // right after, even if the list is too short to zip.
        populateFilesList(dir, filesListInDir);
        //now zip files one by one
        try (FileOutputStream fos = new FileOutputStream(zipDirName);
            ZipOutputStream zos = new ZipOutputStream(fos)) {
        
        System.out.println("filesListInDir.size() : "+filesListInDir.size());
        // A folder with one file or none is treated as failure and returns false without setting
        // totalFiles.
        if(filesListInDir.size()>1){
            totalFiles=filesListInDir.size();
            for(File filePath : filesListInDir) {
                System.out.println("zipping..."+filePath.getName());
                    //for ZipEntry we need to keep only relative file path, so we used substring on absolute path
                    String zipFilePath = filePath.getCanonicalPath().substring(dir.getCanonicalPath().length() + 1, filePath.getCanonicalPath().length());
                    ZipEntry ze = new ZipEntry(zipFilePath);
                    zos.putNextEntry(ze);
                    //read the file and write to ZipOutputStream
                    try (FileInputStream fis = new FileInputStream(filePath)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at end of file, which ends the loop; each chunk of up to
                        // 1024 bytes goes into the current entry.
                        while ((len = fis.read(buffer)) >= 0) {
                            zos.write(buffer, 0, len);
                        }
                        zos.closeEntry();
                    }
                    
            }
            System.out.println("Done zipping.");
            return true;
        }
        return false;
        }
      } catch (IOException e) {
          System.err.println("ERROR::"+e);
      }
      return false;
    }
    
    /**
     * This method populates all the files in a directory to a List
     * @param dir
     * @throws IOException
     */
    private void populateFilesList(File dir, List<File> filesListInDir) throws IOException {
        // Recurses into every entry that is not a plain file, collecting files depth-first in
        // listing order; a folder that can not be listed throws, so the run reports FAILED.
        File[] files = dir.listFiles();
        if(files==null)
            throw new IOException("can not list "+dir);
        for(File file : files){
            if(file.isFile())
                filesListInDir.add(file);
            else populateFilesList(file, filesListInDir);
        }
    }
    /**
     * Get Backup Settings LinkedList<"dbfb","D:/DataBasesBackups","C:/firebird_2.5.1.26351_32/examples/backups">;
     * @return
     * @throws IOException 
     */
    LinkedList<String> getSettings() throws IOException{
        // Each line of backup_settings.txt, resolved against the working directory, becomes one
        // list entry in file order, without trimming and with blank lines kept as empty strings;
        // run reads entries 0 to 4 by position. A missing file gives null, which run skips.
        LinkedList<String> param=new LinkedList<>();
        File productFile = new File("backup_settings.txt");

        String ligne = null;
        BufferedReader entree = null;
        try {
          entree = new BufferedReader(new FileReader(productFile));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(DataBase_Backup.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }

        try {
          ligne = entree.readLine();
        }
        catch (IOException e) {
          System.out.println(e);
        }
        while (ligne != null){
          param.add(ligne);
          try {
            ligne = entree.readLine();
          }
          catch (IOException e) {
              JOptionPane.showMessageDialog(null, "QUESTION ","CHECK BACKUP SETTINGS FILE", JOptionPane.PLAIN_MESSAGE);
              ligne = null;
          }
        }
        entree.close();
        return param;
    }
}
