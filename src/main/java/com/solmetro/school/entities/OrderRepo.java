/*
 * Sends order-related form posts to endpoints under AppConstants.API_ENDPOINT through Ion and
 * turns each reply into a single value for a dataEventListner. Each method builds a POST with form
 * fields, starts it asynchronously and returns at once. The reply is parsed with Gson into
 * StringResp or BooleanResp, and the listener then gets onDataEvent(value, null) on success or
 * onDataEvent(null, error) on failure. The only state is the Context passed in at construction,
 * which every request uses.
 */
package com.solmetro.school.entities;

import android.content.Context;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.Responce.BooleanResp;
import com.solmetro.school.Responce.StringResp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class OrderRepo {

    /**
     * Ion.with needs this Context; it is set once here and shared by all three request methods.
     */
    private Context context;
    public OrderRepo(Context current){
        context = current;
    }

    /**
     * Posts ordernumber, books, amount and the current AppConstants.USER_ID. USER_ID is read when
     * the call is made, so it must be set before this is called. On success the listener receives
     * StringResp.getResponse().
     */
    public void beginOrderSave(final dataEventListner listner,String ordernumber,String books,String amount) {
        final String URL = AppConstants.API_ENDPOINT + "ApiOrder/SaveOrder";
        try {
            // The request runs in the background, so the catch below covers only exceptions thrown
            // while the request is being built or started, not failures in the reply.
            Ion.with(context)
                    .load(URL)
                    .setBodyParameter("ordernumber", ordernumber)
                    .setBodyParameter("userid", AppConstants.USER_ID)
                    .setBodyParameter("books", books)
                    .setBodyParameter("amount", amount)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String jsonObject) {
                            // A null reply means Ion could not complete the request, and e then
                            // holds the cause.
                            if (jsonObject != null) {
                                Gson responseGson = new Gson();
                                // A reply that is not the expected JSON, or is empty, reaches the
                                // listener as the parse error.
                                StringResp responseObj = null;
                                try {
                                    responseObj = responseGson.fromJson(jsonObject.toString(), StringResp.class);
                                } catch (JsonParseException ex) {
                                    // Reusing e sends a parse failure down the same error path as
                                    // a transport failure.
                                    e = ex;
                                }
                                if (responseObj != null) {
                                    listner.onDataEvent(responseObj.getResponse(), null);
                                } else {
                                    listner.onDataEvent(null, e != null ? e : new JsonParseException("Empty reply"));
                                }
                            } else {
                                listner.onDataEvent(null, e);

                            }
                        }
                    });
        } catch (Exception e) {
            listner.onDataEvent(null, e);

        }
    }

    /**
     * Posts ordernumber together with ccode under the form key "compun". The listener receives the
     * Boolean from BooleanResp.getIsTrue().
     */
    public  void beginUpdateCC(final dataEventListner listner,String ordernumber,String ccode)
    {
        final  String URL = AppConstants.API_ENDPOINT + "ApiOrder/UpdateCompunCode";
        try {
            Ion.with(context)
                    .load(URL)
                    .setBodyParameter("ordernumber", ordernumber)
                    .setBodyParameter("compun", ccode)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject jsonObject) {
                            // Because the reply is requested asJsonObject, Ion itself rejects text
                            // that is not JSON, and that arrives here as a null jsonObject with e
                            // set.
                            if (jsonObject != null) {
                                if (jsonObject != null) {
                                    Gson responseGson = new Gson();
                                    // The parsed JsonObject is turned back into text and then
                                    // parsed again into BooleanResp.
                                    BooleanResp responseObj = responseGson.fromJson(jsonObject.toString(), BooleanResp.class);
                                    listner.onDataEvent(responseObj.getIsTrue(), null);
                                } else {
                                    listner.onDataEvent(null, e);
                                }
                            } else {
                                listner.onDataEvent(null, e);

                            }
                        }
                    });
        } catch (Exception e) {
            listner.onDataEvent(null, e);

        }
    }

    /**
     * Posts ordernumber and status. Unlike beginUpdateCC, the reply is taken as a plain String, so
     * text that is not JSON reaches Gson rather than being rejected by Ion.
     */
    public void beginUpdateChangeOrderStatus(final dataEventListner listner,String ordernumber,String status) {
        final  String URL = AppConstants.API_ENDPOINT + "ApiOrder/ChangeOrderStatus";
        try {
            Ion.with(context)
                    .load(URL)
                    .setBodyParameter("ordernumber", ordernumber)
                    .setBodyParameter("status", status)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String jsonObject) {
                            if (jsonObject != null) {
                                if (jsonObject != null) {
                                    Gson responseGson = new Gson();
                                    // The listener receives getIsTrue() from the parsed reply, or
                                    // a null that the caller has to handle.
                                    BooleanResp responseObj = responseGson.fromJson(jsonObject.toString(), BooleanResp.class);
                                    listner.onDataEvent(responseObj.getIsTrue(), null);
                                } else {
                                    listner.onDataEvent(null, e);
                                }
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
