// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it.
package com.dztech.http;

import org.json.JSONObject;

/**
 * Hands every JSON reply to onSuccessCode as it is; reading the reply's status fields is left to
 * the caller. Transport failures go to onErrorCode.
 */
public abstract class VolleyCompleteListener implements ResponseListener {

    public abstract void onSuccessCode(JSONObject response);

    public abstract void onErrorCode(int code, String msg);

    @Override
    public void onResponse(JSONObject response) {
        onSuccessCode(response);
    }

    @Override
    public void onErrorResponse(int code, String msg) {
        onErrorCode(code, msg == null ? "" : msg);
    }
}
