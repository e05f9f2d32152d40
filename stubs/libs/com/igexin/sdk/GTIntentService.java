// Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository): the
// service the app subclasses to hear from push. PushManager starts it with one event per intent;
// each event is handed to the matching callback on the service's own worker thread, in order.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Reads the event kind and value from the intent's extras and calls the matching callback; intents
 * with another action or an unknown kind are dropped. After each event the service calls stopSelf
 * with that start id, so it stops only once no newer start is pending. It returns
 * START_NOT_STICKY, and onDestroy quits the worker thread safely. The callbacks are empty here, so
 * a subclass overrides only those it needs.
 */
public abstract class GTIntentService extends Service {
    static final String ACTION_EVENT = "com.igexin.sdk.action.EVENT";
    static final String EXTRA_KIND = "kind";
    static final String EXTRA_VALUE = "value";
    static final int KIND_SERVICE_PID = 1;
    static final int KIND_CLIENT_ID = 2;
    static final int KIND_TRANSMIT = 3;
    static final int KIND_ONLINE = 4;
    static final int KIND_COMMAND = 5;
    static final int KIND_NOTIFICATION_ARRIVED = 6;
    static final int KIND_NOTIFICATION_CLICKED = 7;

    private HandlerThread mThread;
    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mThread = new HandlerThread(getClass().getSimpleName());
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        mHandler.post(() -> {
            try {
                dispatch(intent);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        if (intent == null || !ACTION_EVENT.equals(intent.getAction())) return;
        Context context = this;
        switch (intent.getIntExtra(EXTRA_KIND, 0)) {
            case KIND_SERVICE_PID:
                onReceiveServicePid(context, intent.getIntExtra(EXTRA_VALUE, 0));
                break;
            case KIND_CLIENT_ID:
                onReceiveClientId(context, intent.getStringExtra(EXTRA_VALUE));
                break;
            case KIND_TRANSMIT:
                onReceiveMessageData(context, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            case KIND_ONLINE:
                onReceiveOnlineState(context, intent.getBooleanExtra(EXTRA_VALUE, false));
                break;
            case KIND_COMMAND:
                onReceiveCommandResult(context, (GTCmdMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            case KIND_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            case KIND_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, (GTNotificationMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mThread != null) mThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
    }

    public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
    }
}
