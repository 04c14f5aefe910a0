/*
 * Turns a Volley request failure into one readable message and hands it to the subclass's onError.
 * It first tries the server's own JSON error message, then falls back to a localized string chosen
 * by the kind of Volley error. Subclasses supply only onError; the Context supplies the string
 * resources.
 */
package com.edu.tutelz.managers.apis.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.edu.tutelz.R;
import com.edu.tutelz.managers.apis.responses.base.BaseResponse;
import com.edu.tutelz.view.activities.MainActivity;
import com.google.gson.Gson;

abstract public class ErrorListener implements Response.ErrorListener {

    private static final int UN_AUTHORIZED = 401;

    private Context mMainActivity;
    /**
     * True with the one-argument constructor; gates the 401 status check that follows onError.
     */
    private boolean checkUnAuthorizedError;

    public ErrorListener(Context mainActivity) {
        mMainActivity = mainActivity;
        checkUnAuthorizedError = true;
    }

    public ErrorListener(Context mainActivity, boolean checkUnAuthorizedError) {
        mMainActivity = mainActivity;
        this.checkUnAuthorizedError = checkUnAuthorizedError;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String responseMessage = null;
        // Any failure here is caught and leaves responseMessage null, which selects the fallback
        // below: a null networkResponse such as on a timeout, a non-JSON body, or a body with no
        // errors object.
        try {
            Gson gson = new Gson();
            String body = new String(error.networkResponse.data);
            BaseResponse baseResponse = gson.fromJson(body, BaseResponse.class);
            responseMessage = baseResponse.getErrors().getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String errorMessage = responseMessage == null ? parseVolleyError(error) : responseMessage;

        // onError runs before the 401 check, so subclasses get the message whatever the status
        // code.
        onError(errorMessage);

        if (checkUnAuthorizedError && error != null && error.networkResponse != null && error.networkResponse.statusCode == UN_AUTHORIZED) {
            boolean logoutKick = true;
            if (!(mMainActivity instanceof MainActivity)) {
                logoutKick = false;
            }
        }
    }

    abstract protected void onError(String errorMessage);

    /**
     * NoConnectionError is a NetworkError subclass in Volley and gets the same network message;
     * any error type not listed gets the generic server message.
     */
    private String parseVolleyError(VolleyError volleyError) {
        String errorMessage;

        if (volleyError instanceof NetworkError || volleyError instanceof AuthFailureError || volleyError instanceof NoConnectionError) {
            errorMessage = mMainActivity.getString(R.string.network_error);
        } else if (volleyError instanceof ServerError || volleyError instanceof ParseError) {
            errorMessage = mMainActivity.getString(R.string.server_error);
        } else if (volleyError instanceof TimeoutError) {
            errorMessage = mMainActivity.getString(R.string.network_timeout);
        } else {
            errorMessage = mMainActivity.getString(R.string.server_error);
        }

        return errorMessage;
    }

}
