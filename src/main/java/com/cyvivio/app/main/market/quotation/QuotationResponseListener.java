package com.cyvivio.app.main.market.quotation;

import android.util.Log;

import com.dztech.http.ResponseListener;

import org.json.JSONObject;

/**
 * Reads the quote server's reply envelope, {"status": int, "msg": String, ...}. Status 0 is a
 * success and the whole reply goes to onSuccessCode; any other status, a reply without one (read as
 * -2018, the model's parse-error code) and every transport failure go to onErrorCode. getMessage()
 * holds the reply's msg, also inside onErrorCode.
 */
public abstract class QuotationResponseListener implements ResponseListener {
    private static final String TAG = "QuotationResponse";
    private static final int NO_STATUS = -2018;

    private final String url;
    private int status;
    private String message = "";

    public QuotationResponseListener(String url) {
        this.url = url;
    }

    public abstract void onSuccessCode(JSONObject response);

    public abstract void onErrorCode(int code, String msg);

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void onResponse(JSONObject response) {
        status = response.optInt("status", NO_STATUS);
        message = response.optString("msg");
        if (status == 0) {
            onSuccessCode(response);
        } else {
            Log.w(TAG, url + " status " + status + ": " + message);
            onErrorCode(status, message);
        }
    }

    @Override
    public void onErrorResponse(int code, String msg) {
        status = code;
        message = msg == null ? "" : msg;
        Log.w(TAG, url + " failed " + code + ": " + message);
        onErrorCode(code, message);
    }
}
