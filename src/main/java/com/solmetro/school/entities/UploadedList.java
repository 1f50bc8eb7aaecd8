/*
 * Holds one uploaded file's entry as Gson reads it from an uploaded-data reply. Its six String
 * fields have getters only, so reflection alone fills them and a missing key stays null.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A file uploaded for a section. The key "udUserfullname" is spelled as in TopicMessage; Gson
 * matching is case-sensitive.
 */
public class UploadedList {
    @SerializedName("ImageName")
    private String ImageName;
    /**
     * Imagepath is kept exactly as sent; nothing here checks it or joins it to a base address.
     */
    @SerializedName("Imagepath")
    private String Imagepath;
    @SerializedName("QuestionNo")
    private String QuestionNo;
    @SerializedName("udUserfullname")
    private String udUserfullname;
    @SerializedName("Category")
    private String Category;
    @SerializedName("Subject")
    private String Subject;

    public String getImageName() {
        return ImageName;
    }

    public String getImagepath() {
        return Imagepath;
    }

    public String getQuestionNo() {
        return QuestionNo;
    }

    public String getUdUserfullname() {
        return udUserfullname;
    }

    public String getCategory() {
        return Category;
    }

    public String getSubject() {
        return Subject;
    }
}
