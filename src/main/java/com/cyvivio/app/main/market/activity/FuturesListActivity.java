/*
 * Lists futures symbols for a market, with a row of sub-market tabs that narrow the list, column
 * sorting, paging and live quote pushes. initContentView reads the intent, finds the tab views,
 * adds FuturesStockQuoteFragment and creates the presenter; initContentData then requests the
 * sub-market list and the first page. The presenter's callbacks post their work to the UI thread,
 * where it updates the fragment and the tabs. mSubStock, sortField, desc and isGettingMore are
 * shared by every request and decide what the next request asks for and how its answer is applied.
 * A PushHelper exists only when the market's quote level is 1.
 */
package com.cyvivio.app.main.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.base.AppBaseActivity;
import com.cyvivio.app.main.market.fragment.FuturesStockQuoteFragment;
import com.cyvivio.app.main.market.presenter.FuturesContract;
import com.cyvivio.app.main.market.presenter.FuturesPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.FuturesSubMarket;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.PushHelper;
import com.cyvivio.app.widget.quote.TitleCell;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.SubscribeUtils;
import com.cyvivio.common.ThemeUtil;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class FuturesListActivity extends AppBaseActivity implements FuturesContract.View, FuturesStockQuoteFragment.Interaction {

    private FuturesContract.Presenter mPresenter;
    private FuturesStockQuoteFragment mFragment;
    /**
     * Sort field sent with each symbol request; onSort replaces it.
     */
    private int sortField = 54;
    private SimpleStock mStock;

    private LinearLayout mSubMarketContainerLayout;
    private LinearLayout mSubMarketLayout;
    /**
     * 1 when the last sort string was "D", otherwise 0.
     */
    private int desc = 0;
    /**
     * Selected sub-market; null means the "all" tab, so request() falls back to mStock.
     */
    private SimpleStock mSubStock;
    /**
     * True only while a requestMore page is outstanding; the response callbacks read it to choose
     * between a toast and a fragment state, then reset it.
     */
    private boolean isGettingMore = false;
    private TextView mAllView;
    /**
     * Null unless getQuote() returned 1 in initContentData, so every use is null-checked.
     */
    private PushHelper mPushHelper;


    public static void start(Context context, SimpleStock stock, String title) {
        Intent intent = new Intent(context, FuturesListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelable("object", stock);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Push subscriptions follow the activity lifecycle through the helper.
        if (mPushHelper != null) {
            mPushHelper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPushHelper != null) {
            mPushHelper.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPushHelper != null) {
            mPushHelper.onDestroy();
        }
    }

    @Override
    protected void initContentView(View contentView) {
        showSearchButton();
        hideQuestionButton();

        readBundle();
        mSubMarketContainerLayout = contentView.findViewById(R.id.sub_market_layout_id);
        mAllView = contentView.findViewById(R.id.select_all_id);
        mSubMarketLayout = contentView.findViewById(R.id.sub_market_content_layout_id);

        mAllView.setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View v) {
                // Choosing "all" clears the sub-market so request() uses mStock again, then
                // reloads from page 0.
                if (mPresenter != null) {
                    mSubStock = null;
                    isGettingMore = false;
                    setSubMarketViewSelected(v);
                    request(0);
                }
            }
        });

        mFragment = new FuturesStockQuoteFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.futures_container_id,
                mFragment).commitAllowingStateLoss();

        // The presenter receives this view, and setPresenter stores it in mPresenter, which the
        // click handlers and refresh check for null.
        FuturesPresenter futuresPresenter = new FuturesPresenter(this);
        setPresenter(futuresPresenter);
    }

    private void readBundle() {
        Bundle bundle = getIntent().getExtras();
        SimpleStock m = null;
        String title = null;
        if (bundle != null) {
            m = bundle.getParcelable("object");
            title = bundle.getString("title");
        }

        // Missing extras fall back to a default SimpleStock(3000, 1) and a title from string
        // resources.
        if (m == null) {
            m = new SimpleStock(3000, 1);
        }
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.exchange_sqs);
        }
        mStock = m;
        setTitle(title);
    }

    @Override
    protected void initContentData() {
        int quote = getQuote();
        mPresenter.requestFuturesSubMarketList(mStock.marketId);
        // The first page uses the initial sort, field 54 with desc 0.
        mPresenter.requestFuturesSymbolList(mStock, 0, sortField, desc, quote);
        // Only quote level 1 gets a PushHelper; otherwise addPushParameter and the lifecycle hooks
        // do nothing.
        if (quote == 1) {
            mPushHelper = new PushHelper("futures_list");
            mPushHelper.onCreate();
        }
    }

    @Override
    public void onUpdateDataList(final List<FuturesSubMarket> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list hides the whole tab container; createSubMarketTitle then
                // returns early and leaves any previous tabs in place.
                if (list != null && list.size() > 0) {
                    mSubMarketContainerLayout.setVisibility(View.VISIBLE);
                } else {
                    mSubMarketContainerLayout.setVisibility(View.GONE);
                }
                createSubMarketTitle(list);
            }
        });
    }

    @Override
    public void setPresenter(FuturesContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onUpdateDataList(final List<Symbol> list, int currentPage, String requestFlow) {
        if (mFragment != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isGettingMore is read before it is reset, so updateList and addPushParameter
                    // both know whether this response answered requestMore. The finally block
                    // stops the load-more indicator even if updating throws.
                    try {
                        mFragment.setSuccessState();
                        mFragment.updateList(list, isGettingMore);
                        addPushParameter(list, isGettingMore);
                        isGettingMore = false;
                    } finally {
                        mFragment.finishLoadingMore();
                    }
                }
            });
        }
    }

    private void addPushParameter(List<Symbol> list, boolean isGettingMore) {
        // Only first-page loads re-register pushes, and clearAndRegister replaces the previous
        // subscription with this page's symbols. Pages added by requestMore do not change the
        // subscription here.
        if (mPushHelper != null && !isGettingMore) {
            WebSocketContract.PushParameter pushParameter
                    = new WebSocketContract.PushParameter(createPushStocks(list), 1, PUSH);
            mPushHelper.clearAndRegister(pushParameter);
        }
    }

    private List<SymbolMark> createPushStocks(List<Symbol> list) {
        // Each Symbol becomes a SymbolMark built from its market and code, keeping list order.
        List<SymbolMark> pushStocks = new ArrayList<>(list.size());
        for (Symbol stock : list) {
            SymbolMark pushStock = new SymbolMark(stock.market, stock.code);
            pushStocks.add(pushStock);
        }
        return pushStocks;
    }

    @Override
    public void onUpdateEmptyList(final String requestFlow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty page-two load only shows a toast and leaves the rows already shown; an
                // empty first load switches the fragment to its empty state. Both the refresh and
                // load-more indicators are stopped in either case.
                if (isGettingMore) {
                    toast(R.string.loading_no_more);
                } else {
                    if (mFragment != null) {
                        mFragment.setEmptyState();
                    }
                }
                isGettingMore = false;
                if (mFragment != null) {
                    mFragment.finishRefreshing();
                    mFragment.finishLoadingMore();
                }
            }
        });
    }

    @Override
    public void onUpdateError(int errorCode, String requestFlow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Errors follow the same split as empty results: a toast while paging, the error
                // state otherwise.
                if (isGettingMore) {
                    toast(R.string.loading_fail_in_child);
                } else {
                    if (mFragment != null) {
                        mFragment.setErrorState();
                    }
                }
                isGettingMore = false;
                if (mFragment != null) {
                    mFragment.finishRefreshing();
                    mFragment.finishLoadingMore();
                }
            }
        });

    }

    /**
     * Pushed quotes for the registered symbols go straight to the fragment; addPushParameter
     * passes PUSH as the listener.
     */
    private final WebSocketContract.SimplePushAdapter PUSH = new WebSocketContract.SimplePushAdapter() {
        @Override
        public void onQuoteListPush(List<Symbol> stocks, int type) {
            if (mFragment != null) {
                mFragment.updatePushList(stocks);
            }
        }
    };

    @Override
    public void onSort(TitleCell titleCell, String sort, int type) {
        // Example: sort "D" with type 3 gives desc 1 and whatever field Stocks maps for 3; type -1
        // is treated as 0. Sorting always reloads from page 0.
        desc = "D".equals(sort) ? 1 : 0;
        sortField = Stocks.getSortFieldBySortType(type == -1 ? 0 : type);
        isGettingMore = false;
        request(0);
    }


    @Override
    public void requestMore(int currentPage) {
        // The flag is set before the request so that its response is treated as an extra page.
        isGettingMore = true;
        request(currentPage);
    }


    @Override
    public void refresh() {
        if (mPresenter != null) {
            // Refresh reloads both the tabs and page 0 of the current sub-market, or of the whole
            // market when none is selected.
            mPresenter.requestFuturesSubMarketList(mStock.marketId);
            isGettingMore = false;
            request(0);
        }
    }

    @Override
    public void registerPush(List<Symbol> list) {
        addPushParameter(list, false);
    }

    private int getQuote() {
        return SubscribeUtils.getQuote(mActivity, mStock.marketId);
    }

    private void request(int page) {
        // Only page 0 puts the fragment in its loading state; the quote level is read again on
        // every request.
        if (page == 0 && mFragment != null) {
            mFragment.setLoadingState();
        }
        SimpleStock stock = mSubStock == null ? mStock : mSubStock;
        mPresenter.requestFuturesSymbolList(stock, page, sortField, desc, getQuote());
    }

    private void createSubMarketTitle(List<FuturesSubMarket> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Old tabs are removed before each rebuild, so repeated list updates do not duplicate
        // them.
        mSubMarketLayout.removeAllViews();
        for (FuturesSubMarket subMarket : list) {
            TextView textView = createItem(subMarket);
            mSubMarketLayout.addView(textView);
        }
    }

    private TextView createItem(FuturesSubMarket subMarket) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(getItemWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(linearParams);
        textView.setGravity(Gravity.CENTER);
        // The tag carries the FuturesSubMarket to the click handler, which builds mSubStock from
        // its marketId with a second argument of 2.
        textView.setTag(subMarket);
        textView.setTextSize(16);
        textView.setTextColor(BUtils.getColorByAttr(this, R.attr.futures_title_normal));
        textView.setText(ThemeUtil.getLanguageNameFor(this, subMarket.tName, subMarket.name));
        textView.setOnClickListener(new AvoidDoubleClickListener() {
            @Override
            public void onAvoidDoubleClick(View v) {
                setSubMarketViewSelected(v);
                FuturesSubMarket market = (FuturesSubMarket) v.getTag();
                mSubStock = new SimpleStock(market.marketId, 2);
                request(0);
            }
        });
        return textView;
    }

    private int getItemWidth() {
        // Three tabs share the screen width minus 80dp; for example, 1080 px wide where 80dp is
        // 240 px gives (1080 − 240) / 3 = 280 px per tab.
        int w = BUtils.getWidth() - BUtils.dp2px(80);
        int num = 3;
        return w / num;
    }

    private void setSubMarketViewSelected(View v) {
        // Highlights only the clicked view among the "all" view and the tabs. The loop casts each
        // child to TextView, which holds because createItem adds only TextViews.
        if (v == mAllView) {
            mAllView.setTextColor(BUtils.getColorByAttr(this, R.attr.futures_title_checked));
        } else {
            mAllView.setTextColor(BUtils.getColorByAttr(this, R.attr.futures_title_normal));
        }
        int childCount = mSubMarketLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView view = (TextView) mSubMarketLayout.getChildAt(i);
            if (view == v) {
                view.setTextColor(BUtils.getColorByAttr(this, R.attr.futures_title_checked));
            } else {
                view.setTextColor(BUtils.getColorByAttr(this, R.attr.futures_title_normal));
            }
        }
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.activity_futures_list;
    }
}
