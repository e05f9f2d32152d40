/*
 * Each public request builds its JSON body with body and put, then goes through post. post adds
 * the stored session code as a header when present and sends both HTTP outcomes to one Reply as
 * (response, code, msg). List endpoints use requestList, which parses the data array with Gson and
 * passes the items to a CallbackAdapter. Single-object and plain-value endpoints unpack data in
 * their own Reply. Several endpoints also send sessionCode in the body, besides the header.
 */
package com.cyvivio.app.main.user.model;

import android.content.Context;
import android.text.TextUtils;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.market.feature.entity.DataShow;
import com.cyvivio.app.main.market.feature.entity.DataSpeakingStockBean;
import com.cyvivio.app.main.market.feature.entity.DataSpeakingStockBeanObj;
import com.cyvivio.app.main.market.feature.entity.HotVideo;
import com.cyvivio.app.main.market.feature.entity.InvestData;
import com.cyvivio.app.main.user.bean.BannerInfo;
import com.cyvivio.app.main.user.bean.GetGiftInfo;
import com.cyvivio.common.AccountUtil;
import com.dztech.common.CallbackAdapter;
import com.dztech.common.CallbackAdapter2;
import com.dztech.http.HttpUtils;
import com.dztech.http.VolleyCompleteListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.valvarex.toolkit.listener.IUpdatable;
import net.valvarex.toolkit.listener.TCallback;
import net.valvarex.toolkit.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号服务上的配置与运营内容接口：广告图、功能开关、免费功能、风险协议签署、登录赠送，
 * 以及首页的选股数据、热门视频。请求以 JSON 提交到 APIConfig.getServerPath() 下的路径，
 * 会话码放在请求头；响应为 {code, message, data}，code 为 0 表示成功，列表为空时按 2018 回调。
 */
public class ConfigModel {

    private static final String TAG = "ConfigModel";

    /**
     * Each path is appended to APIConfig.getServerPath() inside post.
     */
    private static final String BANNER_LIST = "/config/banner_list";
    private static final String ADD_AFS_TO_OPTIONAL = "/self/add_afs_stock";
    private static final String WHATSAPP_URL = "/config/whatsapp_url";
    private static final String FUNC_FLAG = "/config/func_flag";
    private static final String SET_FREE_FUNC = "/config/set_free_func";
    private static final String SIGN_AGREEMENT = "/cus/sign_agreement";
    private static final String GET_GIFT = "/cus/get_gift";
    private static final String BARRICH_OPTIMIZATION = "/choose_stock/barrich_optimization";
    private static final String RECENTLY_CHOOSE = "/choose_stock/recently_choose";
    private static final String HOT_VIDEO = "/video/hot_list";
    private static final String CHOOSE_VERSION = "/choose_stock/version_list";
    private static final String CHOOSE_STOCK = "/choose_stock/stock_list";
    private static final String CHOOSE_STOCK_OBJECT = "/choose_stock/stock_object";

    /**
     * One Gson instance parses the items and objects of every endpoint.
     */
    private final Gson mGson = new Gson();

    /**
     * Items parse as BannerInfo. The listener is wrapped in a CallbackAdapter2 so it can go
     * through requestList.
     */
    public void requestBannerList(Context context, String orgCode, final IUpdatable<BannerInfo> listener) {
        JSONObject body = body("orgCode", orgCode);
        requestList(context, BANNER_LIST, body, BannerInfo.class, new CallbackAdapter2<>(listener));
    }

    public void requestAddingAfsToOptional(Context context, String orgCode, int customerId, final IUpdatable<String> listener) {
        JSONObject body = body("orgCode", orgCode);
        put(body, "customerId", customerId);
        // Success passes a one-item list holding the response message, not data. Any non-zero
        // code, including a transport error, goes to onUpdateError.
        post(context, ADD_AFS_TO_OPTIONAL, body, new Reply() {
            @Override
            void onReply(JSONObject response, int code, String msg) {
                if (listener == null) {
                    return;
                }
                if (code == 0) {
                    List<String> list = new ArrayList<>(1);
                    list.add(msg);
                    listener.onUpdateDataList(list, code, msg);
                } else {
                    listener.onUpdateError(code, msg);
                }
            }
        });
    }

    public void requestWhatsappUrl(Context context, String sessionCode, final TCallback<String> callback) {
        post(context, WHATSAPP_URL, body("sessionCode", sessionCode), new Reply() {
            @Override
            void onReply(JSONObject response, int code, String msg) {
                if (callback != null) {
                    // A transport failure (null response) and a missing data field both give an
                    // empty string, passed along with the code and message.
                    callback.nextStep(response == null ? "" : response.optString("data", ""), code, msg);
                }
            }
        });
    }

