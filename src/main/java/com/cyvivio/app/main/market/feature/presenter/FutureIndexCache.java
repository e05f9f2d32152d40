package com.cyvivio.app.main.market.feature.presenter;

import android.content.Context;

import com.cyvivio.common.BUtils;

/**
 * 期指预警的本地设置。提示音开关：收到期指新信号（推送类型 1000）时是否播放提示音，
 * 默认开启；保存在 "future_index_cache" 中的 "sound_switch"。
 */
public final class FutureIndexCache {

    private static final String NAME = "future_index_cache";
    private static final String KEY_SOUND_SWITCH = "sound_switch";

    private FutureIndexCache() {
    }

    public static boolean readSoundSwitch() {
        Context app = BUtils.getApp();
        if (app == null) {
            return true;
        }
        return app.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_SOUND_SWITCH, true);
    }
}
