package com.cyvivio.app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.cyvivio.R;
import com.cyvivio.app.base.wrap.IGetWrapData;

import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.UIUtils;

/**
 * Base page. onCreate reads the arguments (readBundle); onCreateView inflates getLayoutResource;
 * onViewCreated runs initLayout, then initData, then marks the page as initialised.
 * <p>
 * Visibility is told by the host: onFragmentShown() / onFragmentHidden() (a tab switch, a pager
 * page change). The subclass hooks get whether the page's views are ready. A page shown before its
 * views existed is told again, with true, once initialisation is done.
 */
public abstract class BaseFragment extends Fragment {

    /** The hosting screen, set in onAttach, null once detached. */
    protected BaseActivity mActivity;
    /** The host, when it hands shared data to its pages. */
    protected IGetWrapData mIGetWrapData;
    /** Root of this page's layout. */
    protected ViewGroup mMyRootView;
    /** True from the end of initData until the views are destroyed. */
    protected boolean isInitDone = false;
    /** True between onFragmentShown() and onFragmentHidden(). */
    protected boolean isFragmentShown = false;

    protected boolean isPaused = false;
    private boolean needInterceptPush = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
        if (context instanceof IGetWrapData) {
            mIGetWrapData = (IGetWrapData) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readBundle(getArguments());
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        if (view instanceof ViewGroup) {
            mMyRootView = (ViewGroup) view;
        } else {
            // A layout whose root is a single view is wrapped so the root can still hold children.
            FrameLayout wrapper = new FrameLayout(inflater.getContext());
            wrapper.addView(view);
            mMyRootView = wrapper;
        }
        if (isSetDefaultBackground()) {
            mMyRootView.setBackgroundColor(UIUtils.getColorByAttr(inflater.getContext(), R.attr.app_background));
        }
        return mMyRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLayout(view);
        initData();
        isInitDone = true;
        // Shown before the views were ready: the page now gets the call it can act on.
        if (isFragmentShown) {
            onFragmentShown(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInitDone = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        mIGetWrapData = null;
    }

    /**
     * 读取启动参数（Fragment 的 arguments），在 onCreate 中调用。
     */
    protected void readBundle(Bundle bundle) {
    }

    protected abstract int getLayoutResource();

    /**
     * 初始化控件，view 为本页面的根布局。
     */
    protected abstract void initLayout(View view);

    /**
     * 初始化数据，在 initLayout 之后调用。
     */
    protected abstract void initData();

    /**
     * @return true when the root gets the theme's app background colour.
     */
    public boolean isSetDefaultBackground() {
        return true;
    }

    /**
     * 页面标题：页签名称，或单独打开本页面时的标题栏文字。
     */
    public String getPageTitle() {
        return "";
    }

    /**
     * 页面显示时由宿主调用。
     */
    public void onFragmentShown() {
        isFragmentShown = true;
        onFragmentShown(isInitDone);
    }

    /**
     * 页面隐藏时由宿主调用。
     */
    public void onFragmentHidden() {
        isFragmentShown = false;
        onFragmentHidden(isInitDone);
    }

    /**
     * @param isInitDone 是否已经初始化完毕，初始化完毕后才可用相关控件
     */
    protected void onFragmentShown(boolean isInitDone) {
    }

    /**
     * @param isInitDone 是否已经初始化完毕，初始化完毕后才可用相关控件
     */
    protected void onFragmentHidden(boolean isInitDone) {
    }

    public boolean isInitDone() {
        return isInitDone;
    }

    public boolean isFragmentShown() {
        return isFragmentShown;
    }

    /**
     * @return true between onPause and the next onResume.
     */
    protected boolean isPaused() {
        return isPaused;
    }

    /**
     * While true (for example while a list is being scrolled) quote pushes are not drawn.
     */
    public synchronized void setNeedInterceptPush(boolean needInterceptPush) {
        this.needInterceptPush = needInterceptPush;
    }

    public synchronized boolean isNeedInterceptPush() {
        return needInterceptPush;
    }

    /**
     * @return the root of this page's layout, null before onCreateView.
     */
    public View getRootView() {
        return mMyRootView;
    }

    /**
     * Handler on the main thread. Everything posted through it is dropped with the views.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Runs the task on the main thread. A copy of the same task still waiting is replaced.
     */
    public void post(Runnable runnable) {
        post(runnable, 0);
    }

    /**
     * Runs the task on the main thread after delayMillis. A copy of the same task still waiting is
     * replaced, so a task that posts itself again keeps one chain only.
     */
    public void post(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Drops the task if it is still waiting.
     */
    public void cancel(Runnable runnable) {
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    public void toast(int resId) {
        Context context = getContext();
        if (context != null) {
            toast(context.getString(resId));
        }
    }

    public void toast(final String msg) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        mHandler.post(() -> CommonUtils.toast(app, msg));
    }

    /**
     * The host screen while the page is attached (the pages use it from initLayout on, where it is
     * always there). Declared non-null for the pages' Kotlin code; null only before onAttach and
     * after onDetach.
     */
    @androidx.annotation.NonNull
    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Asks the page to request its data again (pull-to-refresh, or a host refreshing the page on
     * the visible tab). Pages with data to reload override it; the default does nothing.
     */
    public void onRefresh() {
    }
}
