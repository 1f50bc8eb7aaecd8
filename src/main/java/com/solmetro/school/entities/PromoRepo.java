package com.solmetro.school.entities;

import android.content.Context;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.PromoResp;

/**
 * Client for the coupon endpoints ("ApiPromo/...").
 */
public class PromoRepo extends Repo {

    public PromoRepo(Context current) {
        super(current);
    }

    /** The listener gets the PromoCode, or null when the code is not valid. */
    public void beginPromoDetail(final dataEventListner listner, String promocode) {
        post(listner, "ApiPromo/PromoDetail", PromoResp.class, PromoResp::getPromoCode, "userid", AppConstants.USER_ID, "promocode", promocode);
    }

    /** Marks the coupon used. */
    public void beginStatusChange(final dataEventListner listner, String promocode) {
        postString(listner, "ApiPromo/StatusChange", "userid", AppConstants.USER_ID, "promocode", promocode);
    }

    public void beginSavePayout(final dataEventListner listner, String refcode, String amount) {
        postString(listner, "ApiPromo/SavePayout", "refcode", refcode, "amount", amount);
    }
}
