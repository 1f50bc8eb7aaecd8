/*
 * Gson reads the JSON "Response" array of a reply into a list of Hint.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Hint;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HintResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<Hint> hintArraylist;

    /**
     * Hands back the stored list, so any changes are shared with this object.
     */
    public ArrayList<Hint> getHintArraylist() {
        return hintArraylist;
    }

    public void setHintArraylist(ArrayList<Hint> hintArraylist) {
        this.hintArraylist = hintArraylist;
    }
}
