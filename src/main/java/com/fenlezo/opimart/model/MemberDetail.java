/*
 * A mutable Serializable bundle of the buyer id, the sale date string, the sale type and the
 * chosen franchise. Because CardGodown is Serializable too, the whole object can be passed as one
 * Serializable value.
 */
package com.fenlezo.opimart.model;

import java.io.Serializable;

/**
 * Who buys, on which date, of which sale type and from which franchise; handed to
 * UserSaleActivity2.
 */
public class MemberDetail implements Serializable {

    private String Memberid;
    private String Current_date;
    private String SaleType;
    /**
     * A reference to the franchise picked for the sale; it is serialized along with this object.
     */
    private CardGodown SelectedFranchise;

    public String getMemberid() {
        return Memberid;
    }

    public void setMemberid(String Memberid) {
        this.Memberid = Memberid;
    }

    public String getCurrent_date() {
        return Current_date;
    }

    public void setCurrent_date(String Current_date) {
        this.Current_date = Current_date;
    }

    public String getSaleType() {
        return SaleType;
    }

    public void setSaleType(String SaleType) {
        this.SaleType = SaleType;
    }

    public CardGodown getSelectedFranchise() {
        return SelectedFranchise;
    }

    public void setSelectedFranchise(CardGodown SelectedFranchise) {
        this.SelectedFranchise = SelectedFranchise;
    }
}
