package com.cyvivio.app.base;

import android.content.Context;

import com.cyvivio.app.main.service.entity.GetuiPushInfo;

import java.io.Serializable;

/**
 * The push tip banner as a single instance: a new push while the banner is up replaces its texts
 * (TipsActivity.onNewIntent) instead of stacking another banner.
 */
public class SingleTipsActivity extends TipsActivity {

    public static void start(Context context, int notificationId, GetuiPushInfo infoBean, Serializable object) {
        start(context, notificationId, infoBean, object, SingleTipsActivity.class);
    }
}
