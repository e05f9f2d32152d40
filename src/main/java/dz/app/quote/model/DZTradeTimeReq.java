/*
 * Builds a trading-time request sent with mf 20 and sf 2, sharing its mf with the trading-day
 * request.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import org.json.JSONArray;

/* 交易时间安排请求 */
public class DZTradeTimeReq extends DZRequest {

    public final int[] marketIds;
    public final int tradeTimeId;

    public DZTradeTimeReq(String url, String reqId, int[] marketIds, int tradeTimeId) {
        super(url, reqId);
        this.marketIds = marketIds;
        this.tradeTimeId = tradeTimeId;
    }

    @Override
    public int getMf() {
        return 20;
    }

    @Override
    public int getSf() {
        return 2;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            JSONArray array = new JSONArray();
            // A null marketIds sends markets as []; {1, 2} sends [1, 2], keeping order and
            // duplicates.
            if (marketIds != null) {
                for (int id : marketIds) array.put(id);
            }
            json.put("markets", array);
            // tradeTimeId is an int, so it is always sent, 0 included.
            json.put("trade_time_id", tradeTimeId);
        } catch (org.json.JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
