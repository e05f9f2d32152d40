/*
 * Posts a paged query for one customer's signal records from inside ThreadUtils.requestSync. It
 * reports the outcome to an IUpdatable as a data list, an empty list, or an error. The customer id
 * and language are fixed at construction, while the type, page and size come with each call, so
 * one presenter serves both warning types. The listener is called straight from the HTTP callback,
 * with no change of thread here.
 */
package com.cyvivio.app.main.market.feature.presenter;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.market.feature.entity.FISignalRecord;
import com.dztech.http.HttpContentParams;
import com.dztech.http.HttpUtils;
import com.dztech.http.VolleyResponseListener;
import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.listener.IUpdatable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The signal records of the futures-index (push type 1000) and index (1500) warnings, a page at a
 * time from the message list of the account server (message/query_msgInfo, the list AFSA uses
 * with its own type), newest first.
 */
public class FutureIndexWarningPresenter {

    /**
     * These are sent as the "type" parameter to choose which message type the server returns.
     */
    public static final int TYPE_FUTURE_INDEX = 1000;
    public static final int TYPE_INDEX = 1500;

    private final int mCustomerId;
    private final String mLanguage;

    public FutureIndexWarningPresenter(int customerId, String language) {
        mCustomerId = customerId;
        mLanguage = language;
    }

    /**
     * @param pageNum 0-based page
     */
    public void requestSignalRecords(int type, int pageNum, int pageSize, IUpdatable<FISignalRecord> listener) {
        ThreadUtils.requestSync(() -> {
            HttpContentParams params = new HttpContentParams();
            params.put("customerId", mCustomerId);
            params.put("type", type);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            params.put("flag", 0);
            params.put("language", mLanguage);
            HttpUtils.post(APIConfig.getServerPath() + AfsaModel.MSG_QUERY_AFSA, params.get(), new VolleyResponseListener() {
                @Override
                public void onSuccessCode(JSONObject response) {
                    JSONArray data = response.optJSONArray("data");
                    // A missing "data" array and an array that parses to null or to no records are
                    // both reported as empty.
                    List<FISignalRecord> list = data == null ? null : JsonUtil.jsonToBeanList(data, FISignalRecord.class);
                    if (list == null || list.isEmpty()) {
                        listener.onUpdateEmptyList(getMessage());
                    } else {
                        // The page is passed on whole. The second argument is 0 here whatever
                        // pageNum was asked for.
                        listener.onUpdateDataList(list, 0, getMessage());
                    }
                }

                @Override
                public void onErrorCode(int code, String msg) {
                    // Code 2018 counts as an empty answer, not a failure. Every other code goes to
                    // onUpdateError with its code and message unchanged.
                    if (code == 2018) {
                        listener.onUpdateEmptyList(msg);
                    } else {
                        listener.onUpdateError(code, msg);
                    }
                }
            });
        });
    }
}
