/*
 * Carries two String values that Gson reads from the JSON keys "TotalLike" and "Lstatus"; a
 * missing key leaves its field null.
 */
package com.solmetro.school.entities;

import com.google.gson.annotations.SerializedName;

public class Likes {
    @SerializedName("TotalLike")
    private String TotalLike;
    @SerializedName("Lstatus")
    private String Lstatus;

    public String getLstatus() {
        return Lstatus;
    }

    public void setLstatus(String lstatus) {
        Lstatus = lstatus;
    }

    public String getTotalLike() {
        return TotalLike;
    }

    public void setTotalLike(String totalLike) {
        TotalLike = totalLike;
    }
}
