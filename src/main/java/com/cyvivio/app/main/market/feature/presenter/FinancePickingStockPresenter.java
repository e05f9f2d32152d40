package com.cyvivio.app.main.market.feature.presenter;

import android.text.TextUtils;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.market.feature.entity.FpsSymbol;
import com.cyvivio.app.main.market.feature.entity.FpsType;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.dztech.http.HttpContentParams;
import com.dztech.http.HttpUtils;
import com.dztech.http.VolleyResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finance stock picking: the conditions the H5 page chose go to the server, which answers one page
 * of the stocks meeting them with their price, change and the values of the chosen indicators, and
 * the indicators' dictionary (key, name, unit).
 * <p>
 * Columns: "名称代码", then "最新价|1" and "涨跌幅|2" from the quote, then one column per indicator,
 * numbered from 3 in dictionary order ("name|n"). The number is the column's sort code; it sorts
 * by the column's key ("price", "changePct" or the indicator key).
 */
public class FinancePickingStockPresenter {

    public static final String GET_STOCK = "/choose_stock/finance/get_stock";

    private static final String KEY_PRICE = "price";
    private static final String KEY_CHANGE_PCT = "changePct";

    private final IFinancePickingStockView mView;
    /** The conditions as the H5 page sent them (JSON text). */
    private final String mConditions;
    private final String mLanguage;
    /** Indicator dictionary by key, in server order. */
    private final Map<String, FpsType> mDict = new LinkedHashMap<>();
    /** Column name -> sort code, and sort code -> column key. */
    private final Map<String, String> mNameCodes = new HashMap<>();
    private final Map<Integer, String> mCodeKeys = new HashMap<>();
    private final Map<String, String> mNameKeys = new HashMap<>();

    public FinancePickingStockPresenter(IFinancePickingStockView view, String conditions, String language) {
        mView = view;
        mConditions = TextUtils.isEmpty(conditions) ? "{}" : conditions;
        mLanguage = language;
        putColumn("最新价", 1, KEY_PRICE);
        putColumn("涨跌幅", 2, KEY_CHANGE_PCT);
    }

    private void putColumn(String name, int code, String key) {
        mNameCodes.put(name, String.valueOf(code));
        mCodeKeys.put(code, key);
        mNameKeys.put(name, key);
    }

    /**
     * @return the column titles ("text|code"), the name column first.
     */
    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("名称代码");
        titles.add("最新价|1");
        titles.add("涨跌幅|2");
        int code = 3;
        for (FpsType type : mDict.values()) {
            titles.add(type.name + "|" + code++);
        }
        return titles;
    }

    /**
     * @return the sort code of a column title (its text or "text|code"), "" when it has none.
     */
    public String findKeyByName(String title) {
        String name = textOf(title);
        String code = mNameCodes.get(name);
        return code == null ? "" : code;
    }

    /**
     * @return the key a sort code sorts by, "" when there is none.
     */
    public String findSortValueBy(int sortType) {
        String key = mCodeKeys.get(sortType);
        return key == null ? "" : key;
    }

    /**
     * @return the indicator key of a column title, "" when the column is not an indicator.
     */
    public String findValueKeyByName(String name) {
        String key = mNameKeys.get(textOf(name));
        return key == null || !mDict.containsKey(key) ? "" : key;
    }

    public FpsType findDictByKey(String key) {
        return key == null ? null : mDict.get(key);
    }

    /**
     * The first page.
     *
     * @param sort 0 none, 1 descending, 2 ascending
     */
    public void requestPickingStockResult(int pageSize, int sort, String sortValue) {
        request(1, pageSize, sort, sortValue, false);
    }

    /**
     * The page at pageIndex (1-based) after the rows shown.
     */
    public void requestMorePickStockResult(int pageIndex, int pageSize, int sort, String sortValue) {
        request(pageIndex, pageSize, sort, sortValue, true);
    }

    private void request(int pageNum, int pageSize, int sort, String sortValue, final boolean isMore) {
        HttpContentParams params = new HttpContentParams();
        try {
            params.put("conditions", new JSONObject(mConditions));
        } catch (Exception e) {
            params.put("conditions", new JSONObject());
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("sort", sort);
        params.put("sortField", sortValue == null ? "" : sortValue);
        params.put("language", mLanguage);
        HttpUtils.post(APIConfig.getServerPath() + GET_STOCK, params.get(), new VolleyResponseListener() {
            @Override
            public void onSuccessCode(JSONObject json) {
                List<Symbol> list;
                try {
                    readDict(json.optJSONArray("dict"));
                    list = readStocks(json.optJSONArray("data"));
                } catch (Exception e) {
                    report(new ArrayList<>(), isMore, -102027, getMessage() + ">>" + e);
                    return;
                }
                report(list, isMore, list.isEmpty() ? 2018 : 0, getMessage());
            }

            @Override
            public void onErrorCode(int code, String msg) {
                report(new ArrayList<>(), isMore, code, msg);
            }
        });
    }

    private void report(List<Symbol> list, boolean isMore, int code, String msg) {
        if (mView != null) {
            mView.onPickingStockResult(list, isMore, code, msg);
        }
    }

    private void readDict(JSONArray array) {
        if (array == null) {
            return;
        }
        mDict.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null || TextUtils.isEmpty(item.optString("key"))) {
                continue;
            }
            FpsType type = new FpsType();
            type.key = item.optString("key");
            type.name = item.optString("name");
            type.unit = item.optString("unit");
            mDict.put(type.key, type);
        }
        int code = 3;
        for (FpsType type : mDict.values()) {
            putColumn(type.name, code++, type.key);
        }
    }

    private List<Symbol> readStocks(JSONArray array) {
        List<Symbol> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            FpsSymbol symbol = new FpsSymbol();
            symbol.market = item.optInt("market");
            symbol.code = item.optString("code");
            symbol.name = item.optString("name");
            symbol.twName = item.optString("twName", symbol.name);
            symbol.price = item.optDouble("price");
            symbol.lastClose = item.optDouble("lastClose");
            symbol.map = new HashMap<>();
            JSONObject values = item.optJSONObject("values");
            if (values != null) {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    symbol.map.put(key, values.optString(key));
                }
            }
            list.add(symbol);
        }
        return list;
    }

    private static String textOf(String title) {
        if (title == null) {
            return "";
        }
        int index = title.indexOf('|');
        return index >= 0 ? title.substring(0, index) : title;
    }
}
