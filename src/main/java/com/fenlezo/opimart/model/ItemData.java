/*
 * One bill line held as strings: name and codes, quantity, prices, BV, HSN code, and the CGST,
 * SGST and IGST rates with their amounts. It is Serializable so it can travel inside other
 * serialized data.
 */
package com.fenlezo.opimart.model;

import java.io.Serializable;

/**
 * A product line of a bill (AddItem reply row).
 */
public class ItemData implements Serializable {

    private String Itemname;
    private String ItemCode;
    private String itemcode;
    /**
     * qty is a string, so parse it before multiplying by a price.
     */
    private String qty;
    private String TotalBillprice;
    private String SaleRate;
    private String Bv;
    private String MRP;
    private String Billprice;
    private String HSNCode;
    /**
     * Tax rates and amounts are strings; convert them before summing, for example Cgstamount plus
     * Sgstamount.
     */
    private String CGSTrate;
    private String Cgstamount;
    private String SGSTrate;
    private String Sgstamount;
    private String IGSTrate;
    private String Igstamount;

    public String getItemname() {
        return Itemname;
    }

    public void setItemname(String Itemname) {
        this.Itemname = Itemname;
    }

    public void setItemCode(String ItemCode) {
        this.ItemCode = ItemCode;
    }

    public String getitemcode() {
        return itemcode;
    }

    public String getqty() {
        return qty;
    }

    public String getTotalBillprice() {
        return TotalBillprice;
    }

    public String getSaleRate() {
        return SaleRate;
    }

    public String getBv() {
        return Bv;
    }

    public String getMRP() {
        return MRP;
    }

    public String getBillprice() {
        return Billprice;
    }

    public String getHSNCode() {
        return HSNCode;
    }

    public String getCGSTrate() {
        return CGSTrate;
    }

    public String getCgstamount() {
        return Cgstamount;
    }

    public String getSGSTrate() {
        return SGSTrate;
    }

    public String getSgstamount() {
        return Sgstamount;
    }

    public String getIGSTrate() {
        return IGSTrate;
    }

    public String getIgstamount() {
        return Igstamount;
    }
}
