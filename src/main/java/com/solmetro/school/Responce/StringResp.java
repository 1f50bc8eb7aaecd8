package com.solmetro.school.Responce;

import com.google.gson.annotations.SerializedName;

public class StringResp extends APIResponse {

    @SerializedName("Response")
    private String response;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
