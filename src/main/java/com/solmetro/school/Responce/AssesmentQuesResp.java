/*
 * Gson maps the JSON "Response" array of a reply onto a list of AssesmentQues, and APIResponse
 * maps the rest.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.AssesmentQues;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssesmentQuesResp extends APIResponse {
    /**
     * Stays null if the reply lacks a "Response" key, because Gson sets only the fields it finds.
     */
    @SerializedName("Response")
    private ArrayList<AssesmentQues> assesmentQuesArrayList;

    public ArrayList<AssesmentQues> getAssesmentQuesArrayList() {
        return assesmentQuesArrayList;
    }

    public void setAssesmentQuesArrayList(ArrayList<AssesmentQues> assesmentQuesArrayList) {
        this.assesmentQuesArrayList = assesmentQuesArrayList;
    }
}
