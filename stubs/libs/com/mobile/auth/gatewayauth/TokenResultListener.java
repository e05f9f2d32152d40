// Stand-in for Aliyun phone-number authentication (com.mobile.auth.gatewayauth, shipped only as
// console-downloaded AARs): hears the answer of a token request as a JSON text (see TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
