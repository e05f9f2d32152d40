/*
 * Shows an agreement text bundled in the app's assets, chosen by a type number passed in the
 * launching Intent. start puts the title, title-bar visibility and type into the Intent.
 * readBundle reads them back with defaults, initView sets up the title bar, and initData loads the
 * text. Subclasses reuse the page by passing their own class to start. A missing or unreadable
 * asset shows the load-failed string instead of the text.
 */
package com.cyvivio.app.main.userset.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseActivity;

import net.valvarex.toolkit.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 协议页：显示随应用发布的协议文本（assets/protocol/protocol_&lt;type&gt;.txt）。
 * 未登录时也可查看（登录页、隐私政策对话框会打开它）。
 */
public class ProtocolActivity extends BaseActivity {

    /** 用户协议 */
    public static final int TYPE_USER = 1;
    /** 隐私政策 */
    public static final int TYPE_PRIVACY = 2;
    /** 服务协议 */
    public static final int TYPE_SERVICE = 3;
    /** 免责声明 */
    public static final int TYPE_DISCLAIMER = 4;
    /** 风险揭示书 */
    public static final int TYPE_RISK = 5;

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SHOW_TITLE = "show_title";
    private static final String EXTRA_TYPE = "type";

    private String mTitle;
    /**
     * The title bar shown and the service agreement type are the defaults when the bundle is null
     * or an extra is missing.
     */
    private boolean mShowTitle = true;
    private int mType = TYPE_SERVICE;

    public static void start(Context context, String title, boolean showTitle, int type) {
        start(context, title, showTitle, type, ProtocolActivity.class);
    }

    /**
     * @param showTitle 是否显示标题栏（含返回按钮）
     * @param type      协议类型，见 TYPE_* 常量
     * @param cls       ProtocolActivity 或其子类
     */
    public static void start(Context context, String title, boolean showTitle, int type, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(EXTRA_TYPE, type);
        // A context that is not an Activity has no task to join, so the new-task flag is needed to
        // start an activity from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_protocol;
    }

    @Override
    protected boolean doNotJumpLoginActivity() {
        return true;
    }

    @Override
    protected void readBundle(android.os.Bundle bundle) {
        if (bundle != null) {
            mTitle = bundle.getString(EXTRA_TITLE);
            mShowTitle = bundle.getBoolean(EXTRA_SHOW_TITLE, true);
            mType = bundle.getInt(EXTRA_TYPE, TYPE_SERVICE);
        }
    }

    @Override
    protected void initView() {
        View titleBar = findViewById(R.id.protocol_title_bar_id);
        // Null-checked, so a layout without this view still opens.
        if (titleBar != null) {
            titleBar.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        }
        // Strips the book-title marks, so "《用户协议》" becomes "用户协议". A null or empty title shows as
        // empty.
        setCenterTitle(TextUtils.isEmpty(mTitle) ? "" : mTitle.replace("《", "").replace("》", ""));
        setBtnBack();
    }

    @Override
    protected void initData() {
        TextView content = findViewById(R.id.protocol_content_id);
        String text = readProtocol(this, mType);
        // An empty string from readProtocol, whether from a read failure or an empty file, shows
        // the load-failed message.
        content.setText(TextUtils.isEmpty(text) ? getString(R.string.protocol_load_failed) : text);
    }

    private static String readProtocol(Context context, int type) {
        // For example, type 2 opens protocol/protocol_2.txt. Try-with-resources closes the stream
        // on every path.
        try (InputStream is = context.getAssets().open("protocol/protocol_" + type + ".txt")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read reports the end of the stream.
            while ((n = is.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decodes only after all bytes are read, so a multi-byte UTF-8 character split across
            // two chunks is not broken.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.DEBUG.e("ProtocolActivity", "协议文本读取失败：type=" + type + ", " + e);
            return "";
        }
    }
}
