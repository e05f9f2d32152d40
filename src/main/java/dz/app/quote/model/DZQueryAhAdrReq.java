/*
 * Asks for the A-share, H-share and ADR symbols linked to one stock, sending market_id and code,
 * with getMf returning 40 and getSf returning 2.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/* 查询个股关联的A股、H股、ADR */
public class DZQueryAhAdrReq extends DZRequest {

    public final int marketId;
    public final String code;

    public DZQueryAhAdrReq(String url, String reqId, int marketId, String code) {
        super(url, reqId);
        this.marketId = marketId;
        this.code = code;
    }

    @Override
    public int getMf() {
        return 40;
    }

    @Override
    public int getSf() {
        return 2;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            // The body has the same market_id and code shape as DZDealStatsReq and
            // DZQueryStockByDerivativeReq; only getMf and getSf differ.
            json.put("market_id", marketId);
            json.put("code", code);
        } catch (org.json.JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
