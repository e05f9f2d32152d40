package net.valvarex.toolkit.common;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own. The application calls
 * init(Context) once at start-up.
 */
public final class AppContext {

    private static volatile AppContext instance;

    private final Context context;

    private AppContext(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given Application, or the application context of any other Context. A later call
     * replaces the first.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        Context app = context instanceof Application ? context : context.getApplicationContext();
        instance = new AppContext(app != null ? app : context);
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /** @throws IllegalStateException before init(Context) */
    public static AppContext getInstance() {
        AppContext ac = instance;
        if (ac == null) {
            throw new IllegalStateException("AppContext.init(Context) has not been called");
        }
        return ac;
    }

    public Context getContext() {
        return context;
    }
}
