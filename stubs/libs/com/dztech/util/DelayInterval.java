// Stands in for the maker's library class com.dztech.util.DelayInterval (not served), written from its callers.
package com.dztech.util;

import android.os.SystemClock;

/**
 * Lets an action through at most once per interval: beyond() is true when the interval has passed
 * since the last time it was true (and the first time), and it then starts a new interval.
 */
public class DelayInterval {

    public static final long DEFAULT_INTERVAL = 500L;

    private final long interval;
    private long last = Long.MIN_VALUE;

    public DelayInterval() {
        this(DEFAULT_INTERVAL);
    }

    public DelayInterval(long intervalMs) {
        this.interval = intervalMs;
    }

    public synchronized boolean beyond() {
        long now = SystemClock.elapsedRealtime();
        if (last != Long.MIN_VALUE && now - last < interval) {
            return false;
        }
        last = now;
        return true;
    }
}
