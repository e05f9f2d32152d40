package com.cyvivio.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.valvarex.toolkit.CommonUtils;

/**
 * A page built from a plain view instead of a fragment, for hosts that switch between pages
 * themselves (for example in a ViewSwitcher). build() creates the view once (onCreateView,
 * onViewCreated with the argument bundle, initData) and each time the page is displayed
 * onViewShown is called. The host passes on request, refreshView and onActivityResult.
 */
public abstract class AbstractViewProvider {

    protected final Context context;
    protected final ViewGroup parentView;
    /** Main-thread handler: results arriving on other threads touch the views through it. */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    private Bundle argument;
    private View rootView;
    private boolean isInitDone = false;

    public AbstractViewProvider(Context context, ViewGroup parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    /**
     * @param bundle handed to onViewCreated when the view is built.
     */
    public void setArgument(Bundle bundle) {
        argument = bundle;
    }

    /**
     * Builds the view on the first call and returns the same view afterwards; the page counts as
     * displayed.
     */
    public View build() {
        if (rootView == null) {
            rootView = onCreateView(LayoutInflater.from(context));
            onViewCreated(rootView, argument);
            initData();
            isInitDone = true;
        }
        onViewShown();
        return rootView;
    }

    /**
     * Called when the already built page is displayed again.
     */
    public void setDisplayView() {
        if (rootView != null) {
            onViewShown();
        }
    }

    /**
     * @return true once the view is built and its data set up; the views may be used from then on.
     */
    public boolean isInitDone() {
        return isInitDone;
    }

    public abstract View onCreateView(LayoutInflater inflater);

    public abstract void onViewCreated(View view, Bundle bundle);

    public abstract void initData();

    /** 页面显示时调用。 */
    public void onViewShown() {
    }

    /** 重新请求页面数据。 */
    public void request() {
    }

    /** 用新的数据（例如新选择的股票）刷新页面。 */
    public void refreshView(Object obj) {
    }

    /** The host activity's result, for pages that started an activity for a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Runs the task on the main thread. */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void toast(final String msg) {
        final Context app = context.getApplicationContext();
        handler.post(() -> CommonUtils.toast(app, msg));
    }

    /**
     * Runs runnable on the main thread after delayMillis.
     */
    public void post(long delayMillis, Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }
}
