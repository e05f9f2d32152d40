// Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge, not served here): the WebViewClient of
// a BridgeWebView. It puts the bridge script into each finished (trusted) page, asks the view's
// intercept handler before a URL loads, and keeps schemes a WebView cannot load (tel:, mailto:,
// app schemes) from loading.
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request == null || request.getUrl() == null ? null : request.getUrl().toString(), request);
    }

    private boolean handleUrl(WebView view, String url, WebResourceRequest request) {
        WebClientInterceptHandler intercept = webView.getWebClientInterceptHandler();
        if (intercept != null && intercept.shouldIntercept(view, url, request)) return true;
        if (url == null) return false;
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) return false;
        switch (scheme.toLowerCase(Locale.ROOT)) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
                return false;
            default:
                return true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.onBridgePageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onBridgePageFinished(url);
    }
}
