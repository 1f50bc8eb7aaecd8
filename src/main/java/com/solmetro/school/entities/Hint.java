package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * An explanation for a learning outcome: a question and its answer, both as sent.
 */
public class Hint {
    @SerializedName("Question")
    private String Question;
    @SerializedName("Answer")
    private String Answer;

    public String getQuestion() {
        return Question;
    }

    public String getAnswer() {
        return Answer;
    }
}
