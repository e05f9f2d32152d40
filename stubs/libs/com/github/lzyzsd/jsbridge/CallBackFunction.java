// Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge, not served here): answers one bridge
// call; the data goes back to the caller on the other side.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
