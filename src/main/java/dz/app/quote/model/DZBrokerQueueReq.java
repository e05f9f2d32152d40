/*
 * Requests broker queues for several symbols, with getMf returning 34 and getSf returning 1. The
 * body is one symbols array holding each DZStockParams entry's toJSONObject result, in list order.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;
import java.util.List;

import org.json.JSONArray;

/* 经纪队列请求 */
public class DZBrokerQueueReq extends DZRequest {

    public final List<DZStockParams> stocks;

    public DZBrokerQueueReq(String url, String reqId, List<DZStockParams> stocks) {
        super(url, reqId);
        this.stocks = stocks;
    }

    @Override
    public int getMf() {
        return 34;
    }

    @Override
    public int getSf() {
        return 1;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            JSONArray array = new JSONArray();
            // A null list still sends an empty symbols array rather than leaving the key out.
            if (stocks != null) {
                for (DZStockParams stock : stocks) array.put(stock.toJSONObject());
            }
            json.put("symbols", array);
        } catch (org.json.JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
