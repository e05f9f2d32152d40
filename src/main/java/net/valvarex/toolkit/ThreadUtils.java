package net.valvarex.toolkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.valvarex.toolkit.log.LogUtils;

/**
 * Worker threads, none of them the main thread:
 * <ul>
 * <li>requestSync: network requests, on a pool of {@link #REQUEST_THREADS} threads;</li>
 * <li>doSync: response handling, on one thread, so handlers run one after another in the order
 * they were given;</li>
 * <li>doSyncInBackground and getService(): other background work, on a growing pool.</li>
 * </ul>
 * A task that throws is logged and does not stop its thread. All threads are daemons.
 */
public final class ThreadUtils {

    public static final int REQUEST_THREADS = 4;

    private static final ExecutorService SERVICE = Executors.newCachedThreadPool(factory("toolkit-background"));
    private static final ExecutorService REQUEST_SERVICE = Executors.newFixedThreadPool(REQUEST_THREADS, factory("toolkit-request"));
    private static final ExecutorService SYNC_SERVICE = Executors.newSingleThreadExecutor(factory("toolkit-sync"));

    private ThreadUtils() {
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(() -> {
                try {
                    r.run();
                } catch (Throwable e) {
                    LogUtils.ERROR.e("ThreadUtils", "task failed on " + Thread.currentThread().getName(), e);
                }
            }, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    private static Runnable guarded(final Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                LogUtils.ERROR.e("ThreadUtils", "task failed on " + Thread.currentThread().getName(), e);
            }
        };
    }

    /** The pool for general background work. */
    public static ExecutorService getService() {
        return SERVICE;
    }

    /** The pool that runs network requests. */
    public static ExecutorService getRequestService() {
        return REQUEST_SERVICE;
    }

    /** Runs a request on a request thread. */
    public static void requestSync(Runnable task) {
        if (task != null) REQUEST_SERVICE.execute(guarded(task));
    }

    /** Runs response handling on the single handling thread, in submission order. */
    public static void doSync(Runnable task) {
        if (task != null) SYNC_SERVICE.execute(guarded(task));
    }

    /** Runs the task on a background thread. */
    public static void doSyncInBackground(Runnable task) {
        if (task != null) SERVICE.execute(guarded(task));
    }

    /** Sleeps; an interrupt ends the sleep early and stays set on the thread. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
