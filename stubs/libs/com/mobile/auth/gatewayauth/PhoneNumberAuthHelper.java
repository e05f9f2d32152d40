// Stand-in for Aliyun phone-number authentication (com.mobile.auth.gatewayauth, shipped only as
// console-downloaded AARs): one-tap sign-in by the SIM's phone number asks the mobile carrier for a
// token. There is no carrier here, so every token request fails: the listener hears
// onTokenFailed on the main thread with a failure JSON ({"code","msg"}); the code is never the
// success code "600000". Without setAuthSDKInfo the request fails the same way, for that reason.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    /** No SIM / carrier network to ask for a token. */
    public static final String CODE_NO_CARRIER = "600099";
    /** setAuthSDKInfo was not called with the app's secret. */
    public static final String CODE_NO_SDK_INFO = "600098";

    private static PhoneNumberAuthHelper sInstance;

    private final Context mContext;
    private final PnsReporter mReporter = new PnsReporter();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile TokenResultListener mListener;
    private volatile String mSdkInfo;

    private PhoneNumberAuthHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) sInstance = new PhoneNumberAuthHelper(context);
        sInstance.mListener = listener;
        return sInstance;
    }

    public PnsReporter getReporter() {
        return mReporter;
    }

    public void setAuthSDKInfo(String info) {
        mSdkInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        mListener = listener;
    }

    /** Asks for the token that proves the SIM's number; the answer goes to the listener. */
    public void getVerifyToken(int timeoutMillis) {
        final TokenRet ret = new TokenRet();
        if (TextUtils.isEmpty(mSdkInfo)) {
            ret.setCode(CODE_NO_SDK_INFO);
            ret.setMsg("auth SDK info not set");
        } else {
            ret.setCode(CODE_NO_CARRIER);
            ret.setMsg("no carrier network available for number authentication");
        }
        mReporter.log("getVerifyToken(" + timeoutMillis + ") -> " + ret.getCode());
        mMainHandler.post(() -> {
            TokenResultListener listener = mListener;
            if (listener != null) listener.onTokenFailed(ret.toJsonString());
        });
    }
}
