/*
 * Holds one assessment question as Gson reads it from a reply. With private fields and only
 * getters, nothing but Gson's reflection fills it, and any key absent from the reply leaves its
 * field null.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One assessment question. Every value is a String, including the answer choice and the right
 * answer, which callers parse themselves.
 */
public class AssesmentQues {
    @SerializedName("Question_No")
    private String Question_No;
    @SerializedName("TopicID")
    private String TopicID;
    @SerializedName("PapersetId")
    private String PapersetId;
    @SerializedName("QuestionSet")
    private String QuestionSet;
    @SerializedName("KeyConceptId")
    private String KeyConceptId;
    @SerializedName("File_Path")
    private String File_Path;
    @SerializedName("Answer_Choise")
    private String Answer_Choise;
    @SerializedName("Right_Answer")
    private String Right_Answer;

    public String getQuestion_No() {
        return Question_No;
    }

    public String getTopicID() {
        return TopicID;
    }

    public String getPapersetId() {
        return PapersetId;
    }

    public String getQuestionSet() {
        return QuestionSet;
    }

    public String getKeyConceptId() {
        return KeyConceptId;
    }

    public String getFile_Path() {
        return File_Path;
    }

    public String getAnswer_Choise() {
        return Answer_Choise;
    }

    public String getRight_Answer() {
        return Right_Answer;
    }
}
