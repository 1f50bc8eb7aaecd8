/*
 * Holds one message row that Gson maps from JSON: sender name, ids, text, read state and
 * stored-answer fields. Every value is a String, including ids and counts. Any key missing from a
 * reply leaves its field null.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

public class Query {


    @SerializedName("Name")
    private String Name;
    @SerializedName("MessageID")
    private String MessageID;
    /**
     * The parent id is kept as text, and this class does no check that it matches any MessageID.
     */
    @SerializedName("ParentMessageId")
    private String ParentMessageId;
    @SerializedName("Messagetext")
    private String Messagetext;
    @SerializedName("ReadStatus")
    private String ReadStatus;
    /**
     * A count stored as a String; parse it before comparing numerically, because "10" sorts before
     * "9" as text.
     */
    @SerializedName("CountReadStatus")
    private String CountReadStatus;

    @SerializedName("QuestionNo")
    private String QuestionNo;

    /**
     * The key is spelled "DatabaseExistanceStatus", and Gson needs that exact spelling to fill the
     * field.
     */
    @SerializedName("DatabaseExistanceStatus")
    private String DatabaseExistanceStatus;

    /**
     * May be null when the reply has no stored answer for this row.
     */
    @SerializedName("DatabaseAnswer")
    private String DatabaseAnswer;



    public String getMessagetext() {
        return Messagetext;
    }

    public void setMessagetext(String messagetext) {
        Messagetext = messagetext;
    }

    public String getParentMessageId() {
        return ParentMessageId;
    }

    public void setParentMessageId(String parentMessageId) {
        ParentMessageId = parentMessageId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }


    public String getMessageID() {
        return MessageID;
    }

    public void setMessageID(String messageID) {
        MessageID = messageID;
    }

    public String getReadStatus() {
        return ReadStatus;
    }

    public void setReadStatus(String readStatus) {
        ReadStatus = readStatus;
    }

    public String getCountReadStatus() {
        return CountReadStatus;
    }

    public void setCountReadStatus(String countReadStatus) {
        CountReadStatus = countReadStatus;
    }

    public String getQuestionNo() {
        return QuestionNo;
    }

    public void setQuestionNo(String questionNo) {
        QuestionNo = questionNo;
    }

    public String getDatabaseExistanceStatus() {
        return DatabaseExistanceStatus;
    }

    public void setDatabaseExistanceStatus(String databaseExistanceStatus) {
        DatabaseExistanceStatus = databaseExistanceStatus;
    }

    public String getDatabaseAnswer() {
        return DatabaseAnswer;
    }

    public void setDatabaseAnswer(String databaseAnswer) {
        DatabaseAnswer = databaseAnswer;
    }
}
