// Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository): the
// push entry point. There is no push server here: initialize starts the app's push service and
// gives this device a client id of its own (kept across runs); the registered GTIntentService then
// hears the service pid, the client id and the online state. Push can be turned off and on (also
// kept). Messages reach the app only when handed in through sendTransmitMessage (for example by a
// test), and only while push is initialized, registered and on.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.util.Log;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.UUID;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFS = "getui_push_standin";
    private static final String KEY_PUSH_ON = "push_on";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final PushManager INSTANCE = new PushManager();

    private Context mAppContext;
    private Class<? extends PushService> mServiceClass;
    private Class<? extends GTIntentService> mIntentServiceClass;
    private boolean mInitialized;
    private boolean mServiceRunning;
    private int mMessageSeq;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Starts the push service and registers this device; the client id is made on the first run. */
    public synchronized void initialize(Context context, Class<? extends PushService> serviceClass) {
        mAppContext = context.getApplicationContext();
        mServiceClass = serviceClass;
        mInitialized = true;
        ensureClientId(mAppContext);
        if (isPushTurnedOn(mAppContext)) startPushService();
        announceRegistration();
    }

    /** The service that hears push events from now on. */
    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> intentServiceClass) {
        mAppContext = context.getApplicationContext();
        mIntentServiceClass = intentServiceClass;
        if (mInitialized) announceRegistration();
    }

    /** This device's client id once push was initialized, else null. */
    public synchronized String getClientid(Context context) {
        return prefs(context).getString(KEY_CLIENT_ID, null);
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_ON, true);
    }

    public synchronized void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, true).apply();
        if (mInitialized) {
            startPushService();
            deliver(GTIntentService.KIND_COMMAND, new GTCmdMessage(GTCmdMessage.ACTION_TURN_ON_PUSH, "ok"));
            deliver(GTIntentService.KIND_ONLINE, true);
        }
    }

    public synchronized void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_ON, false).apply();
        if (mInitialized) {
            deliver(GTIntentService.KIND_COMMAND, new GTCmdMessage(GTCmdMessage.ACTION_TURN_OFF_PUSH, "ok"));
            deliver(GTIntentService.KIND_ONLINE, false);
        }
    }

    /**
     * Hands a transparent message to the app as if it had come from the push server. Returns
     * false (nothing delivered) unless push is initialized, an intent service is registered and
     * push is on.
     */
    public synchronized boolean sendTransmitMessage(Context context, byte[] payload) {
        if (!mInitialized || mIntentServiceClass == null || !isPushTurnedOn(context)) return false;
        int seq = ++mMessageSeq;
        String clientId = getClientid(context);
        String pkg = context.getPackageName();
        GTTransmitMessage message = new GTTransmitMessage("task-" + seq, "msg-" + seq, "payload-" + seq,
                pkg, clientId, pkg, payload);
        deliver(GTIntentService.KIND_TRANSMIT, message);
        return true;
    }

    synchronized void onServiceRunning(Context context, boolean running) {
        mServiceRunning = running;
    }

    public synchronized boolean isServiceRunning() {
        return mServiceRunning;
    }

    private void ensureClientId(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getString(KEY_CLIENT_ID, null) == null) {
            p.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    private void startPushService() {
        if (mServiceClass == null) return;
        try {
            mAppContext.startService(new Intent(mAppContext, mServiceClass));
        } catch (RuntimeException e) {
            // Background start limits: push then only starts with the next initialize.
            Log.w(TAG, "push service not started: " + e);
        }
    }

    private void announceRegistration() {
        if (mIntentServiceClass == null) return;
        deliver(GTIntentService.KIND_SERVICE_PID, Process.myPid());
        deliver(GTIntentService.KIND_CLIENT_ID, getClientid(mAppContext));
        deliver(GTIntentService.KIND_ONLINE, isPushTurnedOn(mAppContext));
    }

    private void deliver(int kind, Serializable value) {
        if (mIntentServiceClass == null || mAppContext == null) return;
        Intent intent = new Intent(mAppContext, mIntentServiceClass);
        intent.setAction(GTIntentService.ACTION_EVENT);
        intent.putExtra(GTIntentService.EXTRA_KIND, kind);
        if (value instanceof Integer) intent.putExtra(GTIntentService.EXTRA_VALUE, (int) (Integer) value);
        else if (value instanceof Boolean) intent.putExtra(GTIntentService.EXTRA_VALUE, (boolean) (Boolean) value);
        else if (value instanceof String) intent.putExtra(GTIntentService.EXTRA_VALUE, (String) value);
        else intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        try {
            mAppContext.startService(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "push event " + kind + " not delivered: " + e);
        }
    }
}
