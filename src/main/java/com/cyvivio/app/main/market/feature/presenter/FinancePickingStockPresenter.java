package com.cyvivio.app.main.market.feature.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.market.feature.entity.FpsSymbol;
import com.cyvivio.app.main.market.feature.entity.FpsType;
import com.cyvivio.common.AccountUtil;
import com.dztech.http.HttpUtils;
import com.dztech.http.VolleyResponseListener;

import net.valvarex.toolkit.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 财务选股结果：按 H5 选股页给出的条件（params）向服务器要满足条件的股票，一页一页地要，
 * 可按某一列排序。
 * <p>
 * The answer names its columns (the dictionary, {@link FpsType}); the list asks the presenter what
 * a title sorts by (findKeyByName, findSortValueBy) and which value a column shows
 * (findValueKeyByName, findDictByKey). The fixed columns after the name are the latest price and
 * the change percentage.
 */
public class FinancePickingStockPresenter {

    private static final String TAG = "FinancePickingStock";
    private static final String PATH = "/finance/pick";

    private static final String TITLE_NAME = "名称";
    private static final String TITLE_PRICE = "最新";
    private static final String TITLE_CHANGE_PCT = "涨幅";

    private final IFinancePickingStockView mView;
    private final String mParams;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The columns of the last answer, by key, in order. */
    private final Map<String, FpsType> mDict = new LinkedHashMap<>();
    /** Title to sort code; sort code to the field the server sorts by. */
    private final Map<String, String> mSortIdByName = new HashMap<>();
    private final Map<String, String> mSortFieldById = new HashMap<>();

    /**
     * @param params the conditions of the H5 picking page, as JSON text.
     */
    public FinancePickingStockPresenter(IFinancePickingStockView view, String params) {
        mView = view;
        mParams = TextUtils.isEmpty(params) ? "{}" : params;
        mSortIdByName.put(TITLE_PRICE, "1");
        mSortIdByName.put(TITLE_CHANGE_PCT, "2");
        mSortFieldById.put("1", "price");
        mSortFieldById.put("2", "changePct");
    }

    /**
     * The first page.
     *
     * @param sort      1 descending, 2 ascending, 0 unsorted.
     * @param sortValue the field to sort by ("" for none).
     */
    public void requestPickingStockResult(int pageCount, int sort, String sortValue) {
        request(1, pageCount, sort, sortValue);
    }

    /**
     * A further page.
     *
     * @param pageIndex the page, from 1.
     */
    public void requestMorePickStockResult(int pageIndex, int pageCount, int sort, String sortValue) {
        request(pageIndex, pageCount, sort, sortValue);
    }

    /** @return the sort code of a title as text, "" when the column does not sort. */
    public String findKeyByName(String name) {
        String id = name == null ? null : mSortIdByName.get(name);
        return id == null ? "" : id;
    }

    /** @return the field the server sorts by for a sort code, "" for none. */
    public String findSortValueBy(int sortType) {
        String field = mSortFieldById.get(String.valueOf(sortType));
        return field == null ? "" : field;
    }

    /** @return the key of a column's values (FpsSymbol.map) for its title, "" when none. */
    public String findValueKeyByName(String name) {
        for (FpsType type : mDict.values()) {
            if (TextUtils.equals(type.name, name)) {
                return type.key;
            }
        }
        return "";
    }

    /** @return the column of this key, null when the answer has none. */
    public FpsType findDictByKey(String key) {
        return key == null ? null : mDict.get(key);
    }

    private void request(int pageIndex, int pageCount, int sort, String sortValue) {
        JSONObject body = new JSONObject();
        try {
            body.put("params", new JSONObject(mParams));
        } catch (JSONException e) {
            LogUtils.DEBUG.e(TAG, "bad params " + mParams);
        }
        try {
            body.put("pageIndex", pageIndex);
            body.put("pageSize", pageCount);
            body.put("sort", sort);
            body.put("sortField", sortValue == null ? "" : sortValue);
        } catch (JSONException ignored) {
            // put of plain values does not throw
        }
        Map<String, String> headers = new HashMap<>();
        String session = AccountUtil.getSessionCode();
        if (!TextUtils.isEmpty(session)) {
            headers.put("sessionCode", session);
        }
        HttpUtils.post(APIConfig.getServerPath() + PATH, body, headers, new VolleyResponseListener() {
            @Override
            public void onSuccessCode(JSONObject response) {
                JSONObject data = response == null ? null : response.optJSONObject("data");
                final List<FpsSymbol> list = new ArrayList<>();
                final int total = data == null ? 0 : data.optInt("total");
                final List<String> titles = data == null ? titles() : readDict(data.optJSONArray("dict"));
                JSONArray rows = data == null ? null : data.optJSONArray("list");
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    if (row != null) {
                        list.add(readSymbol(row));
                    }
                }
                final int code = getCode();
                final String msg = getMessage();
                mHandler.post(() -> mView.onPickingStockResult(titles, list, total, code, msg));
            }

            @Override
            public void onErrorCode(final int code, final String msg) {
                LogUtils.DEBUG.e(TAG, PATH + " failed: " + code + " " + msg);
                mHandler.post(() -> mView.onPickingStockResult(titles(), new ArrayList<>(), 0, code, msg));
            }
        });
    }

    /** Takes the columns of an answer; @return the titles. */
    private synchronized List<String> readDict(JSONArray dict) {
        mDict.clear();
        for (int i = 0; dict != null && i < dict.length(); i++) {
            JSONObject o = dict.optJSONObject(i);
            if (o == null) {
                continue;
            }
            FpsType type = new FpsType();
            type.key = o.optString("key");
            type.name = o.optString("name");
            type.unit = o.optString("unit");
            type.sortId = o.optString("sortId");
            mDict.put(type.key, type);
            if (!TextUtils.isEmpty(type.sortId)) {
                mSortIdByName.put(type.name, type.sortId);
                mSortFieldById.put(type.sortId, type.key);
            }
        }
        return titles();
    }

    private synchronized List<String> titles() {
        List<String> titles = new ArrayList<>();
        titles.add(TITLE_NAME);
        titles.add(TITLE_PRICE);
        titles.add(TITLE_CHANGE_PCT);
        for (FpsType type : mDict.values()) {
            titles.add(type.name);
        }
        return titles;
    }

    private static FpsSymbol readSymbol(JSONObject row) {
        FpsSymbol symbol = new FpsSymbol();
        symbol.market = row.optInt("market");
        symbol.code = row.optString("code");
        symbol.name = row.optString("name");
        symbol.price = row.optDouble("price");
        symbol.lastClose = row.optDouble("lastClose");
        symbol.map = new HashMap<>();
        JSONObject values = row.optJSONObject("values");
        if (values != null) {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                symbol.map.put(key, values.optString(key));
            }
        }
        return symbol;
    }
}
