/*
 * Gson fills this reply type by reading the JSON "Response" value into a list of AssesReport.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.AssesReport;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AssesReportResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<AssesReport> assesreportArrayList;

    /**
     * Returns the stored list itself, so changes the caller makes also show in this object.
     */
    public ArrayList<AssesReport> getAssesreportArrayList() {
        return assesreportArrayList;
    }

    public void setAssesreportArrayList(ArrayList<AssesReport> assesreportArrayList) {
        this.assesreportArrayList = assesreportArrayList;
    }
}
