/*
 * Gson reads the JSON "Response" array of a reply into a list of QuerySub, next to what
 * APIResponse maps.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.QuerySub;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuerySubResp extends APIResponse {
    @SerializedName("Response")
    private ArrayList<QuerySub> querysubArraylist;

    /**
     * Returns the shared list, not a copy.
     */
    public ArrayList<QuerySub> getQuerysubArraylist() {
        return querysubArraylist;
    }

    public void setQuerysubArraylist(ArrayList<QuerySub> querysubArraylist) {
        this.querysubArraylist = querysubArraylist;
    }
}
