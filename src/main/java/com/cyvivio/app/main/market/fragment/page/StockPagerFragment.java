/*
 * Stock detail page with five tabs (quote, fund, finance, info, profile) that map by index to the
 * tags in mTags. Selecting a tab creates its child fragment the first time, adds it to that tab's
 * container and registers it with FragmentManagerHelper. Later selections only show the registered
 * child. Each selection also records a statistics event for some tabs and tells the activity
 * callback whether the quote tab is current, so the menu can change. Websocket pushes are
 * forwarded only to the quote child, so the quote tab is created in initLayout before any other
 * tab.
 */
package com.cyvivio.app.main.market.fragment.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.main.info.fragment.FinanceStockFragment;
import com.cyvivio.app.main.info.fragment.HKStockInfoFragment;
import com.cyvivio.app.main.info.fragment.ProfileStockFragment;
import com.cyvivio.app.main.market.fragment.FragmentManagerHelper;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TickPush;
import com.cyvivio.app.main.market.util.FragmentFactory;
import com.cyvivio.app.main.market.util.IActivityCallback;
import com.cyvivio.app.main.market.util.UnderlineHelper;
import com.cyvivio.app.main.market.widget.NewNestedScrollView;
import com.cyvivio.app.main.stats.StatisticsPresenter;
import com.cyvivio.app.widget.UnderlineTextView;
import com.cyvivio.common.BUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股详情的分页界面：行情、资金、财务、资讯、简介
 */

public class StockPagerFragment extends AbsCommonStockFragment implements WebSocketContract.Push {

    private static final String TAG = "StockPagerFragment";

    private static final String QUOTE = "quote";
    private static final String FUND = "fund";
    private static final String FINANCE = "finance";
    private static final String INFO = "info";
    private static final String PROFILE = "profile";

    /**
     * Tab index i in initLayout's view list maps to mTags[i], so both orders must stay aligned.
     */
    private static final String [] mTags = {
            QUOTE, FUND, FINANCE, INFO, PROFILE
    };
    private UnderlineHelper mUnderlineHelper;
    private FragmentManagerHelper mFragmentHelper;

    /**
     * The tag of the selected tab. The visibility callbacks and the menu notification read it.
     */
    private String mCurrentTag = QUOTE;

    private IActivityCallback mActivityCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is optional; when it does not implement IActivityCallback, menu
        // notifications are skipped.
        if (context instanceof IActivityCallback) {
            mActivityCallback = (IActivityCallback) context;
        } else {
            mActivityCallback = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void initLayout(View rootView) {
        mFragmentHelper = new FragmentManagerHelper();

        // The order of this list defines the tab indexes used by the listener, mTags and
        // statistics.
        List<UnderlineTextView> list = new ArrayList<>(5);
        list.add(rootView.findViewById(R.id.pager_tab_quote_id));
        list.add(rootView.findViewById(R.id.pager_tab_fund_id));
        list.add(rootView.findViewById(R.id.pager_tab_finance_id));
        list.add(rootView.findViewById(R.id.pager_tab_info_id));
        list.add(rootView.findViewById(R.id.pager_tab_profile_id));

        NewNestedScrollView nestedScrollView = rootView.findViewById(R.id.new_nested_scroll_view_id);
        mUnderlineHelper = new UnderlineHelper(list);
        mUnderlineHelper.setTextSizeDp(16, 18);
        mUnderlineHelper.setOnItemSelectedListener((view, name, index) -> {
            mUnderlineHelper.setCurrentItem(index);

            // An out-of-range index still moves the underline and sets the touch intercept, but it
            // does not change the tag, the child or the menu.
            if (index >= 0 && index < mTags.length) {
                mCurrentTag = mTags[index];
                createOtherFragment(index);
                statistics(index);
                notifyMenuChanged();
            }

            // The scroll view intercepts touches only while the finance (2) or profile (4) tab is
            // selected.
            nestedScrollView.getTouchInterceptHelper()
                    .setNeedIntercept(index == 2 || index == 4);
        });
        // The quote tab is selected and created directly here, so pushes have a target even before
        // the user touches a tab.
        mUnderlineHelper.setCurrentItem(0);
        createOtherFragment(0);
        statistics(0);
    }

    @Override
    protected void initData() {
        // The view can still be null here. When it isn't, the quote container's height is set
        // later to BUtils.getHeight() minus 105 dp; for example, 2000 px at density 3 gives 2000 −
        // 315 = 1685 px.
        View quoteView = getView() != null ?
                getView().findViewById(R.id.pager_content_quote_layout_id) : null;

        if (quoteView != null) {
            post(() -> UIUtils.changeViewHeight(quoteView, BUtils.getHeight() -
                    UIUtils.dp2px(getContext(), 105.0F)));
        }

        //首次绘制下划线
        post(() -> {
            int startColor = UIUtils.getColorByAttr(getContext(), R.attr.underline_default_start);
            int endColor = UIUtils.getColorByAttr(getContext(), R.attr.underline_default_end);
            mUnderlineHelper.setShader(startColor, endColor);
        });
    }

    /**
     * 创建并显示对应标签的子页面
     */
    private void createOtherFragment(int index) {
        BaseFragment createFragment = null;
        // index must be within mTags; the listener checks the range, and initLayout passes 0.
        String tag = mTags[index];
        int viewId = 0;
        BaseFragment baseFragment = mFragmentHelper.get(tag);
        // A child is created only once per tag; later calls only show it through the helper.
        if (baseFragment == null) {
            // Unknown tags create nothing, so nothing is added or shown here.
            switch (tag) {
                case QUOTE:
                    // the quote page is the detail page the factory makes for the stock's kind
                    createFragment = new FragmentFactory().createPagerFragment(mStock);
                    createFragment.setArguments(createBundle(true));
                    viewId = R.id.pager_content_quote_layout_id;
                    break;
                case FUND:
                    createFragment = new StockHKUSFundFragment();
                    // The fund page receives only the SimpleStock under "object", not the full
                    // bundle that the quote and info pages get.
                    createFragment.setArguments(createFundBundle());
                    viewId = R.id.pager_content_fund_layout_id;
                    break;
                case FINANCE:
                    // The finance and profile pages are built from the stock's ids through factory
                    // methods, without this fragment's bundle.
                    createFragment = FinanceStockFragment.createFragment(mStock.marketId, mStock.code);
                    viewId = R.id.pager_content_finance_layout_id;
                    break;
                case INFO:
                    createFragment = new HKStockInfoFragment();
                    createFragment.setArguments(createBundle(true));
                    viewId = R.id.pager_content_info_layout_id;
                    break;
                case PROFILE:
                    createFragment = ProfileStockFragment.createFragment(mStock.code);
                    viewId = R.id.pager_content_profile_layout_id;
                    break;
                default:
                    //do nothing
                    break;
            }


            if (createFragment != null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(viewId, createFragment, tag);
                // The transaction commits asynchronously and does not fail if state has already
                // been saved. The helper is updated right away, so it knows the child before the
                // add has run.
                fragmentTransaction.commitAllowingStateLoss();

                View view = null;
                // When there is no root view yet, the child is registered with a null container
                // view.
                if (getView() != null) {
                    view = getView().findViewById(viewId);
                }

                mFragmentHelper.add(tag, view, createFragment);
                mFragmentHelper.show(tag);
            }

        } else {
            mFragmentHelper.show(tag);
        }


    }

    /**
     * Only the fund, finance and info tabs record a statistics event; quote and profile record
     * nothing.
     */
    private void statistics(int index) {
        switch (index) {
            case 1:
                //资金流向
                StatisticsPresenter.statisticsBehavior(getContext(), R.string.stat_quote_fund);
                break;
            case 2:
                StatisticsPresenter.statisticsBehavior(getContext(), R.string.stat_quote_finance);
                break;
            case 3:
                StatisticsPresenter.statisticsBehavior(getContext(), R.string.stat_quote_info);
                break;
        }
    }

    /**
     * Every call shown passes true, and the keys "object", "what", "arg" and "from" carry the
     * stock, the flag, mPosition and mPageFrom.
     */
    private Bundle createBundle(boolean isStock) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("object", mStock);
        bundle.putBoolean("what", isStock);
        bundle.putInt("arg", mPosition);
        bundle.putString("from", mPageFrom);
        return bundle;
    }

