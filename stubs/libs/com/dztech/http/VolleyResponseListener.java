// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it.
package com.dztech.http;

import org.json.JSONObject;

/**
 * Reads the server's reply envelope, {"code": int, "message": String, ...} (the quote-style names
 * "status" and "msg" are read when the first ones are absent). Code 0, or no code at all, is a
 * success: onSuccessCode gets the whole reply. Any other code, and every transport failure, goes to
 * onErrorCode. getCode() and getMessage() hold the last values seen, also inside onErrorCode.
 */
public abstract class VolleyResponseListener implements ResponseListener {
    private int code;
    private String message = "";

    public abstract void onSuccessCode(JSONObject response);

    public abstract void onErrorCode(int code, String msg);

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void onResponse(JSONObject response) {
        code = response.has("code") ? response.optInt("code", -1) : response.optInt("status", 0);
        String msg = response.has("message") ? response.optString("message") : response.optString("msg");
        message = msg == null ? "" : msg;
        if (code == 0) {
            onSuccessCode(response);
        } else {
            onErrorCode(code, message);
        }
    }

    @Override
    public void onErrorResponse(int code, String msg) {
        this.code = code;
        this.message = msg == null ? "" : msg;
        onErrorCode(this.code, this.message);
    }
}
