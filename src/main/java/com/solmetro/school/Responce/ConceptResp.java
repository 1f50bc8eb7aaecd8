/*
 * Gson reads the JSON "Response" array of a reply into a list of ConceptDetails, and an absent key
 * leaves the list null.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.ConceptDetails;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConceptResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<ConceptDetails> conceptDetailsArrayList ;

    /**
     * Callers get the stored list itself and need to check it for null.
     */
    public ArrayList<ConceptDetails> getConceptDetailsArrayList() {
        return conceptDetailsArrayList;
    }

    public void setConceptDetailsArrayList(ArrayList<ConceptDetails> conceptDetailsArrayList) {
        this.conceptDetailsArrayList = conceptDetailsArrayList;
    }
}
