package com.cyvivio.app.main.market.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Whether an outer scroll view takes the touches (intercepts) or leaves them to an inner list. The
 * inner lists switch it with local broadcasts: "Allow ScrollView Intercept" (the list is back at
 * its top, the outer view may scroll again) and "Disallow ScrollView Intercept"; the owner can set
 * it too. The receiver lives until {@link #unregister()}.
 */
public class TouchInterceptHelper {

    public static final String ACTION_ALLOW_INTERCEPT = "Allow ScrollView Intercept";
    public static final String ACTION_DISALLOW_INTERCEPT = "Disallow ScrollView Intercept";

    private final Context context;
    private volatile boolean needIntercept;
    private BroadcastReceiver receiver;

    /**
     * @param intercept 1 to start intercepting, 0 to start leaving the touches to the children
     */
    public TouchInterceptHelper(Context context, int intercept) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.needIntercept = intercept != 0;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (ACTION_ALLOW_INTERCEPT.equals(intent.getAction())) {
                    needIntercept = true;
                } else if (ACTION_DISALLOW_INTERCEPT.equals(intent.getAction())) {
                    needIntercept = false;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ALLOW_INTERCEPT);
        filter.addAction(ACTION_DISALLOW_INTERCEPT);
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, filter);
    }

    public boolean needIntercept() {
        return needIntercept;
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    /** Stops following the broadcasts. */
    public void unregister() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
