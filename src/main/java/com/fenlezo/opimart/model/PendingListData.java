/*
 * Carries one row of three different reports in a single shape: each report fills only the fields
 * it has and the rest stay null, so a getter for a field the report does not send returns null.
 * All values are strings, with getters only and no setters or constructor, so the object is
 * read-only once filled.
 */
package com.fenlezo.opimart.model;

/**
 * One row of an order list, a sale detail or a pending bill.
 */
public class PendingListData {

    private String DisId;
    private String DisName;
    private String Sbillno;
    private String Date;
    private String TotalAmount;
    /**
     * Cgst, Sgst and IGst sit alongside CGST, SGST and IGST below; Java treats names that differ
     * only in case as separate fields, so each getter returns only its own spelling and the two
     * sets are never copied into each other.
     */
    private String Cgst;
    private String Sgst;
    private String IGst;
    private String NetAmount;
    private String walletdiscount;
    private String Tpv;
    private String Id;
    private String CGST;
    private String SGST;
    private String IGST;
    private String ItemCode;
    private String ItemName;
    /**
     * Hsncode and HSnCode, like NetAmount and Netamount further on, are likewise distinct fields
     * with distinct getters.
     */
    private String Hsncode;
    private String HSnCode;
    private String Price;
    private String Qty;
    private String Amount;
    private String Dateon;
    /**
     * These tax amounts are separate from the rate fields CGSTRate to IGSTRate and from CGST, SGST
     * and IGST; nothing in the class derives one from another.
     */
    private String CGSTAmount;
    private String SGSTAmount;
    private String IGSTAmount;
    private String Netamount;
    private String Totalpv;
    private String Unit;
    private String CGSTRate;
    private String SGSTRate;
    private String IGSTRate;
    private String Pv;

    public String getDisId() {
        return DisId;
    }

    public String getDisName() {
        return DisName;
    }

    public String getSbillno() {
        return Sbillno;
    }

    public String getDate() {
        return Date;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public String getCgst() {
        return Cgst;
    }

    public String getSgst() {
        return Sgst;
    }

    public String getIGst() {
        return IGst;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    /**
     * Callers must use this exact lower-case name; there is no getWalletdiscount.
     */
    public String getwalletdiscount() {
        return walletdiscount;
    }

    public String getTpv() {
        return Tpv;
    }

    public String getId() {
        return Id;
    }

    public String getCGST() {
        return CGST;
    }

    public String getSGST() {
        return SGST;
    }

    public String getIGST() {
        return IGST;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public String getItemName() {
        return ItemName;
    }

    public String getHsncode() {
        return Hsncode;
    }

    public String getHSnCode() {
        return HSnCode;
    }

    public String getPrice() {
        return Price;
    }

    public String getQty() {
        return Qty;
    }

    public String getAmount() {
        return Amount;
    }

    public String getDateon() {
        return Dateon;
    }

    public String getCGSTAmount() {
        return CGSTAmount;
    }

    public String getSGSTAmount() {
        return SGSTAmount;
    }

    public String getIGSTAmount() {
        return IGSTAmount;
    }

    public String getNetamount() {
        return Netamount;
    }

    public String getTotalpv() {
        return Totalpv;
    }

    public String getUnit() {
        return Unit;
    }

    public String getCGSTRate() {
        return CGSTRate;
    }

    public String getSGSTRate() {
        return SGSTRate;
    }

    public String getIGSTRate() {
        return IGSTRate;
    }

    public String getPv() {
        return Pv;
    }
}
