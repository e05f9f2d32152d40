/*
 * Sign-in page whose form lives in its layout; this activity only chooses how the page is opened
 * and how Back leaves it. startActivity opens it as a single-top page for screens that need a
 * login. startFromLauncher marks the launch, readBundle copies that mark into mStartMain, and Back
 * then finishes instead of sending the task to the background.
 */
package com.cyvivio.app.main.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseActivity;

/**
 * 登录页。每个需要登录的页面在未登录时打开它（BaseActivity.onResume）；启动页在不能自动登录时
 * 也打开它。登录表单和登录流程在布局声明的 LoginFragment 中。
 */
public class LoginActivity extends BaseActivity {

    /** 由启动页打开：登录成功后需要启动主界面 */
    public static final String EXTRA_START_MAIN = "start_main";
    /** 推送通知的数据，登录成功后交给主界面 */
    public static final String EXTRA_NOTIFY = "notify_bundle";

    private boolean mStartMain;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // SINGLE_TOP reuses the page when it is already on top, so repeated login requests from
        // resuming pages don't stack copies.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动页在不能自动登录时打开登录页；登录成功后进入主界面，notifyBundle（推送通知的数据，
     * 可为空）交给主界面。
     */
    public static void startFromLauncher(Context context, Bundle notifyBundle) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_START_MAIN, true);
        if (notifyBundle != null) {
            intent.putExtra(EXTRA_NOTIFY, notifyBundle);
        }
        // No NEW_TASK flag is added here, so the caller is expected to pass an Activity context.
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean doNotJumpLoginActivity() {
        return true;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing bundle or extra leaves false, which selects the move-to-back branch on
            // Back.
            mStartMain = bundle.getBoolean(EXTRA_START_MAIN, false);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        if (mStartMain) {
            finish();
        } else {
            // A logged-out screen below would open this page again on resume; leave the app instead.
            moveTaskToBack(true);
        }
    }
}
