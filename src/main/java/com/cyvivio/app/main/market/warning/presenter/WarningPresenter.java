/*
 * Each public method builds a form with createParams (session code, marketId, code), adds its own
 * fields, and hands it to post, which sends the session code as a header too and reports back
 * through the result. showDeleteDialog calls deleteWarning only after the dialog's positive button
 * is pressed. The session code is read again on every request, not held.
 */
package com.cyvivio.app.main.market.warning.presenter;

import android.content.Context;
import android.content.DialogInterface;

import com.cyvivio.R;
import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.market.quotation.entity.WarningBean;
import com.cyvivio.app.widget.dialog.CommonDialog;
import com.cyvivio.common.AccountUtil;
import com.dztech.http.HttpContentParams;
import com.dztech.http.HttpUtils;
import com.dztech.http.VolleyResponseListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and deletes a stock's price warning on the account server (warning/add, warning/delete,
 * signed in with the session code). Every answer goes to the IResult given at construction, code
 * 0 for success; it may arrive off the main thread.
 */
public class WarningPresenter {

    /**
     * Paths only; post appends each to APIConfig.getServerPath() for every request.
     */
    static final String ADD_WARNING = "/warning/add";
    static final String DELETE_WARNING = "/warning/delete";

    private final Context mContext;
    private final IWarning.IResult mResult;

    public WarningPresenter(Context context, IWarning.IResult result) {
        mContext = context;
        mResult = result;
    }

    /** Saves the warning (the server keeps one per stock: a second save replaces the first). */
    public void addWarning(WarningBean bean) {
        // createParams fills the fields that identify the stock and session; the add call puts the
        // switches and limits of the bean on top of them.
        HttpContentParams params = createParams(bean);
        params.put("userId", bean.userId);
        params.put("stockName", bean.stockName);
        params.put("upPriceSwitch", bean.upPriceSwitch);
        params.put("downPriceSwitch", bean.downPriceSwitch);
        params.put("upPctSwitch", bean.upPctSwitch);
        params.put("downPctSwitch", bean.downPctSwitch);
        params.put("upPrice", bean.upPrice);
        params.put("downPrice", bean.downPrice);
        params.put("upPct", bean.upPct);
        params.put("downPct", bean.downPct);
        post(ADD_WARNING, params);
    }

    /** Deletes the stock's warning. */
    public void deleteWarning(WarningBean bean) {
        // A delete sends only the identifying fields from createParams.
        post(DELETE_WARNING, createParams(bean));
    }

    /** Asks first; deletes the stock's warning once the user confirms. */
    public void showDeleteDialog(final WarningBean bean) {
        new CommonDialog.Builder(mContext)
                .setTitle(R.string.tips)
                .setMessage(R.string.delete_warning_confirm)
                .setLeftButton(R.string.warning_cancel)
                .setRightButton(R.string.warning_delete)
                .setListener((dialog, which) -> {
                    // The dialog closes on either button; no request is sent unless the button is
                    // the positive one.
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        deleteWarning(bean);
                    }
                })
                .show();
    }

    private HttpContentParams createParams(WarningBean bean) {
        HttpContentParams params = new HttpContentParams();
        params.put("sessionCode", getSessionCode());
        params.put("marketId", bean.marketId);
        params.put("code", bean.code);
        return params;
    }

    private String getSessionCode() {
        String sessionCode = AccountUtil.getSessionCode(mContext);
        // A missing session code becomes "", so neither the form nor the header is ever given
        // null.
        return sessionCode == null ? "" : sessionCode;
    }

    private void post(String api, HttpContentParams params) {
        Map<String, String> headers = new HashMap<>();
        // The same session code goes both in this header and in the form that createParams built.
        headers.put("sessionCode", getSessionCode());
        HttpUtils.post(APIConfig.getServerPath() + api, params.get(), headers, new VolleyResponseListener() {
            @Override
            public void onSuccessCode(JSONObject response) {
                // The constructor accepts a null result, so each callback checks before reporting.
                if (mResult != null) {
                    mResult.onResponse(0, getMessage());
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                // For example, an error code of 0 reaches the page as -1, while a code of 404
                // passes through as 404.
                if (mResult != null) {
                    // A failure never reports 0.
                    mResult.onResponse(code == 0 ? -1 : code, msg);
                }
            }
        });
    }
}
