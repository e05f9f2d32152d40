/*
 * Builds the body of a warrant and CBBC list query, sent with mf 40 and sf 4. getBody always
 * writes fields. It adds the stock object only when stock is non-null, and copies the warrant
 * filters only when warrant is non-null. String filters go through putIfSet, so a null or empty
 * string leaves its key out rather than sending an empty value. Paging and order ints are sent as
 * they stand, and type becomes a JSON array.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/* 窝轮牛熊列表请求：字段、正股（为空时不限）、筛选与排序 */
public class DZQueryWarrantCBBCReq extends DZRequest {
    public final List<String> fields;
    public final DZStockParams stock;
    public final DZWarrantParams warrant;

    public DZQueryWarrantCBBCReq(String url, String reqId, List<String> fields, DZStockParams stock, DZWarrantParams warrant) {
        super(url, reqId);
        this.fields = fields;
        this.stock = stock;
        this.warrant = warrant;
    }

    @Override
    public int getMf() {
        return 40;
    }

    @Override
    public int getSf() {
        return 4;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            json.put("fields", createFields(fields));
            if (stock != null) {
                json.put("stock", stock.toJSONObject());
            }
            if (warrant != null) {
                putIfSet(json, "publisher_name", warrant.publisher_name);
                putIfSet(json, "amplitude_explicate", warrant.amplitude_explicate);
                putIfSet(json, "premium", warrant.premium);
                putIfSet(json, "strike_price", warrant.strike_price);
                putIfSet(json, "recycling", warrant.recycling);
                putIfSet(json, "subscription_rate", warrant.subscription_rate);
                putIfSet(json, "warrant_in_market_per", warrant.warrant_in_market_per);
                // sort_field follows the same rule as putIfSet: an empty string sends no sort key.
                if (warrant.sort_field != null && !warrant.sort_field.isEmpty()) {
                    json.put("sort_field", warrant.sort_field);
                }
                // desc, begin and count are ints, so they are always sent once warrant is set, as
                // 0 when never assigned.
                json.put("desc", warrant.desc);
                json.put("begin", warrant.begin);
                json.put("count", warrant.count);
                // type is always written once warrant is set: a null array gives [], and {3, 4}
                // gives [3, 4].
                JSONArray types = new JSONArray();
                if (warrant.type != null) {
                    for (int t : warrant.type) types.put(t);
                }
                json.put("type", types);
            }
        } catch (JSONException ignored) {
            // keys are constant
        }
        return json;
    }

    /**
     * For example, premium "" or null adds nothing, while premium "10" adds "premium": "10".
     */
    private static void putIfSet(DZJSONParamsWrapper json, String key, String value) throws JSONException {
        if (value != null && !value.isEmpty()) {
            json.put(key, value);
        }
    }

    /* 筛选条件为空时不限；type：1 认购 2 认沽 3 牛证 4 熊证 5 界内证 */
    public static class DZWarrantParams {
        public String publisher_name;           //发行人
        public String amplitude_explicate;      //杠杆范围
        public String premium;                  //溢价
        public String strike_price;             //行使价范围
        public String recycling;                //是否可回收
        public String subscription_rate;        //发行量
        public String warrant_in_market_per;    //街货占比
        public String sort_field;
        public int desc;
        public int begin;
        public int count;
        public int[] type;
    }
}
