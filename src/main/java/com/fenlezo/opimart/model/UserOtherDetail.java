/*
 * Holds the member's sales, volume and team counts as strings with getters only. AppControllerTest
 * fills it with Gson from JSON whose keys match the field names exactly: {"Sponserid":"OP1002"}
 * makes getSponserid return "OP1002", and keys absent from the JSON leave their fields null.
 */
package com.fenlezo.opimart.model;

/**
 * The member's sales and team figures (GetUserData "Otherdetail"[0]).
 */
public class UserOtherDetail {

    private String SelfSale;
    private String PtotalBvInv;
    private String SelfBv;
    private String TotalsaleBV;
    private String Sponserid;
    private String DateOfJoin;
    private String TotalGreenMembers;
    /**
     * LGCount and RGCount are separate text counts; comparing them needs parsing first.
     */
    private String LGCount;
    private String RGCount;
    private String TotLeftPV;
    private String TotrightPV;

    public String getSelfSale() {
        return SelfSale;
    }

    public String getPtotalBvInv() {
        return PtotalBvInv;
    }

    public String getSelfBv() {
        return SelfBv;
    }

    public String getTotalsaleBV() {
        return TotalsaleBV;
    }

    public String getSponserid() {
        return Sponserid;
    }

    public String getDateOfJoin() {
        return DateOfJoin;
    }

    public String getTotalGreenMembers() {
        return TotalGreenMembers;
    }

    public String getLGCount() {
        return LGCount;
    }

    public String getRGCount() {
        return RGCount;
    }

    public String getTotLeftPV() {
        return TotLeftPV;
    }

    public String getTotrightPV() {
        return TotrightPV;
    }
}
