/*
 * Gson reads the JSON "Response" array of a reply into a list of QueryAns, alongside what
 * APIResponse maps.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.QueryAns;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QueryAnsResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<QueryAns> queryansArraylist;

    public ArrayList<QueryAns> getQueryansArraylist() {
        return queryansArraylist;
    }

    /**
     * Stores the given reference as it is, and no copy is made.
     */
    public void setQueryansArraylist(ArrayList<QueryAns> querysubArraylist) {
        this.queryansArraylist = querysubArraylist;
    }
}
