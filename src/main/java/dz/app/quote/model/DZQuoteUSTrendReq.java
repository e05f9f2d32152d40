/*
 * Builds a US intraday trend body that shares mf 30 with the plain trend request but uses sf 2.
 * The Range enum is turned into its wire string only when the body is built.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

import org.json.JSONException;

/* 美股分时请求：盘前、盘中、盘后或全部 */
public class DZQuoteUSTrendReq extends DZRequest {

    /**
     * Each constant carries the string put on the wire; for example, POST sends "post".
     */
    public enum Range {
        PREV("prev"), IN("in"), POST("post"), ALL("all");

        public final String value;

        Range(String value) {
            this.value = value;
        }
    }

    public final List<String> fields;
    public final DZStockParams stock;
    public final Range range;

    public DZQuoteUSTrendReq(String url, String reqId, List<String> fields, DZStockParams stock, Range range) {
        super(url, reqId);
        this.fields = fields;
        this.stock = stock;
        // A null range becomes ALL, so range.value below is never read from null.
        this.range = range == null ? Range.ALL : range;
    }

    @Override
    public int getMf() {
        return 30;
    }

    @Override
    public int getSf() {
        return 2;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            json.put("fields", createFields(fields));
            // With stock null, the body carries no market_id or code.
            if (stock != null) {
                json.put("market_id", stock.market_id);
                json.put("code", stock.code);
            }
            json.put("range", range.value);
        } catch (JSONException ignored) {
            // keys are constant
        }
        return json;
    }
}
