/*
 * Sends push-related account requests: it binds or unbinds this device's push client id and marks
 * one message as read. Each public method builds a JSON body and passes it to the private post.
 * post adds the session header, posts to the server path plus an endpoint constant, and turns the
 * reply into listener callbacks. Bind and unbind pass no listener, so their outcome reaches only
 * the log, while requestSettingMessageRead reports back through IUpdatable.
 */
package com.cyvivio.app.main.service.model;

import android.text.TextUtils;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.common.remote.UserAuthService;
import com.dztech.http.HttpUtils;
import com.dztech.http.VolleyCompleteListener;

import net.valvarex.toolkit.listener.IUpdatable;
import net.valvarex.toolkit.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送相关的消息接口：绑定/解绑个推设备号，标记消息已读。请求以 JSON 提交到账号服务
 * （APIConfig.getServerPath()），用户由请求头中的会话码识别；返回 {code, message}，code 为 0 表示成功。
 */
public class MessagePresenter {

    private static final String TAG = "MessagePresenter";

    private static final String SET_DEVICE_TOKEN = "/message/deviceToken/set";
    private static final String DELETE_DEVICE_TOKEN = "/message/deviceToken/delete";
    private static final String SET_MESSAGE_READ = "/message/read";

    /**
     * 把当前设备（个推 clientId）绑定到用户，之后该用户的推送发往此设备。clientId 为空时不请求。
     */
    public void setDeviceToken(String clientId, int customerId) {
        if (TextUtils.isEmpty(clientId)) {
            LogUtils.DEBUG.d(TAG, "no push client id yet, binding skipped");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("clientId", clientId);
            body.put("customerId", customerId);
            body.put("terminal", "Android");
        } catch (JSONException e) {
            LogUtils.DEBUG.e(TAG, "setDeviceToken: " + e);
        }
        post(SET_DEVICE_TOKEN, body, null);
    }

    /**
     * 解除设备绑定（游客不接收推送）。
     */
    public void deleteDeviceToken(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("clientId", clientId);
        } catch (JSONException e) {
            LogUtils.DEBUG.e(TAG, "deleteDeviceToken: " + e);
        }
        post(DELETE_DEVICE_TOKEN, body, null);
    }

    /**
     * 把一条消息标记为已读。type 为消息类型（如 1400 系统公告），id 为消息 id。
     */
    public void requestSettingMessageRead(int customerId, int type, int id, IUpdatable<String> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("customerId", customerId);
            body.put("type", type);
            body.put("id", id);
        } catch (JSONException e) {
            LogUtils.DEBUG.e(TAG, "requestSettingMessageRead: " + e);
        }
        post(SET_MESSAGE_READ, body, listener);
    }

    /**
     * Shared sender for all three requests. It adds the session header when one exists, posts the
     * body and maps the reply to the listener; a null listener means the result is only logged.
     */
    private void post(final String path, JSONObject body, final IUpdatable<String> listener) {
        Map<String, String> headers = new HashMap<>();
        String sessionCode = UserAuthService.getSessionCode();
        // A missing or empty session code adds no header at all rather than an empty value.
        if (!TextUtils.isEmpty(sessionCode)) {
            headers.put("sessionCode", sessionCode);
        }
        // Endpoint constants start with a slash because they are appended directly, e.g. server
        // path + "/message/read".
        final String url = APIConfig.getServerPath() + path;
        HttpUtils.post(url, body, headers, new VolleyCompleteListener() {
            @Override
            public void onSuccessCode(JSONObject response) {
                // optInt gives 0 when the reply has no code key, so such a reply takes the success
                // branch below.
                int code = response.optInt("code");
                // Reads "message" first and falls back to "msg"; with neither key the message is
                // an empty string.
                String message = response.optString("message", response.optString("msg"));
                LogUtils.DEBUG.d(TAG, path + " -> " + code);
                // The code is logged before this check, so bind and unbind, which pass null, still
                // leave a trace.
                if (listener == null) {
                    return;
                }
                if (code == 0) {
                    // The whole reply is handed back as its JSON text in a one-element list; the
                    // listener must parse it to reach any field.
                    List<String> list = new ArrayList<>(1);
                    list.add(response.toString());
                    listener.onUpdateDataList(list, code, message);
                } else {
                    listener.onUpdateError(code, message);
                }
            }

            @Override
            public void onErrorCode(int code, String msg) {
                // Transport or HTTP failures arrive here and go to the same onUpdateError as
                // non-zero server codes, so the callback alone doesn't tell the two apart.
                LogUtils.DEBUG.d(TAG, path + " failed: " + code + " " + msg);
                if (listener != null) {
                    listener.onUpdateError(code, msg);
                }
            }
        });
    }
}
