/*
 * Opens and runs the stock detail screen, which pages through a list of stocks and shows a bottom
 * menu for the current one. The static start overloads turn their input into a list of BaseStock
 * plus a Bundle. All of them funnel into the five-argument start, which puts the list in
 * Constant.STOCKS_CACHE and launches this activity with the index under "arg" and the source under
 * "from". Instances share a static counter: beforeContentView increments it and loads the
 * indicator library, and onDestroy decrements it and releases the library and kline cache once it
 * reaches zero. A handler thread helper is created in initChildView, serves the
 * HandlerThreadCreator methods, and is quit in onDestroy.
 */
package com.cyvivio.app.main.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.cyvivio.R;
import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.entity.HotStock;
import com.cyvivio.app.main.index.IndexCacheUtils;
import com.cyvivio.app.main.market.chart.fragment.AbstractChartFragment;
import com.cyvivio.app.main.market.feature.entity.AbnormalFundData;
import com.cyvivio.app.main.market.feature.entity.FISignalRecord;
import com.cyvivio.app.main.market.fragment.npage.AbsPagerFragment;
import com.cyvivio.app.main.market.fragment.page.StockPagerFragment;
import com.cyvivio.app.main.market.hkstock.adrah.entity.AHADRStock;
import com.cyvivio.app.main.market.hkstock.teletext.activity.TeletextActivity;
import com.cyvivio.app.main.market.quotation.MarketUtils;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.StockType;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.OtherStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.Warrant;
import com.cyvivio.app.main.market.util.FragmentFactory;
import com.cyvivio.app.main.market.util.Intercept;
import com.cyvivio.app.main.market.warning.activity.WAdditionActivity;
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter;
import com.cyvivio.app.main.search.activity.SearchActivity;
import com.cyvivio.app.main.stats.StatisticsPresenter;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.app.main.web.activity.WebActivity;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.Constant;
import com.cyvivio.common.HashCodeHelper;
import com.cyvivio.common.SubscribeUtils;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.event.MessageEvent;
import com.cyvivio.common.ext.IndexCacheType;
import com.cyvivio.util.AppManager;
import com.dztech.common.HandlerThreadCreator;
import com.dztech.common.HandlerThreadHelper;
import com.dztech.common.IStock;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.ThreadUtils;
import com.fx.plusplus.TechIndexLibHelper;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.UpdatableAdapter;

/**
 * 股票详情页界面，也是绝大部分股票的详情页
 */
