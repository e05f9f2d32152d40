// Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge, not served here): a Java handler the
// page calls by name; it may answer through the function (null-safe: the page may not wait).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
