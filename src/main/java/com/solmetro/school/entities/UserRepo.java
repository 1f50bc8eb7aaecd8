package com.solmetro.school.entities;

import android.content.Context;
import android.provider.Settings;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.StringResp;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * Client for the user endpoints, in OrderRepo's form: a form-encoded POST through Ion, the reply
 * read by Gson, and the result handed to the listener with null, or null with the exception.
 */
public class UserRepo {

    private Context context;
    public UserRepo(Context current){
        context = current;
    }

    /**
     * Sends the user and this phone's id. The listener gets the '$'-separated status line.
     */
    public void beginDeviceCheck(final dataEventListner listner) {
        final String URL = AppConstants.API_ENDPOINT + "ApiUser/DeviceCheck";
        try {
            Ion.with(context)
                    .load(URL)
                    .setBodyParameter("userid", AppConstants.USER_ID)
                    .setBodyParameter("deviceid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String jsonObject) {
                            if (jsonObject != null) {
                                StringResp responseObj = new Gson().fromJson(jsonObject, StringResp.class);
                                listner.onDataEvent(responseObj.getResponse(), null);
                            } else {
                                listner.onDataEvent(null, e);
                            }
                        }
                    });
        } catch (Exception e) {
            listner.onDataEvent(null, e);
        }
    }
}