public class StockDetailActivity extends AbsCommonDetailActivity
        implements AbstractChartFragment.OnChildInvokeListener, HandlerThreadCreator, Intercept {

    public static final String TAG = "StockDetailActivity";

    /**
     * Static, so every instance of this activity hands the same helper out through
     * getHashCodeHelperWrap.
     */
    private static final HashCodeHelper mHashCodeHelper = new HashCodeHelper(3);
    /**
     * Counts instances from beforeContentView to onDestroy; while it stays above zero the
     * indicator library is kept loaded for all of them.
     */
    private static int sLiveInstanceCount = 0;
    /**
     * Stays null until initChildView runs; until then the handler getters return null, getLooper
     * falls back to the main looper and getThreadId returns -1.
     */
    private HandlerThreadHelper mCyvivioIndexHelper = null;

    /**
     * Set when the landscape page is opened, so that onResume reapplies the language configuration
     * once on the way back.
     */
    private boolean isGotoLandsActivity = false;

    /**
     * 跳转到股票详情页
     *
     * @param stocks 当前数据列表
     * @param msgType 指标缓存类型
     */
    public static void start(Context context, List<BaseStock> stocks, int position, String pageFrom, IndexCacheType msgType) {
        // The index cache type travels under "msg_type" in the same bundle that later carries
        // "arg" and "from".
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg_type", msgType);
        start(context, bundle, stocks, position, pageFrom);
    }

    public static void start(Context context, AdapterView<?> parent, int firstVisiblePosition, int lastVisiblePosition, int position, String pageFrom) {
        // The position is rebased onto the visible window, e.g. first 10, last 20, position 13
        // gives the adapter items 10 to 19 (when the adapter holds at least 20) and index 3.
        List<BaseStock> stocks = getParameters(parent, firstVisiblePosition, lastVisiblePosition, position, false);
        start(context, new Bundle(), stocks, position - Math.max(firstVisiblePosition, 0), pageFrom);
    }

    public static void startOneOnly(Context context, AdapterView<?> parent, int position, String pageFrom) {
        // In one-only mode the list holds just the tapped item, so the index passed on is 0.
        List<BaseStock> stocks = getParameters(parent, 0, 0, position, true);
        start(context, new Bundle(), stocks, 0, pageFrom);
    }

    public static void start(Context context, BaseStock stock) {
        List<BaseStock> stocks = new ArrayList<>(1);
        stocks.add(stock);
        start(context, new Bundle(), stocks, 0, null);
    }

    public static void start(Context context, BaseStock stock, String pageFrom) {
        List<BaseStock> stocks = new ArrayList<>(1);
        stocks.add(stock);
        start(context, new Bundle(), stocks, 0, pageFrom);
    }

    public static void start(final Context context, final Bundle bundle, final List<BaseStock> stocks, final int position, final String pageFrom) {
        // Posting to the main looper lets callers on any thread use this. The list goes through
        // the shared STOCKS_CACHE rather than the intent, and is set inside the runnable right
        // before the launch. A caller's bundle is written into directly, and a null one is
        // replaced.
        new Handler(Looper.getMainLooper()).post(() -> {
            Bundle b = bundle;
            Constant.STOCKS_CACHE.set(stocks);
            if (b == null) {
                b = new Bundle();
            }

            Intent intent = new Intent(context, StockDetailActivity.class);
            b.putInt("arg", position);
            b.putString("from", pageFrom);
            intent.putExtras(b);
            context.startActivity(intent);
        });
    }

    public static void start(final Context context, FISignalRecord record) {
        // The record goes in as the "notify.object" parcelable, while its market and code build
        // the single stock shown.
        start(context, record, new BaseStock(record.market, record.code));
    }

    public static void start(final Context context, Parcelable parcelable, BaseStock data) {
        List<BaseStock> stocks = new ArrayList<>(1);
        stocks.add(data);

        Bundle arg = new Bundle();
        arg.putParcelable("notify.object", parcelable);
        // The source is an empty string here, not null as in the single-stock overloads.
        start(context, arg, stocks, 0, "");
    }

    public static void startMethod(final Context context, BaseStock baseStock, long methodType) {
        BaseStock stock = baseStock;
        // With no stock given, the first stock of the optional list is used, and if that list
        // yields nothing the StockType.HK_00001 default is used.
        if (stock == null) {
            SimpleStock simpleStock = NewOptionalPresenter.Companion.getHelper().findFirstStock();
            if (simpleStock == null) {
                stock = new BaseStock(StockType.HK_00001);
            } else {
                stock = new BaseStock(simpleStock);
            }
        }

        List<BaseStock> stocks = new ArrayList<>(1);
        stocks.add(stock);

        Bundle arg = new Bundle();
        arg.putLong("method_type", methodType);
        // The "Methods" source is what createFragment, onSearchClicked and onMessageEvent test to
        // change their behaviour.
        start(context, arg, stocks, 0, "Methods");
    }

    public static void startMethod(final Context context, BaseStock baseStock) {
        startMethod(context, baseStock, 0);
    }

    /**
     * Picks a half-open range of adapter items. One-only mode uses [position, position+1). When
     * the first position is at least 0 and the last is above 0, the visible window is used,
     * clamped to the adapter count. Otherwise the whole adapter is used.
     */
    private static List<BaseStock> getParameters(AdapterView<?> parent, int firstVisiblePosition, int lastVisiblePosition, int position, boolean oneOnly) {
        Adapter adapter = parent.getAdapter();
        int startPosition = 0;
        int endPosition = adapter.getCount();
        if (oneOnly) {
            startPosition = position;
            endPosition = startPosition + 1;
        } else if (firstVisiblePosition >= 0 && lastVisiblePosition > 0) {
            startPosition = Math.min(adapter.getCount(), Math.max(firstVisiblePosition, 0));
            endPosition = Math.max(startPosition, Math.min(lastVisiblePosition, adapter.getCount()));
        }

        List<BaseStock> stocks = new ArrayList<>(endPosition - startPosition);
        // The loop also stops at the adapter count, so a one-only position past the end yields an
        // empty list. Items of unlisted types are skipped, leaving the list shorter than the
        // range.
        for (int i = startPosition; i < endPosition && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Symbol) {
                BaseStock stock = new BaseStock();
                stock.copyOnly(((Symbol) item));
                stocks.add(stock);
            } else if (item instanceof BaseStock) {
                stocks.add(((BaseStock) item));
            } else if (item instanceof HotStock) {
                stocks.add(((HotStock) item).getBaseStockForBlock());
            } else if (item instanceof AHADRStock) {
                AHADRStock ahadrStock = (AHADRStock) item;
                BaseStock stock = new BaseStock();
                // For an AH/ADR pair, the second stock is taken when mAHStock.isAH is true,
                // otherwise the first.
                stock.copyOnly(ahadrStock.mAHStock.isAH ? ahadrStock.mSecondStock : ahadrStock.mFirstStock);
                stocks.add(stock);
            } else if (item instanceof Warrant) {
                BaseStock stock = new BaseStock();
                // The warrant copy needs the adapter view's context, unlike the other conversions.
                stock.copy((Warrant) item, parent.getContext());
                stocks.add(stock);
            } else if (item instanceof AbnormalFundData) {
                BaseStock item1 = new BaseStock();
                item1.copy(((AbnormalFundData) item));
                stocks.add(item1);
            } else if (item instanceof IStock) {
                IStock iStock = (IStock) item;
                stocks.add(new BaseStock(iStock.getIStockMarket(), iStock.getIStockCode()));
            }
        }
        return stocks;
    }

    @Override
    public HashCodeHelper getHashCodeHelperWrap() {
        return mHashCodeHelper;
    }

    @Override
    protected void beforeContentView() {
        super.beforeContentView();
        // Incremented before the library check; onDestroy decrements it and releases the library
        // when it reaches zero.
        sLiveInstanceCount++;
        // The indicator library is loaded only when not already loaded. onDestroy calls
        // destroyLibrary once the last instance is gone, so a new instance of this page loads it
        // again here, on the UI thread before the content view is set.
        if (!TechIndexLibHelper.isLoadOk()) {
            LogUtils.DEBUG.d(TAG, "我要准备加载指标库啦，千万别崩溃!");
            long currentTimeMillis = System.currentTimeMillis();
            TechIndexLibHelper.load();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            LogUtils.DEBUG.d(TAG, "加载指标库消耗时间：" + elapsed + "ms");
        }
    }

    @Override
    protected void initChildView() {
        mItemView0.setText(R.string.trade_order);
        mItemView1.setText(R.string.optional);
        mItemView2.setText(R.string.warning);
        mItemView6.setText(R.string.diagnosis);
        mItemView3.setText(R.string.teletext);
        // The named handler thread behind getHandlerForThread, getLooper and getThreadId;
        // quitSafely stops it from onDestroy.
        mCyvivioIndexHelper =
                new HandlerThreadHelper("CyvivioIndex.HandlerThread.Portrait");

        // 多风格适配
        mItemView0.setBackgroundColor(BUtils.getColorByAttr(this, R.attr.market_stock_detail_menu_text_order_bg));
        mItemView0.setTextColor(BUtils.getColorByAttr(this, R.attr.market_stock_detail_menu_text_order_text));

        // The diagnosis button is hidden when the account's examine status equals
        // APIConfig.getVersion(), and shown otherwise.
        boolean hasApprove = TextUtils.equals(AccountUtil.getExamineStatus(this), APIConfig.getVersion());
        mItemView6.setVisibility(hasApprove ? View.GONE : View.VISIBLE);
    }

    /**
     * 港股额外更新底部菜单：显示自选、预警，隐藏衍生品和正股按钮，并按市场决定电讯按钮
     */
    @Override
    protected void updateHKStockBottomMenuState(BaseStock stock) {
        // The base update runs first, then optional and warning are forced visible and the
        // derivative layout and source-stock button hidden. handleRelativeWarrantOption and
        // handleSourceStockByDerivative can show them again later.
        super.updateHKStockBottomMenuState(stock);
        mItemView1.setVisibility(View.VISIBLE);
        mItemView2.setVisibility(View.VISIBLE);
        mItemLayout4.setVisibility(View.GONE);
        mItemView5.setVisibility(View.GONE);

        checkMarketHasTeletextButton(stock.marketId);
    }

    /**
     * 根据是否有期货、期权、涡轮关联数据，来决定是否显示导航菜单的衍生品按钮
     *
     * @param key 请求衍生品数据的key
     * @param warrantOptionState 衍生品展示的状态
     */
    @Override
    protected void handleRelativeWarrantOption(final String key, final WarrantOptionState warrantOptionState) {
        BaseStock stock = getCurrentItem();
        // A reply is applied only when its key matches the current stock, so a late answer for a
        // page already swiped away is dropped. Views are then changed on the UI thread.
        if (warrantOptionState != null
                && TextUtils.equals(stock.getKey(), key)) {
            runOnUiThread(() -> {
                if (warrantOptionState.hasFutureSymbol() || warrantOptionState.hasOptionRelativeSymbol() || warrantOptionState.hasWarrantRelativeSymbol()) {
                    mItemLayout4.setVisibility(View.VISIBLE);
                    mItemView4.setVisibility(View.VISIBLE);
                    LogUtils.DEBUG.d(TAG, "展示衍生品底部按钮");
                } else {
                    mItemLayout4.setVisibility(View.GONE);
                    LogUtils.DEBUG.d(TAG, "不展示衍生品底部按钮");
                }
            });
        }
    }

    @Override
    protected void initChildData() {
        // Sets the delay tip and teletext button for the initial stock and turns off swiping
        // between stocks in the pager.
        updateOptionalState();
        checkDelayQuoteServer();
        checkMarketHasTeletextButton(getCurrentItem().marketId);
        mViewPager.setCanLeftRightScroll(false);
    }

    private void checkMarketHasTeletextButton(int marketId) {
        // Teletext is offered for HK-only and warrant markets and hidden for all others.
        if (!Stocks.isHKStockOnly(marketId)
                && !Stocks.isWarrant(marketId)) {
            mItemView3.setVisibility(View.GONE);
        } else {
            mItemView3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected BaseFragment createFragment(BaseStock stock, int position) {
        Bundle arg = new Bundle();
        // "what" is true for the fragment at the launch position mPosition and false for the rest.
        arg.putBoolean("what", position == mPosition);
        arg.putString("from", mPageFrom);
        arg.putSerializable("msg_type", mIndexCacheType);
        arg.putParcelable("object", stock);
        try {
            // HK-only stocks get a StockPagerFragment unless the page came from "Methods". An
            // exception in this check is printed and falls through to the factory fragment. Only
            // the factory fragment receives the title handler.
            if (Stocks.isHKStockOnly(stock.marketId) && !TextUtils.equals(mPageFrom, "Methods")) {
                StockPagerFragment pagerFragment = new StockPagerFragment();
                pagerFragment.setArguments(arg);
                return pagerFragment;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        FragmentFactory factory = new FragmentFactory();
        AbsPagerFragment fragment = factory.createPagerFragment(stock);
        fragment.setTitleHandler(mTitleHandler);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    protected void onDelayQuoteClicked(View view) {
        // Guests are sent to login; signed-in users get the subscribe dialog.
        if (AccountUtil.isGuest(mActivity)) {
            LoginActivity.startActivity(mActivity);
        } else {
            AppUtil.showSubscribeDialog(mActivity, view);
        }
    }

    @Override
    protected void onBottomMenuClicked(View view, int position) {
        // Position 0 toggles optional, 1 opens warnings, 2 opens teletext and 3 opens the
        // diagnosis web page.
        if (position == 0) {
            doOptionals();
        } else if (position == 1) {
            WAdditionActivity.start(this, getCurrentItem());
        } else if (position == 2) {
            StatisticsPresenter.statisticsBehavior(this, R.string.stat_teletext);
            // Teletext opens for guests and level-2 subscribers; other users get the subscribe
            // dialog instead.
            if (AccountUtil.isGuest(this) || SubscribeUtils.isLevel2(this)) {
                BaseStock stock = getCurrentItem();
                List<BaseStock> stockList = new ArrayList<>(1);
                stockList.add(stock);
                TeletextActivity.start(this, stockList, 0);
            } else {
                AppUtil.showSubscribeDialog(this, view);
            }
        } else if (position == 3) {
            // The diagnosis URL is the "stockInspec" H5 address with the current stock's code,
            // market id and name appended as query parameters.
            String url = AppManager.INSTANCE.getH5Url(getContext(), "stockInspec") +
                    "&code=" + getCurrentItem().code +
                    "&market=" + getCurrentItem().marketId +
                    "&name=" + getCurrentItem().name;
            WebActivity.startWebActivity(this, url, getString(R.string.home_menu_ai));
        }
    }

    @Override
    protected void onPagerChanged(int position) {
        // After the base handling, the delay tip and teletext button are recomputed for the stock
        // now shown.
        super.onPagerChanged(position);
        checkDelayQuoteServer();
        checkMarketHasTeletextButton(getCurrentItem().marketId);
    }

    private void checkDelayQuoteServer() {
        // The delay tip is shown for HK stocks when the user lacks level-2 access, and hidden
        // otherwise.
        boolean isHKStock = Stocks.isHKStock(getCurrentItem().marketId);
        if (isHKStock
                && !SubscribeUtils.isLevel2(this)) {
            String delayQuoteTips = BUtils.getDelayQuoteTips(this);
            //延时报价提醒 港股不需要订阅的地方进行提示
            mDelayQuoteView.setText(delayQuoteTips);
            mDelayQuoteView.setVisibility(View.VISIBLE);
        } else {
            mDelayQuoteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLandscapeInvoked(int currentId,
                                   String mainSkill,
                                   String subSkill,
                                   int weightType,
                                   long methodType, boolean openingAbHandicap) {
        // Marks the trip so onResume reapplies the language configuration on return.
        isGotoLandsActivity = true;

        // 打开AB盘口时以其作为来源
        String from = openingAbHandicap ? "ABHandicap" : mPageFrom;
        // The whole stock list and current position are passed on, so the landscape page pages
        // through the same stocks.
        StockDetailLandscapeActivity.start(StockDetailActivity.this, mStocks, mPosition, currentId,
                false, mainSkill, subSkill, weightType, from, methodType, mIndexCacheType);
        StatisticsPresenter.statisticsBehavior(this, R.string.stat_detail_landscape);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGotoLandsActivity) {
            // Cleared before reapplying, so the configuration is reset once per landscape trip.
            isGotoLandsActivity = false;
            ThemeUtil.setLanguageConfig(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler thread is stopped first. The count is clamped at zero, and only the last
        // instance releases the indicator library and kline cache, so a page still alive keeps
        // them.
        quitSafely();
        sLiveInstanceCount--;
        if (sLiveInstanceCount <= 0) {
            sLiveInstanceCount = 0;
            TechIndexLibHelper.destroyLibrary();
            IndexCacheUtils.removeKlineCacheData(this);
        }
    }

    @Override
    public void onSearchClicked(View v) {
        if (TextUtils.equals(mPageFrom, "Methods")) {
            SearchActivity.startFromMethod(mActivity);
        } else {
            super.onSearchClicked(v);
        }
    }

    /**
     * 屏幕点亮时刷新界面
     */
    @Override
    protected void onScreenOn() {
        // 只要刷新当前的页面
        if (mAdapter != null && mViewPager != null) {
            // Only the visible page is refreshed, and only when it is an AbsPagerFragment.
            int currentItem = mViewPager.getCurrentItem();
            Fragment fragment = mAdapter.getFragment(currentItem);
            if (fragment instanceof AbsPagerFragment) {
                ((AbsPagerFragment) fragment).refresh();
            }
        }
        LogUtils.DEBUG.i(getClass().getSimpleName(), "屏幕点亮，刷新界面请求");
    }

    @Override
    public Handler getHandlerForThread() {
        // Null until initChildView has created the helper.
        return mCyvivioIndexHelper != null ? mCyvivioIndexHelper.getHandlerForThread() : null;
    }

    @Override
    public Handler getHandlerForThread(Handler.Callback callback) {
        return mCyvivioIndexHelper != null ? mCyvivioIndexHelper.getHandlerForThread(callback) : null;
    }

    @Override
    public void quitSafely() {
        if (mCyvivioIndexHelper != null) {
            mCyvivioIndexHelper.quitSafely();
        }
    }

    @Override
    public Looper getLooper() {
        // Falls back to the main looper when no helper exists yet.
        return mCyvivioIndexHelper != null ? mCyvivioIndexHelper.getLooper() : Looper.getMainLooper();
    }

    @Override
    public int getThreadId() {
        return mCyvivioIndexHelper != null ? mCyvivioIndexHelper.getThreadId() : -1;
    }

    @Override
    public void setNeedIntercept(boolean need) {
        // The intercept flag goes to the pager and then to the current fragment if it implements
        // Intercept; a failure reaching the fragment is logged, not thrown.
        mViewPager.getTouchInterceptHelper().setNeedIntercept(need);
        try {
            Fragment fragment = mAdapter.getFragment(mViewPager.getCurrentItem());
            if (fragment instanceof Intercept) {
                ((Intercept) fragment).setNeedIntercept(need);
            }
        } catch (Exception exception) {
            LogUtils.DEBUG.e(TAG, "setNeedIntercept() 函数调用异常。", exception);
        }
    }

    /**
     * 处理正股衍生品的界面展示
     *
     * @param key 请求正股对应的key
     * @param originStock 正股，可能为空
     */
    @Override
    protected void handleSourceStockByDerivative(String key, OtherStock originStock) {
        BaseStock stock = getCurrentItem();
        // Nothing is done without a current stock or when the reply's key belongs to another
        // stock.
        if (stock == null
                || !TextUtils.equals(key, stock.getKey())) {
            return;
        }

        Fragment fragment = mAdapter.getFragment(mViewPager.getCurrentItem());
        LogUtils.DEBUG.i(TAG, "handleSourceStockByDerivative() " + fragment);
        // With a source stock and an AbsPagerFragment page, the source button is shown and extra
        // data requested. Otherwise the button's visibility follows whether a source stock exists,
        // and the futures page is removed.
        if (originStock != null
                && fragment instanceof AbsPagerFragment) {
            LogUtils.DEBUG.i(TAG, "1正股=" + originStock);
            mItemView5.setVisibility(View.VISIBLE);

            QuotationPresenter presenter = new QuotationPresenter();

            SimpleStock sourceStock = new SimpleStock(originStock.market, originStock.code);

            // 尝试请求正股相关期货信息
            boolean isSupport = !MarketUtils.isCNFutures(sourceStock.marketId);
            if (isSupport) {
                // The callback updates the fragment captured when the request was made, which may
                // no longer be the visible page by the time the reply arrives.
                ThreadUtils.requestSync(() -> presenter.requestRelativeSymbolList(sourceStock, 1, new UpdatableAdapter<OtherStock>() {
                    @Override
                    public void onUpdateDataList(List<OtherStock> list, int i, String s) {
                        ((AbsPagerFragment) fragment).updateRelativeFuturesStockList(list);
                    }
                }));
            }

            // 尝试请求正股详细数据
            if (Stocks.isWarrant(stock.marketId)) {
                // Source-stock details are fetched only for warrant pages and only when the source
                // market needs a quote.
                boolean needQuote = SubscribeUtils.needQuote(this, originStock.market);
                if (needQuote) {
                    List<SimpleStock> stockList = new ArrayList<>(1);
                    stockList.add(sourceStock);
                    ThreadUtils.requestSync(() -> presenter.requestSymbolDetail(stockList, true, new UpdatableAdapter<Symbol>() {
                        @Override
                        public void onUpdateDataList(List<Symbol> list, int i, String s) {
                            // Only the first symbol of a non-empty reply is used; a null or empty
                            // reply is ignored.
                            if (list != null && !list.isEmpty()) {
                                ((AbsPagerFragment) fragment).updateWarrantOtherData(list.get(0));
                            }
                        }
                    }));
                }
            }
        } else {
            LogUtils.DEBUG.i(TAG, "2正股=" + originStock);
            // 无正股时隐藏正股按钮
            mItemView5.setVisibility(originStock == null ? View.GONE : View.VISIBLE);

            if (fragment instanceof AbsPagerFragment) {
                ((AbsPagerFragment) fragment).removeRelativeFuturesStockFragment(stock);
            }
        }
    }

    @Override
    public void notifyMenuChanged(final boolean isShown) {
        // 显示或隐藏底部菜单
        runOnUiThread(() -> {
            // Run on the UI thread, since the caller may be on another thread; a missing layout is
            // skipped.
            if (mItemLayout2 != null) {
                mItemLayout2.setVisibility(isShown ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // After the base handling, event type 7 closes this page, but only when it was opened from
        // "Methods".
        switch(messageEvent.getType()) {
            case 7: {
                // 从方法页进入时关闭当前页
                if (TextUtils.equals(mPageFrom, "Methods")) {
                    finish();
                }
            }
            break;
        }
    }
}
