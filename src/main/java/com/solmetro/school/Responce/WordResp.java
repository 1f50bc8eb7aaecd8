/*
 * Gson maps the JSON "Response" array of a reply onto a list of Words.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Words;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WordResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<Words> wordArraylist;

    /**
     * Gives back the stored list, which may be null.
     */
    public ArrayList<Words> getWordArraylist() {
        return wordArraylist;
    }

    public void setWordArraylist(ArrayList<Words> wordArraylist) {
        this.wordArraylist = wordArraylist;
    }
}
