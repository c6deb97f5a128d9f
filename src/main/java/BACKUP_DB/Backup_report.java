/*
 * Carries the outcome of one backup run and turns it into a string of XML elements. makeXml ends
 * by closing header and request elements that it never opens, so its output forms whole XML only
 * after text that opens those two elements.
 */
package BACKUP_DB;

import static SYNC_LIVE.Push_Transaction.escapeXml;

public class Backup_report {
    String idClient="";
    String system="";
    String db="";
    String performed="";
    String path="";
    String status="";
    /**
     * Written out as REPETITION; DataBase_Backup passes its repeat value here.
     */
    int sleepTime;
    /**
     * DataBase_Backup fills this with a count of zip entries rather than bytes, though it is
     * emitted under ZIP_FILE_SIZE.
     */
    int zippedFiles;
    int dbFiles;

    public Backup_report(String idClient, String system, String db, String performed, String path, String status, int sleepTime, int zippedFiles, int dbFiles) {
        this.idClient = idClient;
        this.system = system;
        this.db = db;
        this.performed = performed;
        this.path = path;
        this.status = status;
        this.sleepTime = sleepTime;
        this.zippedFiles = zippedFiles;
        this.dbFiles = dbFiles;
    }
    
    String makeXml(){
        String toSend="<ID_CLIENT>"+idClient+"</ID_CLIENT>"
                + "<PACKAGE_BACKUP>"+system+"</PACKAGE_BACKUP>"
                + "<DATABASE_NAME>"+db+"</DATABASE_NAME>"
                + "<TIME_PERFOMED>"+performed+"</TIME_PERFOMED>"
                + "<BACKED_PATH>"+escapeXml(path)+"</BACKED_PATH>"
                +"<REPETITION>"+sleepTime+"</REPETITION>"
                + "<ZIP_FILE_SIZE>"+zippedFiles+"</ZIP_FILE_SIZE>"
                + "<DB_FILE_SIZE>"+dbFiles+"</DB_FILE_SIZE>"
                +"<STATUS>"+status+"</STATUS>"
                + "</header>"
                + "</request>";
        
        return toSend;
    }
}
