/*
 * Application entry that sets up app-wide libraries in onCreate. The Flutter engine and crash
 * reporting start only when AccountUtil reports privacy consent. Sharing-platform keys,
 * preferences, AppContext, chart defaults, the main-thread Handler and the crash handler are set
 * up either way. All steps share one try block, so an exception skips the steps after it, but
 * finally still registers this object for activity lifecycle callbacks, of which only
 * onActivityCreated does anything (it logs).
 */
package com.cyvivio.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvivio.app.main.market.chart.widget.ChartType;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.BackgroundCheckUtil;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.util.FlutterManager;
import com.cyvivio.util.ServerManager;

import net.valvarex.toolkit.common.AppContext;
import net.valvarex.toolkit.log.LogUtils;
import com.github.lzyzsd.jsbridge.WebConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;

import net.valvarex.quote.chart.ChartConfig;

public class CyvivioApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Main-looper Handler created in onCreate; getHandler returns null if an earlier step there
     * threw.
     */
    private static Handler mAppHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (AccountUtil.getPrivacyStatus(this)) {// 如果隐私条款未签署则不初始化
                FlutterManager.INSTANCE.initFlutterBoost(this);
                CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
            }
            PlatformConfig.setWeixin(ServerManager.INSTANCE.getWxAppId(), ServerManager.INSTANCE.getWxSecretId());
            // The FileProvider authority is the process name plus ".fileprovider".
            PlatformConfig.setWXFileProvider(getApplicationInfo().processName + ".fileprovider");

            PlatformConfig.setWXWork(ServerManager.INSTANCE.getWxWorkCorpid(),ServerManager.INSTANCE.getWxWorkSecret(),
                    ServerManager.INSTANCE.getWxWorkAgentId(),ServerManager.INSTANCE.getWxWorkSchema());
            PlatformConfig.setWXWorkFileProvider(getApplicationInfo().processName + ".fileprovider");

            Preferences.get(this);
            // The guard keeps AppContext from being initialised twice here; getApp reads the
            // context back from it.
            if (!AppContext.isInitialized()) {
                AppContext.init(this);
            }
            initChartConfig();
            mAppHandler = new Handler(Looper.getMainLooper());

            CrashHandler.INSTANCE.init();
            WebConfig.getInstance().addTrustedDomain("webhost.example");
            BackgroundCheckUtil.Companion.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("CyvivioApplication", "application terminate.");
    }

    public static CyvivioApplication getApp() {
        // The cast is valid only after onCreate has reached AppContext initialisation.
        return (CyvivioApplication) AppContext.getInstance().getContext();
    }

    public static Handler getHandler(){
        return mAppHandler;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.DEBUG.i("CyvivioApp", "activity create>>" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        
    }

    @Override
    public void onActivityResumed(Activity activity) {
        
    }

    @Override
    public void onActivityPaused(Activity activity) {
       
    }

    @Override
    public void onActivityStopped(Activity activity) {
        
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Global chart defaults: setTW follows ThemeUtil.isTW, 2 decimals, 300 points shown by
     * default, point counts taken from ChartType entries, and setMaxMainSkills set to 1.
     */
    private void initChartConfig() {
        net.valvarex.toolkit.common.AppContext.init(this);
        ChartConfig config = ChartConfig.INSTANCE;
        config.setTW(ThemeUtil.isTW(this));
        config.setDec(2);
        config.setDefaultShowNumber(300);
        config.setShowPointNumber(ChartType.OTHERS_SMALL.getPointNum());
        config.setMinShowNumber(ChartType.MIN_NUMBER.getPointNum());
        config.setMaxMainSkills(1);
    }
}
