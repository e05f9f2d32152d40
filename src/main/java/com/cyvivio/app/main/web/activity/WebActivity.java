package com.cyvivio.app.main.web.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.app.main.web.bean.CommandBean;
import com.cyvivio.app.main.web.contract.WebContract;
import com.cyvivio.app.main.web.presenter.WebViewHelper;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import net.valvarex.toolkit.log.LogUtils;

/**
 * The H5 container page: a title bar and a bridge WebView run by {@link WebViewHelper}, which
 * answers the page's commands. Started with a URL and a title (a text, a string resource, or -1
 * for none); with "use web title" the page's own title replaces the given one once it arrives.
 * Push notifications open it with the "notify.*" extras (url, title, notification id).
 */
public class WebActivity extends BaseActivity implements WebContract.ViewHandler {

    private static final String TAG = "WebActivity";

    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_USE_WEB_TITLE = "use_web_title";

    private static final String KEY_NOTIFY_URL = "notify.url";
    private static final String KEY_NOTIFY_TITLE = "notify.title";
    private static final String KEY_NOTIFY_ID = "notify.id";

    protected String url = "";
    protected String title = "";
    protected boolean useWebTitle = false;
    private int notifyId = 0;

    protected WebViewHelper webViewHelper;
    protected BridgeWebView webView;
    private ProgressBar progressBar;
    private TextView rightView;
    private CommandBean rightCommand;

    public static void startWebActivity(Context context, String url, String title) {
        startWebActivity(context, url, title, false);
    }

    /**
     * @param titleRes the title's string resource, or -1 (or 0) for none: the page's title is used
     */
    public static void startWebActivity(Context context, String url, @StringRes int titleRes) {
        if (context == null) return;
        if (titleRes > 0) {
            startWebActivity(context, url, context.getString(titleRes), false);
        } else {
            startWebActivity(context, url, "", true);
        }
    }

    /**
     * @param useWebTitle true: the page's own title replaces title once the page has one
     */
    public static void startWebActivity(Context context, String url, String title, boolean useWebTitle) {
        startWebActivity(context, url, title, useWebTitle, WebActivity.class);
    }

    public static void startWebActivity(Context context, String url, String title, boolean useWebTitle,
                                           Class<? extends WebActivity> clazz) {
        if (context == null) return;
        if (TextUtils.isEmpty(url)) {
            LogUtils.DEBUG.e(TAG, "no url to open");
            return;
        }
        Intent intent = new Intent(context, clazz);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title == null ? "" : title);
        intent.putExtra(KEY_USE_WEB_TITLE, useWebTitle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Fade-in used when a full-screen view (HTML5 video) or an overlay is added to the window. */
    public static Animator getAppearingAnimation() {
        return ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 1f);
    }

    /** Fade-out used when such a view is removed. */
    public static Animator getDisappearingAnimation() {
        return ObjectAnimator.ofFloat(null, View.ALPHA, 1f, 0f);
    }

    /** The black full-screen container an HTML5 video is shown in; it keeps every touch. */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /** The URL this page was opened with. */
    public String getUrl() {
        return url;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        super.readBundle(bundle);
        if (bundle == null) return;
        String u = bundle.getString(KEY_URL);
        if (TextUtils.isEmpty(u)) u = bundle.getString(KEY_NOTIFY_URL);
        url = u == null ? "" : u;
        String t = bundle.getString(KEY_TITLE);
        if (TextUtils.isEmpty(t)) t = bundle.getString(KEY_NOTIFY_TITLE);
        title = t == null ? "" : t;
        useWebTitle = bundle.getBoolean(KEY_USE_WEB_TITLE, TextUtils.isEmpty(title));
        notifyId = bundle.getInt(KEY_NOTIFY_ID, 0);
    }

    @Override
    protected void initView() {
        setBtnBack();
        setCenterTitle(title);
        progressBar = findViewById(R.id.web_view_progress_bar_id);
        rightView = findViewById(R.id.btn_right);
        if (rightView != null) {
            rightView.setVisibility(View.GONE);
        }
        webView = findViewById(R.id.web_view_id);
        webViewHelper = new WebViewHelper(this, webView, this);
    }

    @Override
    protected void initData() {
        if (notifyId != 0) {
            // Opened from a push: the notification has been read.
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.cancel(notifyId);
        }
        if (isFinishing()) return;
        if (!TextUtils.isEmpty(url)) {
            webViewHelper.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webViewHelper != null) webViewHelper.onWebViewResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webViewHelper != null) webViewHelper.onWebViewStop();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewHelper != null) webViewHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webViewHelper != null) webViewHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webViewHelper != null && webViewHelper.onKeyDown(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------------ WebContract.ViewHandler

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        webViewHelper.defaultShowCustomView(this, view, callback);
    }

    @Override
    public void onHideCustomView() {
        webViewHelper.defaultHideCustomView(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // http(s) pages load in this WebView (false); other schemes (tel:, mailto:, ...) go to the
        // system (true: the WebView does not load them).
        if (request != null && request.getUrl() != null) {
            String scheme = request.getUrl().getScheme();
            if (scheme != null && !scheme.startsWith("http")) {
                openOutside(request.getUrl());
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLandscapeChanged(boolean isLandscape) {
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (useWebTitle && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
            setCenterTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar == null) return;
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCallPhone(String phoneUrl) {
        if (TextUtils.isEmpty(phoneUrl)) return false;
        openOutside(Uri.parse(phoneUrl));
        return true;
    }

    /**
     * The page's right title button: its text shows in the title bar; a tap sends the command back
     * to the page ("urlMenu" opens the url param, the others are answered by the page).
     */
    @Override
    public void onReceivedRightTitle(String rightText, CommandBean bean) {
        if (rightView == null) return;
        rightCommand = bean;
        if (TextUtils.isEmpty(rightText)) {
            rightView.setVisibility(View.GONE);
            return;
        }
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(rightText);
        rightView.setOnClickListener(v -> onRightTitleClick());
    }

    private void onRightTitleClick() {
        CommandBean bean = rightCommand;
        if (bean == null || webViewHelper == null) return;
        if (TextUtils.equals(bean.getContent(), "urlMenu")) {
            String target = bean.getParamsElement("url");
            if (!TextUtils.isEmpty(target)) {
                startWebActivity(this, target, "", true);
            }
        } else {
            webViewHelper.callBackJs(bean.getContent(), bean.getParamsElement("event"));
        }
    }

    @Override
    public boolean receiveCommand(int cmdType, CommandBean bean, CallBackFunction function) {
        return false;
    }

    private void openOutside(@NonNull Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.DEBUG.e(TAG, "cannot open " + uri + ": " + e);
        }
    }
}
