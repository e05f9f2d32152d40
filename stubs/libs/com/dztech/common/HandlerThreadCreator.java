// Stands in for the maker's library class com.dztech.common.HandlerThreadCreator (not served), written from its callers.
package com.dztech.common;

import android.os.Handler;
import android.os.Looper;

/** Owns a background thread with a looper and hands out handlers that run on it. */
public interface HandlerThreadCreator {
    /** A handler on the thread. */
    Handler getHandlerForThread();

    /** A new handler on the thread that passes messages to the callback. */
    Handler getHandlerForThread(Handler.Callback callback);

    /** Ends the thread once the messages already due have been handled. */
    void quitSafely();

    Looper getLooper();

    int getThreadId();
}
