/*
 * One downline row, kept as strings behind getters only: ids and names, sponsor, total and current
 * self and down figures, status, paid date and self PV.
 */
package com.fenlezo.opimart.model;

/**
 * One row of the whole downline.
 */
public class DownlineAllData {

    /**
     * Sno is a string, so sorting rows by it compares text; for example, "10" sorts before "9".
     */
    private String Sno;
    private String DistributorID;
    private String DistributorName;
    private String SponsorID;
    private String TotalSelf;
    private String TotalDown;
    private String CurrSelf;
    private String CurrDown;
    private String Status;
    private String PaidDate;
    private String SelfPV;

    public String getSno() {
        return Sno;
    }

    public String getDistributorID() {
        return DistributorID;
    }

    public String getDistributorName() {
        return DistributorName;
    }

    public String getSponsorID() {
        return SponsorID;
    }

    public String getTotalSelf() {
        return TotalSelf;
    }

    public String getTotalDown() {
        return TotalDown;
    }

    public String getCurrSelf() {
        return CurrSelf;
    }

    public String getCurrDown() {
        return CurrDown;
    }

    public String getStatus() {
        return Status;
    }

    public String getPaidDate() {
        return PaidDate;
    }

    public String getSelfPV() {
        return SelfPV;
    }
}
