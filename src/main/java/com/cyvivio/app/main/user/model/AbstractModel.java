/*
 * Gives model classes one handler for codes that mean the session is gone. isForceOffline picks
 * out 1031 and 401. handleForceOffline marks the account outdated, then on the main thread shows
 * the message and opens the login page. The last handling time is static and shared by all
 * subclasses, so a burst of failing requests opens the login page once.
 */
package com.cyvivio.app.main.user.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.common.AccountUtil;

import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.log.LogUtils;

/**
 * 网络请求模型的基类：统一处理“会话失效/被迫下线”的返回码。
 */
public abstract class AbstractModel {

    /** 会话码失效（也是 H5 页面通知会话过期时使用的返回码） */
    public static final int CODE_SESSION_EXPIRED = 1031;
    /** HTTP 401：未登录或会话无效 */
    public static final int CODE_UNAUTHORIZED = 401;

    /**
     * volatile so a request on one thread sees the time written by another.
     */
    private static volatile long sLastHandledTime = 0L;

    public static boolean isForceOffline(int code) {
        return code == CODE_SESSION_EXPIRED || code == CODE_UNAUTHORIZED;
    }

    /**
     * 返回码表示会话已失效时：标记登录过期、提示原因并打开登录页（两秒内只处理一次）。
     * 其他返回码不做处理。
     */
    public void handleForceOffline(final Context context, int code, final String msg) {
        if (context == null || !isForceOffline(code)) {
            return;
        }
        long now = System.currentTimeMillis();
        // An expiry within 2000 ms of the last handled one is dropped: one at +1500 ms is ignored,
        // one at +2500 ms is handled.
        if (now - sLastHandledTime < 2000L) {
            return;
        }
        sLastHandledTime = now;
        LogUtils.DEBUG.e("AbstractModel", "会话失效，code=" + code + ", msg=" + msg);
        AccountUtil.setOutdated(true);
        // The toast uses the application context when there is one; the login page is still
        // started from the caller's context.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!TextUtils.isEmpty(msg)) {
                CommonUtils.toast(app, msg);
            }
            LoginActivity.startActivity(context);
        });
    }
}
