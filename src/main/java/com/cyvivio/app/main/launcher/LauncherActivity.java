/*
 * Entry screen that decides where the app goes after a launch or a notification tap. readBundle
 * keeps a copy of the extras only when they carry a positive "notify.type". initView records the
 * start time and observes the login status. initData either asks a running main screen by local
 * broadcast and waits CHECK_MAIN_MILLIS for a reply, or closes a duplicate launcher, or goes on to
 * checkPrivacy. After consent, route either starts auto login or opens login. The login result
 * picks toMain or toLogin, both through runAfterSplash, which acts once and no sooner than
 * SPLASH_MILLIS after initView.
 */
package com.cyvivio.app.main.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.cyvivio.R;
import com.cyvivio.app.MainActivity;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.app.main.user.viewmodel.LoginViewModel;
import com.cyvivio.app.main.userset.activity.ProtocolActivity;
import com.cyvivio.app.widget.dialog.PrivacyDialog;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.Constant;
import com.cyvivio.util.AppManager;
import com.tencent.bugly.crashreport.CrashReport;

import net.valvarex.toolkit.log.LogUtils;

/**
 * 启动页：程序的入口，也是部分推送通知（系统公告、个股预警、指数预警、异动提示）点击后打开的页面。
 *
 * <ol>
 * <li>由通知打开时，先问主界面是否在运行（"action.CHECK_MAIN_ACTIVITY_RUNNABLE"，附带通知数据）；
 *     主界面回复 "action.CHECK_MAIN_ACTIVITY_RESULT_OK" 后由它处理跳转，启动页直接关闭。</li>
 * <li>程序已在运行时再次从桌面图标进入，只需回到原来的界面，启动页直接关闭。</li>
 * <li>首次使用先显示隐私政策，同意后才初始化收集数据的 SDK；拒绝则退出。</li>
 * <li>按保存的登录方式自动登录（AppManager.isAutoLoginEnable，即记住了密码），成功进入主界面，
 *     否则进入登录页；通知数据随之交给主界面。</li>
 * </ol>
 */
public class LauncherActivity extends BaseActivity {

    private static final String TAG = "LauncherActivity";

    /** 启动页至少显示的时长 */
    private static final long SPLASH_MILLIS = 800L;
    /** 等待主界面回复的时长 */
    private static final long CHECK_MAIN_MILLIS = 500L;