    public void requestGettingFuncFlag(Context context, String sessionCode, final TCallback<Integer> callback) {
        post(context, FUNC_FLAG, body("sessionCode", sessionCode), new Reply() {
            @Override
            void onReply(JSONObject response, int code, String msg) {
                if (callback != null) {
                    // Gives 0 when the request failed or data is absent or not a number.
                    callback.nextStep(response == null ? 0 : response.optInt("data", 0), code, msg);
                }
            }
        });
    }

    /**
     * 请求服务端开通免费功能（是否开通、开通哪些由服务端决定）。
     */
    public void requestSetFreeFunc(Context context, String sessionCode, int[] functions, String language,
                                   final TCallback<JSONObject> callback) {
        JSONObject body = body("sessionCode", sessionCode);
        // A null functions array is sent as an empty JSON array, and a null language as an empty
        // string through put.
        JSONArray array = new JSONArray();
        if (functions != null) {
            for (int function : functions) {
                array.put(function);
            }
        }
        put(body, "functions", array);
        put(body, "language", language);
        post(context, SET_FREE_FUNC, body, new Reply() {
            @Override
            void onReply(JSONObject response, int code, String msg) {
                if (callback != null) {
                    // Passes on the whole response object, or null on a transport failure.
                    callback.nextStep(response, code, msg);
                }
            }
        });
    }

    /**
     * 签署风险揭示协议。
     */
    public void requestSignAgreement(Context context, String sessionCode, final TCallback<String> callback) {
        post(context, SIGN_AGREEMENT, body("sessionCode", sessionCode), new Reply() {
            @Override
            void onReply(JSONObject response, int code, String msg) {
                if (callback != null) {
                    // The message serves as both the result and the message.
                    callback.nextStep(msg, code, msg);
                }
            }
        });
    }

    /**
     * 列表项的类型取自 callback 的泛型（调用方传入 CallbackAdapter2 的匿名子类）。
     */
    public void requestBarrichOptimizationList(Context context, CallbackAdapter2<?> callback) {
        // For an anonymous subclass such as new CallbackAdapter2<InvestData>() {…}, itemTypeOf
        // returns InvestData and the items parse as that type.
        requestList(context, BARRICH_OPTIMIZATION, new JSONObject(), itemTypeOf(callback), callback);
    }

    public void requestRecentlyChooseStockList(Context context, CallbackAdapter2<InvestData> callback) {
        requestList(context, RECENTLY_CHOOSE, new JSONObject(), InvestData.class, callback);
    }

    public void requestHotVideoList(Context context, String orgCode, CallbackAdapter2<HotVideo> callback) {
        requestList(context, HOT_VIDEO, body("orgCode", orgCode), HotVideo.class, callback);
    }

    public void requestChooseVersionList(Context context, CallbackAdapter2<DataShow> callback) {
        requestList(context, CHOOSE_VERSION, new JSONObject(), DataShow.class, callback);
    }

    public void requestChooseStockList(Context context, int versionId, CallbackAdapter2<DataSpeakingStockBean> callback) {
        // versionId is the only body field; these endpoints rely on the session header alone.
        JSONObject body = new JSONObject();
        put(body, "versionId", versionId);
        requestList(context, CHOOSE_STOCK, body, DataSpeakingStockBean.class, callback);
    }

    public void requestChooseStockObject(Context context, int versionId, final IUpdatable<DataSpeakingStockBeanObj> listener) {
        JSONObject body = new JSONObject();
        put(body, "versionId", versionId);
        post(context, CHOOSE_STOCK_OBJECT, body, new Reply() {
            @Override
            void onReply(JSONObject response, int code, String msg) {
                if (listener == null) {
                    return;
                }
                // Three outcomes. Code 0 with a data object gives a one-item list. Code 0 without
                // one reports an empty list. Any other code, including a transport error, reports
                // an error.
                JSONObject data = response == null ? null : response.optJSONObject("data");
                if (code == 0 && data != null) {
                    List<DataSpeakingStockBeanObj> list = new ArrayList<>(1);
                    list.add(mGson.fromJson(data.toString(), DataSpeakingStockBeanObj.class));
                    listener.onUpdateDataList(list, code, msg);
                } else if (code == 0) {
                    listener.onUpdateEmptyList(msg);
                } else {
                    listener.onUpdateError(code, msg);
                }
            }
        });
    }

