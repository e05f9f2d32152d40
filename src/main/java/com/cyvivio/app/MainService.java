/*
 * A bound service whose binder hands clients the service instance; clients then call startTask and
 * stopTask to drive a self-reposting main-thread Runnable. Each run calls checkSubscribeConfig,
 * which asks the subscription cache to refetch permissions when logged in. onDestroy stops the
 * chain.
 */
package com.cyvivio.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cyvivio.common.AccountUtil;

import net.valvarex.toolkit.log.LogUtils;

/**
 * 主界面绑定的后台服务：登录期间定时从服务端刷新用户的功能权限，使开通或到期的功能
 * 不必重新登录即可生效。权限以服务端返回的列表为准，这里只负责按时取回。
 */
public class MainService extends Service {

    private static final String TAG = "MainService";

    /** 定时刷新的间隔：10 分钟 */
    private static final long TASK_INTERVAL_MILLIS = 10 * 60 * 1000L;

    private final MainBinder mBinder = new MainBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            checkSubscribeConfig(getApplicationContext());
            // Rescheduling itself keeps the chain going until removeCallbacks; a logged-out run
            // skips the request but still reschedules.
            mHandler.postDelayed(this, TASK_INTERVAL_MILLIS);
        }
    };

    public class MainBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 开始定时任务，第一次在一个间隔之后执行。重复调用不会叠加。
     */
    public void startTask() {
        // Removing first leaves one pending run, so a second startTask resets the delay instead of
        // doubling the rate.
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, TASK_INTERVAL_MILLIS);
        LogUtils.DEBUG.d(TAG, "定时任务开始");
    }

    public void stopTask() {
        mHandler.removeCallbacks(mTask);
        LogUtils.DEBUG.d(TAG, "定时任务停止");
    }

    /**
     * 立即向服务端重新请求当前用户的功能权限（登录后、定时任务中调用）；未登录时不请求。
     */
    public void checkSubscribeConfig(Context context) {
        if (context == null || !AccountUtil.isLogin(context)) {
            return;
        }
        String account = AccountUtil.getAccount(context);
        String sessionCode = AccountUtil.getSessionCode(context);
        AccountUtil.getSubscribeCache().requestSubscriptionFromInternet(context.getApplicationContext(), account, sessionCode, 1);
    }

    @Override
    public void onDestroy() {
        // Without this, the pending Runnable would keep firing on the main looper after the
        // service is destroyed.
        stopTask();
        super.onDestroy();
    }
}
