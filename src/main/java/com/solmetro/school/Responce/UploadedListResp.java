/*
 * Gson maps the JSON "Response" array of a reply onto a list of UploadedList, next to what
 * APIResponse maps.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.UploadedList;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadedListResp extends APIResponse {
    @SerializedName("Response")
    private ArrayList<UploadedList> uploadedArraylist;

    public ArrayList<UploadedList> getUploadedArraylist() {
        return uploadedArraylist;
    }

    /**
     * Replaces the reference without copying the list.
     */
    public void setUploadedArraylist(ArrayList<UploadedList> uploadedArraylist) {
        this.uploadedArraylist = uploadedArraylist;
    }
}
