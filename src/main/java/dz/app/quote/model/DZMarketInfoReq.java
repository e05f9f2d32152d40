/*
 * Requests market descriptions filtered by exchange and market ids, with getMf returning 20 and
 * getSf returning 1. The body holds the requested field names and two id arrays.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;
import java.util.List;

import org.json.JSONArray;

/* 市场信息列表请求 */
public class DZMarketInfoReq extends DZRequest {

    public final List<String> fields;
    public final int[] exchanges;
    public final int[] markets;

    public DZMarketInfoReq(String url, String reqId, List<String> fields, int[] exchanges, int[] markets) {
        super(url, reqId);
        this.fields = fields;
        this.exchanges = exchanges;
        this.markets = markets;
    }

    /**
     * Turns an int array into a JSONArray, so {1, 2} becomes [1,2], and null becomes an empty
     * array rather than being omitted.
     */
    private static JSONArray toArray(int[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (int v : values) array.put(v);
        }
        return array;
    }

    @Override
    public int getMf() {
        return 20;
    }

    @Override
    public int getSf() {
        return 1;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            // Field names pass through createFields, while exchanges and markets are always sent,
            // as empty arrays when not given.
            json.put("fields", createFields(fields));
            json.put("exchanges", toArray(exchanges));
            json.put("markets", toArray(markets));
        } catch (org.json.JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
