/*
 * Reads transactions from the database and turns them into push XML through Push_Transaction.
 */
package SYNC_LIVE;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

/**
 * Holds no state; its only method is static.
 */
public class Rehusle {

    /**
     * Runs sql on st; each invoice row becomes a Push_Transaction holding the APP.LIST lines of
     * the same ID_INVOICE, read with st2. One transaction gives buildTransaction(); several give
     * the header followed by each bulkTransaction(TABLE); none or an error gives "".
     */
    public static String getTransactionToSend(String TABLE, Statement st, Statement st2, String id_client, String FIELD_CLIENT, String PACKAGE, String sql) {
        // Keeps the order in which sql returns its rows.
        LinkedList<Push_Transaction> lesTransactions = new LinkedList<>();
        try {
            // sql must return every column read below. rs stays open while the lines are read,
            // which is why they are read through st2's connection and not through st, since
            // running a new query on st would close rs.
            ResultSet rs = st.executeQuery(sql);
            while (rs.next()) {
                int ID_INVOICE = rs.getInt("ID_INVOICE");
                String KEY_TRANSACTION = rs.getString("KEY_TRANSACTION");
                Push_Transaction pt = new Push_Transaction(id_client, FIELD_CLIENT, TABLE, rs.getString("HEURE"), rs.getString("EMPLOYE"),
                        rs.getString("ID_TIER"), rs.getString("NAME_TIER"), rs.getString("GROUP_TIER"), rs.getString("EXT_DATA"),
                        rs.getString("MRC"), rs.getString("TIN"), rs.getString("STATUS"), rs.getString("REFERENCE"), PACKAGE,
                        KEY_TRANSACTION, ID_INVOICE, rs.getDouble("TOTAL_A"), rs.getDouble("TOTAL_B"), rs.getDouble("TOTAL_C"),
                        rs.getDouble("TOTAL_D"), rs.getDouble("TAXE_A"), rs.getDouble("TAXE_B"), rs.getDouble("TAXE_C"),
                        rs.getDouble("TAXE_D"), rs.getDouble("CASH"), rs.getDouble("CREDIT"));
                // One query for each invoice. Closing ps at the end of each pass also closes its
                // lines ResultSet.
                try (PreparedStatement ps = st2.getConnection().prepareStatement("select * from APP.LIST where ID_INVOICE = ?")) {
                    ps.setInt(1, ID_INVOICE);
                    ResultSet lines = ps.executeQuery();
                    while (lines.next()) {
                        pt.addList(new Push_TransactionList(id_client, FIELD_CLIENT, TABLE, KEY_TRANSACTION, lines.getString("CODE_UNI"),
                                lines.getString("NUM_LOT"), lines.getString("BON_LIVRAISON"), lines.getString("DATE_EXP"), ID_INVOICE,
                                lines.getInt("QUANTITY"), lines.getDouble("SELLING_PRICE"), lines.getDouble("COST_PRICE"),
                                lines.getDouble("TVA"), lines.getDouble("ORIGINAL_PRICE")));
                    }
                }
                // The transaction is added only after all of its lines have been read.
                lesTransactions.add(pt);
            }
        } catch (SQLException e) {
            // Any SQL failure drops every transaction built so far, including those that were read
            // without error.
            System.err.println(e + " error " + sql);
            return "";
        }
        if (lesTransactions.isEmpty()) {
            return "";
        }
        if (lesTransactions.size() == 1) {
            return lesTransactions.getFirst().buildTransaction();
        }
        // The bulk text starts inside the header without opening request or header. Igicu.kohereza
        // adds <request><header> in front of any text that does not start with <request>, so it
        // becomes a whole request when sent that way.
        String bulk = "<ID_CLIENT>" + id_client + "</ID_CLIENT>\n"
                + "<FIELD_CLIENT>" + FIELD_CLIENT + "</FIELD_CLIENT>\n"
                + "<INVOICE_TYPE>" + TABLE + "</INVOICE_TYPE>\n"
                + "</header>\n";
        // Each transaction's bulk form is followed by a newline, in the order the rows were read.
        for (Push_Transaction pt : lesTransactions) {
            bulk += pt.bulkTransaction(TABLE) + "\n";
        }
        return bulk + "</request>";
    }
}
