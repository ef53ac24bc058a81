/*
 * Holds one fund request line as five strings with getters only; nothing in this class assigns
 * them, so they are set reflectively and stay read-only afterwards.
 */
package com.fenlezo.opimart.model;

/**
 * One WalletFundRequestReport row.
 */
public class WalletReport {

    private String ReqDate;
    private String Amount;
    private String DepositType;
    private String Refno;
    private String Status;

    public String getReqDate() {
        return ReqDate;
    }

    public String getAmount() {
        return Amount;
    }

    public String getDepositType() {
        return DepositType;
    }

    public String getRefno() {
        return Refno;
    }

    public String getStatus() {
        return Status;
    }
}
