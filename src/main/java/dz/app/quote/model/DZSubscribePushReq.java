/*
 * Builds the body of a push subscription request whose mf and sf come from constants of
 * DZQuotationReceiverManager. The reply is read as a DZResultResp, not as push data. getBody
 * writes type, then one items array in which each DZPushItemParams becomes {market_id, code,
 * types}.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZQuotationReceiverManager;
import dz.app.quote.DZRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅推送。type 为 set（替换全部订阅）、add（追加）或 remove（删除）；每项为品种与推送类型
 * （quote、tick、bq、tick_prev、tick_post）。推送以 mf 11/sf 2 的帧到达，见 {@link DZSubscribePushResp}。
 */
public class DZSubscribePushReq extends DZRequest {
    public final DZPushParams params;
    public final String type;

    public DZSubscribePushReq(String url, String reqId, DZPushParams params, String type) {
        super(url, reqId);
        this.params = params;
        // A null type becomes "set"; any other string is sent unchanged and is not checked against
        // set, add or remove.
        this.type = type == null ? "set" : type;
    }

    @Override
    public int getMf() {
        return DZQuotationReceiverManager.MF_PUSH;
    }

    @Override
    public int getSf() {
        return DZQuotationReceiverManager.SF_SUBSCRIBE;
    }

    @Override
    public String getRespClass() {
        return DZResultResp.class.getName();
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            json.put("type", type);
            JSONArray items = new JSONArray();
            // With params or its list null, items goes out as []. Each element of the list must be
            // non-null, since its fields are read directly.
            if (params != null && params.items != null) {
                for (DZPushItemParams item : params.items) {
                    JSONObject obj = new JSONObject();
                    obj.put("market_id", item.market_id);
                    obj.put("code", item.code);
                    JSONArray types = new JSONArray();
                    for (String t : item.types) types.put(t);
                    obj.put("types", types);
                    items.put(obj);
                }
            }
            json.put("items", items);
        } catch (JSONException ignored) {
            // keys are constant
        }
        return json;
    }

    public static class DZPushParams {
        public final List<DZPushItemParams> items;

        public DZPushParams(List<DZPushItemParams> items) {
            // A null list becomes a new empty ArrayList, so items is never null after
            // construction.
            this.items = items == null ? new ArrayList<>() : items;
        }
    }

    public static class DZPushItemParams {
        public final int market_id;
        public final String code;
        public final List<String> types;

        public DZPushItemParams(int marketId, String code, String... types) {
            this.market_id = marketId;
            this.code = code;
            // types is never null, because a null array becomes an empty list. Arrays.asList gives
            // a fixed-size list. For example, (1, "ABC", "quote", "tick") sends types ["quote",
            // "tick"].
            this.types = types == null ? new ArrayList<>() : Arrays.asList(types);
        }
    }
}
