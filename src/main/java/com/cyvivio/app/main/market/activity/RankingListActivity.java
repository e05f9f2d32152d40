/*
 * Shows ranking lists picked through three radio groups: one group drives a stock-ranking
 * fragment, and the other two share a single warrant-ranking fragment that differs only by market
 * code. Checking a button calls the matching handle method, which creates that fragment on first
 * use or re-targets it after that. The handle method then toggles the fragments' shown and hidden
 * callbacks, flips the ViewSwitcher and clears the other groups. Finally it scrolls the fragment's
 * title row to the chosen sort column. initContentView must run before initContentData, because
 * the default selection in initContentData fires the listeners that use the views and groups found
 * there.
 */
package com.cyvivio.app.main.market.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.main.market.entity.Field;
import com.cyvivio.app.main.market.fragment.MoreRankingStockQuoteFragment;
import com.cyvivio.app.main.market.fragment.RankingWarrantStockQuoteFragment;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.util.ICalculateViewHeight;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;

public class RankingListActivity extends AppBaseActivity implements ICalculateViewHeight {

    /* 正股排序按钮 */
    private RadioGroup mStockGroup;
    private static final int STOCK_RISE_FALL_ID = R.id.rb_rise_id;
    private static final int STOCK_VOLUME_ID = R.id.rb_volume_id;
    private static final int STOCK_AMOUNT_ID = R.id.rb_amount_id;

    /* 窝轮排序按钮 */
    private RadioGroup mWarrantGroup;
    private static final int WARRANT_RISE_FALL_ID = R.id.warrant_rb_rise_id;
    private static final int WARRANT_VOLUME_ID = R.id.warrant_rb_volume_id;
    private static final int WARRANT_AMOUNT_ID = R.id.warrant_rb_amount_id;
    private static final int WARRANT_PREMIUM_ID = R.id.warrant_rb_premium_id;
    private static final int WARRANT_LEVERAGE_RATIO_ID = R.id.warrant_rb_leverage_ratio_id;

    /* 牛熊排序按钮 */
    private RadioGroup mBullBearGroup;
    private static final int BULL_BEAR_RISE_FALL_ID = R.id.bull_bear_rb_rise_id;
    private static final int BULL_BEAR_VOLUME_ID = R.id.bull_bear_rb_volume_id;
    private static final int BULL_BEAR_AMOUNT_ID = R.id.bull_bear_rb_amount_id;

    /* 正股、窝轮、牛熊布局 */
    private ViewSwitcher mViewSwitcher;

    /**
     * Created lazily by the first handleStockFragment call and reused afterwards, so the null
     * check there decides between creating and updating it.
     */
    private RankingStockQuoteFragment mStockFragment;
    /**
     * One instance serves both the warrant group (market 2003) and the bull-bear group (market
     * 2004); switching between those groups only changes its market list.
     */
    private RankingWarrantStockQuoteFragment mWarrantFragment;

    /**
     * Holds the same two market codes that the first stock Field is built with, so later sort
     * changes keep querying the same markets.
     */
    private ArrayList<SimpleStock> mStockArrayList;

    public static void start(Context context) {

        start(context, false, new Bundle(), RankingListActivity.class);
    }

    @Override
    protected void initContentView(View rootView) {

        initRadioButtons(rootView);

        mViewSwitcher = rootView.findViewById(R.id.view_switcher_id);

        setTitle(R.string.nav_hk_menu_ranking);
    }

