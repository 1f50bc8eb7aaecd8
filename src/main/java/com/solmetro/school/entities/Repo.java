package com.solmetro.school.entities;

import android.content.Context;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.BooleanResp;
import com.solmetro.school.Responce.StringResp;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

/**
 * The repositories' one request, in OrderRepo's form: a form-encoded POST through Ion to
 * AppConstants.API_ENDPOINT, the reply read by Gson into a Responce class, and its payload handed
 * to the listener with null, or null with the exception.
 */
abstract class Repo {

    /** Takes the payload out of a parsed reply. */
    interface Payload<T> {
        Object of(T response);
    }

    final Context context;

    Repo(Context current) {
        context = current;
    }

    /** Posts the name/value pairs; the listener gets the reply's text. */
    void postString(dataEventListner listner, String method, String... fields) {
        post(listner, method, StringResp.class, StringResp::getResponse, fields);
    }

    /** Posts the name/value pairs; the listener gets the reply's Boolean. */
    void postBoolean(dataEventListner listner, String method, String... fields) {
        post(listner, method, BooleanResp.class, BooleanResp::getIsTrue, fields);
    }

    /** Posts the name/value pairs; a null value is sent as "". */
    <T> void post(final dataEventListner listner, String method, final Class<T> type,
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
