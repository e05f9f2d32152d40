/*
 * Builds the body of a tick request sent with mf 32 and sf 1. Unlike the K-line body, market_id,
 * code and tick_type are always written from plain fields. The constructors choose the range form.
 * The full one takes any mix, one fills only the count holder, and one fills only the paging
 * holder from a SimpleStock. getBody writes a single range object, trying paging first, then time
 * span, then count, and it sends an empty object when all three are null.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

import net.valvarex.quote.sdk.SimpleStock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分笔请求。tick_type 0 盘中、1 盘前、2 盘后。范围三选一：{begin, end}；{time, count}（截至 time 往前
 * count 笔）；{mode loop_prev/loop_next, begin, end, index, count}（从 index 向前或向后翻页）。
 */
public class DZQuoteTickReq extends DZRequest {
    public final List<String> fields;
    public final int marketId;
    public final String code;
    public final int tickType;
    public final DZTickTimeRankParams timeRankParams;
    public final DZTickTimeCountParams timeCountParams;
    /**
     * Nullable; null is sent as after false, and the flag is read only in the count form.
     */
    public final Boolean isAfter;
    public final DZTickLoopTimeRankParams loopParams;

    public DZQuoteTickReq(String url, String reqId, List<String> fields, int marketId, String code, int tickType,
                          DZTickTimeRankParams timeRankParams, DZTickTimeCountParams timeCountParams, Boolean isAfter,
                          DZTickLoopTimeRankParams loopParams) {
        super(url, reqId);
        this.fields = fields;
        this.marketId = marketId;
        this.code = code;
        this.tickType = tickType;
        this.timeRankParams = timeRankParams;
        this.timeCountParams = timeCountParams;
        this.isAfter = isAfter;
        this.loopParams = loopParams;
    }

    public DZQuoteTickReq(String url, String reqId, List<String> fields, int marketId, String code, int tickType,
                          DZTickTimeCountParams timeCountParams, Boolean isAfter) {
        this(url, reqId, fields, marketId, code, tickType, null, timeCountParams, isAfter, null);
    }

    public DZQuoteTickReq(String url, String reqId, List<String> fields, SimpleStock stock, int tickType,
                          DZTickLoopTimeRankParams loopParams) {
        // stock must be non-null, since its market id and code are read here before any check.
        this(url, reqId, fields, stock.getMarketId(), stock.getCode(), tickType, null, null, null, loopParams);
    }

    @Override
    public int getMf() {
        return 32;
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
            json.put("tick_type", tickType);
            JSONObject range = new JSONObject();
            // Precedence: when loopParams and timeCountParams are both set, only the paging keys
            // are sent and the count holder is ignored.
            if (loopParams != null) {
                // With org.json, putting a null mode removes the key instead of storing null, so a
                // null mode is simply absent.
                range.put("mode", loopParams.mode);
                if (loopParams.begin != null) range.put("begin", loopParams.begin);
                if (loopParams.end != null) range.put("end", loopParams.end);
                // index and count are ints, so both are always sent in paging mode, as 0 when the
                // caller passes 0.
                range.put("index", loopParams.index);
                range.put("count", loopParams.count);
            } else if (timeRankParams != null) {
                if (timeRankParams.begin != null) range.put("begin", timeRankParams.begin);
                if (timeRankParams.end != null) range.put("end", timeRankParams.end);
            } else if (timeCountParams != null) {
                // Same rule as the K-line body: a null or empty time drops the key, while count
                // and after are always written.
                if (timeCountParams.time != null && !timeCountParams.time.isEmpty()) range.put("time", timeCountParams.time);
                range.put("count", timeCountParams.count);
                range.put("after", isAfter != null && isAfter);
            }
            // range is written even when empty, so the key is always in the body.
            json.put("range", range);
        } catch (JSONException ignored) {
            // keys are constant
        }
        return json;
    }

    public static class DZTickTimeRankParams {
        public String begin;
        public String end;

        public DZTickTimeRankParams(String begin, String end) {
            this.begin = begin;
            this.end = end;
        }
    }

    public static class DZTickTimeCountParams {
        public String time;
        public int count;

        public DZTickTimeCountParams(String time, int count) {
            this.time = time;
            this.count = count;
        }
    }

    public static class DZTickLoopTimeRankParams {
        public String mode;
        public String begin;
        public String end;
        public int index;
        public int count;

        public DZTickLoopTimeRankParams(String mode, String begin, String end, int index, int count) {
            this.mode = mode;
            this.begin = begin;
            this.end = end;
            this.index = index;
            this.count = count;
        }
    }
}
