/*
 * Gson maps the JSON "Response" object of a reply onto a single User.
 */
package com.solmetro.school.Responce;

import com.solmetro.school.entities.User;
import com.google.gson.annotations.SerializedName;

public class ProfileLoadResp extends APIResponse {

    @SerializedName("Response")
    private User userprofile;

    /**
     * Null when the reply has no "Response" key.
     */
    public User getUserprofile() {
        return userprofile;
    }

    public void setUserprofile(User userprofile) {
        this.userprofile = userprofile;
    }
}
