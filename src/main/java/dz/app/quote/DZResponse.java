package dz.app.quote;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame received from the quote gateway:
 * <pre>
 * {"mf": .., "sf": .., "req_id": "id", "code": 0, "message": "", "body": {...}}
 * </pre>
 * {@link #parse(JSONObject)} reads the envelope and hands the body to {@link #parseBody(JSONObject)}.
 */
public class DZResponse {

    private int mf2;
    private int sf2;
    private String reqId;
    private int code;
    private String message;

    /** The whole frame as received. */
    public JSONObject sourceObject;

    public int getMf2() {
        return mf2;
    }

    public int getSf2() {
        return sf2;
    }

    public String getReqId() {
        return reqId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Reads a whole frame. */
    public final void parse(JSONObject frame) {
        if (frame == null) {
            return;
        }
        sourceObject = frame;
        mf2 = frame.optInt("mf");
        sf2 = frame.optInt("sf");
        reqId = frame.isNull("req_id") ? null : frame.optString("req_id");
        code = frame.optInt("code");
        message = frame.isNull("message") ? "" : frame.optString("message");
        JSONObject body = frame.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        try {
            parseBody(body);
        } catch (Exception e) {
            DZUtils.log(getClass().getSimpleName() + ".parseBody: " + e);
        }
    }

    /** Reads the body; the default reads nothing. */
    public void parseBody(JSONObject objModel) {
    }

    /** Creates one bean. */
    public interface BeanCreator<T extends DZBaseBean> {
        T create();
    }

    /** Parses each object of an array into a new bean. */
    protected <T extends DZBaseBean> List<T> parseList(JSONArray array, BeanCreator<T> creator) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                T bean = creator.create();
                bean.parse(item);
                list.add(bean);
            }
        }
        return list;
    }

    /** Parses the array under key into beans; a missing key gives an empty list. */
    protected <T extends DZBaseBean> List<T> parseList(JSONObject obj, String key, BeanCreator<T> creator) {
        return parseList(obj == null ? null : obj.optJSONArray(key), creator);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + mf2 + "/" + sf2 + ", req_id=" + reqId + ", code=" + code + ", message=" + message + "]";
    }
}
