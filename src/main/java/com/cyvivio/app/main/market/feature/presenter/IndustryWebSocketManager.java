/*
 * Runs a chain of requests over one plugin WebSocket. A ranking reply gives block ids, which are
 * kept in order and sent on to ask for details. The detail rows are then put back into ranking
 * order and delivered. If asked to, the manager then requests prices for the leading stocks and
 * delivers the same list again. mRankingIds and mList carry state between these steps, so each
 * reply is matched against the latest ranking, not against the request it answers.
 */
package com.cyvivio.app.main.market.feature.presenter;

import android.util.SparseArray;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.entity.HotStock;
import com.cyvivio.app.main.market.quotation.RequestUtils;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.dztech.http.JSONObjectWebSocketManager;

import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行业板块排行（插件 WebSocket）：1203 按排序字段取行业板块（54000）的排行，再以 1201 取这些板块的详情；
 * 需要时再以 1200 取每个板块领涨股的最新价。
 * <p>
 * 回调 {@link Callback#onCallback}：type 1 为连接已打开（listStock 为 null），type 0 为数据；
 * 数据的 subType 0 为板块列表，1 为补上领涨股价格后的同一列表。列表放在 SparseArray 的行业 id 下。
 */
public class IndustryWebSocketManager extends JSONObjectWebSocketManager {

    /**
     * Used both as the socket name and as the log tag.
     */
    private static final String WS_NAME = "industry";

    /** 行业板块 */
    public static final int INDUSTRY_BLOCK_ID = 54000;

    private static final int REQ_RANKING = 1203;
    private static final int REQ_DETAILS = 1201;
    private static final int REQ_FIRST_STOCK = 1200;

    public interface Callback {
        void onCallback(SparseArray<List<HotStock>> listStock, int type, int subType);
    }

    private volatile Callback mCallback;
    private volatile boolean mNeedRequestFirstStockQuote;
    /**
     * Only changed inside the synchronized nextReqId, so ids count up from 1 without repeats.
     * Replies are not checked against them.
     */
    private int mReqId = 1;
    /** 最近一次排行的板块 id 顺序，详情按它排列 */
    private List<Integer> mRankingIds = new ArrayList<>();
    private List<HotStock> mList = new ArrayList<>();

    public IndustryWebSocketManager() {
        super(WS_NAME, APIConfig.getBigOrderServerWebSocketPath());
        // The OPEN state is reported as type 1 with a null list. JSON replies go to onMessage, and
        // any other state is ignored.
        addObserver((o, arg) -> {
            if (arg == WSCState.OPEN) {
                // The callback is copied to a local so that a setCallback running at the same time
                // cannot null it between the check and the call.
                Callback callback = mCallback;
                if (callback != null) callback.onCallback(null, 1, 0);
            } else if (arg instanceof JSONObject) {
                onMessage((JSONObject) arg);
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** 收到板块列表后，是否再取领涨股的最新价。 */
    public void setNeedRequestFirstStockQuote(boolean need) {
        mNeedRequestFirstStockQuote = need;
    }

    /**
     * 行业板块排行：从 begin 起 count 个，desc 1 降序，sortFieldType 为插件排序字段。
     */
    public void requestIndustry(int begin, int count, int desc, int sortFieldType) {
        sendRequest(RequestUtils.getBlockRanking(mBlockId, desc, begin, count, sortFieldType, nextReqId()));
    }

    private synchronized int nextReqId() {
        return mReqId++;
    }

    private void onMessage(JSONObject json) {
        int reqType = json.optInt("ReqType");
        // A reply without Status reads as -1, so it is logged and dropped like a failure, as is a
        // reply without a Data array.
        int status = json.optInt("Status", -1);
        JSONArray data = json.optJSONArray("Data");
        if (status != 0 || data == null) {
            LogUtils.DEBUG.i(WS_NAME, "reply " + reqType + " status " + status + " " + json.optString("Msg"));
            return;
        }
        switch (reqType) {
            case REQ_RANKING:
                onRanking(data);
                break;
            case REQ_DETAILS:
                onDetails(data);
                break;
            case REQ_FIRST_STOCK:
                onFirstStocks(data);
                break;
            default:
                break;
        }
    }

    private void onRanking(JSONArray data) {
        List<Integer> ids = new ArrayList<>(data.length());
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) ids.add(item.optInt("BlockID"));
        }
        // Stored before the details request so that onDetails can order its rows by it.
        mRankingIds = ids;
        // An empty ranking is delivered at once and no details are requested; mList keeps its
        // previous list.
        if (ids.isEmpty()) {
            deliver(new ArrayList<>(0), 0);
            return;
        }
        int[] array = new int[ids.size()];
        for (int i = 0; i < array.length; i++) array[i] = ids.get(i);
        sendRequest(RequestUtils.getBlockDetails(array, nextReqId()));
    }

    private void onDetails(JSONArray data) {
        // For example, with ranking [7, 3, 9] and details for 9, 3 and 5, the list becomes [3, 9,
        // 5]. Ranked ids come first in order, 7 is skipped because it has no details, and the
        // unranked 5 follows in arrival order.
        Map<Integer, HotStock> byId = new HashMap<>();
        List<HotStock> unordered = new ArrayList<>(data.length());
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) continue;
            HotStock stock = JsonUtil.jsonToBean(item.toString(), HotStock.class);
            if (stock == null) continue;
            // 领涨股：行里的 Market、Code、Name
            if (item.has("Code")) {
                BaseStock first = new BaseStock(item.optInt("Market"), item.optString("Code"));
                first.name = item.optString("Name");
                stock.stocks = new ArrayList<>(1);
                stock.stocks.add(first);
            }
            // BlockID is preferred over the parsed ID when matching against the ranking.
            int id = item.has("BlockID") ? item.optInt("BlockID") : stock.ID;
            byId.put(id, stock);
            unordered.add(stock);
        }
        List<HotStock> list = new ArrayList<>(unordered.size());
        for (Integer id : mRankingIds) {
            HotStock stock = byId.remove(id);
            if (stock != null) list.add(stock);
        }
        for (HotStock stock : unordered) {
            if (!list.contains(stock)) list.add(stock);
        }
        // Replaced before delivery so that a price reply updates this same list.
        mList = list;
        deliver(list, 0);

        // Stocks whose getBaseStock returns null are left out. If none is left, nothing is sent.
        if (mNeedRequestFirstStockQuote) {
            List<SymbolMark> firstStocks = new ArrayList<>(list.size());
            for (HotStock stock : list) {
                BaseStock first = stock.getBaseStock();
                if (first != null) firstStocks.add(first);
            }
            if (!firstStocks.isEmpty()) {
                sendRequest(RequestUtils.getStockListFunds(firstStocks, nextReqId()));
            }
        }
    }

    /**
     * Each price row updates, in place, every stock whose leading stock has the same market and
     * code. A missing Price or Close keeps the old value. For example, a row with Market 1, Code
     * "A1" and Price 10.5 but no Close changes only the price.
     */
    private void onFirstStocks(JSONArray data) {
        List<HotStock> list = mList;
        boolean changed = false;
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) continue;
            int market = item.optInt("Market");
            String code = item.optString("Code");
            for (HotStock stock : list) {
                BaseStock first = stock.getBaseStock();
                if (first != null && first.marketId == market && code.equals(first.code)) {
                    first.price = item.optDouble("Price", first.price);
                    first.lastClose = item.optDouble("Close", first.lastClose);
                    if (item.has("Name")) first.name = item.optString("Name");
                    changed = true;
                }
            }
        }
        // The list is re-delivered as subType 1 only when at least one stock matched. It is the
        // same list object as before, now changed in place.
        if (changed) deliver(list, 1);
    }

    private void deliver(List<HotStock> list, int subType) {
        Callback callback = mCallback;
        if (callback == null) return;
        SparseArray<List<HotStock>> array = new SparseArray<>(1);
        // The list goes under mBlockId, so a manager built for 53000 delivers under 53000.
        array.put(mBlockId, list);
        callback.onCallback(array, 0, subType);
    }

    /** The block category ranked: 54000 industry (the default), 53000 concept, 52000 area. */
    private int mBlockId = INDUSTRY_BLOCK_ID;

    /** The blocks of another category (53000 concept, 52000 area); the list comes under its id. */
    public IndustryWebSocketManager(int blockId) {
        // this() attaches the observer and sets the default id. The assignment after it then
        // replaces the default.
        this();
        mBlockId = blockId;
    }
}
