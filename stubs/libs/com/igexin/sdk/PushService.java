// Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository): the
// app's push service. There is no push server here; the service only marks push as running on
// this device, and PushManager delivers whatever is handed to it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PushManager.getInstance().onServiceRunning(getApplicationContext(), true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        PushManager.getInstance().onServiceRunning(getApplicationContext(), false);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
