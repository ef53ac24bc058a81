/*
 * Holds a member's personal, contact, bank, document and payment details, every value as a string.
 * Most fields have a getter and a setter so a registration flow can fill the object piece by
 * piece; a few have only a getter and get values only when the object is filled reflectively, and
 * a few have only a setter. Being Serializable it can be written with Java serialization, and the
 * stored session copy round-trips: AppControllerTest sets only Membername, saves the object and
 * reads the same name back after a restart.
 */
package com.fenlezo.opimart.model;

import java.io.Serializable;

/**
 * The logged-in member (GetUserData "rows"[0], kept in preference "REG"), also the data a new
 * registration collects step by step.
 */
public class Registration implements Serializable {

    /**
     * MemberId has no setter, so an object built through the setters keeps it null; only a
     * reflective fill or deserialization gives it a value.
     */
    private String MemberId;
    private String Membername;
    private String Email;
    private String Mobile;
    /**
     * Phones is separate from Mobile; each setter writes only its own field.
     */
    private String Phones;
    private String Address;
    private String City;
    /**
     * PinCode is a String rather than a number, so leading zeros and any formatting survive
     * unchanged.
     */
    private String State;
    private String PinCode;
    private String Introid;
    private String Referralid;
    private String Leg;
    private String NamePrefix;
    private String CareOfTitle;
    private String CareOfName;
    /**
     * Dates such as Dob and NDOB are plain strings in whatever format the caller supplies; nothing
     * here parses or checks them.
     */
    private String Dob;
    private String Sex;
    private String MStatus;
    private String NName;
    private String NRelation;
    private String NDOB;
    private String BankName;
    private String BranchName;
    /**
     * AcNo, like the other identifiers here, stays text, so long digit strings never overflow an
     * int or lose leading zeros.
     */
    private String AcNo;
    private String AcHolderName;
    private String IFSC;
    /**
     * PanNo and Panno1 are two separate fields with their own accessors; setting one never changes
     * the other.
     */
    private String PanNo;
    private String Aadhar;
    private String Profession;
    /**
     * Doj, Greendate and Package have getters but no setters, so like MemberId they are only
     * filled reflectively.
     */
    private String Doj;
    private String Greendate;
    private String Package;
    /**
     * The three payment figures are text; arithmetic on them has to parse first, and a null or
     * blank value fails parsing.
     */
    private String Walletbalance;
    private String Lastpay;
    private String Totalpay;
    private String Imageurl;
    /**
     * The Img_ fields and Imageurl are plain strings; nothing here loads or checks an image.
     */
    private String Img_address;
    private String Img_cheq;
    private String Img_pan;
    /**
     * Img_profilephoto has a setter but no getter, so within this class its value is reachable
     * only through serialization or reflection.
     */
    private String Img_profilephoto;
    private String Panno1;
    private String AddressPNo;
    /**
     * Designation and Isapprove likewise can be set but not read back through an accessor.
     */
    private String Designation;
    private String Isapprove;

    public String getMemberId() {
        return MemberId;
    }

    public String getMembername() {
        return Membername;
    }

    /**
     * No setter validates or trims its argument; empty strings and null are stored as given, so
     * any checks belong to the screens that collect the data.
     */
    public void setMembername(String Membername) {
        this.Membername = Membername;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getPhones() {
        return Phones;
    }

    public void setPhones(String Phones) {
        this.Phones = Phones;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String PinCode) {
        this.PinCode = PinCode;
    }

    public String getIntroid() {
        return Introid;
    }

    public void setIntroid(String Introid) {
        this.Introid = Introid;
    }

    public String getReferralid() {
        return Referralid;
    }

    public void setReferralid(String Referralid) {
        this.Referralid = Referralid;
    }

    public String getLeg() {
        return Leg;
    }

    public void setLeg(String Leg) {
        this.Leg = Leg;
    }

    public String getNamePrefix() {
        return NamePrefix;
    }

    public void setNamePrefix(String NamePrefix) {
        this.NamePrefix = NamePrefix;
    }

    public String getCareOfTitle() {
        return CareOfTitle;
    }

    public void setCareOfTitle(String CareOfTitle) {
        this.CareOfTitle = CareOfTitle;
    }

    public String getCareOfName() {
        return CareOfName;
    }

    public void setCareOfName(String CareOfName) {
        this.CareOfName = CareOfName;
    }

    public String getDob() {
        return Dob;
    }

    public void setDob(String Dob) {
        this.Dob = Dob;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getMStatus() {
        return MStatus;
    }

    public void setMStatus(String MStatus) {
        this.MStatus = MStatus;
    }

    public String getNName() {
        return NName;
    }

    public void setNName(String NName) {
        this.NName = NName;
    }

    public String getNRelation() {
        return NRelation;
    }

    public void setNRelation(String NRelation) {
        this.NRelation = NRelation;
    }

    public String getNDOB() {
        return NDOB;
    }

    public void setNDOB(String NDOB) {
        this.NDOB = NDOB;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }

    public String getAcNo() {
        return AcNo;
    }

    public void setAcNo(String AcNo) {
        this.AcNo = AcNo;
    }

    public String getAcHolderName() {
        return AcHolderName;
    }

    public void setAcHolderName(String AcHolderName) {
        this.AcHolderName = AcHolderName;
    }

    public String getIFSC() {
        return IFSC;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public String getPanNo() {
        return PanNo;
    }

    public void setPanNo(String PanNo) {
        this.PanNo = PanNo;
    }

    public String getAadhar() {
        return Aadhar;
    }

    public void setAadhar(String Aadhar) {
        this.Aadhar = Aadhar;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String Profession) {
        this.Profession = Profession;
    }

    public String getDoj() {
        return Doj;
    }

    public String getGreendate() {
        return Greendate;
    }

    public String getPackage() {
        return Package;
    }

    public String getWalletbalance() {
        return Walletbalance;
    }

    public void setWalletbalance(String Walletbalance) {
        this.Walletbalance = Walletbalance;
    }

    public String getLastpay() {
        return Lastpay;
    }

    public void setLastpay(String Lastpay) {
        this.Lastpay = Lastpay;
    }

    public String getTotalpay() {
        return Totalpay;
    }

    public void setTotalpay(String Totalpay) {
        this.Totalpay = Totalpay;
    }

    public String getImageurl() {
        return Imageurl;
    }

    public void setImageurl(String Imageurl) {
        this.Imageurl = Imageurl;
    }

    public String getImg_address() {
        return Img_address;
    }

    public void setImg_address(String Img_address) {
        this.Img_address = Img_address;
    }

    public String getImg_cheq() {
        return Img_cheq;
    }

    public void setImg_cheq(String Img_cheq) {
        this.Img_cheq = Img_cheq;
    }

    public String getImg_pan() {
        return Img_pan;
    }

    public void setImg_pan(String Img_pan) {
        this.Img_pan = Img_pan;
    }

    public void setImg_profilephoto(String Img_profilephoto) {
        this.Img_profilephoto = Img_profilephoto;
    }

    public String getPanno1() {
        return Panno1;
    }

    public void setPanno1(String Panno1) {
        this.Panno1 = Panno1;
    }

    public String getAddressPNo() {
        return AddressPNo;
    }

    public void setDesignation(String Designation) {
        this.Designation = Designation;
    }

    public void setIsapprove(String Isapprove) {
        this.Isapprove = Isapprove;
    }

    /**
     * Same field as getAddressPNo.
     */
    public void setAddressproofno(String addressproofno) {
        this.AddressPNo = addressproofno;
    }
}
