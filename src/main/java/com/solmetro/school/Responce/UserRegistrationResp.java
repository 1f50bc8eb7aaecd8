/*
 * Gson reads the JSON "Response" value of a reply as a single String.
 */
package com.solmetro.school.Responce;

import com.google.gson.annotations.SerializedName;

public class UserRegistrationResp extends APIResponse{

    /**
     * Null when the key is absent.
     */
    @SerializedName("Response")
    private String UserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
