/*
 * Turns each reply or transport failure into one call of onSuccessCode or onErrorCode. status and
 * message are stored before that callback, so getStatus and getMessage are already current inside
 * it. A non-empty servertime is passed to the clock on every reply, whatever its status.
 */
package com.cyvivio.app.main.market.quotation;

import com.dztech.http.ResponseListener;

import org.json.JSONObject;

/**
 * 读旧行情服务器的回包 {status, msg, reqid, servertime, data}：status 0 交给 onSuccessCode，其它（包括
 * 没有 status，记为 -2018）与传输失败交给 onErrorCode。回包的 servertime 拨正 {@link CleanTimer} 的时钟。
 */
public abstract class QuotationResponseListener implements ResponseListener {

    /** 回包没有 status。 */
    public static final int NO_STATUS = -2018;

    private final String url;
    private int status;
    private String message = "";

    protected QuotationResponseListener(String url) {
        this.url = url;
    }

    /** 请求的地址。 */
    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    /** 回包的 msg（失败时为错误说明）。 */
    public String getMessage() {
        return message;
    }

    public abstract void onSuccessCode(JSONObject response);

    public abstract void onErrorCode(int code, String desc);

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            // A null body goes through onErrorResponse, so status and message are recorded as for
            // a transport failure.
            onErrorResponse(NO_STATUS, "empty response");
            return;
        }
        // A missing status becomes NO_STATUS and so takes the error path.
        status = response.optInt("status", NO_STATUS);
        message = response.isNull("msg") ? "" : response.optString("msg");
        String serverTime = response.optString("servertime");
        if (!serverTime.isEmpty()) {
            // The clock is adjusted before either callback, including on error statuses.
            CleanTimer.getInstance().updateServerTime(serverTime);
        }
        if (status == 0) {
            onSuccessCode(response);
        } else {
            onErrorCode(status, message);
        }
    }

    @Override
    public void onErrorResponse(int code, String msg) {
        status = code;
        // A null message is stored as "", so getMessage never returns null.
        message = msg == null ? "" : msg;
        onErrorCode(code, message);
    }
}
