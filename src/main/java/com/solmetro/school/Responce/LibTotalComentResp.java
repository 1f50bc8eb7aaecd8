/*
 * Gson maps the JSON "Response" array of a reply onto a list of LibTotalComent, beside what
 * APIResponse maps.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.LibTotalComent;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LibTotalComentResp extends APIResponse {
    /**
     * The annotation fixes the JSON key, so renaming the field does not change the mapping.
     */
    @SerializedName("Response")
    private ArrayList<LibTotalComent> libTotalComentArrayList;

    public ArrayList<LibTotalComent> getLibTotalComentArrayList() {
        return libTotalComentArrayList;
    }

    public void setLibTotalComentArrayList(ArrayList<LibTotalComent> libTotalComentArrayList) {
        this.libTotalComentArrayList = libTotalComentArrayList;
    }
}
