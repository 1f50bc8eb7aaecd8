/*
 * Holds an answer and its keywords read by Gson. The JSON keys "Answer" and "Keywords" come from
 * the annotations, not from the field names, so a field can be renamed safely as long as its
 * annotation is kept.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

public class QueryAns {
    @SerializedName("Answer")
    private String answerText;

    @SerializedName("Keywords")
    private String keywordsText;

    public void setKeywordsText(String keywordsText) {
        this.keywordsText = keywordsText;
    }

    public String getKeywordsText() {
        return  keywordsText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getAnswerText() {
        return  answerText;
    }
}
