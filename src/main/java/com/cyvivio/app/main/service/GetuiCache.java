/*
 * Hands out notification ids from a counter saved in SharedPreferences and mirrored in a static
 * field. The static copy stands in when no app context or preferences can be had.
 */
package com.cyvivio.app.main.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvivio.common.BUtils;

/**
 * 推送通知的编号：每条消息取下一个编号（从 1200 起，到 1299 后回到 1200），
 * 保存在本地，进程重启后继续递增，新通知不会覆盖仍在通知栏上的较新通知。
 */
public final class GetuiCache {

    private static final String NAME = "getui_cache";
    private static final String KEY_NOTIFICATION_ID = "notification_id";
    private static final int BEGIN_ID = 1200;
    private static final int END_ID = 1299;

    private static int sMemoryId = BEGIN_ID - 1;

    private GetuiCache() {
    }

    /**
     * 取下一个通知编号。
     */
    public static synchronized int increase() {
        SharedPreferences sp = null;
        try {
            Context app = BUtils.getApp();
            sp = app == null ? null : app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        // The stored value wins; the in-memory one is only the default when nothing is stored or
        // preferences are unavailable.
        int last = sp != null ? sp.getInt(KEY_NOTIFICATION_ID, sMemoryId) : sMemoryId;
        // For example, 1250 gives 1251 and 1299 wraps to 1200. On a first call with nothing
        // stored, the default 1199 is below BEGIN_ID and also gives 1200.
        int next = last >= END_ID || last < BEGIN_ID ? BEGIN_ID : last + 1;
        sMemoryId = next;
        if (sp != null) {
            // apply() writes in the background. The method is synchronized, so two callers in one
            // process never get the same id.
            sp.edit().putInt(KEY_NOTIFICATION_ID, next).apply();
        }
        return next;
    }
}
