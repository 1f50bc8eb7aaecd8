package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A downloaded book's metadata, read by Gson from the JSON text of BookMeta.getMetaData(). Pubid
 * is set by the caller from the book's id after parsing.
 */
public class MetaData {
    @SerializedName("Pubid")
    private String Pubid;
    @SerializedName("Name")
    private String Name;
    @SerializedName("AuthorName")
    private String AuthorName;
    @SerializedName("CoverImage")
    private String CoverImage;

    public MetaData() {
    }

    public String getPubid() {
        return Pubid;
    }

    public void setPubid(String pubid) {
        Pubid = pubid;
    }

    public String getName() {
        return Name;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public String getCoverImage() {
        return CoverImage;
    }
}
