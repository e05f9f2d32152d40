/*
 * Requests the A+H comparison list, with getMf returning 40 and getSf returning 1. The body always
 * carries three field lists through createFields: one for the A side, one for the H side and one
 * for the comparison values. The list type, sorting and paging are added only when sortParams is
 * given.
 */
package dz.app.quote.model;

import dz.app.quote.DZJSONParamsWrapper;
import dz.app.quote.DZRequest;

import java.util.List;

import org.json.JSONException;

/* A+H 列表请求：A 股字段、H 股字段、对照字段与排序 */
public class DZQueryAhReq extends DZRequest {
    public final List<String> aFields;
    public final List<String> hFields;
    public final List<String> otherFields;
    public final DZAhSortParams sortParams;

    public DZQueryAhReq(String url, String reqId, List<String> aFields, List<String> hFields, List<String> otherFields, DZAhSortParams sortParams) {
        super(url, reqId);
        this.aFields = aFields;
        this.hFields = hFields;
        this.otherFields = otherFields;
        this.sortParams = sortParams;
    }

    @Override
    public int getMf() {
        return 40;
    }

    @Override
    public int getSf() {
        return 1;
    }

    @Override
    public DZJSONParamsWrapper getBody() {
        DZJSONParamsWrapper json = new DZJSONParamsWrapper();
        try {
            json.put("a_fields", createFields(aFields));
            json.put("h_fields", createFields(hFields));
            json.put("other_fields", createFields(otherFields));
            // Without sortParams, none of type, sort_field, begin, count or desc is sent.
            if (sortParams != null) {
                json.put("type", sortParams.type);
                // A null or empty sortField leaves sort_field out of the body instead of sending
                // an empty string.
                if (sortParams.sortField != null && !sortParams.sortField.isEmpty()) {
                    json.put("sort_field", sortParams.sortField);
                }
                json.put("begin", sortParams.begin);
                json.put("count", sortParams.count);
                json.put("desc", sortParams.desc);
            }
        } catch (JSONException ignored) {
            // keys are constant
        }
        return json;
    }

    /* 类型 a / hk / ah，排序字段，分页，desc 1 降序 0 升序 */
    public static class DZAhSortParams {
        /**
         * type takes a, hk or ah, and desc is an int where 1 means descending and 0 means
         * ascending, so it is sent as a number, not a boolean.
         */
        public String type;
        public String sortField;
        public int begin;
        public int count;
        public int desc;

        public DZAhSortParams(String type, String sortField, int begin, int count, int desc) {
            this.type = type;
            this.sortField = sortField;
            this.begin = begin;
            this.count = count;
            this.desc = desc;
        }
    }
}
