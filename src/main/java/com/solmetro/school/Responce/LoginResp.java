/*
 * Gson reads the JSON "Response" object of a reply into one entities LoginResp.
 */
package com.solmetro.school.Responce;

import com.google.gson.annotations.SerializedName;

public class LoginResp extends APIResponse {

    /**
     * The type is fully qualified because this class has the same simple name.
     */
    @SerializedName("Response")
    private com.solmetro.school.entities.LoginResp userresp;

    public com.solmetro.school.entities.LoginResp getUserresp() {
        return userresp;
    }

    public void setUserresp(com.solmetro.school.entities.LoginResp userresp) {
        this.userresp = userresp;
    }
}
