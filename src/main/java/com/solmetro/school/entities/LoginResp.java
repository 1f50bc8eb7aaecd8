/*
 * Holds the fields of a login reply that Gson maps from JSON by exact, case-sensitive key names.
 * Every value, including flags, counts and dates, is a String. Callers must convert and null-check
 * each value themselves, because any key missing from the reply leaves its field null. The
 * accessors for the first two fields use names other than their JSON keys.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

public class LoginResp
{



    /**
     * The JSON key is "dUserid", but the accessors are getUserid and setUserid, so a search for
     * the key name will not find the accessors.
     */
    @SerializedName("dUserid")
    private String dUserid;

    /**
     * The key "udCountry" is read and written through getCountry and setCountry.
     */
    @SerializedName("udCountry")
    private String udCountry;

    @SerializedName("NewEmailId")
    private String NewEmailId;



    /**
     * Gson matches keys case-sensitively, so "className" in a reply would not fill this field.
     */
    @SerializedName("ClassName")
    private String ClassName;

    @SerializedName("ClassSectionName")
    private String ClassSectionName;


    @SerializedName("Category")
    private String Category;


    @SerializedName("SchoolName")
    private String SchoolName;


    @SerializedName("GroupName")
    private String GroupName;


    /**
     * Admin flags arrive as Strings, not booleans, so a check must compare against the exact text
     * the server sends.
     */
    @SerializedName("IsGroupAdmin")
    private String IsGroupAdmin;

    @SerializedName("IsSuperAdmin")
    private String IsSuperAdmin;


    @SerializedName("Status")
    private String Status;

    @SerializedName("GroupId")
    private String GroupId;

    /**
     * The date is kept as raw text, and this class does no parsing or time-zone handling.
     */
    @SerializedName("CurrentDate")
    private String CurrentDate;

    @SerializedName("PriceApp")
    private String PriceApp;

    /**
     * The day counts are Strings, so arithmetic needs Integer.parseInt, which throws on null or
     * non-numeric text.
     */
    @SerializedName("TotalTrialDay")
    private String TotalTrialDay;

    @SerializedName("DiffrenceInTotalDays")
    private String DiffrenceInTotalDays;

    @SerializedName("Subject")
    private String Subject;



    /**
     * Returns the value read from the "dUserid" key.
     */
    public String getUserid() {
        return dUserid;
    }

    public void setUserid(String dUserid) {
        this.dUserid = dUserid;
    }



    public String getCountry() {
        return udCountry;
    }

    public void setCountry(String udCountry) {
        this.udCountry = udCountry;
    }


    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getClassSectionName() {
        return ClassSectionName;
    }

    public void setClassSectionName(String classSectionName) {
        ClassSectionName = classSectionName;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getIsGroupAdmin() {
        return IsGroupAdmin;
    }

    public void setIsGroupAdmin(String isGroupAdmin) {
        IsGroupAdmin = isGroupAdmin;
    }

    public String getIsSuperAdmin() {
        return IsSuperAdmin;
    }

    public void setIsSuperAdmin(String isSuperAdmin) {
        IsSuperAdmin = isSuperAdmin;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    public String getPriceApp() {
        return PriceApp;
    }

    public void setPriceApp(String priceApp) {
        PriceApp = priceApp;
    }

    public String getTotalTrialDay() {
        return TotalTrialDay;
    }

    public void setTotalTrialDay(String totalTrialDay) {
        TotalTrialDay = totalTrialDay;
    }

    public String getDiffrenceInTotalDays() {
        return DiffrenceInTotalDays;
    }

    public void setDiffrenceInTotalDays(String diffrenceInTotalDays) {
        DiffrenceInTotalDays = diffrenceInTotalDays;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getNewEmailId() {
        return NewEmailId;
    }

    public void setNewEmailId(String newEmailId) {
        NewEmailId = newEmailId;
    }

}
