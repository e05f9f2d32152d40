/*
 * Builds the body of an intraday trend request sent with mf 30 and sf 1. fields, market_id, code
 * and day_count are always written, and last_day is optional.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;
import java.util.List;

/* 分时请求 */
public class DZQuoteTrendReq extends DZRequest {

    public final List<String> fields;
    public final int marketId;
    public final String code;
    public final String lastDay;
    public final int dayCount;

    public DZQuoteTrendReq(String url, String reqId, List<String> fields, int marketId, String code, String lastDay, int dayCount) {
        super(url, reqId);
        this.fields = fields;
        this.marketId = marketId;
        this.code = code;
        this.lastDay = lastDay;
        this.dayCount = dayCount;
    }

    @Override
    public int getMf() {
        return 30;
    }

    @Override
    public int getSf() {
        return 1;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            json.put("fields", createFields(fields));
            json.put("market_id", marketId);
            json.put("code", code);
            // An empty string is treated like null here, so "" never reaches the body as last_day.
            if (lastDay != null && !lastDay.isEmpty()) json.put("last_day", lastDay);
            // dayCount is an int, so it is always sent, as 0 when the caller passes 0.
            json.put("day_count", dayCount);
        } catch (org.json.JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
