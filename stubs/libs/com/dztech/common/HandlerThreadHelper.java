// Stands in for the maker's library class com.dztech.common.HandlerThreadHelper (not served), written from its callers.
package com.dztech.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** A HandlerThread, started on construction, with a shared handler. */
public class HandlerThreadHelper implements HandlerThreadCreator {

    private final HandlerThread thread;
    private final Handler handler;

    public HandlerThreadHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public Handler getHandlerForThread() {
        return handler;
    }

    @Override
    public Handler getHandlerForThread(Handler.Callback callback) {
        return new Handler(thread.getLooper(), callback);
    }

    @Override
    public void quitSafely() {
        thread.quitSafely();
    }

    @Override
    public Looper getLooper() {
        return thread.getLooper();
    }

    @Override
    public int getThreadId() {
        return thread.getThreadId();
    }
}