    private void initRadioButtons(View rootView) {

        /* 正股 */
        mStockGroup = rootView.findViewById(R.id.stock_rb_group_layout_id);
        /* 窝轮 */
        mWarrantGroup = rootView.findViewById(R.id.warrant_rb_group_layout_id);
        /* 牛熊 */
        mBullBearGroup = rootView.findViewById(R.id.bull_bear_rb_group_layout_id);

        RadioButton rb_rise = rootView.findViewById(R.id.rb_rise_id);
        RadioButton rb_volume = rootView.findViewById(R.id.rb_volume_id);
        RadioButton rb_amount = rootView.findViewById(R.id.rb_amount_id);
        // Each stock button passes its sort type; getTitleBy maps 2, 5 and 4 to the rise-fall,
        // volume and amount titles used for scrolling.
        rb_rise.setOnCheckedChangeListener(createOnCheckedChangeListener(true, false, 2));
        rb_volume.setOnCheckedChangeListener(createOnCheckedChangeListener(true, false, 5));
        rb_amount.setOnCheckedChangeListener(createOnCheckedChangeListener(true, false, 4));

        RadioButton rb_warrant_rise = rootView.findViewById(R.id.warrant_rb_rise_id);
        RadioButton rb_warrant_volume = rootView.findViewById(R.id.warrant_rb_volume_id);
        RadioButton rb_warrant_amount = rootView.findViewById(R.id.warrant_rb_amount_id);
        RadioButton rb_warrant_premium = rootView.findViewById(R.id.warrant_rb_premium_id);
        RadioButton rb_warrant_leverage_ratio = rootView.findViewById(R.id.warrant_rb_leverage_ratio_id);
        // The warrant buttons add premium (23) and leverage ratio (30); isWarrant=true makes the
        // listener use market 2003.
        rb_warrant_rise.setOnCheckedChangeListener(createOnCheckedChangeListener(false, true, 2));
        rb_warrant_volume.setOnCheckedChangeListener(createOnCheckedChangeListener(false, true, 5));
        rb_warrant_amount.setOnCheckedChangeListener(createOnCheckedChangeListener(false, true, 4));
        rb_warrant_premium.setOnCheckedChangeListener(createOnCheckedChangeListener(false, true, 23));
        rb_warrant_leverage_ratio.setOnCheckedChangeListener(createOnCheckedChangeListener(false, true, 30));

        RadioButton rb_bull_bear_rise = rootView.findViewById(R.id.bull_bear_rb_rise_id);
        RadioButton rb_bull_bear_volume = rootView.findViewById(R.id.bull_bear_rb_volume_id);
        RadioButton rb_bull_bear_amount = rootView.findViewById(R.id.bull_bear_rb_amount_id);
        // With isStock and isWarrant both false, these buttons reach handleWarrantFragment with
        // market 2004.
        rb_bull_bear_rise.setOnCheckedChangeListener(createOnCheckedChangeListener(false, false, 2));
        rb_bull_bear_volume.setOnCheckedChangeListener(createOnCheckedChangeListener(false, false, 5));
        rb_bull_bear_amount.setOnCheckedChangeListener(createOnCheckedChangeListener(false, false, 4));
    }

