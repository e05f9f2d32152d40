package dz.app.quote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * A request to the quote gateway. It goes out as one JSON text frame on the gateway's WebSocket:
 * <pre>
 * {"mf": main function, "sf": sub function, "req_id": "id", "body": {...}}
 * </pre>
 * The gateway answers with a frame that echoes mf, sf and req_id and adds {@code code} (0 = OK),
 * {@code message} and the reply {@code body}; see {@link DZResponse}. The reply is parsed into the
 * class {@link #getRespClass()} names.
 */
public abstract class DZRequest {

    /** Id of this request; the reply carries it back. */
    public String req_id;

    /** Full name of the class the reply is parsed into; null selects the default. */
    protected String className;

    private final String targetUrl;

    public DZRequest(String url, String reqId) {
        this.targetUrl = url == null ? "" : url;
        this.req_id = reqId == null || reqId.isEmpty() ? UUID.randomUUID().toString() : reqId;
    }

    /** The WebSocket address of the gateway this request goes to. */
    public String getTargetUrl() {
        return targetUrl;
    }

    /** Main function number. */
    public abstract int getMf();

    /** Sub function number. */
    public abstract int getSf();

    public int getMf2() {
        return getMf();
    }

    public int getSf2() {
        return getSf();
    }

    /** The parameters; null when the body is not an object (see {@link #getObjectWhenGetBodyNull()}). */
    public abstract DZJSONParamsWrapper getBody();

    /** The body to send when {@link #getBody()} gives null, e.g. a JSON array. */
    public Object getObjectWhenGetBodyNull() {
        return null;
    }

    /**
     * The class the reply is parsed into. By default the request class with "Req" at the end of its
     * name replaced by "Resp" (DZMarketInfoReq -> DZMarketInfoResp).
     */
    public String getRespClass() {
        if (className != null && !className.isEmpty()) {
            return className;
        }
        String name = getClass().getName();
        return name.endsWith("Req") ? name.substring(0, name.length() - 3) + "Resp" : DZUnknownResp.class.getName();
    }

    /** The key the reply is matched by. */
    public String getReqKey() {
        return req_id;
    }

    protected JSONArray createFields(List<String> fields) {
        return DZUtils.toJsonArray(fields);
    }

    /** The body as it is sent. */
    protected Object createSendBody() {
        DZJSONParamsWrapper body = getBody();
        if (body != null) {
            return body;
        }
        Object other = getObjectWhenGetBodyNull();
        return other == null ? new JSONObject() : other;
    }

    /** The whole frame as text. */
    public String toRequestString() {
        JSONObject frame = new JSONObject();
        try {
            frame.put("mf", getMf());
            frame.put("sf", getSf());
            frame.put("req_id", getReqKey());
            frame.put("body", createSendBody());
        } catch (JSONException e) {
            DZUtils.log("toRequestString: " + e);
        }
        return frame.toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toRequestString();
    }

    /** One stock: market (or exchange) id and code. */
    public static class DZStockParams {
        public int market_id;
        public String code;

        public DZStockParams(int marketId, String code) {
            this.market_id = marketId;
            this.code = code;
        }

        public JSONObject toJSONObject() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("market_id", market_id);
                obj.put("code", code == null ? "" : code);
            } catch (JSONException ignored) {
                // keys are constant
            }
            return obj;
        }

        @Override
        public String toString() {
            return market_id + "_" + code;
        }
    }
}
