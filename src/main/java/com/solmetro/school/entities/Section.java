/*
 * Holds one section of a publication. It can be filled by Gson from JSON keys such as "secId" and
 * "secContent", or built directly through its constructors. IsDownload has no annotation, so it is
 * set by code or matched under its own field name.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

public class Section {
    /**
     * Filled from the JSON key "secId", although the field and its accessors are named Liveid.
     */
    @SerializedName("secId")
    private Integer Liveid;
    @SerializedName("secName")
    private String SecName;
    @SerializedName("secContent")
    private String Content;
    private Boolean IsDownload;
    @SerializedName("secPublicationId")
    private Integer PubId;
    @SerializedName("secindex")
    private Integer secindex;

    public Integer getSecindex() {
        return secindex;
    }

    public void setSecindex(Integer secindex) {
        this.secindex = secindex;
    }

    public Integer getPubId() {
        return PubId;
    }

    public void setPubId(Integer pubId) {
        PubId = pubId;
    }

    public String getSecName() {
        return SecName;
    }

    public void setSecName(String secName) {
        SecName = secName;
    }

    public Section() {
    }

    /**
     * Sets only the id and leaves every other field null.
     */
    public Section(Integer liveid) {
        this.Liveid = liveid;

    }

    /**
     * The arguments come in the order id, name, content, download flag, publication id, index,
     * which differs from the order of the fields, so check each position when calling.
     */
    public Section(Integer lid,String Name, String content, Boolean isDownload,Integer pubid,Integer index) {
        Liveid = lid;
        Content = content;
        SecName=Name;
        IsDownload = isDownload;
        PubId=pubid;
        secindex=index;
    }

    public Integer getLiveid() {
        return Liveid;
    }

    public void setLiveid(Integer id) {
        Liveid = id;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Boolean getIsDownload() {
        return IsDownload;
    }

    public void setIsDownload(Boolean isdownload) {
        IsDownload = isdownload;
    }
}
