/*
 * Gson reads the JSON "Response" array of a reply into a list of Likes.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Likes;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LikeResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<Likes> likeArrayList;

    public ArrayList<Likes> getLikeArrayList() {
        return likeArrayList;
    }

    /**
     * Replaces the list reference without copying it.
     */
    public void setLikeArrayList(ArrayList<Likes> likeArrayList) {
        this.likeArrayList = likeArrayList;
    }
}
