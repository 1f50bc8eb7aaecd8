/*
 * Gson fills the list of Group from the JSON "Response" array of a reply.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.Group;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupResp extends APIResponse {

    @SerializedName("Response")
    private ArrayList<Group> groupArraylist;

    public ArrayList<Group> getGroupArraylist() {
        return groupArraylist;
    }

    /**
     * Gson sets the field by reflection, so this setter runs only when other code calls it
     * directly.
     */
    public void setGroupArraylist(ArrayList<Group> groupArraylist) {
        this.groupArraylist = groupArraylist;
    }
}
