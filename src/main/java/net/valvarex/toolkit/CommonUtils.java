package net.valvarex.toolkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;


/**
 * Toasts. Each can be called from any thread (it is shown on the main thread) and with a null
 * context or empty text, which show nothing.
 */
public final class CommonUtils {

    /** ignoreToastFitCenter drops the same text again within this many ms. */
    public static final long IGNORE_REPEAT_MS = 2000L;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String lastIgnoredText;
    private static long lastIgnoredTime;

    private CommonUtils() {
    }

    public static void toast(Context context, int resId) {
        if (context != null) show(context, context.getString(resId), false);
    }

    public static void toast(Context context, String text) {
        show(context, text, false);
    }

    /** The same as toast. */
    public static void showToast(Context context, int resId) {
        toast(context, resId);
    }

    /** The same as toast. */
    public static void showToast(Context context, String text) {
        toast(context, text);
    }

    /** A toast in the middle of the screen. */
    public static void toastFitCenter(Context context, String text) {
        show(context, text, true);
    }

    /**
     * A toast in the middle of the screen, unless the same text was shown this way less than
     * {@link #IGNORE_REPEAT_MS} ago (for a warning repeated on every key stroke).
     */
    public static void ignoreToastFitCenter(Context context, int resId) {
        if (context == null) return;
        String text = context.getString(resId);
        long now = SystemClock.elapsedRealtime();
        synchronized (CommonUtils.class) {
            if (text.equals(lastIgnoredText) && now - lastIgnoredTime < IGNORE_REPEAT_MS) {
                return;
            }
            lastIgnoredText = text;
            lastIgnoredTime = now;
        }
        show(context, text, true);
    }

    private static void show(Context context, final String text, final boolean center) {
        if (context == null || TextUtils.isEmpty(text)) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> {
            Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
