package com.solmetro.school.Responce;

import com.solmetro.school.entities.PromoCode;
import com.google.gson.annotations.SerializedName;

public class PromoResp extends APIResponse {

    /**
     * Null when the server holds no such coupon.
     */
    @SerializedName("Response")
    private PromoCode promoCode;

    public PromoCode getPromoCode() {
        return promoCode;
    }
}
