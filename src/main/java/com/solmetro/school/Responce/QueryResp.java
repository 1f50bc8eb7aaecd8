/*
 * Gson maps the JSON "Response" array of a reply onto a list of Query.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Query;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QueryResp extends APIResponse {
    @SerializedName("Response")
    private ArrayList<Query> queryArraylist;

    /**
     * Null if the reply carried no "Response" key.
     */
    public ArrayList<Query> getQueryArraylist() {
        return queryArraylist;
    }

    public void setQueryArraylist(ArrayList<Query> queryArraylist) {
        this.queryArraylist = queryArraylist;
    }
}
