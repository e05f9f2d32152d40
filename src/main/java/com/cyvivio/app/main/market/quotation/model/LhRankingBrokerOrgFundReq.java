/*
 * Builds the JSON text for request type 3022. The constructor fixes the request id, time, market
 * and code, and getRequest writes them under fixed keys.
 */
package com.cyvivio.app.main.market.quotation.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 龙虎榜插件（3022）：某只股票截至 time（秒）的席位资金与机构资金。回包由 LhRankingBrokerOrgFundResp 读。
 */
public class LhRankingBrokerOrgFundReq {
    public static final int REQ_TYPE = 3022;

    private final int reqId;
    private final long time;
    private final int marketId;
    private final String code;

    public LhRankingBrokerOrgFundReq(int reqId, long time, int marketId, String code) {
        this.reqId = reqId;
        this.time = time;
        this.marketId = marketId;
        this.code = code;
    }

    /** 请求文本：{ReqType, ReqID, Time, Market, Code}。 */
    public String getRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("ReqType", REQ_TYPE);
            json.put("ReqID", reqId);
            json.put("Time", time);
            json.put("Market", marketId);
            // A null code is sent as an empty string, so the Code key is always present. In
            // org.json, putting null would remove the key instead.
            json.put("Code", code == null ? "" : code);
        } catch (JSONException ignored) {
            // keys are constant
        }
        return json.toString();
    }
}