    public void requestGettingGift(Context context, final CallbackAdapter2<GetGiftInfo> callback) {
        post(context, GET_GIFT, new JSONObject(), new Reply() {
            @Override
            void onReply(JSONObject response, int code, String msg) {
                JSONObject data = response == null ? null : response.optJSONObject("data");
                List<GetGiftInfo> list = new ArrayList<>(1);
                if (code == 0 && data != null) {
                    list.add(mGson.fromJson(data.toString(), GetGiftInfo.class));
                }
                // callback must be non-null, since it is called without a check. Code 0 with no
                // data object becomes CallbackAdapter2.EMPTY with an empty list; code 5 stays 5
                // with an empty list.
                callback.callback(list, code == 0 && list.isEmpty() ? CallbackAdapter2.EMPTY : code, msg);
            }
        });
    }

    //<editor-fold desc="transport">

    private abstract static class Reply {
        /**
         * response 为 null 表示请求没有得到服务端的 JSON 回复（code 为传输错误码）。
         */
        abstract void onReply(JSONObject response, int code, String msg);
    }

    /**
     * Null and JSON-null entries are skipped, and an entry Gson cannot parse is logged and
     * skipped, so one bad item does not lose the rest: data [a, null, bad, b] gives [a, b].
     * callback always receives a non-null list; on an error it is empty and keeps the error code.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void requestList(Context context, String path, JSONObject body, final Type itemType,
                             final CallbackAdapter callback) {
        post(context, path, body, new Reply() {
            @Override
            void onReply(JSONObject response, int code, String msg) {
                if (callback == null) {
                    return;
                }
                List list = new ArrayList();
                if (code == 0 && response != null) {
                    JSONArray array = response.optJSONArray("data");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            Object item = array.opt(i);
                            if (item != null && item != JSONObject.NULL) {
                                try {
                                    list.add(mGson.fromJson(item.toString(), itemType));
                                } catch (Exception e) {
                                    LogUtils.DEBUG.e(TAG, path + " item " + i + " not parsed: " + e);
                                }
                            }
                        }
                    }
                    // An absent or empty data array, or one whose items were all skipped, becomes
                    // EMPTY, but only when the code was 0.
                    if (list.isEmpty()) {
                        code = CallbackAdapter2.EMPTY;
                    }
                }
                callback.callback(list, code, msg);
            }
        });
    }

    private void post(Context context, final String path, JSONObject body, final Reply reply) {
        Map<String, String> headers = new HashMap<>();
        // Without a context, the session code comes from AccountUtil's no-argument overload. An
        // empty session code sends no header at all.
        String sessionCode = context != null ? AccountUtil.getSessionCode(context) : AccountUtil.getSessionCode();
        if (!TextUtils.isEmpty(sessionCode)) {
            headers.put("sessionCode", sessionCode);
        }
        HttpUtils.post(APIConfig.getServerPath() + path, body, headers, new VolleyCompleteListener() {
            @Override
            public void onSuccessCode(JSONObject response) {
                // A reply with no code counts as -1, so callers that test for 0 treat it as a
                // failure. The message is read from "message", then "msg", then left empty.
                int code = response.optInt("code", -1);
                String msg = response.optString("message", response.optString("msg", ""));
                reply.onReply(response, code, msg);
            }

            @Override
            public void onErrorCode(int code, String msg) {
                LogUtils.DEBUG.e(TAG, path + " failed: " + code + " " + msg);
                // Reply receives a null response here, which every Reply above checks before
                // reading fields.
                reply.onReply(null, code, msg);
            }
        });
    }

    /**
     * Reads the single type argument of the callback class's direct superclass. When that
     * superclass is not parameterized with exactly one argument, items parse as Gson JsonObject.
     */
    private static Type itemTypeOf(Object callback) {
        Type type = callback.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length == 1) {
                return args[0];
            }
        }
        return JsonObject.class;
    }

    private static JSONObject body(String key, Object value) {
        JSONObject body = new JSONObject();
        put(body, key, value);
        return body;
    }

    /**
     * Null values are stored as empty strings, since org.json's put with null removes the key. A
     * JSONException, such as one for a NaN number, is logged and the key is left out.
     */
    private static void put(JSONObject body, String key, Object value) {
        try {
            body.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            LogUtils.DEBUG.e(TAG, "put " + key + ": " + e);
        }
    }
    //</editor-fold>
}
