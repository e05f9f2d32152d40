/*
 * Hosts the market screen's sub-pages in a ViewPager whose title bar is driven by
 * MarketTitleHandler, building the pages and tabs from AppManager only on the first lazyLoad.
 * initLayout binds the title handler to the pager, initData wires the search button, and
 * initFragments sets titles, adapter and page listener before cross-fading the loading label out.
 * showFragment passes visibility down: the selected child gets onFragmentShown and every other
 * non-null child gets onFragmentHidden. The host's own shown and hidden callbacks feed into
 * showFragment, and position -1 hides all children.
 */
package com.cyvivio.app.main.market.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.base.BaseLazyFragment;
import com.cyvivio.app.main.market.adapter.MarketAdapter;
import com.cyvivio.app.main.market.widget.MarketTitleHandler;
import com.cyvivio.app.main.optional.presenter.OptionalContract;
import com.cyvivio.app.main.search.activity.SearchActivity;
import com.cyvivio.util.AppManager;
import net.valvarex.toolkit.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseLazyFragment {

    /** 延迟时间 */
    private static final long DURATION = 800;

    private MarketTitleHandler mTitleHandler;
    private ViewPager mViewPager;
    /**
     * Set on the first lazyLoad so pages, listener and adapter are built once; a second build
     * would add a second page-change listener.
     */
    private boolean isInitViewPagerDone = false;
    /**
     * Page list; index i is pager position i and tab title i, since titles and pages come from two
     * parallel AppManager lists.
     */
    private List<BaseFragment> mFragments;
    private View mTvLoading;
    private View mMarketLayout;

    @Override
    protected void initLayout(View view) {
        mMarketLayout = view.findViewById(R.id.market_layout);
        mTvLoading = view.findViewById(R.id.tv_loading_id);
        mViewPager = view.findViewById(R.id.market_view_pager_id);

        mTitleHandler = new MarketTitleHandler(view, 0);
        mTitleHandler.setViewPager(mViewPager);
    }

    @Override
    protected void initData() {
        super.initData();

        // Opens search in optional-group mode when the current page reports a group id above 0;
        // getGroupId returns 0 on any failure, which falls back to the plain search.
        mTitleHandler.setOnSearchClickListener(view1 -> {
            int groupId = getGroupId();
            if (groupId > 0) {
                SearchActivity.startFromOptional(mActivity, groupId);
            } else {
                SearchActivity.start(mActivity);
            }
        });
    }

    private void initFragments() {
        // Both AppManager lists are copied into new lists, so this fragment never changes them.
        mFragments = new ArrayList<>(AppManager.INSTANCE.getMarketPageFragments());

        List<String> tabs = new ArrayList<>(AppManager.INSTANCE.getMarketPageTabs());
        String[] tabArray = tabs.toArray(new String[tabs.size()]);

        mTitleHandler.resetTitles(tabArray);

        // A limit equal to the page count keeps every page alive on either side, so switching tabs
        // does not recreate pages.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showFragment(position);
            }
        });
        mViewPager.setAdapter(new MarketAdapter(getChildFragmentManager(), mFragments));

        // The first page's shown callback is delayed by DURATION, while the fade runs;
        // showFragment(0) also hides every other page.
        post(()-> showFragment(0), DURATION);
        crossFade();
    }

    /**
     * Example with three pages and position 1: tab 1 is selected, page 1 is shown, and pages 0 and
     * 2 are hidden. With -1 no index matches, so all pages are hidden. Any exception, such as a
     * call before initFragments has filled mFragments, is caught and printed.
     */
    private void showFragment(final int position) {
        try {
            if (position >= 0) {
                mTitleHandler.setCurrentItem(position);
                mFragments.get(position).onFragmentShown();
            }

            int index = 0;
            for (BaseFragment fragment : mFragments) {
                if (fragment != null && position != index) fragment.onFragmentHidden();
                index++;
            }

            mTitleHandler.scrollTo(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_market;
    }

    @Override
    public boolean isSetDefaultBackground() {
        return false;
    }

    @Override
    protected void onFragmentShown(boolean isInitDone) {
        super.onFragmentShown(isInitDone);

        if (isInitDone) {
            // Re-announces the page the pager is currently on when the host becomes visible after
            // init, or page 0 if there is no pager yet.
            showFragment(mViewPager == null ? 0 : mViewPager.getCurrentItem());
        }

        LogUtils.DEBUG.i(getClass().getSimpleName(), "onFragmentShown() ");
    }

    @Override
    protected void onFragmentHidden(boolean isInitDone) {
        // Hides every child page, then drops all pending callbacks and messages on the fragment's
        // handler, so queued work does not run while hidden.
        showFragment(-1);

        getHandler().removeCallbacksAndMessages(null);

        LogUtils.DEBUG.i(getClass().getSimpleName(), "onFragmentHidden()");
    }

    /**
     * True by default. False only when init is done, the fragment is added, the pager exists and
     * the current item is neither 0 nor 1. For example, item 2 gives false, while any call before
     * init gives true.
     */
    public boolean isHKMarketFragmentPager() {
        // ViewPager第一或第二内区间 -- 为港股行情
        boolean isHKPager = true;
        if (isInitDone && isAdded() && (mViewPager != null)
                && mViewPager.getCurrentItem() != 0 && mViewPager.getCurrentItem() != 1) {
            isHKPager = false;
        }

        return isHKPager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The result goes to the page now on screen before the base class sees it. Failures
            // such as pages not being built yet are caught, so super still runs.
            int id = mViewPager.getCurrentItem();
            mFragments.get(id).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns 0 when the current page does not implement IGetGroupIdCallback, or when the lookup
     * throws.
     */
    private int getGroupId() {
        try {
            int currentItem = mViewPager.getCurrentItem();
            BaseFragment fragment = mFragments.get(currentItem);
            if (fragment instanceof OptionalContract.IGetGroupIdCallback) {
                return ((OptionalContract.IGetGroupIdCallback) fragment).getGroupId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void lazyLoad() {
        if (!isInitViewPagerDone) {
            isInitViewPagerDone = true;
            initFragments();
        }
    }

    /** 启用，淡入淡出的动画效果。 */
    private void crossFade() {

        // Set the content view to 0% opacity but visible, so that it is visible
        // (but fully transparent) during the animation.
        mMarketLayout.setAlpha(0f);
        mMarketLayout.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        mMarketLayout.animate().alpha(1f).scaleX(1f)
                .setDuration(DURATION)
                .setListener(null);

        // Animate the loading view to 0% opacity. After the animation ends,
        // set its visibility to GONE as an optimization step (it won't
        // participate in layout passes, etc.)
        mTvLoading.animate().alpha(0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mTvLoading.setVisibility(View.GONE);
                    }
                });
    }

}
