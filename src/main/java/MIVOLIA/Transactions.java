/*
 * Builds outgoing transaction payloads from rows of an APP table whose MIVOLIA_STATUS is 'NO',
 * passing the query to Rehusle.getTransactionToSend. One builder caps the row count and the other
 * limits the rows to one day. Both first look up the client id with getString. updateResponse
 * writes the status from a reply back to the row, and the remaining methods read min or max ids
 * and a RUN configuration variable.
 */
package MIVOLIA;

import ecommerce.EETransaction;

import SYNC_LIVE.Rehusle;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * outgoing transaction
 */
public class Transactions {
      public static String getTransation(int counter,String table, String pack, Statement statement, Statement statement2) {
        String igisubizo = "";
        // The query has no ORDER BY, so which rows the row cap keeps is left to the database.
        String conditionRange = " FETCH FIRST " + counter + " ROWS ONLY";
        // Looks up the variable "id_clientMAIN"; when it is missing, "" is passed on as the client
        // id.
        String id_client = getString("id_client", statement);
       String FIELD_CLIENT="MARKET";
        String sql = "select * from APP." + table + " WHERE MIVOLIA_STATUS = 'NO' " + conditionRange;
        igisubizo = Rehusle.getTransactionToSend(table, statement, statement2, id_client, FIELD_CLIENT, pack, sql);

        if (!igisubizo.isEmpty()) {

            return igisubizo;
        }
        // An empty payload is replaced by this literal text, which callers receive as an ordinary
        // string.
        igisubizo = "NOT DATA FOUND";

        return igisubizo;
    }
      public static String getTransationInPeriod(String laDate,String table,String pack, Statement statement, Statement statement2) {
        String igisubizo = "";
        String id_client = getString("id_client", statement);
        String FIELD_CLIENT=  "MARKET";
        // laDate is placed inside quoted literals, so for a date d the rows run from 'd 00:00:00'
        // to 'd 23:59:59', compared as text. Rows are ordered by ID_ followed by the table name,
        // for example ID_INVOICE.
        String range2 = " and heure >= '" + laDate + " 00:00:00' and heure <='" + laDate + " 23:59:59' ";
        String sql = "select * from APP." + table + " WHERE MIVOLIA_STATUS = 'NO' " + range2+" order by ID_"+table;
   igisubizo = Rehusle.getTransactionToSend(table, statement, statement2, id_client, FIELD_CLIENT, pack, sql);


        if (!igisubizo.isEmpty()) {

            return igisubizo;
        }
        igisubizo = "NOT DATA FOUND";

        return igisubizo;
    }
      
   public static boolean updateResponse(String response, Statement state,String table) {
        String trans_status = EETransaction.getTagValue("RESULT_INVOICE_MESSAGE", response);
        String trans_list_status = EETransaction.getTagValue("RESULT_INVOICE_LIST_MESSAGE", response);
        // If the ID_INVOICE tag value is not a number, parseInt throws NumberFormatException,
        // which this method does not catch.
        int trans_id = (Integer.parseInt(EETransaction.getTagValue("ID_INVOICE", response)));
        if (table.contains("LIST")) {
            trans_status = trans_list_status;
        }
        // The key column is built from the table name, so INVOICE_LIST is matched on
        // ID_INVOICE_LIST. true is returned even when no row matched.
        String qry = "UPDATE APP."+table+" SET MIVOLIA_STATUS = ? WHERE ID_"+table+" = " + trans_id;
        try (PreparedStatement ps = state.getConnection().prepareStatement(qry)) {
            ps.setString(1, trans_status);
            ps.execute();
            return true;
        } catch (SQLException e) {
            System.err.println(e + " error " + qry);
            return false;
        }

    }

    /**
     * where is appended directly after the table name, so it must be "" or begin with a space,
     * such as " WHERE ...". An empty match gives NULL, which getInt reads as 0, and a failed query
     * also returns 0.
     */
    public static Integer getMaxInvoice(String table, Statement stat,String where) {
        System.out.println("select  max(id_"+table+") from APP."+table+where );
        int par = 0;
        try {
            ResultSet outResult = stat.executeQuery("select  max(id_"+table+") from APP."+table+where);
            while (outResult.next()) {
                System.out.println(">>" + outResult.getInt(1));
                return (outResult.getInt(1));

            }
        } catch (SQLException e) {
            System.err.println("meneka...sasa........" + e);
        }

        return par;

    }public static Integer getMinInvoice(String table, Statement stat,String where) {
        // Same as getMaxInvoice but with MIN, so no matching rows and a failed query both give 0.
        System.out.println("select  min(id_"+table+") from APP."+table+where );
        int par = 0;
        try {
            ResultSet outResult = stat.executeQuery("select  min(id_"+table+") from APP."+table+where);
            while (outResult.next()) {
                System.out.println(">>" + outResult.getInt(1));
                return (outResult.getInt(1));

            }
        } catch (SQLException e) {
            System.err.println("meneka...sasa........" + e);
        }

        return par;

    }
      public static  String getString(String field, Statement stat) {
           // The variable name is field plus "MAIN" in the family "RUN". The value is read from
           // column 4 by position, so it depends on the column order of APP.VARIABLES, and "" is
           // returned when no row matches or the query fails.
           String famille = "RUN";
        String nom = field + "MAIN";
        System.out.println("select  * from APP.VARIABLES where APP.variables.nom_variable= '" + nom + "'  "
                + "and APP.variables.famille_variable= '" + famille + "' ");
        try (PreparedStatement ps = stat.getConnection().prepareStatement("select  * from APP.VARIABLES where APP.variables.nom_variable= ?  "
                    + "and APP.variables.famille_variable= ? ")) {
            ps.setString(1, nom);
            ps.setString(2, famille);
            ResultSet outResult = ps.executeQuery();

            while (outResult.next()) {
                return (outResult.getString(4));

            }
        } catch (SQLException e) {
            System.err.println("meneka..........." + e);
        }

        return "";

    }
}
