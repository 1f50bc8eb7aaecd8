/*
 * Gson reads the JSON "Response" value of a reply as a Boolean flag.
 */
package com.solmetro.school.Responce;

import com.google.gson.annotations.SerializedName;

public class BooleanResp extends APIResponse {

    /**
     * Boxed, so a missing key gives null, and unboxing that null throws a NullPointerException.
     */
    @SerializedName("Response")
    private Boolean IsTrue;

    public Boolean getIsTrue() {
        return IsTrue;
    }

    public void setIsTrue(Boolean isTrue) {
        IsTrue = isTrue;
    }
}
