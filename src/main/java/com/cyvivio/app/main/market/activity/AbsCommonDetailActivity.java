/*
 * Base screen for showing one stock or a swipeable list of stocks, one fragment per page. The list
 * comes from the Constant.STOCKS_CACHE hand-off or from a notification payload in
 * readDataByBundle. initView binds the shared title and bottom-menu views and registers three
 * broadcast receivers, and initData builds the pager adapter and selects the start page. Each page
 * change refreshes the title and the optional-stock icon, and asynchronously fetches derivative or
 * underlying-stock data into two maps keyed by stock key. Websocket pushes handled here are
 * forwarded to the visible fragment, and lifecycle callbacks drive PushHelper and receiver
 * registration, while subclasses supply fragments and bottom-menu actions.
 */
package com.cyvivio.app.main.market.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseFragment;
import com.cyvivio.app.base.LightModeActivity;
import com.cyvivio.app.base.wrap.StockDetailWrapData;
import com.cyvivio.app.base.wrap.WrapData;
import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.index.IndexCacheUtils;
import com.cyvivio.app.main.market.adapter.AbsCommonDetailAdapter;
import com.cyvivio.app.main.market.chart.helper.DerivativePopupWindow;
import com.cyvivio.app.main.market.feature.FeatureUtils;
import com.cyvivio.app.main.market.feature.entity.FISignalRecord;
import com.cyvivio.app.main.market.feature.entity.InvestData;
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter;
import com.cyvivio.app.main.market.hkstock.hkoption.activity.HKOptionActivity;
import com.cyvivio.app.main.market.presenter.QuotationContract;
import com.cyvivio.app.main.market.quotation.CleanContract;
import com.cyvivio.app.main.market.quotation.CleanDataBroadcastReceiver;
import com.cyvivio.app.main.market.quotation.CleanTimer;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.BSTitle;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.OtherStock;
import com.cyvivio.app.main.market.quotation.entity.RelativeWarrantOption;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TickPush;
import com.cyvivio.app.main.market.util.IActivityCallback;
import com.cyvivio.app.main.market.util.PushHelper;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.main.market.widget.CommonDetailTitleHandler;
import com.cyvivio.app.main.market.widget.NewViewPager;
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter;
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract;
import com.cyvivio.app.main.search.activity.SearchActivity;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.app.widget.dialog.ElementPopupWindow;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.BroadcastRegister;
import com.cyvivio.common.Constant;
import com.cyvivio.common.SubscribeUtils;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.ext.IndexCacheType;
import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valvarex.toolkit.listener.UpdatableAdapter;

/**
 * 股票详情页面基类，主要用于详情页面的通用功能，模板模式设计
 */
