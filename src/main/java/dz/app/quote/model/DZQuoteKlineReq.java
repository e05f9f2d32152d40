/*
 * Builds the body of a K-line request sent with mf 31 and sf 1. getBody writes fields, then the
 * instrument keys from klineParams when it is non-null, then one range object chosen from the two
 * range holders. The range key is always present. timeRankParams wins when both holders are set,
 * and when neither is set the range goes out as an empty object. A null inside a holder drops the
 * matching key rather than sending null.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * K线请求。范围二选一：按时间段 {begin, end}，或按数量 {time, count}：截至 time（为空时取最新）往前
 * count 根；isAfter 为 true 时改为从 time 往后 count 根。
 */
public class DZQuoteKlineReq extends DZRequest {
    public final List<String> fields;
    public final DZKlineParams klineParams;
    public final DZKlineTimeRankParams timeRankParams;
    public final DZKlineTimeCountParams timeCountParams;
    /**
     * Nullable; null is sent as after false.
     */
    public final Boolean isAfter;

    public DZQuoteKlineReq(String url, String reqId, List<String> fields, DZKlineParams klineParams,
                           DZKlineTimeRankParams timeRankParams, DZKlineTimeCountParams timeCountParams, Boolean isAfter) {
        super(url, reqId);
        this.fields = fields;
        this.klineParams = klineParams;
        this.timeRankParams = timeRankParams;
        this.timeCountParams = timeCountParams;
        this.isAfter = isAfter;
    }

    /**
     * Passes a null timeRankParams, so requests built here always use the count form of the range.
     */
    public DZQuoteKlineReq(String url, String reqId, List<String> fields, DZKlineParams klineParams,
                           DZKlineTimeCountParams timeCountParams, Boolean isAfter) {
        this(url, reqId, fields, klineParams, null, timeCountParams, isAfter);
    }

    @Override
    public int getMf() {
        return 31;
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
            // With klineParams null, no market_id, code, period or weight keys are written at all.
            if (klineParams != null) {
                json.put("market_id", klineParams.market_id);
                json.put("code", klineParams.code);
                json.put("period", klineParams.period);
                json.put("weight", klineParams.weight);
                // combine is skipped only when null; an empty string is still sent, unlike time
                // below.
                if (klineParams.combine != null) json.put("combine", klineParams.combine);
            }
            JSONObject range = new JSONObject();
            // Example: with begin set, end null and a timeCountParams also given, the range is
            // {"begin": begin} and the count holder is ignored.
            if (timeRankParams != null) {
                if (timeRankParams.begin != null) range.put("begin", timeRankParams.begin);
                if (timeRankParams.end != null) range.put("end", timeRankParams.end);
            } else if (timeCountParams != null) {
                // A null or empty time leaves the key out, so {time "", count 100} sends only
                // count 100 and after.
                if (timeCountParams.time != null && !timeCountParams.time.isEmpty()) range.put("time", timeCountParams.time);
                range.put("count", timeCountParams.count);
                range.put("after", isAfter != null && isAfter);
            }
            json.put("range", range);
        } catch (JSONException ignored) {
            // keys are constant
        }
        return json;
    }

    /* 品种、周期（day、week、month、min1、min5…）、复权（none/before/after）、合并方式 */
    public static class DZKlineParams {
        public int market_id;
        public String code;
        public String period;
        public String weight;
        public String combine;

        public DZKlineParams(int marketId, String code, String period, String weight, String combine) {
            this.market_id = marketId;
            this.code = code;
            this.period = period;
            this.weight = weight;
            this.combine = combine;
        }
    }

    public static class DZKlineTimeRankParams {
        public String begin;
        public String end;

        public DZKlineTimeRankParams(String begin, String end) {
            this.begin = begin;
            this.end = end;
        }
    }

    public static class DZKlineTimeCountParams {
        public String time;
        public int count;

        public DZKlineTimeCountParams(String time, int count) {
            this.time = time;
            this.count = count;
        }
    }
}
