package com.solmetro.school.entities;

import android.content.Context;
import android.provider.Settings;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.BooleanResp;
import com.solmetro.school.Responce.LoginResp;
import com.solmetro.school.Responce.StringResp;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

/**
 * Client for the user endpoints, in OrderRepo's form: a form-encoded POST through Ion, the reply
 * read by Gson into a Responce class, and the payload handed to the listener with null, or null
 * with the exception.
 */
public class UserRepo {

    /** Takes the payload out of a parsed reply. */
    private interface Payload<T> {
        Object of(T response);
    }

    private Context context;
    public UserRepo(Context current){
        context = current;
    }

    /**
     * Sends the user and this phone's id. The listener gets the '$'-separated status line.
     */
    public void beginDeviceCheck(final dataEventListner listner) {
        post(listner, "ApiUser/DeviceCheck", StringResp.class, StringResp::getResponse,
                "userid", AppConstants.USER_ID, "deviceid", deviceId());
    }

    /** The listener gets the caller's country name. */
    public void beginCountryGet(final dataEventListner listner) {
        post(listner, "ApiUser/GetCountry", StringResp.class, StringResp::getResponse);
    }

    /** The listener gets "SUCCESS", or "DUPLICATEUSERNAME" for an e-mail already registered. */
    public void beginRegistration(final dataEventListner listner, User user) {
        post(listner, "ApiUser/Registration", StringResp.class, StringResp::getResponse,
                "username", user.getUsername(), "password", user.getPassword(),
                "fullname", user.getUserfullname(), "mobilenumber", user.getMobilenumber(),
                "country", user.getCountry());
    }

    /** Logs in on this phone. The listener gets the entities.LoginResp, whose Status tells the outcome. */
    public void beginLogin(final dataEventListner listner, String username, String password) {
        post(listner, "ApiUser/Login", LoginResp.class, LoginResp::getUserresp,
                "username", username, "password", password, "deviceid", deviceId());
    }

    /** The listener gets true when the profile was updated. */
    public void beginProfileUpdation(final dataEventListner listner, User user) {
        post(listner, "ApiUser/ProfileUpdate", BooleanResp.class, BooleanResp::getIsTrue,
                "userid", AppConstants.USER_ID, "username", user.getUsername(),
                "password", user.getPassword(), "fullname", user.getUserfullname(),
                "mobilenumber", user.getMobilenumber(), "country", user.getCountry(),
                "language", user.getLanguage());
    }

    private String deviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Posts the name/value pairs; a null value is sent as "". */
    private <T> void post(final dataEventListner listner, String method, final Class<T> type,
                          final Payload<T> payload, String... fields) {
        final String URL = AppConstants.API_ENDPOINT + method;
        try {
            Builders.Any.B request = Ion.with(context).load(URL);
            for (int i = 0; i < fields.length; i += 2) {
                request.setBodyParameter(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
            }
            request.asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String jsonObject) {
                            if (jsonObject != null) {
                                T responseObj = new Gson().fromJson(jsonObject, type);
                                listner.onDataEvent(payload.of(responseObj), null);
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
