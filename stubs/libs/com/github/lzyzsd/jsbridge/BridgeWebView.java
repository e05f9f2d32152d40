// Stand-in for the JsBridge fork (com.github.lzyzsd.jsbridge, not served here): a WebView with a
// two-way message bridge. Pages get window.WebViewJavascriptBridge (registerHandler(name, fn),
// callHandler(name, data, callback)) from a script put in when a trusted page finishes loading;
// messages travel as JSON through a JavascriptInterface (page to Java) and evaluateJavascript (Java
// to page). Java registers handlers by name and calls page handlers with callHandler; answers come
// back to the caller's callback. Calls made before the page is ready wait for it.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    /** Name of the Java object the bridge script posts to. */
    static final String NATIVE_NAME = "JsBridgeNative";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._native){return;}"
            + "var handlers={},callbacks={},seq=0;"
            + "function post(m){" + NATIVE_NAME + ".send(JSON.stringify(m));}"
            + "var bridge={_native:true,"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){var id='js_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}post(m);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb){cb(m.responseData);}return;}"
            + "var reply=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var h=handlers[m.handlerName];if(h){h(m.data,reply);}}};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private final List<JSONObject> mStartupMessages = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mBridgeReady;
    private long mUniqueId;
    private WebClientInterceptHandler mInterceptHandler;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeChannel(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Makes a Java handler callable from the page under this name (replacing any earlier one). */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName == null) return;
        // A null handler removes the name here, whereas the public JsBridge's registerHandler
        // ignores a null handler and keeps the earlier one.
        if (handler == null) mHandlers.remove(handlerName);
        else mHandlers.put(handlerName, handler);
    }

    /** Calls the page's handler of this name with data; its answer goes to callback when given. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? "" : data);
            if (callback != null) {
                String callbackId = "java_" + (++mUniqueId) + "_" + System.currentTimeMillis();
                synchronized (mResponseCallbacks) {
                    mResponseCallbacks.put(callbackId, callback);
                }
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendToPage(message);
    }

    public void setWebClientInterceptHandler(WebClientInterceptHandler handler) {
        mInterceptHandler = handler;
    }

    public WebClientInterceptHandler getWebClientInterceptHandler() {
        return mInterceptHandler;
    }

    void onBridgePageStarted() {
        mBridgeReady = false;
    }

    void onBridgePageFinished(String url) {
        // The bridge script is put in only for pages WebConfig trusts, and waiting messages are
        // dropped for other pages. The public JsBridge loads its script and sends its startup
        // messages after every page finishes.
        if (!WebConfig.getInstance().isTrusted(url)) {
            Log.w(TAG, "page not trusted, no bridge: " + url);
            mStartupMessages.clear();
            return;
        }
        evaluateJavascript(BRIDGE_SCRIPT, null);
        mBridgeReady = true;
        List<JSONObject> waiting = new ArrayList<>(mStartupMessages);
        mStartupMessages.clear();
        for (JSONObject message : waiting) sendToPage(message);
    }

    private void sendToPage(final JSONObject message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(() -> sendToPage(message));
            return;
        }
        if (!mBridgeReady) {
            mStartupMessages.add(message);
            return;
        }
        String literal = JSONObject.quote(message.toString())
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative(" + literal + ");", null);
    }

    /** Handles one JSON message from the page (on the main thread). */
    void dispatchFromPage(String json) {
        if (!WebConfig.getInstance().isTrusted(getUrl())) {
            Log.w(TAG, "message from untrusted page ignored: " + getUrl());
            return;
        }
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            Log.w(TAG, "bad bridge message: " + json);
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction callback;
            synchronized (mResponseCallbacks) {
                callback = mResponseCallbacks.remove(responseId);
            }
            if (callback != null) callback.onCallBack(asString(message.opt("responseData")));
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction reply = data -> {
            if (callbackId == null) return;
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data == null ? "" : data);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            sendToPage(response);
        };
        String handlerName = message.optString("handlerName", null);
        BridgeHandler handler = handlerName == null ? null : mHandlers.get(handlerName);
        // A message without a handler name is dropped here, whereas the public JsBridge passes it
        // to its default handler.
        if (handler == null) {
            Log.w(TAG, "no Java handler for " + handlerName);
            return;
        }
        handler.handler(asString(message.opt("data")), reply);
    }

    private static String asString(Object value) {
        if (value == null || value == JSONObject.NULL) return "";
        return value.toString();
    }

    /** The page-side end of the bridge; WebView calls it on a background thread. */
    private class NativeChannel {
        @JavascriptInterface
        public void send(final String json) {
            mMainHandler.post(() -> dispatchFromPage(json));
        }
    }
}
