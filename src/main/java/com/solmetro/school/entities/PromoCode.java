/*
 * Holds one promo code record as Gson maps it from JSON: ids and discounts, used and distributed
 * flags, dates, and creator and recipient text. Numeric and flag fields use boxed types, so a key
 * missing from the JSON leaves null. Unboxing such a null into int or boolean throws
 * NullPointerException. Dates stay as unparsed Strings.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCode {

    @Expose
    @SerializedName("couponid")
    private Integer couponid;
    @Expose
    @SerializedName("coupondcode")
    private String coupondcode;
    /**
     * Gson's Integer reading accepts 10 or "10" but throws a JsonSyntaxException on 10.5, which
     * fails the whole object.
     */
    @Expose
    @SerializedName("coupondiscount")
    private Integer coupondiscount;
    @Expose
    @SerializedName("coupondescription")
    private String coupondescription;
    /**
     * Gson's Boolean reading also takes a JSON string through Boolean.parseBoolean, so "true"
     * becomes true and "yes" becomes false.
     */
    @Expose
    @SerializedName("isdistributed")
    private Boolean isdistributed;
    /**
     * Kept as raw text; nothing in this class checks or parses the format.
     */
    @Expose
    @SerializedName("distributeddate")
    private String distributeddate;
    @Expose
    @SerializedName("isused")
    private Boolean isused;
    @Expose
    @SerializedName("useddate")
    private String useddate;
    @Expose
    @SerializedName("createddate")
    private String createddate;
    @Expose
    @SerializedName("createdby")
    private String createdby;
    @Expose
    @SerializedName("distributedto")
    private String distributedto;
    /**
     * Declared as Object, so Gson stores whatever JSON value arrives: a string stays a String, a
     * number becomes a Double, an object becomes a map, an array becomes a list, and null stays
     * null.
     */
    @Expose
    @SerializedName("Name")
    private Object Name;
    /**
     * A second discount value, kept apart from coupondiscount and with the same integer-only
     * parsing.
     */
    @Expose
    @SerializedName("coupondiscountusd")
    private Integer coupondiscountusd;

    /**
     * 
     * @return
     *     The couponid
     */
    public Integer getCouponid() {
        return couponid;
    }

    /**
     * 
     * @param couponid
     *     The couponid
     */
    public void setCouponid(Integer couponid) {
        this.couponid = couponid;
    }

    /**
     * 
     * @return
     *     The coupondcode
     */
    public String getCoupondcode() {
        return coupondcode;
    }

    /**
     * 
     * @param coupondcode
     *     The coupondcode
     */
    public void setCoupondcode(String coupondcode) {
        this.coupondcode = coupondcode;
    }

    /**
     * 
     * @return
     *     The coupondiscount
     */
    public Integer getCoupondiscount() {
        return coupondiscount;
    }

    /**
     * 
     * @param coupondiscount
     *     The coupondiscount
     */
    public void setCoupondiscount(Integer coupondiscount) {
        this.coupondiscount = coupondiscount;
    }

    /**
     * 
     * @return
     *     The coupondescription
     */
    public String getCoupondescription() {
        return coupondescription;
    }

    /**
     * 
     * @param coupondescription
     *     The coupondescription
     */
    public void setCoupondescription(String coupondescription) {
        this.coupondescription = coupondescription;
    }

    /**
     * 
     * @return
     *     The isdistributed
     */
    public Boolean getIsdistributed() {
        // May return null when the key was absent, so compare with Boolean.TRUE.equals rather than
        // unboxing.
        return isdistributed;
    }

    /**
     * 
     * @param isdistributed
     *     The isdistributed
     */
    public void setIsdistributed(Boolean isdistributed) {
        this.isdistributed = isdistributed;
    }

    /**
     * 
     * @return
     *     The distributeddate
     */
    public String getDistributeddate() {
        return distributeddate;
    }

    /**
     * 
     * @param distributeddate
     *     The distributeddate
     */
    public void setDistributeddate(String distributeddate) {
        this.distributeddate = distributeddate;
    }

    /**
     * 
     * @return
     *     The isused
     */
    public Boolean getIsused() {
        return isused;
    }

    /**
     * 
     * @param isused
     *     The isused
     */
    public void setIsused(Boolean isused) {
        this.isused = isused;
    }

    /**
     * 
     * @return
     *     The useddate
     */
    public String getUseddate() {
        return useddate;
    }

    /**
     * 
     * @param useddate
     *     The useddate
     */
    public void setUseddate(String useddate) {
        this.useddate = useddate;
    }

    /**
     * 
     * @return
     *     The createddate
     */
    public String getCreateddate() {
        return createddate;
    }

    /**
     * 
     * @param createddate
     *     The createddate
     */
    public void setCreateddate(String createddate) {
        this.createddate = createddate;
    }

    /**
     * 
     * @return
     *     The createdby
     */
    public String getCreatedby() {
        return createdby;
    }

    /**
     * 
     * @param createdby
     *     The createdby
     */
    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    /**
     * 
     * @return
     *     The distributedto
     */
    public String getDistributedto() {
        return distributedto;
    }

    /**
     * 
     * @param distributedto
     *     The distributedto
     */
    public void setDistributedto(String distributedto) {
        this.distributedto = distributedto;
    }

    /**
     * 
     * @return
     *     The Name
     */
    public Object getName() {
        // Callers must check the runtime type before casting, because the type follows the JSON.
        return Name;
    }

    /**
     * 
     * @param Name
     *     The Name
     */
    public void setName(Object Name) {
        this.Name = Name;
    }

    /**
     * 
     * @return
     *     The coupondiscountusd
     */
    public Integer getCoupondiscountusd() {
        // Returns null if the reply had no "coupondiscountusd" key.
        return coupondiscountusd;
    }

    /**
     * 
     * @param coupondiscountusd
     *     The coupondiscountusd
     */
    public void setCoupondiscountusd(Integer coupondiscountusd) {
        this.coupondiscountusd = coupondiscountusd;
    }
}