    private Bundle createFundBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("object", mStock.getSimpleStock());
        return bundle;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_market_stock_detail_pager2;
    }

    @Override
    protected void onFragmentShown(boolean isFirst) {
        super.onFragmentShown(isFirst);
        // Only when isFirst is true does the visibility change reach the current child; the menu
        // is refreshed on every call.
        if (isFirst) {
            mFragmentHelper.show(mCurrentTag);
        }
        notifyMenuChanged();
    }

    @Override
    protected void onFragmentHidden(boolean isFirst) {
        super.onFragmentHidden(isFirst);
        if (isFirst) {
            mFragmentHelper.hide(mCurrentTag);
        }
    }

    @Override
    public void onTickListPush(List<TickPush> list, int type) {
        //只推送给行情
        WebSocketContract.Push fragment = getQuoteFragment();
        if (fragment != null) {
            fragment.onTickListPush(list, type);
        }
    }

    @Override
    public void onQuoteListPush(List<Symbol> list, int type) {
        //只推送给行情
        WebSocketContract.Push fragment = getQuoteFragment();
        if (fragment != null) {
            fragment.onQuoteListPush(list, type);
        }
    }

    @Override
    public void onBrokerSetPush(BrokerSet brokerSet) {
        //只推送给行情
        WebSocketContract.Push fragment = getQuoteFragment();
        if (fragment != null) {
            fragment.onBrokerSetPush(brokerSet);
        }
    }

    @Override
    public void onServerTimePush(String time) {
        //只推送给行情
        WebSocketContract.Push fragment = getQuoteFragment();
        if (fragment != null) {
            fragment.onServerTimePush(time);
        }
    }

    private WebSocketContract.Push getQuoteFragment() {
        BaseFragment fragment = mFragmentHelper.get(QUOTE);
        if (fragment instanceof WebSocketContract.Push) {
            return (WebSocketContract.Push) fragment;
        }
        return null;
    }

    private void notifyMenuChanged() {
        if (mActivityCallback != null) {
            // Until isInitDone is set, the activity is told that the quote tab is current whatever
            // mCurrentTag holds.
            if (isInitDone) {
                mActivityCallback.notifyMenuChanged(QUOTE.equals(mCurrentTag));
            } else {
                //初始化未完成时默认为 true
                mActivityCallback.notifyMenuChanged(true);
            }
        }
    }

}
