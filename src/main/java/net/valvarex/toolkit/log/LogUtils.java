package net.valvarex.toolkit.log;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Logging over android.util.Log. Three channels are kept as static loggers: DEBUG for the
 * ordinary trace, ERROR for failures worth keeping, PUSH for push messages. Each logger puts its
 * own prefix in front of the tag, so the channels can be told apart in logcat.
 */
public final class LogUtils {

    public static final Logger DEBUG = new Logger("DEBUG", true);
    public static final Logger ERROR = new Logger("ERROR", true);
    public static final Logger PUSH = new Logger("PUSH", true);

    private static final String DEFAULT_TAG = "LogUtils";

    private LogUtils() {
    }

    /** Logs the items of an array on one line, on the DEBUG channel. */
    public static void printArray(Object[] array) {
        DEBUG.d(DEFAULT_TAG, array == null ? "null" : Arrays.toString(array));
    }

    /** Logs the items of an int array on one line, on the DEBUG channel. */
    public static void printIntArray(int[] array) {
        DEBUG.d(DEFAULT_TAG, array == null ? "null" : Arrays.toString(array));
    }

    /** Logs each item of a list on its own line under the given title, on the DEBUG channel. */
    public static void printList(String title, List<?> list) {
        if (list == null) {
            DEBUG.d(title, "null");
            return;
        }
        DEBUG.d(title, "size=" + list.size());
        for (int i = 0; i < list.size(); i++) {
            DEBUG.d(title, "[" + i + "] " + list.get(i));
        }
    }

    /**
     * One log channel. Messages go to logcat with the tag "&lt;channel&gt;-&lt;tag&gt;".
     */
    public static final class Logger {
        private final String name;
        private volatile boolean enabled;

        Logger(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }

        private String tag(String tag) {
            return name + "-" + (tag == null ? DEFAULT_TAG : tag);
        }

        private static String text(String msg) {
            return msg == null ? "null" : msg;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void v(String tag, String msg) {
            if (enabled) Log.v(tag(tag), text(msg));
        }

        public void d(String msg) {
            d(DEFAULT_TAG, msg);
        }

        public void d(String tag, String msg) {
            if (enabled) Log.d(tag(tag), text(msg));
        }

        public void i(String msg) {
            i(DEFAULT_TAG, msg);
        }

        public void i(String tag, String msg) {
            if (enabled) Log.i(tag(tag), text(msg));
        }

        public void i(String tag, String msg, Throwable tr) {
            if (enabled) Log.i(tag(tag), text(msg), tr);
        }

        public void e(String msg) {
            e(DEFAULT_TAG, msg);
        }

        public void e(String tag, String msg) {
            if (enabled) Log.e(tag(tag), text(msg));
        }

        /** Logs a throwable under a tag; the message is the throwable's own. */
        public void e(String tag, Throwable tr) {
            if (enabled) Log.e(tag(tag), tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
        }

        public void e(String tag, String msg, Throwable tr) {
            if (enabled) Log.e(tag(tag), text(msg), tr);
        }

        /** Error with the default tag. */
        public void loge(String msg, Throwable tr) {
            e(DEFAULT_TAG, msg, tr);
        }

        /** Info with the default tag. */
        public void logi(String msg, Throwable tr) {
            i(DEFAULT_TAG, msg, tr);
        }

        /**
         * Called when the app shuts down. Messages go straight to logcat, so the channel holds
         * nothing to flush or close, and it keeps working if the process lives on.
         */
        public void release() {
        }
    }
}
