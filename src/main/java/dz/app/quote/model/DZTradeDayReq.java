/*
 * Builds the body of a trading-day list request sent with mf 20 and sf 3. market_id is always
 * written, and each end of the day range is optional.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

/* 交易日列表请求，日期格式 yyyyMMdd */
public class DZTradeDayReq extends DZRequest {

    public final int marketId;
    public final String beginDay;
    public final String endDay;

    public DZTradeDayReq(String url, String reqId, int marketId, String beginDay, String endDay) {
        super(url, reqId);
        this.marketId = marketId;
        this.beginDay = beginDay;
        this.endDay = endDay;
    }

    @Override
    public int getMf() {
        return 20;
    }

    @Override
    public int getSf() {
        return 3;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            json.put("market_id", marketId);
            // Null or empty days are left out, so giving only endDay sends just market_id and
            // end_day.
            if (beginDay != null && !beginDay.isEmpty()) json.put("begin_day", beginDay);
            if (endDay != null && !endDay.isEmpty()) json.put("end_day", endDay);
        } catch (org.json.JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
