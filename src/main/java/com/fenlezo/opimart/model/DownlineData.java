/*
 * One row shared by several downline listings. It carries two groups of fields, one member-style
 * (MemberId, IntroId, Doj) and one distributor-style (DistributorID, SponserId, DOJ), plus
 * product, status and PV figures. Fields left unfilled stay null, Java's default, so callers
 * should null-check the group they read.
 */
package com.fenlezo.opimart.model;

/**
 * One row of the direct downline or of the left or right team.
 */
public class DownlineData {

    /**
     * Sno and SNo are separate fields that differ only in case, as are Doj and DOJ. Each getter
     * returns only its own field, so reading the other spelling gives null for a row filled
     * through this one.
     */
    private String Sno;
    private String MemberId;
    private String MemberName;
    private String IntroId;
    private String Mobile;
    private String Ptotalmembers;
    private String Doj;
    private String PaidDate;
    private String SelfUv;
    /**
     * PV, BV and count values are strings and need parsing before any arithmetic.
     */
    private String PtotalPV;
    private String SelfSale;
    private String PtotBv;
    private String SelfBvInv;
    private String PtotalBvInv;
    private String SNo;
    private String DistributorID;
    private String DistributorName;
    private String SponserId;
    private String LCount;
    private String RCount;
    private String ProductName;
    private String STATUS;
    private String DOJ;
    private String LTotalDistributor;
    private String SelfPV;

    public String getSno() {
        return Sno;
    }

    public String getMemberId() {
        return MemberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getIntroId() {
        return IntroId;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPtotalmembers() {
        return Ptotalmembers;
    }

    public String getDoj() {
        return Doj;
    }

    public String getPaidDate() {
        return PaidDate;
    }

    public String getSelfUv() {
        return SelfUv;
    }

    public String getPtotalPV() {
        return PtotalPV;
    }

    public String getSelfSale() {
        return SelfSale;
    }

    public String getPtotBv() {
        return PtotBv;
    }

    public String getSelfBvInv() {
        return SelfBvInv;
    }

    public String getPtotalBvInv() {
        return PtotalBvInv;
    }

    public String getSNo() {
        return SNo;
    }

    public String getDistributorID() {
        return DistributorID;
    }

    public String getDistributorName() {
        return DistributorName;
    }

    public String getSponserId() {
        return SponserId;
    }

    public String getLCount() {
        return LCount;
    }

    public String getRCount() {
        return RCount;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getDOJ() {
        return DOJ;
    }

    public String getLTotalDistributor() {
        return LTotalDistributor;
    }

    public String getSelfPV() {
        return SelfPV;
    }
}
