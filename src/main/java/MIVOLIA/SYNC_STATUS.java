/*
 * State of one synchronisation: which table, which cloud code, its label, and the cloud's reply.
 */
package MIVOLIA;

public class SYNC_STATUS {

    public String TABLE;
    public String CODE;
    public String LABEL;
    public String response = "";

    public SYNC_STATUS(String TABLE, String CODE, String LABEL) {
        this.TABLE = TABLE;
        this.CODE = CODE;
        this.LABEL = LABEL;
    }
}
