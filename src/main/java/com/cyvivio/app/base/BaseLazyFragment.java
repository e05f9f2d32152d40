package com.cyvivio.app.base;

import android.os.Bundle;


/**
 * A page that builds its content only when it is first shown (lazyLoad), so pages kept alive off
 * screen cost nothing until the user reaches them.
 * <p>
 * The argument "lazyLoad" (default true), or setLazyLoad before initialisation ends, turns the
 * waiting off: lazyLoad then runs as soon as the views are ready.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isLazyLoad = true;
    private boolean isLazyLoadDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.containsKey("lazyLoad")) {
            isLazyLoad = args.getBoolean("lazyLoad", true);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * @param lazyLoad false to load at once when the views are ready instead of on first show.
     */
    public void setLazyLoad(boolean lazyLoad) {
        isLazyLoad = lazyLoad;
    }

    public boolean isLazyLoad() {
        return isLazyLoad;
    }

    @Override
    protected void initData() {
        // Runs before isInitDone is set; the load itself waits for the views (see below).
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isLazyLoad) {
            tryLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // New views need a new load.
        isLazyLoadDone = false;
    }

    @Override
    protected void onFragmentShown(boolean isInitDone) {
        super.onFragmentShown(isInitDone);
        if (isInitDone) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        if (!isLazyLoadDone && isInitDone) {
            isLazyLoadDone = true;
            lazyLoad();
        }
    }

    /**
     * 页面首次显示（且控件已初始化）时调用，用于加载页面内容。
     */
    protected abstract void lazyLoad();
}