    /**
     * This main-looper handler holds both the reply timeout and the delayed navigation, and
     * clearing its callbacks cancels both.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoginViewModel mLoginViewModel;
    private Bundle mNotifyBundle;
    /**
     * mMainResponded is set by the broadcast reply and read by the timeout; mRouted lets only the
     * first navigation request through.
     */
    private boolean mMainResponded = false;
    private boolean mRouted = false;
    private long mStartTime;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_launcher;
    }

    @Override
    protected int[] getStartInOutAnimation() {
        return null;
    }

    @Override
    protected int[] getFinishInOutAnimation() {
        return null;
    }

    @Override
    protected boolean doNotJumpLoginActivity() {
        return true;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        // Only a notification tap carries "notify.type"; a launch from the home screen has none.
        if (bundle != null && bundle.getInt("notify.type", 0) > 0) {
            // Keeps a copy of the extras, which is passed on later to the main or login screen.
            mNotifyBundle = new Bundle(bundle);
        }
    }

    @Override
    protected String[] getLocalBroadcastActions() {
        // The only action this screen listens for; onReceive checks for it again.
        return new String[]{"action.CHECK_MAIN_ACTIVITY_RESULT_OK"};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("action.CHECK_MAIN_ACTIVITY_RESULT_OK".equals(intent.getAction())) {
            LogUtils.DEBUG.d(TAG, "主界面已在运行，由主界面处理通知跳转");
            mMainResponded = true;
            // Cancels the pending timeout so that checkPrivacy cannot run after this screen
            // finishes.
            mHandler.removeCallbacksAndMessages(null);
            finish();
        }
    }

    @Override
    protected void initView() {
        mStartTime = System.currentTimeMillis();
        mLoginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // On success it goes to the main screen. On failure it shows the server's message, or a
        // text looked up by the status code when the message is empty, and then opens login.
        mLoginViewModel.getLoginStatus().observe(this, status -> {
            if (status.isSuccess()) {
                toMain();
            } else {
                String message = status.message();
                if (!TextUtils.isEmpty(message)) {
                    toast(message);
                } else {
                    toast(getString(Constant.checkErrorMessageByCode(status.code())));
                }
                toLogin();
            }
        });
    }

    @Override
    protected void initData() {
        if (mNotifyBundle != null) {
            Intent check = new Intent("action.CHECK_MAIN_ACTIVITY_RUNNABLE");
            check.putExtras(mNotifyBundle);
            AppUtil.sendLocalBroadcast(this, check);
            // If no reply comes within 500 ms, the normal start goes on; for a notification launch
            // this timeout is the only way to reach checkPrivacy.
            mHandler.postDelayed(() -> {
                if (!mMainResponded) {
                    checkPrivacy();
                }
            }, CHECK_MAIN_MILLIS);
            return;
        }
        // Opened again from the launcher icon while the app runs: the existing task comes to the
        // front and this extra launcher instance closes.
        Intent intent = getIntent();
        // A launcher intent arriving in a task whose root is another activity means the app is
        // already running.
        if (!isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            finish();
            return;
        }
        checkPrivacy();
    }

    private void checkPrivacy() {
        // Consent saved on an earlier launch skips the dialog.
        if (AccountUtil.getPrivacyStatus(this)) {
            route();
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setOnPrivacyClickListener(new PrivacyDialog.PrivacyClickListener() {
            @Override
            public void onAgree() {
                // Consent is stored before the SDK starts and routing begins, so the next launch
                // skips the dialog.
                AccountUtil.putPrivacyStatus(LauncherActivity.this, true);
                initPrivacySdk();
                route();
            }

            @Override
            public void onRefuse() {
                // Refusing closes the launcher without routing anywhere.
                finish();
            }

            @Override
            public void onClickProtocol(String name) {
                // The name "0" opens the service agreement; any other name opens the privacy
                // policy.
                if ("0".equals(name)) {
                    ProtocolActivity.start(LauncherActivity.this, getString(R.string.service_protocol), true, ProtocolActivity.TYPE_SERVICE);
                } else {
                    ProtocolActivity.start(LauncherActivity.this, getString(R.string.privacy_protocol), true, ProtocolActivity.TYPE_PRIVACY);
                }
            }
        });
        dialog.show();
    }

    /**
     * The SDKs that CyvivioApplication starts only after consent are started here on the first
     * consent, so they run without waiting for the next launch.
     */
    private void initPrivacySdk() {
        try {
            // Any exception is caught and logged, so routing still goes on after a failed init.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        } catch (Exception e) {
            LogUtils.DEBUG.e(TAG, "crash report init failed: " + e);
        }
    }

    private void route() {
        // A main screen left from an earlier run is closed, so the one started below is the only one.
        AppUtil.sendLocalBroadcast(this, "action.FINISH_MAIN_ACTIVITY_FROM_LAUNCHER");
        // Auto login needs both a saved account and a login mode of 0 or more, so mode -1 goes to
        // login.
        boolean hasAccount = !TextUtils.isEmpty(AccountUtil.getAccount(this))
                && AccountUtil.getLoginMode(this) >= 0;
        if (hasAccount && AppManager.INSTANCE.isAutoLoginEnable(this)) {
            LogUtils.DEBUG.d(TAG, "自动登录，方式：" + AccountUtil.getLoginMode(this));
            // The result comes back through the getLoginStatus observer registered in initView.
            mLoginViewModel.autoLogin();
        } else {
            toLogin();
        }
    }

    private void toMain() {
        runAfterSplash(() -> {
            Intent intent = new Intent(this, MainActivity.class);
            // The notification extras travel on so the main screen can open their target.
            if (mNotifyBundle != null) {
                intent.putExtras(mNotifyBundle);
            }
            startActivity(intent);
            finish();
        });
    }

    private void toLogin() {
        runAfterSplash(() -> {
            // mNotifyBundle is null when the screen was not opened from a notification.
            LoginActivity.startFromLauncher(this, mNotifyBundle);
            finish();
        });
    }

    private void runAfterSplash(Runnable runnable) {
        if (mRouted) {
            return;
        }
        mRouted = true;
        // Routing 300 ms after the start waits another 500 ms; after 1000 ms the wait is negative
        // and becomes 0.
        long wait = SPLASH_MILLIS - (System.currentTimeMillis() - mStartTime);
        mHandler.postDelayed(() -> {
            // Skipped if the activity began finishing in the meantime.
            if (!isFinishing()) {
                runnable.run();
            }
        }, Math.max(0L, wait));
    }

    @Override
    protected void onDestroy() {
        // Pending tasks are removed so that none of them runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
