/*
 * Extends the Getui PushService so that the service promotes itself to a foreground service about
 * five seconds after it is created, on Android 8 and later, with an ongoing low-importance
 * notification. onCreate starts a one-shot Timer whose SetForegroundTask builds the notification
 * through getNotification and calls startForeground. onDestroy leaves the foreground state,
 * removes the notification and cancels the timer.
 */
package com.cyvivio.app.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cyvivio.R;
import com.cyvivio.app.main.launcher.LauncherActivity;
import com.cyvivio.common.AppUtil;
import com.igexin.sdk.PushService;

import java.util.Timer;
import java.util.TimerTask;

public class GetuiPushService extends PushService {

    private static final String TAG = "GetuiPushService";
    /**
     * Delay in milliseconds before the foreground call. Timer.schedule with only a delay runs the
     * task once.
     */
    private static final int INTERVAL_TIME = 5 * 1000;

    private Timer mTimer;
    private SetForegroundTask mTask;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate()");
        this.startSetForegroundTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy()");
        // 停止前台服务并移除常驻通知
        stopForeground(true);
        this.stopTimer();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory()");

    }


    private void startSetForegroundTask() {
        // Cancels any earlier timer first, so a repeated start never leaves two pending tasks.
        this.stopTimer();
        mTimer = new Timer();
        mTask = new SetForegroundTask();
        mTimer.schedule(mTask, INTERVAL_TIME);
    }

    private void stopTimer() {

        if (mTimer != null) {
            mTimer.cancel();
            // mTask is cancelled but not cleared; the next start replaces it.
            mTask.cancel();
            mTimer = null;
        }

    }

    /**
     * Runs on the Timer's own background thread. Below Android 8 it does nothing, and an exception
     * from startForeground is only printed, so the service then stays in the background.
     */
    class SetForegroundTask extends TimerTask {

        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.e(TAG, "<<<==startForeground==>>>");
                try {
                    startForeground(1, getNotification());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private Notification getNotification() {

        NotificationCompat.Builder builder;
        // One fixed channel id, the package name plus ".keepAlive", is shared by every call.
        String channelId = this.getPackageName() + ".keepAlive";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 适配Android 8及以上的通知通道
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId, "常驻通知",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("PackageName");
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(false);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // On Android 10+ the channel is created whether or not notifications are enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if(notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            } else if(notificationManager != null){
                notificationManager.createNotificationChannel(notificationChannel);
            }

            builder = new NotificationCompat.Builder(this, channelId);

        } else {// Android 8以下
            try {
                builder = new NotificationCompat.Builder(this, channelId);
                builder.setVibrate(new long[]{50, 50});// 控制震动
            } catch (Exception e) {
                e.printStackTrace();

                builder = new NotificationCompat.Builder(this, channelId);
            }
        }


        Intent nfIntent = new Intent(this, LauncherActivity.class);
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Tapping opens LauncherActivity with FLAG_ACTIVITY_BROUGHT_TO_FRONT; the PendingIntent is
        // immutable with request code 0.
        PendingIntent pi = PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_IMMUTABLE);

        // 获取应用名称资源
        int res = AppUtil.getAppNameResId(this, R.string.app_name);
        // A result of 0 means no name resource was found, so the default app_name string is used.
        if (res == 0) {
            res = R.string.app_name;
        }

        builder.setSmallIcon(R.mipmap.ic_launcher_round)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(getString((res)))
                .setContentText(getString(R.string.foreground_service_running))
                .setTicker("")
                .setChannelId(channelId)
                .setContentIntent(pi)
                .setOnlyAlertOnce(false);

        Notification notification = builder.build();

        notification.iconLevel = 2;
        notification.priority = Notification.PRIORITY_MAX;
        // Assigning flags replaces every flag the builder set with FLAG_ONGOING_EVENT alone, so
        // the user cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        return notification;

    }
}
