package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One answered question of an assessment report. Both values are Strings, so setText shows them
 * as text rather than reading them as resource ids.
 */
public class AssesReport {
    @SerializedName("QuestionSerialNo")
    private String QuestionSerialNo;
    @SerializedName("Right_Wrong")
    private String Right_Wrong;

    public String getQuestionSerialNo() {
        return QuestionSerialNo;
    }

    public String getRight_Wrong() {
        return Right_Wrong;
    }
}
