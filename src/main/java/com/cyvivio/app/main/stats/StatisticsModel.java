/*
 * Sends two kinds of records to the server as post parameters: a function-usage record and a crash
 * or error record. Each method builds an HttpContentParams, appends its endpoint path to the
 * server base path held by the instance, and posts through HttpUtils with a listener that reports
 * to an optional IUpdatable. A reply whose code is 0 is wrapped in a one-element list and
 * delivered as data. Any other code is delivered as an empty-list result carrying the server
 * message, and transport errors go to onUpdateError. Every outcome is also logged under one tag.
 */
package com.cyvivio.app.main.stats;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.user.bean.UserInfoBean;
import com.cyvivio.app.main.user.model.AbstractModel;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.BUtils;
import com.dztech.http.HttpContentParams;
import com.dztech.http.HttpUtils;
import com.dztech.http.VolleyCompleteListener;
import net.valvarex.toolkit.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

import org.json.JSONObject;

/**
 * 统计请求网络数据
 **/
public class StatisticsModel extends AbstractModel {
    private static final String TAG = "Statistics";
    /**
     * Read when the model is constructed and joined with each endpoint path below.
     */
    private final String mUrl = APIConfig.getServerPath();
    private static final String ADD_BEHAVIOR = "/cus/add_behavior";
    /**
     * Unlike ADD_BEHAVIOR, this path carries its own service prefix, so the two full URLs differ
     * in more than the final segment.
     */
    private static final String RECORD_ERR_BEHAVIOR = "/investment-adviser-customer/cus/add_error_behavior";

    /**
     * Package-private, so only classes in the stats package can create a model.
     */
    StatisticsModel() {
    }

    /**
     * 统计功能
     **/
    void requestFunctionStatistics(String userAccount, String functionName, final IUpdatable<JSONObject> updatable) {
        // The terminal is always the literal "Android". When updatable is null the request still
        // goes out and the outcome is only logged.
        HttpContentParams params = new HttpContentParams();
        params.put("functionName", functionName);
        params.put("loginName", userAccount);
        params.put("terminal", "Android");
        String url = mUrl + ADD_BEHAVIOR;
        HttpUtils.post(url, params.get(), new VolleyCompleteListener() {

            @Override
            public void onSuccessCode(JSONObject response) {
                if (updatable != null) {
                    // optInt yields 0 when "code" is absent, so a reply with no code field takes
                    // the success branch below.
                    int code = response.optInt("code");
                    String message = response.optString("message");
                    if (code == 0) {
                        // IUpdatable only delivers lists, so the single response object is
                        // wrapped. The server code and message fill the pageNo and loadMoreApi
                        // slots of the callback.
                        List<JSONObject> list = new ArrayList<>(1);
                        list.add(response);
                        updatable.onUpdateDataList(list, code, message);
                    } else {
                        updatable.onUpdateEmptyList(message);
                    }
                }
                LogUtils.DEBUG.i(TAG, "统计结果，response=" + response);
            }

            @Override
            public void onErrorCode(int code, String msg) {
                if (updatable != null) {
                    updatable.onUpdateError(code, msg);
                }
                LogUtils.DEBUG.i(TAG, "统计失败，code=" + code + ", msg=" + msg);
            }
        });
    }

    /**
     * 记录崩溃日志
     **/
    void requestRecordingErrorMessage(String userAccount, String phoneMessage, String errorMessage,
                                      final IUpdatable<JSONObject> updatable) {
        // The crash record adds the caller's device description and error text, plus the mobile
        // number stored for the app's account.
        HttpContentParams params = new HttpContentParams();
        params.put("loginName", userAccount);
        params.put("terminal", "Android");
        params.put("phoneMessage", phoneMessage);
        params.put("errorMessage", errorMessage);
        params.put("mobile", AccountUtil.getMobile(BUtils.getApp()));

        UserInfoBean userInfoBean = AccountUtil.getUserInfo(BUtils.getApp());
        // Without stored user info, level falls back to -1 and channel to the literal
        // "registerChannel", so both keys are always sent.
        params.put("level", userInfoBean != null ? userInfoBean.getLevel() : -1);
        params.put("channel", userInfoBean != null ? userInfoBean.getRegisterChannel() : "registerChannel");

        String url = mUrl + RECORD_ERR_BEHAVIOR;
        // The full parameter set is logged at error level before the request is sent.
        LogUtils.DEBUG.e(TAG, "请求信息：" + params.get().toString());
        HttpUtils.post(url, params.get(), new VolleyCompleteListener() {

            @Override
            public void onSuccessCode(JSONObject response) {
                if (updatable != null) {
                    int code = response.optInt("code");
                    String message = response.optString("message");
                    if (code == 0) {
                        List<JSONObject> list = new ArrayList<>(1);
                        list.add(response);
                        updatable.onUpdateDataList(list, code, message);
                    } else {
                        updatable.onUpdateEmptyList(message);
                    }
                }
                LogUtils.DEBUG.i(TAG, "收集错误信息>>response=" + response);
            }

            @Override
            public void onErrorCode(int code, String msg) {
                if (updatable != null) {
                    updatable.onUpdateError(code, msg);
                }
                LogUtils.DEBUG.e(TAG, "收集错误信息>>code=" + code + ", msg=" + msg);
            }
        });
    }
}
