/*
 * One row of the level information listing, held as strings for MemberId, MemberName, IntroId, Doj
 * and Status, with getters only; fields left unset stay null.
 */
package com.fenlezo.opimart.model;

/**
 * One LevelInformation row.
 */
public class LeveInfoData {

    private String MemberId;
    private String MemberName;
    private String IntroId;
    private String Doj;
    private String Status;

    public String getMemberId() {
        return MemberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public String getIntroId() {
        return IntroId;
    }

    public String getDoj() {
        return Doj;
    }

    public String getStatus() {
        return Status;
    }
}
