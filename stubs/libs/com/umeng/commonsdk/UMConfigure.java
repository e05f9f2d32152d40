// Stand-in for the Umeng common SDK (com.umeng.umsdk:common, not served here): keeps the settings
// the app starts Umeng with. There is no statistics server here, so nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static volatile boolean sInitialized;
    private static String sAppKey;
    private static String sChannel;
    private static int sDeviceType;

    public static synchronized void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sAppKey = appKey;
        sChannel = channel;
        sDeviceType = deviceType;
        sInitialized = true;
    }

    public static boolean isInit() {
        return sInitialized;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static int getDeviceType() {
        return sDeviceType;
    }
}
