/*
 * Holds one task request and renders it either as a TASK_PERFORMANCE XML element or as an HTML
 * table. The constructor stores its SDC_ID argument in DATABASE and starts RESPONSE at INITIATED.
 * VERSION_CIS is not set there, so it prints as null until assigned.
 */
package BACKUP_DB;

import static SYNC_LIVE.Push_Transaction.escapeXml;

public class Task {
    int ID_TASK_REQUEST;
    public String CODE_TASK;
    public String DATABASE;
    public String VERSION_CIS;
    public String REPETION;
    public String INFO_1;
    public String INFO_2;
    public String RESPONSE;
    public String CATEGORY;
    
    public Task(int ID_TASK_REQUEST, String CODE_TASK, String SDC_ID, String REPETION, String INFO_1, String INFO_2,String CATEGORY){
        this.ID_TASK_REQUEST=ID_TASK_REQUEST;
        this.CODE_TASK=CODE_TASK;
        this.DATABASE=SDC_ID;
        this.REPETION=REPETION;
        this.INFO_1=INFO_1;
        this.INFO_2=INFO_2;
        this.RESPONSE="INITIATED";
        this.CATEGORY=CATEGORY;
    }

    /**
     * Values are concatenated as-is, except INFO_1 and INFO_2, which may hold paths and are
     * escaped; DEFINITION is always HEY; unlike Backup_report's output,
     * this element opens and closes its own root.
     */
    public String makeXmlResponse(){
        String response="<TASK_PERFORMANCE> <ID_TASK_REQUEST>"+ID_TASK_REQUEST+"</ID_TASK_REQUEST> "
                + "<CODE_TASK>"+CODE_TASK+"</CODE_TASK> "
                + "<SDC_ID>"+DATABASE+"</SDC_ID> "
                + "<VSDC_VERSION>"+VERSION_CIS+"</VSDC_VERSION> "
                + "<RESPONSE>"+RESPONSE+"</RESPONSE> "
                +"<REPETION>"+REPETION+"</REPETION> "
                + "<DEFINITION>HEY</DEFINITION> "
                + "<INFO_1>"+escapeXml(INFO_1)+"</INFO_1> "
                +"<INFO_2>"+escapeXml(INFO_2)+"</INFO_2> "
                +"  </TASK_PERFORMANCE> ";
        return response;
    }

    @Override
    public String toString() {
        return ID_TASK_REQUEST+". "+CODE_TASK+" "+DATABASE;
    }
    
    /**
     * Builds a table whose first cell spans four columns as a title, then a header row of seven
     * column names and one row holding this task's values in the same order.
     */
    public String toString2() {
        String message=" <table BORDER=\"7\" CELLPADDING=\"7\" CELLSPACING=\"10\">"
        +"<td colspan=\"4\"><b> VCIS DATABASE BACKUP - "+DATABASE+" </b>  </td>"
        +"<TR> "
        +"<TD> ID TASK </TD> "
        +"<TD> CODE TASK </TD> "
        +"<TD> DB NAME </TD> "
        +"<TD> STATUS  </TD>"
        +"<TD> REPEAT (min)  </TD>"
        +"<TD> INFO 1  </TD>"
        +"<TD> INFO 2  </TD>"
        +"</TR> "
        + ""
        +"<TR> "
        +"<TD> "+ID_TASK_REQUEST+" </TD> "
        +"<TD> "+CODE_TASK+" </TD> "
        +"<TD> "+DATABASE+"</TD> "
        +"<TD> "+RESPONSE+"</TD> "
        +"<TD> "+REPETION+"</TD> "
        +"<TD> "+INFO_1+"</TD> "
        +"<TD>   "+INFO_2+"  </TD>"
        +"</TR> ";
        return message+"</tbody></table> <br>";
    }
}
