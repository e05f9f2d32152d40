// Stand-in for Aliyun phone-number authentication (com.mobile.auth.gatewayauth, not served here):
// the SDK's log switch.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class PnsReporter {
    private volatile boolean mLoggerEnable;

    public void setLoggerEnable(boolean enable) {
        mLoggerEnable = enable;
    }

    public boolean isLoggerEnable() {
        return mLoggerEnable;
    }

    void log(String msg) {
        if (mLoggerEnable) Log.d("PhoneNumberAuthHelper", msg);
    }
}
