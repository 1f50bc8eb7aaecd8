/*
 * Gson reads the JSON "Response" array of a reply into a list of Integer values.
 */
package com.solmetro.school.Responce;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookContentResp extends APIResponse {

    /**
     * The annotation, not the field name, sets the JSON key.
     */
    @SerializedName("Response")
    private ArrayList<Integer> BookItems;

    public ArrayList<Integer> getBookItems() {
        return BookItems;
    }

    public void setBookItems(ArrayList<Integer> bookItems) {
        BookItems = bookItems;
    }
}
