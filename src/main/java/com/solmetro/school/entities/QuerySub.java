/*
 * Holds one entry of a message thread that Gson maps from JSON: text, sent date, sender full name,
 * id, read state and BubbleStatus. All values are Strings with no parsing, and a missing key
 * leaves its field null.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

public class QuerySub {
    @SerializedName("MessageText")
    private String MessageText;
    /**
     * The date is kept exactly as the server sends it; sorting by this String is only
     * chronological if the format happens to sort that way.
     */
    @SerializedName("SentDate")
    private String SentDate;
    @SerializedName("UdUserFullName")
    private String UdUserFullName;

    /**
     * The key is spelled "Meesageid", and because Gson matching is case-sensitive and exact, a
     * reply using "MessageId" would leave this field null.
     */
    @SerializedName("Meesageid")
    private String Meesageid;

    @SerializedName("ReadStatus")
    private String ReadStatus;

    /**
     * Kept as raw text; this class attaches no meaning to its values.
     */
    @SerializedName("BubbleStatus")
    private String BubbleStatus;

    public String getMessageText() {
        return MessageText;
    }

    public void setMessageText(String messageText) {
        MessageText = messageText;
    }

    public String getSentDate() {
        return SentDate;
    }

    public void setSentDate(String sentDate) {
        SentDate = sentDate;
    }

    public String getUdUserFullName() {
        return UdUserFullName;
    }

    public void setUdUserFullName(String udUserFullName) {
        UdUserFullName = udUserFullName;
    }


    public String getMeesageid() {
        return Meesageid;
    }

    public void setMeesageid(String meesageid) {
        Meesageid = meesageid;
    }

    public String getReadStatus() {
        return ReadStatus;
    }

    public void setReadStatus(String readStatus) {
        ReadStatus = readStatus;
    }

    public String getBubbleStatus() {
        return BubbleStatus;
    }

    public void setBubbleStatus(String bubbleStatus) {
        BubbleStatus = bubbleStatus;
    }
}
