/*
 * Holds one wallet statement line as strings with getters only; Amount is text and TType's values
 * are not checked here, so callers parse and interpret both.
 */
package com.fenlezo.opimart.model;

/**
 * One WalletStatement row.
 */
public class WalletData {

    private String Description;
    private String Memid;
    private String Amount;
    private String TType;
    private String Dateon1;

    public String getDescription() {
        return Description;
    }

    public String getMemid() {
        return Memid;
    }

    public String getAmount() {
        return Amount;
    }

    public String getTType() {
        return TType;
    }

    public String getDateon1() {
        return Dateon1;
    }
}
