package net.valvarex.toolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Registers a callback for in-app (LocalBroadcastManager) broadcasts of some actions and keeps
 * what is needed to unregister it.
 */
public final class BroadcastRegister {

    /** Receives the broadcasts registered for. */
    public interface Callback {
        void onReceive(Context context, Intent intent);
    }

    private final Context context;
    private final BroadcastReceiver receiver;
    private boolean registered;

    private BroadcastRegister(Context context, BroadcastReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    /**
     * Registers the callback for local broadcasts of the given actions. Null when there is no
     * context, callback or action.
     */
    public static BroadcastRegister registerLocal(Context context, final Callback callback, String... actions) {
        if (context == null || callback == null || actions == null || actions.length == 0) {
            return null;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            if (action != null) filter.addAction(action);
        }
        if (filter.countActions() == 0) {
            return null;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                callback.onReceive(c, intent);
            }
        };
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
        BroadcastRegister register = new BroadcastRegister(app, receiver);
        register.registered = true;
        return register;
    }

    /** Unregisters; later calls do nothing. */
    public void unregisterLocal() {
        if (registered) {
            registered = false;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
}
