/*
 * Gson maps the JSON "Response" array of a reply onto a list of Publication, and PubItemResp holds
 * a single one instead.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Publication;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PublicationResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<Publication> publicationArrayList;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Publication> getPublicationArrayList() {
        return publicationArrayList;
    }

    public void setPublicationArrayList(ArrayList<Publication> publicationArrayList) {
        this.publicationArrayList = publicationArrayList;
    }
}
