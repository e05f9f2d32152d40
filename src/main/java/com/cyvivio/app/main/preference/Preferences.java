/*
 * Gives the process one shared pair of preference objects. The first get call builds and loads
 * them, and later calls return the same instance whatever context they pass. Callers read and
 * change fields through the getters.
 */
package com.cyvivio.app.main.preference;

import android.content.Context;

import com.cyvivio.common.BUtils;

/**
 * 应用的本地偏好：界面状态（StatePreference）和用户选择的值（ValuePreference）。
 * 进程内只有一份，首次使用时从 SharedPreferences 读出；修改后由调用方调用 write 保存。
 */
public final class Preferences {

    /**
     * Being volatile means a thread that sees a non-null instance also sees its fully read
     * preferences.
     */
    private static volatile Preferences sInstance;

    private final StatePreference mStatePreference;
    private final ValuePreference mValuePreference;

    private Preferences(Context context) {
        // The application context keeps the singleton from holding an Activity; the given context
        // is used only when it has none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mStatePreference = new StatePreference();
        mStatePreference.read(app);
        mValuePreference = new ValuePreference();
        mValuePreference.read(app);
    }

    /**
     * 取得偏好；尚未读取时用应用上下文读取。
     */
    public static Preferences get() {
        return get(BUtils.getApp());
    }

    /**
     * 取得偏好；尚未读取时用 context 读取（应用启动时调用一次）。
     */
    public static Preferences get(Context context) {
        // The volatile field is read once on the fast path and again under the lock, so two racing
        // first callers build only one instance.
        Preferences instance = sInstance;
        if (instance == null) {
            synchronized (Preferences.class) {
                instance = sInstance;
                if (instance == null) {
                    instance = new Preferences(context);
                    sInstance = instance;
                }
            }
        }
        return instance;
    }

    public StatePreference getStatePreference() {
        return mStatePreference;
    }

    public ValuePreference getValuePreference() {
        return mValuePreference;
    }
}
