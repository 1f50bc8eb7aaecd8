/*
 * Gson maps the JSON "Response" array of a reply onto a list of Heading, and the other fields come
 * from APIResponse.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Heading;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HeadingResp extends APIResponse{
    @SerializedName("Response")
    private ArrayList<Heading> headingArrayList;

    /**
     * May return null when the reply had no "Response" key.
     */
    public ArrayList<Heading> getHeadingArrayList() {
        return headingArrayList;
    }

    public void setHeadingArrayList(ArrayList<Heading> headingArrayList) {
        this.headingArrayList = headingArrayList;
    }
}
