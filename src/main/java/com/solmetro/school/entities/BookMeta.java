package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A book as the phone keeps it: its id and its metadata, as JSON text that MetaData reads.
 */
public class BookMeta {
    @SerializedName("Liveid")
    private Integer Liveid;
    @SerializedName("MetaData")
    private String MetaData;

    public Integer getLiveid() {
        return Liveid;
    }

    public void setLiveid(Integer liveid) {
        Liveid = liveid;
    }

    public String getMetaData() {
        return MetaData;
    }

    public void setMetaData(String metaData) {
        MetaData = metaData;
    }
}
