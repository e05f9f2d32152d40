package com.cyvivio.app.main.market.feature.presenter;

import android.util.SparseArray;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.entity.HotStock;
import com.cyvivio.app.main.market.quotation.RequestUtils;
import com.dztech.http.JSONObjectWebSocketManager;

import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The block ranking of one block category (54000 industry by default, 53000 concept, 52000 area)
 * over the plug-in websocket (APIConfig.getBigOrderServerWebSocketPath): requestIndustry asks for a
 * page of the category's blocks sorted by a plug-in sort code (ReqType 1203); with
 * setNeedRequestFirstStockQuote(true) the details of those blocks, with their leading stock, are
 * asked next (ReqType 1201). The callback gets (null, 1, 0) each time the connection opens and
 * (list under the category id, 0, 0) for each page; it runs off the main thread.
 */
public class IndustryWebSocketManager {

    /** Receives the pages and the connection state. */
    public interface Callback {
        /**
         * @param listStock the page under the category id (type 0); null for type 1
         * @param type      0 data, 1 the connection opened
         * @param subType   0
         */
        void onUpdate(SparseArray<List<HotStock>> listStock, int type, int subType);
    }

    public static final int BLOCK_INDUSTRY = 54000;

    private static final String TAG = "IndustryWebSocket";
    private static final int TYPE_BLOCK_DETAILS = 1201;
    private static final int TYPE_BLOCK_RANKING = 1203;

    private final int mBlockId;
    private final JSONObjectWebSocketManager mManager;
    private volatile Callback mCallback;
    private volatile boolean isNeedRequestFirstStockQuote = false;
    /** ReqID of the latest ranking request; older answers are dropped. */
    private volatile int mReqId = 0;

    public IndustryWebSocketManager() {
        this(BLOCK_INDUSTRY);
    }

    public IndustryWebSocketManager(int blockId) {
        mBlockId = blockId;
        mManager = new JSONObjectWebSocketManager(TAG, APIConfig.getBigOrderServerWebSocketPath()) {};
        mManager.addObserver((Observer) (o, arg) -> {
            if (arg == JSONObjectWebSocketManager.WSCState.OPEN) {
                LogUtils.DEBUG.i(TAG, ">>open()");
                Callback callback = mCallback;
                if (callback != null) {
                    callback.onUpdate(null, 1, 0);
                }
            } else if (arg instanceof JSONObject) {
                handleMessage((JSONObject) arg);
            }
        });
    }

    public int getBlockId() {
        return mBlockId;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** true: after a ranking page, ask the blocks' details (with the leading stock) too. */
    public void setNeedRequestFirstStockQuote(boolean need) {
        isNeedRequestFirstStockQuote = need;
    }

    public boolean isConnected() {
        return mManager.isConnected();
    }

    public void connect() {
        mManager.connect();
    }

    public void disconnect() {
        mManager.disconnect();
    }

    /**
     * One page of the category's blocks.
     *
     * @param begin         first row, 0-based
     * @param desc          1 descending, 0 ascending
     * @param sortFieldType plug-in sort code (201 change %, 202 amount, 203 main net, ...)
     */
    public void requestIndustry(int begin, int count, int desc, int sortFieldType) {
        ThreadUtils.requestSync(() -> {
            if (mManager.isConnected()) {
                int reqId = ++mReqId;
                String request = RequestUtils.getBlockRanking(mBlockId, desc, begin, count, sortFieldType, reqId);
                LogUtils.DEBUG.i(TAG, ">>send>>" + request);
                mManager.sendRequest(request);
            } else {
                // Sent again by the owner when the connection opens (type 1 callback).
                mManager.reconnect();
            }
        });
    }

    private void handleMessage(JSONObject json) {
        int reqType = json.optInt("ReqType");
        int reqId = json.optInt("ReqID");
        if (reqId != mReqId || json.optInt("Status") != 0) {
            return;
        }
        JSONArray array = json.optJSONArray("Data");
        if (array == null) {
            return;
        }
        if (reqType == TYPE_BLOCK_RANKING) {
            if (isNeedRequestFirstStockQuote && array.length() > 0) {
                int[] ids = new int[array.length()];
                for (int i = 0; i < ids.length; i++) {
                    JSONObject item = array.optJSONObject(i);
                    ids[i] = item == null ? 0 : item.optInt("BlockID");
                }
                mManager.sendRequest(RequestUtils.getBlockDetails(ids, reqId));
            } else {
                deliver(parse(array));
            }
        } else if (reqType == TYPE_BLOCK_DETAILS) {
            deliver(parse(array));
        }
    }

    private List<HotStock> parse(JSONArray array) {
        List<HotStock> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            HotStock stock = JsonUtil.jsonToBean(item.toString(), HotStock.class);
            if (stock != null) {
                // Ranking rows name the block BlockID; details ID.
                if (stock.ID == 0) {
                    stock.ID = item.optInt("BlockID");
                }
                list.add(stock);
            }
        }
        return list;
    }

    private void deliver(List<HotStock> list) {
        Callback callback = mCallback;
        if (callback != null) {
            SparseArray<List<HotStock>> result = new SparseArray<>(1);
            result.put(mBlockId, list);
            callback.onUpdate(result, 0, 0);
        }
    }
}
