/*
 * Abstract base for the app's screens. onCreate runs a fixed sequence: the enter animation, the
 * beforeSuperOnCreateMethod hook, language and theme setup, the content view, optional
 * registration with a HashCodeHelper keyed by this instance's hashCode, EventBus registration,
 * bundle reading and local broadcast registration. It then calls the subclass hooks initView and
 * initData, with status-bar styling between them. Status and title bars are styled again after
 * layout changes, because notch insets are only readable once the window is laid out. onDestroy
 * undoes the EventBus, broadcast and HashCodeHelper registrations made in onCreate.
 */
package com.cyvivio.app.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvivio.R;
import com.cyvivio.app.base.wrap.IGetWrapData;
import com.cyvivio.app.base.wrap.WrapData;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.app.widget.dialog.DialogManager;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.BroadcastRegister;
import com.cyvivio.common.Constant;
import com.cyvivio.common.HashCodeHelper;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.event.MessageEvent;
import com.dztech.common.IRootView;
import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements IRootView, KeyManager,
        BroadcastRegister.Callback, IGetWrapData {
    /**
     * Stays 0 until hasNotchInScreen reads the cutout's top safe inset; while it is 0,
     * isNotchInitNeeded returns true and initTitleBar leaves the spacer height alone.
     */
    protected int iNotchHeight = 0;//保存刘海的高度
    /**
     * True from onStop until the next onResume.
     */
    protected boolean isStop = false;
    /**
     * Set to this in onCreate and cleared in onDestroy; toast and getContext fall back to the
     * application when it is null.
     */
    public BaseActivity mActivity;
    protected BroadcastRegister mBroadcastRegister;
    protected ProgressDialog mProgressDialog;
    /**
     * Non-null only when a subclass overrides getHashCodeHelperWrap; the screen is then registered
     * under String.valueOf(hashCode()) and also listens for the finish-by-hash-code broadcast.
     */
    protected HashCodeHelper mHashCodeHelperWrap = null;

    /**
     * When isCheckLogin is set and AccountUtil reports no login, the login screen opens instead
     * and clazz is not started; otherwise clazz opens with bundle's extras.
     */
    public static void start(Context context, boolean isCheckLogin, Bundle bundle, Class<?> clazz) {
        if (isCheckLogin && !AccountUtil.isLogin(context)) {
            LoginActivity.startActivity(context);
        } else {
            Intent starter = new Intent(context, clazz);
            starter.putExtras(bundle);
            context.startActivity(starter);
        }
    }

    /**
     * Layout inflated by setContentView in onCreate, after beforeContentView has applied the
     * theme.
     */
    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom transition is applied only when the subclass returns at least two ids; a null
        // or shorter array keeps the system transition.
        int[] anim = getStartInOutAnimation();
        if (anim != null && anim.length >= 2) {
            overridePendingTransition(anim[0], anim[1]);
        }
        beforeSuperOnCreateMethod();
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mActivity = this;

        //根据本地配置和系统语言设置语言
        ThemeUtil.setLanguageConfig(this);
        LogUtils.DEBUG.d("BastActivity", "启动Activity时，加载语言环境。 >>" + getClass().getSimpleName());

        // The theme is applied before setContentView so the inflated layout resolves theme
        // attributes against it.
        beforeContentView();

        setContentView(getLayoutResource());
        // The key is this object's hashCode as text, the same key onDestroy later removes.
        mHashCodeHelperWrap = getHashCodeHelperWrap();
        if (mHashCodeHelperWrap != null) {
            String what = String.valueOf(hashCode());
            mHashCodeHelperWrap.add(what, this);
            LogUtils.DEBUG.d(getClass().getSimpleName(), "当前页面的hashCode=" + what);
        }
        // A non-null bundle is only delivered when the activity is being recreated, for example
        // after a configuration change.
        if (savedInstanceState != null) {
            readSavedInstanceState(savedInstanceState);
        }

        //事件总线注册
        EventBus.getDefault().register(this);
        //读取启动该 Activity 时的参数
        readBundle(getIntent().getExtras());

        // Runs after the HashCodeHelper is fetched, because registerLocalBroadcast adds the
        // finish-by-hash-code action only when mHashCodeHelperWrap is non-null.
        registerLocalBroadcast();
        //初始化控件
        initView();

        // Runs after initView, and again on the first decor layout change, since root window
        // insets used for notch detection can be null before the window is laid out.
        initStatusBar();

        //初始化界面
        initData();
        //根布局首次变动时重新初始化状态栏
        checkGlobalLayoutChangeListener();
    }

    /**
     * The listener removes itself in its first callback, so it re-runs initStatusBar only once; an
     * exception while registering is only logged.
     */
    private void checkGlobalLayoutChangeListener() {
        try {
            final View decorView = getWindow().getDecorView();
            decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    initStatusBar();
                    decorView.removeOnLayoutChangeListener(this);
                }
            });
        } catch (Exception e) {
            net.valvarex.toolkit.log.LogUtils.DEBUG.e("BaseActivity", "检测根布局变动异常，原因是：" + e, e);
        }
    }

    /**
     * The exit animation is applied after super.finish, and only when getFinishInOutAnimation
     * yields at least two ids.
     */
    @Override
    public void finish() {
        super.finish();
        int[] anim = getFinishInOutAnimation();
        if (anim != null && anim.length >= 2) {
            overridePendingTransition(anim[0], anim[1]);
        }
    }

    /**
     * 获取启动 Activity 时的动画，默认为由右边进入的动画。
     */
    protected int[] getStartInOutAnimation() {
        // Default pair: the new screen slides in from the right while the screen underneath stays
        // shown.
        return new int[]{R.anim.slide_in_from_right2, R.anim.activity_keep_show};
    }

    /**
     * 获取关闭 Activity 时的动画。
     */
    protected int[] getFinishInOutAnimation() {
        // 0 means no animation for the screen being returned to, while this one slides out to the
        // right.
        return new int[]{0, R.anim.slide_out_from_right2};
    }

    @Override
    protected void onResume() {
        // Each resume reapplies the language config and, whenever doNotJumpLoginActivity returns
        // false, opens the login screen on top without finishing this activity.
        super.onResume();
        LogUtils.DEBUG.d(getClass().getSimpleName(), "onResume()>>context=" + this + ", 当前locale值>>" + getResources().getConfiguration().locale.toString());
        ThemeUtil.fitLanguageConfig(this);
        if (!doNotJumpLoginActivity()) {
            LoginActivity.startActivity(this);
        }

        isStop = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.printArray(new String[]{"requestCode=" + requestCode});
        LogUtils.printArray(permissions);
        LogUtils.printIntArray(grantResults);
        // Request 102 looks only at the first permission: if it is CALL_PHONE and granted, the
        // customer-service number is dialled. The length checks cover the empty arrays delivered
        // for a cancelled request; other codes are only logged.
        switch (requestCode) {
            case 102:
                if (permissions.length > 0 && grantResults.length > 0
                        && "android.permission.CALL_PHONE".equals(permissions[0]) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.callCustomerServiceTel(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 读取保存的 Bundle 数据
     */
    protected void readSavedInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Example: a subclass returning {A, B} with a helper registers {A, B, finish action};
     * returning null with a helper registers only the finish action; returning null without a
     * helper registers nothing, so mBroadcastRegister stays null.
     */
    private void registerLocalBroadcast() {
        String[] actions = getLocalBroadcastActions();
        if (actions != null && actions.length > 0) {
            if (mHashCodeHelperWrap != null) {
                int oldLeg = actions.length;
                // copyOf creates a new array one slot longer, so the subclass's own array is not
                // changed.
                actions = Arrays.copyOf(actions, oldLeg + 1);
                actions[oldLeg] = "action.FINISH_ACTIVITY_WITH_HASHCODE";
            }
            registerLocalBroadcastImpl(actions);
        } else if (mHashCodeHelperWrap != null) {
            registerLocalBroadcastImpl("action.FINISH_ACTIVITY_WITH_HASHCODE");
        }
    }

    protected String[] getLocalBroadcastActions() {
        return null;
    }

    private void registerLocalBroadcastImpl(String... actions) {
        // Each received intent goes first to the HashCodeHelper, which gets this activity and can
        // act on the finish action, and then to onReceive for the subclass.
        mBroadcastRegister = BroadcastRegister.registerLocal(this, (context, intent) -> {
            if (mHashCodeHelperWrap != null) {
                mHashCodeHelperWrap.doOnReceive(BaseActivity.this, intent);
            }
            onReceive(context, intent);
        }, actions);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * Returning true stops onResume from opening the login screen, which by default happens
     * exactly when the user is logged in; override to keep a screen usable while logged out.
     */
    protected boolean doNotJumpLoginActivity() {
        return AccountUtil.isLogin(this);
    }

    @Override
    protected void onDestroy() {
        // Mirrors onCreate: unregisters EventBus, the local receiver and the HashCodeHelper entry
        // under the same hashCode key.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mActivity = null;

        if (mBroadcastRegister != null) {
            mBroadcastRegister.unregisterLocal();
        }
        if (mHashCodeHelperWrap != null){
            mHashCodeHelperWrap.remove(String.valueOf(hashCode()));
        }
    }

    /**
     * 创建视图前调用的方法
     */
    protected void beforeContentView() {
        setActivityTheme();
    }

    /**
     * A subclass returns a helper here to join hash-code tracking; onCreate reads the result once
     * and keeps it in mHashCodeHelperWrap.
     */
    public HashCodeHelper getHashCodeHelperWrap() {
        return null;
    }

    protected void beforeSuperOnCreateMethod() {
    }

    /**
     * 读取启动该 Activity 时的参数
     */
    protected void readBundle(Bundle bundle) {
    }

    /**
     * 初始化控件和变量等
     */
    protected abstract void initView();

    /**
     * 初始化界面
     */
    protected abstract void initData();

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    /**
     * 设置状态栏的颜色。
     */
    protected void initStatusBar() {
        initStatusBarImpl();
    }

    /**
     * Three steps: on API 28 and above, where DisplayCutout exists, record the notch height; set
     * the system UI flags for the status-bar icon colour with a transparent bar; then colour the
     * status-bar and title views in initTitleBar.
     */
    private void initStatusBarImpl() {
        //刘海屏手机记录刘海高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P 
                && isNotchInitNeeded() && hasNotchInScreen()) {
            LogUtils.DEBUG.e("刘海屏", "有刘海屏<<==height==>>" + iNotchHeight + ">><<默认状态栏==height==>>" + UIUtils.getDimen(this, R.dimen.status_height));
            // Copies this screen's notch height into the shared static Constant.iNotchHeight.
            if (Constant.iNotchHeight != iNotchHeight) {
                Constant.iNotchHeight = iNotchHeight;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // White icons when usingWhiteFontOnStatus is true, or when black is not forced and
            // ThemeUtil.isStatusDarkFont returns true; otherwise SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // gives dark icons. Both branches let content draw behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(usingWhiteFontOnStatus()
                    || (!usingBlackFontOnStatus() && ThemeUtil.isStatusDarkFont(this))
                    ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE /*白色*/ 
                    : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);/*黑色*/
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // One-shot listener: on the next decor layout change initStatusBar runs again and the
        // listener removes itself.
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                initStatusBar();
                getWindow().getDecorView().removeOnLayoutChangeListener(this);
            }
        });

        // Looks up the framework's own status-bar background view by its android id; if it is
        // null, initTitleBar colours the window's status bar instead on API 21 and above.
        int identifier = getResources().getIdentifier( "statusBarBackground", "id","android");
        View statusBarView = getWindow().findViewById(identifier);//动态高度的带系统状态栏的view

        initTitleBar(statusBarView);
    }

    /**
     * Backgrounds follow the APIConfig gradient direction. Left or right gives the title the
     * matching drawable, and the status bar view the same direction. Top or bottom gives the title
     * the top or bottom drawable, and the bar the gradient's start or end colour so the two join.
     * Otherwise the title gets the default drawable and the bar gets getStatusBarColor.
     */
    private void initTitleBar(View statusBarView) {
        View view_title = findViewById(R.id.title_layout_id);
        View space = findViewById(R.id.space_id);

        if (APIConfig.isGradientAngleFromLeft() || APIConfig.isGradientAngleFromRight()) {
            int id = R.drawable.bg_user_from_left;
            if (view_title != null) {
                id = APIConfig.isGradientAngleFromLeft() ? R.drawable.bg_user_from_left : R.drawable.bg_user_from_right;
                view_title.setBackgroundResource(id);
            }
            if (statusBarView != null) {
                // The right drawable is used only for a right gradient; a left gradient keeps the
                // left one.
                id = APIConfig.isGradientAngleFromRight() ? R.drawable.bg_user_from_right : R.drawable.bg_user_from_left;
                statusBarView.setBackgroundResource(id);
            } else if (UIUtils.isAPILevelUp21()) {
                getWindow().setStatusBarColor(BUtils.getColorByAttr(this,R.attr.app_bg_start));
            }
        } else if (APIConfig.isGradientAngleFromTop() || APIConfig.isGradientAngleFromBottom()) {
            int id;
            if (view_title != null) {
                id = APIConfig.isGradientAngleFromTop() ? R.drawable.bg_user_from_top : R.drawable.bg_user_from_bottom;
                view_title.setBackgroundResource(id);
            }
            if (APIConfig.isGradientAngleFromTop()) {
                int nodeColor = BUtils.getColorByAttr(this,R.attr.app_bg_start);
                if (statusBarView != null) {
                    statusBarView.setBackgroundColor(nodeColor);
                } else if (UIUtils.isAPILevelUp21()) {
                    getWindow().setStatusBarColor(nodeColor);
                }
            } else {
                int nodeColor = BUtils.getColorByAttr(this,R.attr.app_bg_end);
                if (statusBarView != null) {
                    statusBarView.setBackgroundColor(nodeColor);
                } else if (UIUtils.isAPILevelUp21()) {
                    getWindow().setStatusBarColor(nodeColor);
                }
            }
        } else {
            if (view_title != null && needSettingTitleDefaultBackgroundResource()) {
                int id = getTitleDefaultBackgroundResource();
                view_title.setBackgroundResource(id);
            }

            int nodeColor = getStatusBarColor();
            if (statusBarView != null) {
                statusBarView.setBackgroundColor(nodeColor);
            } else if (UIUtils.isAPILevelUp21()) {
                getWindow().setStatusBarColor(nodeColor);
            }
        }
        // Below API 21 the fullscreen layout flags are never set, so no spacer is needed above the
        // title.
        if (!UIUtils.isAPILevelUp21() && space != null) {
            space.setVisibility(View.GONE);
        }
        // A recorded notch height sizes the spacer so the title sits below the cutout; with 0 the
        // layout's own height is kept.
        if (iNotchHeight != 0) {
            UIUtils.setViewHeight(space, iNotchHeight);
        }
    }

    protected int getTitleDefaultBackgroundResource() {
        return R.drawable.bg_user_from_defalut;
    }

    protected boolean usingWhiteFontOnStatus() {
        return false;
    }

    /**
     * When both white and black are forced, white wins because initStatusBarImpl checks it first.
     */
    protected boolean usingBlackFontOnStatus() {
        return false;
    }

    /**
     * 状态栏的颜色。
     *
     * @return 颜色值 color。
     */
    protected int getStatusBarColor() {
        // Used only in the default, non-gradient branch of initTitleBar.
        return BUtils.getColorByAttr(this,R.attr.app_background);
    }

    @Override
    public WrapData getWrapData(Class<?> clazz) {
        return null;
    }

    @Override
    public void setWrapData(WrapData wrapData) {
    }

    /**
     * 是否为标题栏设置默认背景，由子类干预
     *
     * @return true 设置默认背景
     */
    protected boolean needSettingTitleDefaultBackgroundResource() {
        return true;
    }

    /**
     * 当出现刘海界面布局复杂影响初始化时，由子类干预
     *
     * @return true 需要初始化刘海高度
     */
    protected boolean isNotchInitNeeded() {
        // By default the notch is measured only while no height is recorded; override to return
        // true to measure it again.
        return iNotchHeight == 0;
    }

    /**
     * 设置 App 主题风格
     */
    private void setActivityTheme() {
        ThemeUtil.setThemeType(this, ThemeUtil.getThemeConfig(this));
    }

    protected void setCenterTitle(int res) {
        // The layout must contain tv_center_title.
        TextView title = findViewById(dz.astock.huiyangzhg.R.id.tv_center_title);
        title.setText(res);
    }

    protected void setCenterTitle(String text) {
        TextView title = findViewById(dz.astock.huiyangzhg.R.id.tv_center_title);
        title.setText(text);
    }

    protected void setBtnBack() {
        (findViewById(dz.astock.huiyangzhg.R.id.btn_back)).setOnClickListener((v) -> finish());
    }

    protected void setBtnRight(int strId, View.OnClickListener listener) {
        // Unlike setCenterTitle, this does nothing when the layout has no btn_right.
        TextView view = findViewById(R.id.btn_right);
        if (view != null) {
            view.setText(strId);
            view.setOnClickListener(listener);
        }
    }

    public void showWaitDialog(){
        showWaitDialog(true);
    }

    public void showWaitDialog(boolean isCancel) {
        //加载对话框的显示状态和当前activity的状态有关
        if (isFinishing()){
            return;
        }
        // The previous dialog is passed in and the returned one replaces it; isCancel sets both
        // back-key and outside-touch cancellation.
        mProgressDialog = DialogManager.showWaitDialog(this, mProgressDialog, getWaitDialogMessage());
        mProgressDialog.setCanceledOnTouchOutside(isCancel);
        mProgressDialog.setCancelable(isCancel);
    }

    protected String getWaitDialogMessage(){
        return getString(R.string.loading_msg);
    }

    public void dismissWaitDialog() {
        // Acts on the last dialog shown, which is null if showWaitDialog never ran.
        DialogManager.dismissDialog(mProgressDialog);
    }

    /**
     * 收到指定类型的事件时关闭当前页面。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Types 1 and 5 both close the screen with the theme-switch animation pair; other types
        // are ignored.
        if (messageEvent.getType() == 1) {
            finish();
            overridePendingTransition(R.anim.theme_switch_show, R.anim.theme_switch_hide);
        } else if (messageEvent.getType() == 5){
            finish();
            overridePendingTransition(R.anim.theme_switch_show, R.anim.theme_switch_hide);
        }
    }

    public void toast(final int resId) {
        toast(getString(resId));
    }

    /**
     * 弹出提示框。
     *
     * @param msg 提示消息。
     */
    public void toast(final String msg) {
        // Posted to the UI thread so background threads can call it; after onDestroy clears
        // mActivity, the application context is used.
        runOnUiThread(() -> CommonUtils.toast(mActivity == null ? BUtils.getApp() : mActivity, msg));
    }

    /**
     * 发送本地广播。
     *
     * @param intent 本地广播 Intent。
     */
    public void sendLocalBroadcast(Intent intent) {
        AppUtil.sendLocalBroadcast(this, intent);
    }

    /**
     * 发送本地广播。
     *
     * @param action 本地广播 action。
     */
    public void sendLocalBroadcast(String action) {
        AppUtil.sendLocalBroadcast(this, action);
    }
    
    
    /************************* relation notch ********************************/
    public boolean hasNotchInScreen() {
        // getRootWindowInsets returns null before the decor view is attached, so an early call
        // reports no notch. On success, iNotchHeight takes the top safe inset, and
        // Constant.iNotchHeight is set only if it is still 0. Callers check for API 28 first.
        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) return false;//没有刘海区
        DisplayCutout cutout = windowInsets.getDisplayCutout();
        if (cutout == null) return false;//没有刘海区
        if (cutout.getBoundingRects() == null) return false;//没有刘海区
        iNotchHeight = cutout.getSafeInsetTop();//通过判断刘海区域的 Rect 是不是空，来判断是不是有刘海，如果不是则获取刘海区域的高度。
        if (Constant.iNotchHeight == 0) {
            Constant.iNotchHeight = cutout.getSafeInsetTop();
        }
        return true;//刘海区
    }

    /**
     * 获取状态栏高度（包含了刘海区的高度）
     *
     * @return the status height
     */
    public int getStatusHeight() {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example 24.6 becomes 25,
        // and with an 80-pixel notch the result is max(80, 25) = 80.
        int statusBarHeight = (int) (UIUtils.getDimen(this, R.dimen.status_height) + 0.5f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasNotchInScreen()) {
            if (iNotchHeight != 0) {
                statusBarHeight = Math.max(iNotchHeight, statusBarHeight);
            }
        }
        return statusBarHeight;
    }

    /**
     * Sends the finish action with the target's hash-code key in the "what" extra; screens
     * registered with a HashCodeHelper receive it through registerLocalBroadcastImpl.
     */
    public void finishActivityByHashCode(String what){
        Intent intent = new Intent("action.FINISH_ACTIVITY_WITH_HASHCODE");
        intent.putExtra("what", what);
        AppUtil.sendLocalBroadcast(this, intent);
    }

    @Override
    public Resources getResources() {
        // Forces fontScale back to 1.0 on every call, so the system font-size setting does not
        // scale this screen's text; updateConfiguration runs only when the scale differs.
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    public Context getContext() {
        return mActivity == null ? BUtils.getApp() : mActivity;
    }
}
