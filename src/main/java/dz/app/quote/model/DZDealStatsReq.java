/*
 * Asks for the per-price trade statistics of one symbol, sending market_id and code, with getMf
 * returning 33 and getSf returning 1.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/* 成交统计请求 */
public class DZDealStatsReq extends DZRequest {

    public final int marketId;
    public final String code;

    public DZDealStatsReq(String url, String reqId, int marketId, String code) {
        super(url, reqId);
        this.marketId = marketId;
        this.code = code;
    }

    @Override
    public int getMf() {
        return 33;
    }

    @Override
    public int getSf() {
        return 1;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            json.put("market_id", marketId);
            json.put("code", code);
        } catch (org.json.JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
