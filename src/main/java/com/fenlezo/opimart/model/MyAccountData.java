/*
 * Holds one payout row as plain strings, amounts and dates included, with one getter per field and
 * no setters or constructor, so nothing in the class assigns the values: they can only arrive by
 * reflection and stay fixed afterwards. Amounts such as "1000.00" stay text, so any sum,
 * comparison or sort has to parse them first.
 */
package com.fenlezo.opimart.model;

/**
 * One ShowPayout row.
 */
public class MyAccountData {

    /**
     * If a reflective parser such as Gson fills the row, it matches these names key by key,
     * capitals included, so renaming a field leaves its getter returning null.
     */
    private String Memberid;
    private String Membername;
    private String XSide;
    private String YSide;
    private String Pairs;
    private String CarryX;
    private String CarryY;
    private String Capat;
    private String BinaryIncome;
    private String RewardI;
    private String SponserBenefit;
    private String TotalAmount;
    private String TDS;
    private String Admin;
    private String Repurchase;
    private String NetAmount;
    private String Period;
    private String Levelno;
    private String LevelI;

    public String getMemberid() {
        return Memberid;
    }

    public String getMembername() {
        return Membername;
    }

    public String getXSide() {
        return XSide;
    }

    public String getYSide() {
        return YSide;
    }

    public String getPairs() {
        return Pairs;
    }

    public String getCarryX() {
        return CarryX;
    }

    public String getCarryY() {
        return CarryY;
    }

    public String getCapat() {
        return Capat;
    }

    public String getBinaryIncome() {
        return BinaryIncome;
    }

    public String getRewardI() {
        return RewardI;
    }

    public String getSponserBenefit() {
        return SponserBenefit;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public String getTDS() {
        return TDS;
    }

    public String getAdmin() {
        return Admin;
    }

    public String getRepurchase() {
        return Repurchase;
    }

    public String getNetAmount() {
        return NetAmount;
    }

    public String getPeriod() {
        return Period;
    }

    public String getLevelno() {
        return Levelno;
    }

    public String getLevelI() {
        return LevelI;
    }
}
