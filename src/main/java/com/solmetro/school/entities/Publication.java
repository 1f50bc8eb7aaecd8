/*
 * Holds one book as Gson reads it from the store and category replies, and lists of it arrive
 * through Category.getNewadded(). Apart from setDescription it has only getters, so Gson's
 * reflection sets every other field.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A book in the store or in the user's library. Ids, prices and dates are Strings as sent; the
 * three flags are primitive booleans, so a missing key reads as false.
 */
public class Publication {
    @SerializedName("Id")
    private String Id;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Author")
    private String Author;
    /**
     * Prices are text, so parse them before any arithmetic: Double.parseDouble("49.50") gives
     * 49.5, but null throws, so check first.
     */
    @SerializedName("Price")
    private String Price;
    @SerializedName("PriceInDollor")
    private String PriceInDollor;
    @SerializedName("Coverimage")
    private String Coverimage;
    /**
     * A JSON null also leaves a flag false, since Gson does not write null into a primitive field.
     * A quoted "true" still reads as true.
     */
    @SerializedName("Isentitle")
    private boolean Isentitle;
    @SerializedName("Isnew")
    private boolean Isnew;
    @SerializedName("IsAdd")
    private boolean IsAdd;
    @SerializedName("Description")
    private String Description;
    @SerializedName("ShortDescription")
    private String ShortDescription;
    @SerializedName("PublishDate")
    private String PublishDate;
    @SerializedName("CategoryId")
    private String CategoryId;
    @SerializedName("CategoryName")
    private String CategoryName;
    @SerializedName("Subject")
    private String Subject;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getAuthor() {
        return Author;
    }

    public String getPrice() {
        return Price;
    }

    public String getPriceInDollor() {
        return PriceInDollor;
    }

    public String getCoverimage() {
        return Coverimage;
    }

    public boolean getIsentitle() {
        return Isentitle;
    }

    public boolean getIsnew() {
        return Isnew;
    }

    public boolean getIsAdd() {
        return IsAdd;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * This is the only setter, so a caller can replace the description after parsing; every other
     * field keeps what Gson read.
     */
    public void setDescription(String description) {
        Description = description;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getSubject() {
        return Subject;
    }
}
