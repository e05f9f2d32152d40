/*
 * Hosts a pager of three H5 news pages, one per entry of TYPES, with an optional tab strip above
 * it. getInstance stores the arguments, and readBundle reads them back before the layout exists.
 * initLayout binds the views and hides the tabs when asked. The pages are built either straight
 * away in initData or on the first onFragmentShown after init. loadPages makes each page's address
 * from its type, gives the pages to the pager, links and titles the tabs, and can jump to the
 * second tab.
 */
package com.cyvivio.app.main.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.base.BaseViewPagerAdapter;
import com.cyvivio.app.main.market.feature.fragment.VideoWebFragment;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.databinding.HkFragmentInfoBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯页（审核中的主界面资讯一栏）：要闻、港股、美股三个标签，每个标签是一个资讯 H5 页面。
 */
public class HKInfoFragment extends BaseFragment {

    /**
     * These keys are shared by getInstance and readBundle, and the defaults readBundle uses match
     * the field initial values below.
     */
    private static final String ARG_SHOW_TITLE = "show_title";
    private static final String ARG_LAZY_LOAD = "lazy_load";
    private static final String ARG_HK_FIRST = "hk_first";

    /** 资讯页面的类型参数，与标签一一对应 */
    private static final int[] TYPES = {1, 2, 3};

    private boolean mShowTitle = true;
    private boolean mLazyLoad = true;
    private boolean mHkFirst = false;
    private HkFragmentInfoBinding mBinding;
    /**
     * Holds the pages built by loadPages; while it is empty, onFragmentShown treats the pages as
     * not yet loaded.
     */
    private final List<Fragment> mPages = new ArrayList<>();

    /**
     * @param showTitle 是否显示标签栏
     * @param lazyLoad  是否只在页面显示后才加载内容
     * @param hkFirst   是否先显示港股标签
     */
    public static HKInfoFragment getInstance(boolean showTitle, boolean lazyLoad, boolean hkFirst) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_TITLE, showTitle);
        args.putBoolean(ARG_LAZY_LOAD, lazyLoad);
        args.putBoolean(ARG_HK_FIRST, hkFirst);
        HKInfoFragment fragment = new HKInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        if (bundle != null) {
            mShowTitle = bundle.getBoolean(ARG_SHOW_TITLE, true);
            mLazyLoad = bundle.getBoolean(ARG_LAZY_LOAD, true);
            mHkFirst = bundle.getBoolean(ARG_HK_FIRST, false);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.hk_fragment_info;
    }

    @Override
    protected void initLayout(View view) {
        mBinding = HkFragmentInfoBinding.bind(view);
        mBinding.tabLayout.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        // With lazy loading on, building waits until the fragment is shown, unless it is already
        // shown when data init runs.
        if (!mLazyLoad || isFragmentShown) {
            loadPages();
        }
    }

    @Override
    public void onFragmentShown(boolean isInitDone) {
        // The empty check stops a later show from rebuilding pages that initData or an earlier
        // show already made.
        if (isInitDone && mPages.isEmpty()) {
            loadPages();
        }
    }

    private void loadPages() {
        Context context = requireContext();
        String[] titles = context.getResources().getStringArray(R.array.hk_info_tabs);
        // Cleared first so that running loadPages again does not add a second set of pages to the
        // adapter.
        mPages.clear();
        for (int type : TYPES) {
            // For example, type 2 gives "/information.html?type=2", which AccountUtil turns into
            // the full H5 address.
            String url = AccountUtil.getH5ServerCompleteUrl(context, "/information.html?type=" + type);
            mPages.add(VideoWebFragment.Companion.getInstance(url));
        }
        mBinding.vp.setAdapter(new BaseViewPagerAdapter(getChildFragmentManager(), mPages));
        // The limit equals the page count (3), so every page stays alive while the user switches
        // tabs.
        mBinding.vp.setOffscreenPageLimit(mPages.size());
        mBinding.tabLayout.setupWithViewPager(mBinding.vp);
        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter; the double bound skips extra titles or extra tabs.
        for (int i = 0; i < titles.length && i < mBinding.tabLayout.getTabCount(); i++) {
            mBinding.tabLayout.getTabAt(i).setText(titles[i]);
        }
        if (mHkFirst) {
            // Index 1 is the second tab (type 2); false switches to it without the scroll
            // animation.
            mBinding.vp.setCurrentItem(1, false);
        }
    }
}
