// Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge, not served here; the fork adds this
// hook): asked before the bridge's WebViewClient lets a URL load. Returning true stops the load.
// request is null when the WebView reported only the URL string.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface WebClientInterceptHandler {
    boolean shouldIntercept(WebView view, String url, WebResourceRequest request);
}
