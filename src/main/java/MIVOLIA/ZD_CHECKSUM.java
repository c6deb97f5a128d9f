/*
 * Sends Z-report and transaction XML to the cloud on behalf of one SDC.
 */
package MIVOLIA;

import HTTP_URL.Igicu;

public class ZD_CHECKSUM {

    /**
     * Posts xml under code, with the SDC id as the database name, and returns the cloud's reply.
     */
    public static String KoherezaKuIgicu(String SDC_ID, String code, String xml) throws Exception {
        return Igicu.kohereza(code, SDC_ID, xml);
    }
}
