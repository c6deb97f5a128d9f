/*
 * Helpers around the APP.ZREPORT table, whose rows are keyed by CURRENTDATE and carry an
 * ISBALANCED status. They count rows, list the distinct states, list the dates as XML, set or read
 * one date's status, find the earliest NOT_PERFORMED date and fetch a date's stored XML. The class
 * also finds gaps in an ordered list of invoice ids, turns the day's min and max ID_EXTERNAL from
 * APP.rra_N into an ID_INVOICE condition, re-sends a day's invoices and records sync responses.
 * Each method that runs SQL catches SQLException, prints it and returns a fallback value instead
 * of throwing.
 */
package MIVOLIA;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public class Manage_unballanced {
  /**
   * Callers fill this list, and checkTrou assumes it holds ids in ascending order.
   */
  public LinkedList<Integer> lesInvoices = new LinkedList<>();

  public String RESPONSE = "";
public  int lastInvoice;

  // Returns the ids following each break in the sequence of lesInvoices
  public LinkedList<Integer> checkTrou() {

    LinkedList<Integer> lesTrous = new LinkedList<>();
    System.out.println("lesInvoices.size() " + lesInvoices.size());
    if (lesInvoices.isEmpty()) {
      return lesTrous;
    }
    // Each id is compared with the one before it; when it is not that id plus one, the first
    // missing id is recorded. For [5,6,9,10] the result is [7], so a longer gap yields only its
    // first id, and a duplicate such as [5,5] records 6.
    int yambere = lesInvoices.getFirst();
    for (int i = 1; i < lesInvoices.size(); i++) {
      if ((yambere + 1) != lesInvoices.get(i)) {
        lesTrous.add(yambere + 1);
      }
      yambere = lesInvoices.get(i);
    }
    System.out.println(" ++++++++++++++++++++++++++++++TROU++++++++++ ");

    System.out.println("\n +++TROU+++ ");
    // The map step and forEachOrdered both print, so each gap id appears twice in the output; the
    // returned list is not affected.
    lesTrous.stream().map((tr) -> {
      System.out.println(" " + tr + "\n");
      return tr;
    }).forEachOrdered((tr) -> {
      System.out.println("\n" + tr + "\n");
    });
    System.out.println("\n +++END TROU+++ ");
    return lesTrous;
  }

  public static int countZD(String tag, Statement state) {
    String sql = " SELECT count(CURRENTDATE) FROM APP.ZREPORT  WHERE ISBALANCED=? ";
    // A COUNT query always returns one row, so the method returns that count, or 0 when the query
    // fails.
    try (PreparedStatement ps = state.getConnection().prepareStatement(sql)) {
      ps.setString(1, tag);
      ResultSet outResult = ps.executeQuery();
      while (outResult.next()) {
        return outResult.getInt(1);
      }
    } catch (SQLException e) {
      System.out.println(sql + " \n ... exception  :" + e);
      return 0;
    }
    return 0;
  }  
  
  public static LinkedList<String> getZdStates(Statement state) {
    // A failure part way through returns the states collected so far; a NULL status comes back as
    // a null element.
    String sql = "select distinct(ISBALANCED) from APP.ZREPORT";
    LinkedList<String> states=new LinkedList<>();
    try {
      ResultSet outResult = state.executeQuery(sql);
      while (outResult.next()) {
        
        states.add( outResult.getString(1));
       }
    } catch (SQLException e) {
      System.out.println(sql + " \n ... exception  :" + e);
      
    }
    return states;
  }
 public static String daysZD_STATE(String status,boolean not,Statement state) {
    String days="<DAYS>";
    // The not flag turns "=" into "!=", so ("OK", true) selects the dates whose status is not OK;
    // under SQL rules, rows with a NULL status match neither form. The result looks like
    // "<DAYS><DAY>d</DAY></DAYS>" and is "<DAYS></DAYS>" when no rows match.
    String sql = " SELECT (CURRENTDATE) FROM APP.ZREPORT  WHERE ISBALANCED"+(not?"!":"")+"=? ";
    System.out.println(sql); 
   try (PreparedStatement ps = state.getConnection().prepareStatement(sql)) {
      ps.setString(1, status);
      ResultSet outResult = ps.executeQuery();
      while (outResult.next()) {
        days+="<DAY>"+outResult.getString(1)+"</DAY>";
      }
    } catch (SQLException e) {
      System.out.println(sql + " \n ... exception  :" + e);
      
    }
   
    days+="</DAYS>";
    System.out.println(days);
    return days;
  }
 public static boolean updateZD(String date, String response, Statement sU) {
    String createString1;
    // Every row with that CURRENTDATE gets the new status, and true is returned even when no row
    // matched.
    createString1 = " update  APP.ZREPORT  set ISBALANCED =? where CURRENTDATE=?";
    try (PreparedStatement ps = sU.getConnection().prepareStatement(createString1)) {
      ps.setString(1, response);
      ps.setString(2, date);
      ps.execute();
    } catch (SQLException e) {
      System.err.println(e + " error " + createString1);
      return false;
    }
    return true;
  }
  public static String getNextDateNotballanced(Statement state) {
    // MIN over no matching rows gives one NULL row, so null is returned both when no date is
    // pending and when the query fails.
    String sql = " SELECT MIN(CURRENTDATE) FROM APP.ZREPORT  WHERE ISBALANCED='NOT_PERFORMED' ";
    try {
      ResultSet outResult = state.executeQuery(sql);
      while (outResult.next()) {
        return outResult.getString(1);
      }
    } catch (SQLException e) {
      System.out.println(sql + " \n ... exception  :" + e);
      System.err.println(sql + " \n ... message  :" + e.getMessage());
      // The message check only prints an extra line; null is returned either way.
      if (e.getMessage().contains("Column 'ISBALANCED' is either not in any table")) {
        System.err.println("kora icyo ushaka");

      }
      return null;
    }
    return null;
  }
  public static String getXmlZd(Statement state,String currentime) {
    // Returns the XML_FILE of the first row for that date, or null when there is none or the query
    // fails.
    String sql = " SELECT XML_FILE FROM APP.ZREPORT  WHERE CURRENTDATE=? ";
    try (PreparedStatement ps = state.getConnection().prepareStatement(sql)) {
      ps.setString(1, currentime);
      ResultSet outResult = ps.executeQuery();
      while (outResult.next()) {
        return outResult.getString(1);
      }
    } catch (SQLException e) {
      System.out.println(sql + " \n ... exception  :" + e);
      System.err.println(sql + " \n ... message  :" + e.getMessage());
      if (e.getMessage().contains("Column 'ISBALANCED' is either not in any table")) {
        System.err.println("kora icyo ushaka");

      }
      return null;
    }
    return null;
  }
 public static String checkZdStatus(String date, Statement state, Connection conn) {
    // Returns "" both when no row exists for the date and when the query fails, but null when the
    // stored status is NULL.
    String sql = " SELECT ISBALANCED FROM APP.ZREPORT  WHERE CURRENTDATE=? ";
    try (PreparedStatement ps = state.getConnection().prepareStatement(sql)) {
      ps.setString(1, date);
      ResultSet outResult = ps.executeQuery();
      while (outResult.next()) {
        return outResult.getString(1);
      }
    } catch (SQLException e) {
      System.err.println(" ... exception " + e);
      return "";

    }
    return "";
  }
  public static int getCountZD(Statement stateIncomes) {
    try {
      String sql = "SELECT count(CURRENTDATE) FROM APP.ZREPORT";
      ResultSet outResult = stateIncomes.executeQuery(sql);
      while (outResult.next()) {
        return outResult.getInt(1);
      }
    } catch (SQLException e) {
      // -1 here keeps a failed query apart from an empty table, which returns 0.
      return -1;
    }
    return 0;
  }
  public static String getMinMaxIdInvoice(Statement stat, String type, String table, String time) {
    int min = 0, max = 0;

    try {

      // HEURE is compared as text against "time 00:00:00" and "time 23:59:59", which covers one
      // whole day. With no matching rows, MIN and MAX are NULL and getInt reads them as 0.
      String sql=" SELECT min(ID_EXTERNAL)  FROM APP.rra_N  WHERE TABLE_SRC=? and RTYPE=? AND HEURE >= ? AND   HEURE <= ? " ;
      try (PreparedStatement ps = stat.getConnection().prepareStatement(sql)) {
        ps.setString(1, table);
        ps.setString(2, type);
        ps.setString(3, time + " 00:00:00");
        ps.setString(4, time + " 23:59:59");
        ResultSet outResult = ps.executeQuery();
        while (outResult.next()) {
          min = outResult.getInt(1);
        }
      }
      
       sql=" SELECT max(ID_EXTERNAL)  FROM APP.rra_N  WHERE TABLE_SRC=? and RTYPE=?  AND HEURE >= ? AND   HEURE <= ? ";
       System.out.println( " ... sql  :" + sql);
      try (PreparedStatement ps = stat.getConnection().prepareStatement(sql)) {
        ps.setString(1, table);
        ps.setString(2, type);
        ps.setString(3, time + " 00:00:00");
        ps.setString(4, time + " 23:59:59");
        ResultSet outResult = ps.executeQuery();
        while (outResult.next()) {
          max = outResult.getInt(1);
        }
      }
      System.out.println("rra_n max " + sql);
    } catch (SQLException e) {
      System.out.println(" ... exception  :" + e);

    }
    // When min and max are both 12, the result is " ID_INVOICE=12 "; with 10 and 15 it is a range
    // covering both ends. With no rows, both are 0 and the result is " ID_INVOICE=0 ".
    if (min == max) {
      return " ID_INVOICE=" + min + " ";
    }
    return "   ID_INVOICE >= " + min + " AND   ID_INVOICE <= " + max + " ";
  }

  public static SYNC_STATUS repushUnbalanced(String time, int fetch, Statement STATEMENTDATA, Statement STATEMENTDATA2, String SDC_ID, String algo_email_alert) {

    // When the day has no pending invoices, this returns the literal "NOT DATA FOUND", and that
    // text is still sent.
    String toSend = Transactions.getTransationInPeriod(time, "INVOICE", "ERP",  STATEMENTDATA,  STATEMENTDATA2);
    SYNC_STATUS zd = new SYNC_STATUS("ZREPORT", "SEND_ZREPORT", "Z REPORT");
    try {
      // Throwable is caught, so any failure, errors included, ends up as a message in zd.response
      // instead of leaving the method.
      zd.response = ZD_CHECKSUM.KoherezaKuIgicu(SDC_ID, "PUSH_TRANSACTION_STORE_NEW", toSend);
    } catch (Throwable ex) {
      String msg = "THERE WAS AN ERROR WHILE COMMUNICATING ISHYIGA SERVER "+ex;
      zd.response = msg+",\nCHECK LOGS FOR DETAILS . . .";
    }

    return zd ;
  }
 public static void updateReceiptSuccessID(String table, String response, int ID, Statement sU)
 {
  String createString1;
try {
            // The table name and ID go straight into the SQL text, and only the response is bound;
            // SYNCED_TIME takes the database's current timestamp.
            createString1 = " update " + table + "  set SYNCED_RESPONSE =?,SYNCED_TIME=CURRENT TIMESTAMP where ID_INVOICE=" + ID + "";
            System.out.println("ndinjiye " + createString1);
           
            try (PreparedStatement ps = sU.getConnection().prepareStatement(createString1)) {
                ps.setString(1, response);
                ps.execute();
            }
            } catch (SQLException e) {
            System.out.println("\n ERROR updateReceiptSuccess FAILED " + e);
        }
 } 
  public static void updatezreportSuccess(String table, String response, String Keyenvoie, Connection conn) {
        String createString1;
        try {
            // Keyenvoie is used as the whole WHERE condition, for example a fragment like "
            // ID_INVOICE=12 " as built by getMinMaxIdInvoice.
            createString1 = " update " + table + "  set SYNCED_RESPONSE =?,SYNCED_TIME=CURRENT TIMESTAMP where  " + Keyenvoie;
            System.out.println("ndinjiye " + createString1);
            try (PreparedStatement sU = conn.prepareStatement(createString1)) {
                sU.setString(1, response);
                
                sU.execute();
            }
        } catch (SQLException e) {
            System.out.println(Keyenvoie + " update " + response + e);
        }
    }

}