    /**
     * Clearing a group with check(-1) also fires these listeners with isChecked false, so both
     * branches act only on a check. Otherwise clearing the other groups would re-enter the handle
     * methods.
     */
    private CompoundButton.OnCheckedChangeListener createOnCheckedChangeListener(final boolean isStock, final boolean isWarrant, final int sortType) {

        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isStock) {
                    if (isChecked) {
                        handleStockFragment(sortType);
                    }
                } else {
                    if (isChecked) {
                        int market;
                        if (isWarrant) {
                            market = 2003;
                        } else {
                            market = 2004;
                        }
                        handleWarrantFragment(market, sortType);
                    }
                }
            }
        };
    }

    @Override
    protected void initContentData() {

        // The check call after this list fires the stock rise-fall listener, so the stock fragment
        // is created here with sort type 2.
        mStockArrayList = new ArrayList<>(2);
        mStockArrayList.add(new SimpleStock(2002, ""));
        mStockArrayList.add(new SimpleStock(2031, ""));

        /* 默认选中正股涨跌排序 */
        mStockGroup.check(STOCK_RISE_FALL_ID);
    }

    /**
     * Stock fragment arguments carry the Field under "object" and true under "arg". The fragment
     * is shown as child 0 of the ViewSwitcher.
     */
    private void handleStockFragment(final int sortType) {

        if (mStockFragment == null) {

            Field field = new Field(3, sortType, 1, new int[] {2002, 2031});
            Bundle bundle = new Bundle();
            bundle.putParcelable("object", field);
            bundle.putBoolean("arg", true);

            mStockFragment = new RankingStockQuoteFragment();
            mStockFragment.setArguments(bundle);

            // commitAllowingStateLoss does not attach the fragment at once, so it may not have
            // built its titles when jumpTo runs below.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.stock_ranking_fragment_id, mStockFragment, "Stock")
                    .commitAllowingStateLoss();
        } else {
            // An existing fragment is re-sorted in place instead of being replaced.
            mStockFragment.changeMarketAndSortType(mStockArrayList, sortType, 1);
        }

        //隐藏窝轮fragment
        if (mWarrantFragment != null) {
            // Pairs the shown and hidden callbacks so that only the visible fragment gets
            // onFragmentShown.
            mWarrantFragment.onFragmentHidden();
        }
        //显示正股fragment
        mStockFragment.onFragmentShown();
        mViewSwitcher.setDisplayedChild(0);

        // Clears the warrant and bull-bear groups so that only one button across all three groups
        // stays checked.
        check( true, false);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jumpTo(true, sortType);
            }
        });
    }

    /**
     * Example: the bull-bear volume button arrives with market 2004 and sort 5. An existing
     * fragment gets a one-element list [2004] and sort 5, the switcher shows child 1, and
     * check(false, false) clears the warrant and stock groups.
     */
    private void handleWarrantFragment(int market, final int sortType) {
        if (mWarrantFragment == null) {
            createWarrantFragment(market, sortType);
        } else {
            ArrayList<SimpleStock> list = new ArrayList<>(1);
            list.add(new SimpleStock(market, ""));
            mWarrantFragment.changeMarketAndSortType(list, sortType, 1);
        }

        //隐藏正股fragment
        if (mStockFragment != null) {
            mStockFragment.onFragmentHidden();
        }
        //显示窝轮fragment
        mWarrantFragment.onFragmentShown();
        mViewSwitcher.setDisplayedChild(1);

        check(false, market == 2003);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jumpTo(false, sortType);
            }
        });
    }

    /**
     * The null check repeats the caller's, so calling this twice never adds a second fragment.
     */
    private void createWarrantFragment(int market, final int sortType) {
        if (mWarrantFragment == null) {
            int[] marketList = new int[]{market};
            Field field = new Field(3, sortType, 1, marketList);

            Bundle bundle = new Bundle();
            bundle.putParcelable("object", field);
            bundle.putBoolean("arg", true);

            mWarrantFragment = new RankingWarrantStockQuoteFragment();
            mWarrantFragment.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.warrant_ranking_fragment_id, mWarrantFragment, "Warrant")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * When isStock is false, isWarrant selects which of the two sibling groups to clear. The stock
     * group is always cleared in that case.
     */
    private void check(boolean isStock, boolean isWarrant) {
        if (isStock) {
            mBullBearGroup.check(-1);
            mWarrantGroup.check(-1);
        } else {
            if (isWarrant) {
                mBullBearGroup.check(-1);
            } else {
                mWarrantGroup.check(-1);
            }
            mStockGroup.check(-1);
        }
    }

    /**
     * Scrolls the title row so the sort column sits about two places from the left. A found index
     * of 5 scrolls to 3, and indexes 0, 1 or -1 (not found) scroll to 0.
     */
    private void jumpTo(boolean isStock, final int sortType) {
        if (isStock) {
            if (mStockFragment != null) {
                int index = getTitleIndexBy(mStockFragment.getTitleStringArray(), sortType);
                mStockFragment.titleScrollTo(index >= 2 ? index - 2 : 0);
            }
        } else {

            if (mWarrantFragment != null) {
                // Until the warrant fragment reports init done, this re-posts itself every 500 ms
                // on the ViewSwitcher. It keeps retrying for as long as the fragment exists.
                if (mWarrantFragment.isInitDone()) {
                    int index = getTitleIndexBy(mWarrantFragment.getTitleStringArray(), sortType);
                    mWarrantFragment.titleScrollTo(index >= 2 ? index - 2 : 0);
                } else {
                    // fragment 尚未初始化完成，稍后重试
                    mViewSwitcher.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            jumpTo(false, sortType);
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Returns the first title that contains the sort type's label as a substring, or -1 when
     * titles is null, no label exists for the sort type, or nothing matches.
     */
    private int getTitleIndexBy(String[] titles, int sortType) {
        if (titles != null) {
            String str = getTitleBy(sortType);
            for (int i = 0; i < titles.length; i++) {
                String title = titles[i];
                if (title != null && str != null && title.contains(str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Covers exactly the five sort types bound to buttons in initRadioButtons; any other value
     * yields null.
     */
    private String getTitleBy(int sortType) {
        if (sortType == 2) {
            return getString(R.string.ranking_rise_fall);
        } else if (sortType == 5) {
            return getString(R.string.ranking_volume);
        } else if (sortType == 4) {
            return getString(R.string.ranking_amount);
        } else if (sortType == 23) {
            return getString(R.string.ranking_premium);
        } else if (sortType == 30) {
            return getString(R.string.ranking_leverage_ratio);
        }
        return null;
    }

    @Override
    protected int getContentLayoutResource() {

        return R.layout.activity_ranking_list;
    }

    @Override
    public void onCalculated(int count, int listHeight) {

    }

    /************************************ fragment ****************************************/
    public static class RankingStockQuoteFragment extends MoreRankingStockQuoteFragment {

        /**
         * The header background comes from a theme attribute, so it follows the active theme.
         */
        @Override
        protected int getTitleLayoutColor() {
            return UIUtils.getColorByAttr(getContext(), R.attr.market_ranking_more_list_title_bg);
        }

        @Override
        protected int getRequestCount() {
            // Each request asks for 50 rows, and with load-more disabled below, the list never
            // grows past that first page.
            return 50;
        }

        @Override
        protected boolean loadMoreEnable() {
            return false;
        }
    }
}
