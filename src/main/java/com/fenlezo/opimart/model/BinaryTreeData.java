/*
 * Holds one member row of a tree listing as strings behind getters only: the member, the sponsor,
 * the binary id and name, left and right counts, and PV totals. Nothing in this class assigns a
 * field, so any value the source did not fill stays null.
 */
package com.fenlezo.opimart.model;

/**
 * One member of a tree list (BinaryTree / PlacementTree).
 */
public class BinaryTreeData {

    private String DistributorId;
    private String DitributorName;
    private String DateOfJoin;
    private String Sponserid;
    private String SponserName;
    private String BinaryId;
    private String BinaryName;
    private String LCount;
    private String RCount;
    private String LGCount;
    private String RGCount;
    private String SelfPV;
    /**
     * Counts and PV values are strings, so parse them before doing arithmetic; for example, "12" +
     * "3" concatenates to "123".
     */
    private String TotalPV;
    private String TotLeftPV;
    private String TotrightPV;

    public String getDistributorId() {
        return DistributorId;
    }

    public String getDitributorName() {
        return DitributorName;
    }

    public String getDateOfJoin() {
        return DateOfJoin;
    }

    public String getSponserid() {
        return Sponserid;
    }

    public String getSponserName() {
        return SponserName;
    }

    public String getBinaryId() {
        return BinaryId;
    }

    public String getBinaryName() {
        return BinaryName;
    }

    public String getLCount() {
        return LCount;
    }

    public String getRCount() {
        return RCount;
    }

    public String getLGCount() {
        return LGCount;
    }

    public String getRGCount() {
        return RGCount;
    }

    public String getSelfPV() {
        return SelfPV;
    }

    public String getTotalPV() {
        return TotalPV;
    }

    public String getTotLeftPV() {
        return TotLeftPV;
    }

    public String getTotrightPV() {
        return TotrightPV;
    }
}