public abstract class AbsCommonDetailActivity extends LightModeActivity
        implements CommonDetailTitleHandler.OnCommonDetailTitleClickListener,
        View.OnClickListener,
        WebSocketContract.Push,
        CleanContract.CleanableCallback,
        QuotationContract.OnChangePctTriggerListener,
        QuotationContract.OnPushTriggerListener,
        IActivityCallback  {

    /* ************************** 常量 ************************** */

    protected static final int BOTTOM_INDEX_0 = 0; //自选
    /**
     * Indexes passed to onBottomMenuClicked. onClick maps item2 to 1, item3 to 2 and item6 to 3.
     */
    protected static final int BOTTOM_INDEX_1 = 1;
    protected static final int BOTTOM_INDEX_2 = 2;
    protected static final int BOTTOM_INDEX_3 = 3;
    /**
     * Passed when the order button item0 is clicked, right after the buy/sell layout is toggled.
     */
    protected static final int BOTTOM_INDEX_FIRST = 4; //下单
    /**
     * Passed only when the option entry is picked from the derivative popup, after
     * HKOptionActivity is started.
     */
    protected static final int BOTTOM_OPTION = 7; //港股期权

    /* ------------------------ 基本参数 ------------------------ */

    protected List<BaseStock> mStocks; //股票集合
    /**
     * Index into mStocks. It is clamped in initData, kept in sync by onPageSelected, and wraps
     * around in the left/right icon handlers.
     */
    protected int mPosition = 0; //当前点击的股票位置
    /**
     * Captured once from the adapter in initData and used as the wrap bound for the left/right
     * icons.
     */
    protected int mCount; //viewpager的实际个数
    /**
     * Set in onPause. onResume then reruns onPagerChanged once so the title, menu and optional
     * icon are rebuilt after returning.
     */
    protected boolean isPause = false; //是否暂停过
    /**
     * Set in onStop, where the local receiver is unregistered. onResume uses it to register that
     * receiver again.
     */
    protected boolean isStop = false; //是否离开界面
    /**
     * Kept null unless the bundle, a notification or a saved state supplies it. While null,
     * getWrapData returns null for StockDetailWrapData.
     */
    protected String mPageFrom = null; //页面统计信息，统计来源、方式
    /**
     * Overwritten by readDataByBundle and readSavedInstanceState. When the bundle has no
     * "method_type", getLong gives 0.
     */
    protected long mMethodType = 2L; //方法类型

    /* ------------------------ 基本控件 ------------------------ */

    protected CommonDetailTitleHandler mTitleHandler; //标题栏的处理实现者
    protected NewViewPager mViewPager;
    protected AbsCommonDetailAdapter mAdapter;
    protected TextView mDelayQuoteView; //延时报价
    /**
     * Assigned only in readDataByBundle when a bundle is present. It is the bundle's "msg_type" if
     * that is an IndexCacheType, otherwise the companion default.
     */
    protected IndexCacheType mIndexCacheType; //指标缓存类型

    //下单按钮集合
    protected View mOrderBSLayout;
    protected TextView mOrderBuy;
    protected TextView mOrderSell;

    /* ------------------------ 底部菜单子项视图 ------------------------ */

    protected View mItemLayout;
    protected View mItemLayout2; //底部子项上层的布局
    protected TextView mItemView0; //下单按钮
    protected TextView mItemView1; //自选
    protected TextView mItemView2;
    protected TextView mItemView3;
    protected TextView mItemView6;
    protected TextView mItemView4; //衍生品
    protected TextView mItemView5; //底层标的
    protected View mItemLayout4; //衍生品按钮的布局

    /* ************************** 成员 ************************** */
    /* ------------------------ 控制参数 ------------------------ */
    //衍生品状态缓存
    protected final HashMap<String, WarrantOptionState> mWarrantOptionStateMap = new HashMap<>();
    //衍生品的底层标的数据，最简内容
    protected final HashMap<String, BaseStock> mSourceStockMap = new HashMap<>();

    /* ------------------------ 推送策略 ------------------------ */
    private PushHelper mPushHelper; //推送辅助类

    /* ------------------------ 注册广播接收器 ------------------------ */
    private BroadcastRegister mRegister;
    /**
     * Registered in initView and unregistered in onDestroy. setCleanable hands it the object to
     * clean.
     */
    private CleanDataBroadcastReceiver mCleanReceiver;
    /**
     * Listens for system screen on/off broadcasts, unlike mRegister, which uses local broadcasts.
     */
    private BroadcastRegister mScreenRegister;

    /* ************************** 模板方法实现 ************************** */

    @Override
    protected void readBundle(Bundle bundle) {
        // Delegates so that subclasses can override readDataByBundle without touching the base
        // class hook.
        readDataByBundle(bundle);
    }

    /**
     * Final so that every subclass gets the same view binding. Subclass views are bound through
     * initChildView at the end of the listener setup.
     */
    @Override
    protected final void initView() {
        View titleView = this.findViewById(R.id.top_layout_id);
        mTitleHandler = new CommonDetailTitleHandler(titleView);

        mViewPager = this.findViewById(R.id.view_pager_id);
        mDelayQuoteView = this.findViewById(R.id.delay_quote_id);

        mOrderBSLayout = findViewById(R.id.order_bs_layout_id);
        mOrderBuy = findViewById(R.id.order_buy);
        mOrderSell = findViewById(R.id.order_sell);

        /* ------------------------ 初始化底部标题栏 ------------------------ */
        mItemLayout = this.findViewById(R.id.child_bottom_layout_id);
        mItemLayout2 = this.findViewById(R.id.bottom_layout_id);
        mItemView0 = this.findViewById(R.id.item0_id);
        mItemView1 = this.findViewById(R.id.item1_id);
        mItemView2 = this.findViewById(R.id.item2_id);
        mItemView3 = this.findViewById(R.id.item3_id);
        mItemView6 = this.findViewById(R.id.item6_id);
        mItemView4 = this.findViewById(R.id.item4_id);
        mItemView5 = this.findViewById(R.id.item5_id);
        mItemLayout4 = this.findViewById(R.id.item4_layout_id);


        /* ------------------------ 设置监听器 ------------------------ */
        mItemView0.setOnClickListener(this);
        mItemView1.setOnClickListener(this);
        mItemView2.setOnClickListener(this);
        mItemView3.setOnClickListener(this);
        mItemView6.setOnClickListener(this);
        mItemView4.setOnClickListener(this);
        mItemView5.setOnClickListener(this);
        mDelayQuoteView.setOnClickListener(this);

        //下单
        mOrderSell.setOnClickListener(this);
        mOrderBuy.setOnClickListener(this);

        mTitleHandler.setOnCommonDetailTitleClickListener(this);
        // Swipes and programmatic setCurrentItem calls both land here. mPosition is updated before
        // onPagerChanged so that getCurrentItem returns the newly shown stock.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                onPagerChanged(mPosition);
            }
        });

        this.findViewById(R.id.search_layout_id).setOnClickListener(this);
        // Runs after the base views and listeners exist, so subclasses can use the fields bound
        // above.
        initChildView();

        /* ------------------------ 初始化广播接收器 ------------------------ */
        mRegister = BroadcastRegister.registerLocal(this, (context, intent) -> {
            //其它页面影响状态的
            updateOptionalState();

            //交易返回消息
            if ("trade_order.done".equals(intent.getAction())) {
                finish();
            }
        }, new String[]{NewOptionalPresenter.Companion.getBroadcastOptionalAdd(),
                NewOptionalPresenter.Companion.getBroadcastOptionalDelete(),
                "trade_order.done"});

        // Screen on/off only reach the onScreenOn/onScreenOff hooks, which do nothing unless a
        // subclass overrides them.
        mScreenRegister = BroadcastRegister.register(this, (context, intent) -> {
            LogUtils.DEBUG.i("stock_detail", "action:" + intent.getAction());
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                onScreenOff();
            }
        }, new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF});

        mCleanReceiver = new CleanDataBroadcastReceiver();
        AppUtil.registerLocalBroadcast(this, mCleanReceiver, mCleanReceiver.getActions());
        // Applies default skills for this page's index cache type and also for DEFAULT_TREND, so
        // both caches are prepared before any fragment is created.
        IndexCacheUtils.setDefaultSkillsAndRemoveNoPermissionIndex(this, mIndexCacheType);
        IndexCacheUtils.setDefaultSkillsAndRemoveNoPermissionIndex(this, IndexCacheType.DEFAULT_TREND);
    }

    @Override
    protected final void initData() {
        // Overridable factory. The default adapter builds pages through the abstract
        // createFragment.
        mAdapter = createPagerAdapter();

        // Keeps one page on each side alive next to the visible one.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapter);
        // For example, with 3 stocks and a requested position of 5, mCount is 3 and the next line
        // resets mPosition to 0.
        mCount = mAdapter.getCount();
        mPosition = mPosition >= mCount ? 0 : mPosition;

        /* ------------------------ 初始化推送帮助类 ------------------------ */
        mPushHelper = new PushHelper("stock_detail");
        mPushHelper.onCreate();


        // runOnUiThread runs at once on the main thread and is queued otherwise. The arrows are
        // hidden for a single stock, which readDataByBundle guarantees at minimum.
        runOnUiThread(() -> {
            if (mStocks.size() <= 1) {
                mTitleHandler.hideLeftRightChangeIcon();
            }
            // onPagerChanged is also called explicitly because ViewPager fires no onPageSelected
            // when the item is already current, for example position 0 on a fresh pager.
            mViewPager.setCurrentItem(mPosition);
            onPagerChanged(mPosition);
        });
        // Runs after the adapter and PushHelper exist, so subclasses can rely on both.
        initChildData();
    }

    /**
     * The adapter gets the stock list and its size as the page count. Each page asks the
     * activity's createFragment for the stock at that position.
     */
    protected AbsCommonDetailAdapter createPagerAdapter() {
        return new AbsCommonDetailAdapter<BaseStock>(
                getSupportFragmentManager(),
                mStocks, 
                mStocks.size()) {
            @Override
            protected Fragment createFragment(BaseStock data, int position) {
                LogUtils.DEBUG.e("createFragment() position=" + position);
                return AbsCommonDetailActivity.this.createFragment(data, position);
            }
        };
    }

    protected abstract void initChildView();
    protected abstract void initChildData();
    /**
     * Never returns null. If mStocks is null or mPosition is out of range, a fresh empty BaseStock
     * is returned, so callers can read its key and marketId without a null check.
     */
    public BaseStock getCurrentItem() {
        if (mStocks != null
                && mStocks.size() > mPosition
                && mPosition >= 0) {
            return mStocks.get(mPosition);
        }
        return new BaseStock();
    }
    
    /**
     * 当前详情页之内的自选股状态判断，第三方可重写
     * @return 是否自选
     */
    protected boolean isOptionalAdded() {
        // Any exception from the optional helper is logged and treated as "not added", so the icon
        // falls back to the add drawable.
        try {
            BaseStock stock = this.getCurrentItem();
            return stock != null
                    && NewOptionalPresenter.Companion.getHelper()
                    .exist(stock.marketId, stock.code);
        } catch (Exception e) {
            LogUtils.ERROR.e(e.getMessage(), e);
        }
        return false;
    }

    @Override
    protected void readSavedInstanceState(Bundle state) {
        // Puts the restored list into the same STOCKS_CACHE slot that readDataByBundle reads. It
        // tries the parcelable list first and falls back to a serialized one under the same key.
        super.readSavedInstanceState(state);
        LogUtils.DEBUG.e(this.getClass().getSimpleName(), "我胡汉三又回来啦，赶紧恢复数据。");
        ArrayList<BaseStock> oldStocks = state.getParcelableArrayList("object");
        if (oldStocks == null) {
            oldStocks = (ArrayList<BaseStock>) state.getSerializable("object");
        }

        Constant.STOCKS_CACHE.set(oldStocks);
        mPosition = state.getInt("arg");
        mPageFrom = state.getString("from");
        mMethodType = state.getLong("method_type");
    }

    /**
     * Takes the list handed over through STOCKS_CACHE and clears the slot at once, so a later
     * detail page cannot pick up the same list. Notification payloads replace the list with a
     * single stock at position 0. The method always ends with a non-empty mStocks.
     */
    protected void readDataByBundle(Bundle bundle) {
        //中转缓存中获取数据
        List<BaseStock> oldStocks = Constant.STOCKS_CACHE.get();
        Constant.STOCKS_CACHE.set(null);
        if (bundle != null) {
            Parcelable notifyInfo = bundle.getParcelable("notify.object");
            //通知打开的信号详情
            if (notifyInfo instanceof FISignalRecord) {
                FISignalRecord info = (FISignalRecord) notifyInfo;
                mPosition = 0;
                mPageFrom = "Methods";
                mMethodType = 629136L;

                oldStocks = new ArrayList<>(1);
                oldStocks.add(new BaseStock(info.market, info.code));
                BSTitle bsTitle = SjStrategyPresenter.Companion.newType("", mMethodType, info.indexType);
                bsTitle.klineCycleId = FeatureUtils.getKlineCycleIdBy(info.klineType);
                Constant.METHOD_FIW_TL.set(bsTitle);
                //通知打开的投资数据详情
            } else if (notifyInfo instanceof InvestData) {
                InvestData investData = (InvestData) notifyInfo;
                mPosition = 0;
                mPageFrom = "Methods";
                mMethodType = 629137L;

                oldStocks = new ArrayList<>(1);
                oldStocks.add(new BaseStock(investData.getStockMarket(), investData.getStockCode()));
                BSTitle bsTitle = SjStrategyPresenter.Companion.newType(investData.getIndexPoolName(), mMethodType, investData.getIndexPoolId());
                bsTitle.klineCycleId = FeatureUtils.getKlineCycleIdBy(-1);
                Constant.METHOD_FIW_TL.set(bsTitle);
            } else {
                // The current fields act as defaults for arg and from. method_type has no default
                // here, so it becomes 0 when missing.
                mPosition = bundle.getInt("arg", mPosition); //当前点击项位置或是其它数组的下标
                mPageFrom = bundle.getString("from", mPageFrom);
                mMethodType = bundle.getLong("method_type");
            }

            Serializable serializable = bundle.getSerializable("msg_type");
            if(serializable instanceof IndexCacheType){
                mIndexCacheType = (IndexCacheType) serializable;
            }else {
                mIndexCacheType = IndexCacheType.Companion.getDefault();
            }
            // Deletes the notification channel for the id carried by the bundle. The default is -1
            // when no id is present.
            UIUtils.deleteNotificationChannel(this, bundle.getInt("notify.id", -1));
        }
        // For example, a plain launch with an empty cache yields mStocks of one blank BaseStock,
        // so the pager still has one page and getCurrentItem has something to return.
        if (oldStocks == null) {
            oldStocks = new ArrayList<>(1);
        }
        if (oldStocks.size() == 0) {
            oldStocks.add(new BaseStock());
        }
        mStocks = oldStocks;
    }

    /**
     * Answers only for StockDetailWrapData, built from mMethodType and mPageFrom. Every other
     * class, or a missing page source, gets null.
     */
    @Override
    public WrapData getWrapData(Class<?> originName) {
        if (originName == StockDetailWrapData.class) {
            if (mPageFrom == null) {
                return null;
            }
            return new StockDetailWrapData(mMethodType, mPageFrom);
        }
        return null;
    }

    @Override
    public void onBackClicked(View v) {
        finish();
    }

    /**
     * Wraps backwards. With mCount 3 and mPosition 0, it moves to page 2 with animation.
     */
    @Override
    public void onLeftIconClicked(View v) {
        mPosition--;
        if (mPosition < 0) {
            mPosition = mCount - 1;
        }
        mViewPager.setCurrentItem(mPosition, true);
    }

    /**
     * Wraps forwards. With mCount 3 and mPosition 2, it moves to page 0.
     */
    @Override
    public void onRightIconClicked(View v) {
        mPosition++;
        if (mPosition >= mCount) {
            mPosition = 0;
        }
        mViewPager.setCurrentItem(mPosition, true);
    }

    @Override
    public void onSearchClicked(View v) {
        SearchActivity.start(this);
    }

    @Override
    public void onOpenOtherAppClicked(View v) {
        // Does nothing when no link is configured.
        if (!TextUtils.isEmpty(Constant.whatsappLink)) {
            AppUtil.startBrowserActivity(mActivity, Constant.whatsappLink, null);
        }
    }

    /**
     * Central refresh for the selected page: title, subtitle, clean timer market, fragment
     * visibility, optional icon and bottom menu. It runs on swipes, in initData and after a pause.
     */
    protected void onPagerChanged(final int position) {
        BaseStock stock = (BaseStock) mAdapter.getItemData(position);
        if (stock != null) {
            String code;
            // Futures show their trade code when one is set. For example, a futures stock with
            // code "A" and tradeCode "B" shows "B" as the subtitle, otherwise the plain code is
            // shown.
            if (Stocks.isFutures(stock.marketId) && !TextUtils.isEmpty(stock.tradeCode)) {
                code = stock.tradeCode;
            } else {
                code = stock.code;
            }

            mTitleHandler.setTitle(TextUtils.isEmpty(stock.name) ? "--" : stock.name);
            mTitleHandler.setSubtitle(TextUtils.isEmpty(code) ? "--" : code);
            // Block markets hide the subtitle line entirely, while every other market shows it.
            if (Stocks.isBlockMarket(stock.marketId)) {
                mTitleHandler.setSubtitleVisible(View.GONE);
            } else {
                mTitleHandler.setSubtitleVisible(View.VISIBLE);
            }
            // Tells the shared clean timer which market and trading-time schedule the page now
            // follows.
            CleanTimer.getInstance().setMarketId(stock.marketId, stock.tradeTimeId);
        }
        // Posted so the adapter shows the fragment on the main thread. The null check covers calls
        // made before the adapter exists.
        this.runOnUiThread(() -> {
            if (mAdapter != null){
                mAdapter.showFragment(position);
            }
        });

        updateOptionalState();
        // updateBottomMenuState reads marketId and the key, so a missing stock is replaced by an
        // empty one instead of passing null.
        if (null == stock) {
            stock = new BaseStock();
        }
        updateBottomMenuState(stock);
    }

    /**
     * 启动或切换推送
     */
    private void initPush(BaseStock stock) {
        // clearAndRegister replaces any earlier subscription with this single stock. Before
        // initData creates the helper, the call is skipped and only logged.
        if (mPushHelper != null) {
            mPushHelper.clearAndRegister(new WebSocketContract.PushParameter(getStocksForPush(stock), this));
        }
        LogUtils.DEBUG.d("AbsCommonDetail", "启动推送，stock>>" + stock);
    }

    /**
     * 获取该股票的最简信息，供推送使用
     * @return 推送股票集合
     */
    private List<SimpleStock> getStocksForPush(BaseStock stock){
        // The first matching branch wins: index and block markets are checked before the HS, HK
        // and futures markets. A market matching none keeps the SimpleStock's own pushType.
        List<SimpleStock> stocks = new ArrayList<>(1);
        SimpleStock simpleStock = stock.getSimpleStock();
        if (Stocks.isIndex(stock.marketId) || Stocks.isBlockMarket(stock.marketId)) {
            simpleStock.pushType = 1;
        } else if (Stocks.isHSMarket(stock.marketId)) {
            simpleStock.pushType = 3;
        } else if (Stocks.isHKStock(stock.marketId)) {
            simpleStock.pushType = 7;
        } else if (Stocks.isFutures(stock.marketId) || Stocks.isHKStockIndexFutures(stock.marketId)) {
            simpleStock.pushType = 3;
        }
        simpleStock.language = ThemeUtil.getLanguageForRequest(this);
        stocks.add(simpleStock);
        return stocks;
    }

    /**
     * 更新底部菜单按钮的显示状态
     * @param stock 当前详情页的股票
     */
    private void updateBottomMenuState(BaseStock stock) {
        // Starts by hiding the underlying-stock button and the derivative layout, so a page never
        // keeps the previous stock's buttons. Each branch then re-shows what applies.
        final int marketId = stock.marketId;
        SimpleStock simpleStock = stock.getSimpleStock();
        mItemView5.setVisibility(View.GONE);
        mItemLayout4.setVisibility(View.GONE);

        //衍生品的底层标的
        if(Stocks.isHKDerivative(marketId)) {
            // Locked because requestSourceStockByDerivative's callback writes this map. The
            // underlying button is shown only once a result for this key is cached, otherwise a
            // request is made.
            synchronized (mSourceStockMap) {
                //还没有请求过
                if (mSourceStockMap.get(stock.getKey()) == null) {
                    //请求底层标的
                    requestSourceStockByDerivative(simpleStock);
                } else {
                    //底层标的显示
                    mItemView5.setVisibility(View.VISIBLE);
                }
            }

            LogUtils.DEBUG.i("AbsCommonDetail", "当前商品是香港衍生品");
        }

        // HK stocks and HK indexes use their own menu rule. The derivative state is fetched only
        // while no entry exists for the key.
        if (Stocks.isHKStockOnly(marketId)
                || Stocks.isHKIndex(marketId)) {
            updateHKStockBottomMenuState(stock);
            //港股的相关衍生品/期货
            WarrantOptionState state = mWarrantOptionStateMap.get(stock.getKey());
            //还没有请求过
            if (state == null) {
                requestRelativeWarrantOption(simpleStock);
                requestRelativeSymbolForFutures(simpleStock);
            } else {
                handleRelativeWarrantOption(stock.getKey(), state);
            }
        } else {
            /*
            港股以外的股票底部菜单统一处理并显示
             */
            mItemLayout.setVisibility(View.VISIBLE);
            // Items 1 and 2 are made visible for every non-HK market.
            mItemView1.setVisibility(View.VISIBLE);
            mItemView2.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 请求相关窝轮、牛熊及期权的状态
     * @param stock 当前股票的最简实体
     */
    private void requestRelativeWarrantOption(final SimpleStock stock) {
        // Merges every returned record into the WarrantOptionState for this stock's key, creating
        // the state on first data. Every outcome, including empty and error, ends in
        // handleRelativeWarrantOption, with null when nothing is cached.
        final String key = stock.getKey();
        UpdatableAdapter<RelativeWarrantOption> adapter = new UpdatableAdapter<RelativeWarrantOption>() {
            @Override
            public void onUpdateDataList(List<RelativeWarrantOption> why,
                                         int currentPage,
                                         String message) {
                // The map is also read on the main thread by getDerivativeArray and
                // updateBottomMenuState, so writes happen under its lock.
                synchronized (mWarrantOptionStateMap) {
                    if (why != null
                        && why.size() > 0) {
                        WarrantOptionState state = mWarrantOptionStateMap.get(key);
                        if (state == null) {
                            state = new WarrantOptionState();
                            mWarrantOptionStateMap.put(key, state);
                        }

                        // Records are merged one by one. For example, a turbine record followed by
                        // a bull/bear record leaves both flags true in the same state.
                        for (RelativeWarrantOption option : why) {
                            state.copy(option);
                        }
                        handleRelativeWarrantOption(key, state);
                        LogUtils.DEBUG.d("AbsCommon", key + "有窝轮或牛熊衍生品");
                    } else {
                        handleRelativeWarrantOption(key, mWarrantOptionStateMap.get(key));
                    }
                }
            }

            @Override
            public void onUpdateEmptyList(String message) {
                synchronized (mWarrantOptionStateMap) {
                    handleRelativeWarrantOption(key, mWarrantOptionStateMap.get(key));
                }
                LogUtils.DEBUG.d("AbsCommon", key + "判断窝轮或牛熊衍生品接口失败empty");
            }

            @Override
            public void onUpdateError(int error, String message) {
                synchronized (mWarrantOptionStateMap) {
                    handleRelativeWarrantOption(key, mWarrantOptionStateMap.get(key));
                }
                LogUtils.DEBUG.d("AbsCommon", key + "判断窝轮或牛熊衍生品接口失败err");
            }
        };

        // Runs the request through ThreadUtils.requestSync. The adapter callbacks above then
        // update the shared map.
        ThreadUtils.requestSync(() -> {
            QuotationPresenter presenter = new QuotationPresenter();
            presenter.requestRelativeWarrantOption(stock.code, adapter);
        });
    }

    /**
     * 请求相关的期货衍生品
     * @param stock 当前股票的最简实体
     */
    private void requestRelativeSymbolForFutures(final SimpleStock stock) {
        // Same contract as the warrant request, but only the first returned record is merged into
        // the key's state. This may be created here if the warrant response has not arrived yet.
        final String key = stock.getKey();
        UpdatableAdapter<RelativeWarrantOption> adapter = new UpdatableAdapter<RelativeWarrantOption>() {
            @Override
            public void onUpdateDataList(List<RelativeWarrantOption> why,
                                         int currentPage,
                                         String message) {
                synchronized (mWarrantOptionStateMap) {
                    WarrantOptionState state = mWarrantOptionStateMap.get(key);
                    if (state == null) {
                        state = new WarrantOptionState();
                    }
                    RelativeWarrantOption relativeWarrantOption = why.get(0);
                    state.copy(relativeWarrantOption);
                    // Put back even when the state already existed, so the futures result and the
                    // warrant result share one entry.
                    mWarrantOptionStateMap.put(key, state);
                    handleRelativeWarrantOption(key, state);
                    LogUtils.DEBUG.d("AbsCommon", stock.getKey() + "有期货衍生品");
                }
            }

            @Override
            public void onUpdateEmptyList(String message) {
                synchronized (mWarrantOptionStateMap) {
                    handleRelativeWarrantOption(key, mWarrantOptionStateMap.get(key));
                }
                LogUtils.DEBUG.d("AbsCommon", key + "判断期货衍生品接口失败empty");
            }

            @Override
            public void onUpdateError(int error, String message) {
                synchronized (mWarrantOptionStateMap) {
                    handleRelativeWarrantOption(key, mWarrantOptionStateMap.get(key));
                }
                LogUtils.DEBUG.d("AbsCommon", key + "判断期货衍生品接口失败err");
            }
        };

        ThreadUtils.requestSync(() -> {
            QuotationPresenter presenter = new QuotationPresenter();
            presenter.requestRelativeSymbolForFutures(stock, adapter);

        });
    }

    /**
     * 请求衍生品的底层标的
     * @param stock 当前股票的最简实体
     */
    private void requestSourceStockByDerivative(final SimpleStock stock) {
        //处理底层标的的情况
        UpdatableAdapter<OtherStock> adapter = new UpdatableAdapter<OtherStock>() {
            // A result stores only the underlying stock's market and code, keyed by the
            // derivative's key. The item5 click then opens a copy of that stock.
            @Override
            public void onUpdateDataList(List<OtherStock> why,
                                         int currentPage,
                                         String message) {
                synchronized (mSourceStockMap) {
                    OtherStock otherStock = why.get(0);
                    mSourceStockMap.put(stock.getKey(), new BaseStock(otherStock.market, otherStock.code));
                    // handleSourceStockByDerivative is always called on the main thread, with the
                    // underlying on success and null on empty or error.
                    runOnUiThread(() -> handleSourceStockByDerivative(stock.getKey(), otherStock));
                }
            }

            @Override
            public void onUpdateEmptyList(String message) {
                runOnUiThread(() -> handleSourceStockByDerivative(stock.getKey(), null));
            }

            @Override
            public void onUpdateError(int error, String message) {
                runOnUiThread(() -> handleSourceStockByDerivative(stock.getKey(), null));
            }
        };

        ThreadUtils.requestSync(() -> {
            QuotationPresenter presenter = new QuotationPresenter();
            presenter.requestSourceStockByDerivative(stock, adapter);
        });

    }

    /**
     * 处理请求完成后必经的流程
     * @param key 任意参与对象数据返回的key
     * @param wos 合并处理后的数据
     */
    protected void handleRelativeWarrantOption(String key, WarrantOptionState wos) { }

    /**
     * 处理请求完成后必经的流程
     * @param key 衍生品的key
     * @param otherStock 底层标的，失败时为null
     */
    protected void handleSourceStockByDerivative(String key, OtherStock otherStock) { }

    /**
     * Default for HK stocks and indexes: the bottom menu is shown but the order item is hidden.
     * Subclasses may override this.
     */
    protected void updateHKStockBottomMenuState(BaseStock stock) {
        this.mItemLayout.setVisibility(View.VISIBLE);
        this.mItemView0.setVisibility(View.GONE);
    }

    protected void updateOptionalState() {
        // Picks the drawable from the current theme attribute: the remove icon when the stock is
        // already optional, the add icon otherwise.
        Drawable left = UIUtils.getDrawableByAttr(this, isOptionalAdded() ? R.attr.optional_remove_stock_iv : R.attr.optional_add_stock_iv);
        mItemView1.setCompoundDrawablesRelativeWithIntrinsicBounds(left, null, null, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.delay_quote_id) {
            onDelayQuoteClicked(view);
        } else if (id == R.id.item6_id) {
            onBottomMenuClicked(view, BOTTOM_INDEX_3);
        } else if (id == R.id.item0_id) {
            // Item0 toggles the buy/sell layout before reporting the click. GONE becomes visible,
            // any other state becomes GONE.
            showOrHideOrderBSLayout(mOrderBSLayout.getVisibility() == View.GONE ? true : false);
            onBottomMenuClicked(view, BOTTOM_INDEX_FIRST);
        } else if (id == R.id.item1_id) {
            onBottomMenuClicked(view, BOTTOM_INDEX_0);
        } else if (id == R.id.item2_id) {
            onBottomMenuClicked(view, BOTTOM_INDEX_1);
        } else if (id == R.id.item3_id) {
            onBottomMenuClicked(view, BOTTOM_INDEX_2);
        } else if (id == R.id.item4_id) {
            clickDerivativeButton();
        } else if (id == R.id.item5_id) {
            // Opens a detail page for a copy of the cached underlying stock. Nothing happens if no
            // underlying has been fetched for the current key.
            synchronized (mSourceStockMap) {
                BaseStock stock = getCurrentItem();
                String key = stock.getKey();
                BaseStock sourceStock = mSourceStockMap.get(key);
                if (sourceStock != null) {
                    StockDetailActivity.start(mActivity, BaseStock.newCopy(sourceStock));
                }
            }
        } else if (id == R.id.search_layout_id) {
            onSearchClicked(view);
        } else if (id == R.id.order_buy) {
            // Buy and sell only hide the order layout here.
            showOrHideOrderBSLayout(false);
        } else if (id == R.id.order_sell) {
            showOrHideOrderBSLayout(false);
        }
    }

    private void clickDerivativeButton() {
        // The popup is shown only when at least one derivative kind is available. Of its entries,
        // only the option entry has an action in this handler.
        String[] items = getDerivativeArray();
        if (items != null) {
            DerivativePopupWindow window = new DerivativePopupWindow(mActivity);
            window.show(mItemLayout4, items,
                    new ElementPopupWindow.OnItemSelectedCallback() {
                        @Override
                        public void onItemClicked(View view, String msg) {
                            if (UIUtils.getString(mActivity, R.string.option).equals(msg)) {
                                HKOptionActivity.start(mActivity, getCurrentItem());
                                onBottomMenuClicked(view, BOTTOM_OPTION);
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
        }
    }

    protected abstract void onDelayQuoteClicked(View view);

    /**
     * Receives the BOTTOM_* index of the clicked item. The order and option indexes are sent only
     * after the base class has already reacted.
     */
    protected abstract void onBottomMenuClicked(View view, int index);

    @Override
    public void notifyMenuChanged(boolean onlyMine) {

    }

    /**
     * Ignores the call when the layout was not found in the inflated view.
     */
    protected void showOrHideOrderBSLayout(boolean isShow) {
        if (null != mOrderBSLayout) {
            mOrderBSLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    protected void doOptionals() {
        // Guests are sent to login without touching the optional list.
        if (AccountUtil.isGuest(this)) {
            LoginActivity.startActivity(this);
            return;
        }
        // The optional button stays disabled until the delete or add callback re-enables it on the
        // main thread. This prevents a second tap while a request is running.
        setOptionalEnabled(false);
        BaseStock stock = getCurrentItem();
        if (isOptionalAdded()) {
            new NewOptionalPresenter(new SimpleNewOptionalContract() {
                @Override
                public void onDeleteStock(int requestCode, List<? extends SimpleStock> stockList, int state, String msg) {
                    // State 0 counts as success: the icon is refreshed and a success toast shown.
                    // Any other state only re-enables the button and shows the failure toast.
                    if (state == 0) {
                        runOnUiThread(() -> {
                            setOptionalEnabled(true);
                            updateOptionalState();
                            CommonUtils.toast(BUtils.getApp(), R.string.optional_delete_success);
                        });
                    } else {
                        runOnUiThread(() -> {
                            setOptionalEnabled(true);
                            CommonUtils.toast(BUtils.getApp(), R.string.optional_delete_failed);
                        });

                    }
                }
            }).deleteStock(this,0 , stock.getSimpleStock());
        } else {
            // Adding goes through the helper's dialog. Its callback re-enables the button and
            // refreshes the icon whatever the returned state.
            NewOptionalPresenter.Companion.getHelper()
                    .addOptionalDialog(this, stock.marketId, stock.code, 0, (state, msg) -> {
                       runOnUiThread(() -> {
                           setOptionalEnabled(true);
                           updateOptionalState();
                       });
                    });
        }
    }

    protected void setOptionalEnabled(boolean enabled) {
        mItemView1.setEnabled(enabled);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPushHelper != null) {
            // Forwards onStart to the push helper only after initData has created it.
            mPushHelper.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means optional add/delete broadcasts sent while stopped are missed.
        // onResume re-registers, and because onPause set isPause, it also reruns onPagerChanged,
        // which refreshes the optional icon.
        isStop = true;
        if (mRegister != null
                && mRegister.isRegistered()) {
            mRegister.unregisterLocal();
        }

        if (mPushHelper != null) {
            mPushHelper.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the hand-off slot and the derivative cache before unregistering all three
        // receivers and destroying the push helper.
        Constant.STOCKS_CACHE.set(null);
        mWarrantOptionStateMap.clear();
        mRegister.unregisterLocal();
        mScreenRegister.unregister();
        AppUtil.unregisterLocalBroadcast(this, mCleanReceiver);

        if (mPushHelper != null) {
            mPushHelper.onDestroy();
        }
    }

    /* ************************** 推送接口实现 ************************** */

    @Override
    public void onTickListPush(List<TickPush> stocks, int requestCode) {
        //转发给当前页面
        WebSocketContract.Push push = getPush();
        if (push != null) {
            push.onTickListPush(stocks, requestCode);
        }
    }

    /**
     * Each of the four push callbacks forwards to the fragment on the visible page. A push is
     * dropped when that fragment does not implement WebSocketContract.Push.
     */
    @Override
    public void onQuoteListPush(List<Symbol> stocks, int requestCode) {
        //转发给当前页面
        WebSocketContract.Push push = getPush();
        if (push != null) {
            push.onQuoteListPush(stocks, requestCode);
        }
    }

    @Override
    public void onBrokerSetPush(BrokerSet brokerSet) {
        //转发给当前页面
        WebSocketContract.Push push = getPush();
        if (push != null) {
            push.onBrokerSetPush(brokerSet);
        }
    }

    @Override
    public void onServerTimePush(String serverTime) {
        //转发给当前页面
        WebSocketContract.Push push = getPush();
        if (push != null) {
            push.onServerTimePush(serverTime);
        }
    }

    /**
     * 获取当前页面的推送接收者
     * @return 推送的Fragment，没有时为null
     */
    private WebSocketContract.Push getPush() {
        // Uses the ViewPager's current item rather than mPosition, so pushes go to the page
        // actually on screen.
        if (mAdapter != null && mViewPager != null) {
            int position = mViewPager.getCurrentItem();
            Fragment fragment = mAdapter.getFragment(position);
            if (fragment instanceof WebSocketContract.Push) {
                return ((WebSocketContract.Push) fragment);
            }
        }
        return null;
    }

    /* ************************** 生命周期 ************************** */
    @Override
    protected void onResume() {
        // Clears STOCKS_CACHE again in case a list was handed over while this page was in the
        // background.
        super.onResume();
        Constant.STOCKS_CACHE.set(null);
        if (mPushHelper != null) {
            mPushHelper.onResume();
        }

        // After any pause, onPagerChanged rebuilds the title, menu and optional icon for the
        // current page.
        if (this.isPause) {
            this.isPause = false;
            onPagerChanged(mPosition);
        }
        // Re-registers the local receiver that onStop removed, unless it is already registered.
        if (this.isStop) {
            this.isStop = false;

            if (mRegister != null
                    && !mRegister.isRegistered()) {
                mRegister.registerLocal();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause so the next onResume refreshes the page, and forwards the pause to the
        // push helper.
        this.isPause = true;

        if (mPushHelper != null) {
            mPushHelper.onPause();
        }
    }

    /* ------------------------ 每分钟定时器刷新实现 ------------------------ */

    @Override
    public void setCleanable(CleanContract.Cleanable cleanable) {
        // Ignored until initView has created the receiver.
        if (mCleanReceiver != null) {
            mCleanReceiver.setCleanable(cleanable);
        }
    }

    /* ------------------------ 标题栏的股价和涨跌幅刷新 ------------------------ */

    @Override
    public void onChangePctTriggered(String price, String changePct, int color) {
        // Skipped if a trigger arrives before initView creates the title handler.
        if (mTitleHandler != null) {
            mTitleHandler.handlePriceAndChangePct(price, changePct, color);
        }
    }

    @Override
    public void onStockCodeTriggered(String code) {
        if (mTitleHandler != null) {
            mTitleHandler.handleStockCode(code);
        }
    }

    @Override
    public void onPushTriggered(Symbol symbol) {
        // Each trigger calls initPush for the current stock when SubscribeUtils allows quotes for
        // its market. Because initPush clears and registers, the subscription is replaced each
        // time, not added to.
        BaseStock stock = this.getCurrentItem();
        //启动推送
        if (stock != null && SubscribeUtils.needQuote(this, stock.marketId)) {
            initPush(stock);
        }

        //标题栏还没有名称时，用推送的数据补上
        String title = mTitleHandler.getTitle();
        // Fills the title from the pushed symbol only while it is empty or still the "--"
        // placeholder. It also copies the symbol's data into the matching stock entry.
        if (TextUtils.equals("--", title) || TextUtils.isEmpty(title)) {
            //选中的是数组中指定的股票
            if (stock != null && stock.isSameAs(symbol)) {
                stock.copy(symbol);
                mTitleHandler.setTitle(TransferUtils.transferName(this, symbol));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the keys that readSavedInstanceState reads: position, page source and the stock
        // list.
        super.onSaveInstanceState(outState);
        LogUtils.DEBUG.e(this.getClass().getSimpleName(), "我要崩溃啦，请拯救我的数据！");

        // putParcelableArrayList needs an ArrayList, so the list is copied into one regardless of
        // its runtime type.
        ArrayList<BaseStock> arrayList = new ArrayList<>(mStocks.size());
        arrayList.addAll(mStocks);
        outState.putInt("arg", mPosition);
        outState.putString("from", mPageFrom);
        outState.putParcelableArrayList("object", arrayList);
    }
    
    /**
     * 获取当前股票的衍生品数组
     * @return 衍生品数组，没有时为null
     */
    private String[] getDerivativeArray(){
        // Builds the popup entries in a fixed order: futures, option, then warrants. Each kind
        // needs both the record flag and the has-related flag. For example, an option record with
        // no related symbol adds nothing, and an empty result returns null.
        BaseStock stock = getCurrentItem();
        if (stock != null) {
            WarrantOptionState state = mWarrantOptionStateMap.get(stock.getKey());
            if (state != null) {
                List<String> list = new ArrayList<>(3);
                if (state.isFutures() && state.hasFutureSymbol()) {
                    list.add(UIUtils.getString(mActivity, R.string.futures));
                }

                if (state.isOption() && state.hasOptionRelativeSymbol()) {
                    list.add(UIUtils.getString(mActivity, R.string.option));
                }

                // Turbine and bull/bear records share the single warrant entry.
                if ((state.isTurbine() || state.isUshikuma()) && state.hasWarrantRelativeSymbol()) {
                    list.add(UIUtils.getString(mActivity, R.string.warrant_only));
                }
                int length = list.size();
                if (length > 0) {
                    return list.toArray(new String[length]);
                }
            }
        }
        return null;
    }

    /* ************************** 需实现/重写方法 ************************** */

    protected abstract BaseFragment createFragment(BaseStock stock, int position);

    /**
     * Hooks for subclasses, called from the screen on/off receiver registered in initView.
     */
    protected void onScreenOn() {

    }

    protected void onScreenOff() {

    }

    /* ************************** 内部类 ************************** */

    /**
     * 衍生品状态缓存
     */
    public static final class WarrantOptionState {
        /**
         * Merged result of the derivative responses for one stock key. It is created and filled in
         * the enclosing activity's response callbacks under the map's lock.
         */
        private boolean hasWarrantRelativeSymbol = false; //有相关的窝轮/牛熊
        private boolean hasOptionRelativeSymbol = false; //有相关的期权
        private boolean hasFutureSymbol = false; //有相关的期货
        private boolean isOption = false; //期权
        private boolean isTurbine = false; //轮证
        private boolean isUshikuma = false; //牛熊
        private boolean isFutures = false; //期货

        WarrantOptionState(){

        }

        /**
         * 合并一条衍生品记录，窝轮/牛熊的状态按位“或”合并
         * @param ans 新一条请求的数据
         */
        public void copy(RelativeWarrantOption ans) {
            // Option and futures records set their kind flag to true and overwrite the has-related
            // flag with this record's value. Turbine and bull/bear records OR into their flags.
            // For example, warrant records with related true then false keep
            // hasWarrantRelativeSymbol true.
            if (ans.isOption()) {
                this.isOption = true;
                this.hasOptionRelativeSymbol = ans.hasRelativeSymbol();
            } else if (ans.isTurbine() || ans.isUshikuma()) {
                this.isTurbine |= ans.isTurbine();
                this.isUshikuma |= ans.isUshikuma();
                this.hasWarrantRelativeSymbol |= ans.hasRelativeSymbol();
            } else if (ans.isFutures()) {
                this.isFutures = true;
                this.hasFutureSymbol = ans.hasRelativeSymbol();
            }
        }

        /**
         * 当前主体的相关权证存在
         * @return true有权证，否则无权证
         */
        public boolean hasWarrantRelativeSymbol() {
            return hasWarrantRelativeSymbol;
        }

        /**
         * Reflects the most recent option record merged through copy, not an OR over all of them.
         */
        public boolean hasOptionRelativeSymbol() {
            return hasOptionRelativeSymbol;
        }

        /**
         * 当前主体的相关期货存在
         * @return true有相关期货，否则没有
         */
        public boolean hasFutureSymbol() {
            return hasFutureSymbol;
        }

        /**
         * 有期权记录
         * @return true有期权记录，否则没有
         */
        public boolean isOption() {
            return isOption;
        }

        /**
         * 有轮证记录
         * @return true有轮证记录，否则没有
         */
        public boolean isTurbine() {
            return isTurbine;
        }

        /**
         * 有牛熊记录
         * @return true有牛熊记录，否则没有
         */
        public boolean isUshikuma() {
            return isUshikuma;
        }

        /**
         * 有期货记录
         * @return true有期货记录，否则没有
         */
        public boolean isFutures() {
            return isFutures;
        }
    }

    /**
     * Final so that every subclass inflates the same layout, which holds every id that initView
     * looks up.
     */
    @Override
    protected final int getLayoutResource() {
        return R.layout.activity_market_abs_common_detail;
    }
}
