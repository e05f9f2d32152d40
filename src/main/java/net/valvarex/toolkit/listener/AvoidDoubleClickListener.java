package net.valvarex.toolkit.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within {@link #MIN_CLICK_INTERVAL} ms of the last
 * accepted one, so a double tap does not run the action twice.
 */
public abstract class AvoidDoubleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500L;

    private long lastClickTime = 0L;

    public AvoidDoubleClickListener() {
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onAvoidDoubleClick(v);
    }

    public abstract void onAvoidDoubleClick(View v);
}
