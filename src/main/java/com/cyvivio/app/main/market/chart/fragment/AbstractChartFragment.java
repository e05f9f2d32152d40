/*
 * Drives one stock chart screen on a single SimpleQuotationChartView that switches between
 * intraday trend views (one-day and five-day) and candlestick views (day, week, month and seven
 * minute cycles). The lifecycle sets things up in order: readBundle picks the sub-indicator,
 * weight and starting cycle; initLayout builds the index caches, views and buy/sell drawer;
 * initData creates the StockBigChartManager presenter, observes ChartViewModel data and posts the
 * first loadData. loadData stores the chosen cycle in ValuePreference, configures the chart and
 * asks the presenter to fetch. Pushed quotes and ticks then flow through updatePushList,
 * updateView and updateTickPushList into the presenter, chart and cross-line detail helpers.
 * Subclasses supply orientation, trend request parameters and cross-line helpers, and can add
 * radio buttons or override sub and main index switching.
 */
package com.cyvivio.app.main.market.chart.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;

import com.cyvivio.R;
import com.cyvivio.app.base.TCreate;
import com.cyvivio.app.main.index.IndexPermissionUtils;
import com.cyvivio.app.main.index.manager.IndexCacheManager;
import com.cyvivio.app.main.market.chart.entity.CandleLineSet;
import com.cyvivio.app.main.market.chart.entity.KParameter;
import com.cyvivio.app.main.market.chart.entity.KlineSettingsData;
import com.cyvivio.app.main.market.chart.entity.TParameter;
import com.cyvivio.app.main.market.chart.helper.AbsCrossLineHelper;
import com.cyvivio.app.main.market.chart.helper.BSTickDataWrap;
import com.cyvivio.app.main.market.chart.helper.EmptyBSTickDataWrap;
import com.cyvivio.app.main.market.chart.helper.IndexMinutePopupWindow;
import com.cyvivio.app.main.market.chart.helper.IndexRadioButtonHandler;
import com.cyvivio.app.main.market.chart.helper.SignalHelper;
import com.cyvivio.app.main.market.chart.helper.TickWrapFactory;
import com.cyvivio.app.main.market.chart.helper.TrendHelper;
import com.cyvivio.app.main.market.chart.presenter.IChartView;
import com.cyvivio.app.main.market.chart.presenter.IGetCheckedIndexCallback;
import com.cyvivio.app.main.market.chart.presenter.IGetPagerData;
import com.cyvivio.app.main.market.chart.presenter.StockBigChartManager;
import com.cyvivio.app.main.market.chart.presenter.StockChartDataReceiver;
import com.cyvivio.app.main.market.chart.utils.ChartUtils;
import com.cyvivio.app.main.market.chart.viewmodel.ChartViewModel;
import com.cyvivio.app.main.market.chart.widget.ChartType;
import com.cyvivio.app.main.market.chart.widget.CrossLineWindowProvider;
import com.cyvivio.app.main.market.chart.widget.DialogCallback;
import com.cyvivio.app.main.market.chart.widget.SimpleQuotationChartView;
import com.cyvivio.app.main.market.chart.widget.WeightStatus;
import com.cyvivio.app.main.market.chart.widget.chartview.MerchAuctionChartViewItem;
import com.cyvivio.app.main.market.chart.widget.chartview.MerchAuctionSubChartViewItem;
import com.cyvivio.app.main.market.entity.MerchAuctionData;
import com.cyvivio.app.main.market.fragment.page.AbsCommonStockFragment;
import com.cyvivio.app.main.market.presenter.IndexRequestExtraCallback;
import com.cyvivio.app.main.market.quotation.CleanContract;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.BSTitle;
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet;
import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TickPush;
import com.cyvivio.app.main.market.quotation.entity.TrendData;
import com.cyvivio.app.main.market.template.fragment.SwitchIndexDialogFragment;
import com.cyvivio.app.main.market.util.IUpdateQuotePushView;
import com.cyvivio.app.main.market.util.IUpdateTickPushView;
import com.cyvivio.app.main.market.util.IUpdateView;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.app.main.preference.ValuePreference;
import com.cyvivio.app.main.stats.StatisticsPresenter;
import com.cyvivio.app.widget.CustomBgTextView;
import com.cyvivio.app.widget.UnderlineTextView;
import com.cyvivio.app.widget.dialog.ElementPopupWindow;
import com.cyvivio.app.widget.dialog.NewDialogManager;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.Constant;
import com.cyvivio.common.ThemeUtil;
import com.cyvivio.common.ext.IndexCacheType;
import com.cyvivio.common.ext.KlineSettingsType;
import com.cyvivio.common.ext.TrendSettingType;
import com.cyvivio.util.AppConfig;
import com.cyvivio.util.AppExtKt;
import com.cyvivio.util.AppManager;
import net.valvarex.toolkit.CommonUtils;
import com.dztech.util.DelayInterval;
import net.valvarex.toolkit.log.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.valvarex.quote.chart.entity.IndexCacheData;
import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.chart.layer.CrossLine;
import net.valvarex.quote.chart.view.ChartViewChildProvider;
import net.valvarex.quote.chart.view.ChartViewImp;
import net.valvarex.quote.chart.view.ChartViewItem;
import net.valvarex.quote.chart.view.IndexConst;
import net.valvarex.quote.chart.view.TrendChartViewItem;
import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.AvoidDoubleClickListener;

/**
 * 图表
 */
public abstract class AbstractChartFragment extends AbsCommonStockFragment implements IChartView
        , IUpdateView<Symbol>
        , IUpdateTickPushView, IUpdateQuotePushView
        , CandleLine.OnCandleLineScrollListener
        , SimpleQuotationChartView.OnChangeMinimumHeightListener
        , PopupWindow.OnDismissListener
        , IGetCheckedIndexCallback, IndexRequestExtraCallback, ChartViewItem.OnIndexTitleClickListener
        , WeightStatus, DialogCallback<KlineSettingsData>, CleanContract.Cleanable
{
    /**
     * Orientation codes compared with getOrientation. The base getOrientation always returns
     * PORTRAIT, so landscape behaviour only appears in a subclass that overrides it.
     */
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;
    /**
     * Local broadcast actions. switchMainIndex sends BROADCAST_REFRESH with this instance's
     * mObjectMark as the "object" extra, and notifySkillChanged sends whatever action it is given
     * with the same extra.
     */
    public static final String BROADCAST_CHANGE_SKILL = "chart.view.change_skill";
    public static final String BROADCAST_REMOVE_SKILL = "chart.view.remove_skill";
    public static final String BROADCAST_REFRESH = "chart.view.refresh";
    public static final String BROADCAST_CHANGE_WEIGHT = "chart.view.change_weight";
    public static final ThreadLocal<BSTitle> METHOD_THL = new ThreadLocal<>();
    /**
     * Static, so every chart fragment shares one 2000 ms window. onFailed returns without a toast
     * for kline failures while beyond() on this interval is false.
     */
    private static final DelayInterval mKlineErrTipDelay = new DelayInterval(2000);
    /**
     * Static, so the last selected cycle id is shared by every instance of every subclass.
     * loadData writes it first, onResume reloads it, and cross-line moves and kline settings
     * visibility branch on it.
     */
    protected static int mCurrentSelectId;
    protected ChartViewModel viewModel;
    protected IndexCacheManager manager;
    protected IndexCacheManager trendManager;
    protected SimpleQuotationChartView mSqc = null;
    /**
     * Maps cycle radio-button ids to the chart type loadData and onRefresh use. A null map from
     * createChartTypes becomes an empty one; lookups then return null and each branch falls back
     * to its *_SMALL type.
     */
    protected SparseArray<ChartType> mChartTypeMap;
    /**
     * Sub-chart types keyed by indicator name. Names without an entry resolve through the "OTHERS"
     * entry in getChartType.
     */
    protected HashMap<String, ChartType> mSubChartTypeMap;
    protected View mMenuLayout = null;
    protected ViewGroup mFiveDataLayout = null;
    protected View mFiveDataDrawer = null;
    protected ImageView mDrawerView = null;
    /**
     * Set in initData: true for stocks, futures, HK index futures and HK options. When false the
     * kline settings dialog is flagged as index data, and loadTrend keeps the buy/sell panel
     * hidden.
     */
    protected boolean isStock = true;
    protected String skillOfSub;
    /**
     * Text label of the current cycle. It is passed to the minute popup to mark the checked entry
     * and is set from radio-button text, popup choices, checkCycleById and changeMinuteText.
     */
    protected String mCurrentCircle = null;
    /**
     * Value sent as KParameter.weight on every kline request. It is read from the "weight" bundle
     * key and defaults to 1.
     */
    protected int mWeightType = 1;
    /**
     * Position code written by loadData: 0 for trends, 1 to 3 for day, week and month K, and 4 to
     * 9 for the minute cycles.
     */
    protected int checkedIndex = -1;
    /**
     * Full open width of the buy/sell drawer. It stays 0 until clickBSTickDataDrawer measures it,
     * and while it is 0 every width counts as at least fully open in the width comparisons.
     */
    protected int mFiveDrawerWidth = 0;
    protected UnderlineTextView mMinuteView;
    protected int mCurrentId;
    protected BSTickDataWrap mBSTickDataWrap;
    protected View mKlineSettingsView;
    /**
     * Created in initData and released and nulled in onDestroy. Some callers check it for null;
     * onStop, onFragmentShown, onIndexTitleClick and the dialog callbacks use it directly.
     */
    protected StockBigChartManager mPresenter = null;
    protected View mChartViewLayout;
    protected View mSwitcherFirstChildLayout;
    protected IndexRadioButtonHandler mRadioButtonHandler;
    /**
     * Per-instance marker sent as the "object" extra on every broadcast built here. It implements
     * Serializable so it can travel in an Intent.
     */
    protected ObjectMark mObjectMark = new ObjectMark();
    /**
     * Reused buffer for mMenuLayout.getLocationOnScreen. Element 1, the screen y, is the base for
     * placing the cross-line popup.
     */
    int[] mMenuLocation = new int[2];
    /**
     * Detail view of whichever cross-line helper was shown last. The merch-auction chart item
     * toggles its visibility through its CrossLineWindowProvider.
     */
    View crossLineDetailView;
    boolean isExist = false;
    /**
     * Built on the first cross-line move around the helper view shown at that moment. It is
     * dismissed and nulled in onCrossLineDismiss, so the next move builds a new window.
     */
    private PopupWindow mCrossLineDetailWindow;
    private AbsCrossLineHelper<CandleLineSet> mKlineHelper;
    private AbsCrossLineHelper<TrendData> mTrendHelper;
    /**
     * Data index under the cross line: the raw position for trends, and position plus displayCount
     * for klines. Push handling reuses it to refresh the open detail popup.
     */
    private int mCrossLineDrawIndex = 0;
    private IndexCacheType indexCacheType;
    /**
     * When false, initLayout turns off the in-chart full-screen switch and every cycle hides the
     * landscape entry view. initLayout reads it once; later changes only affect the
     * showLandscapeView calls made on each cycle switch.
     */
    public boolean isOpenFullScreenBtn = true;
    /**
     * Callback used to open a landscape chart for a stock, given its data type, key, market,
     * decimal count, last close and a flag.
     */
    public interface OnChildInvokeListener {
        void onLandscapeInvoked(int dataType, String key, String market, int dec, long lastClose, boolean isLSE);
    }
    /**
     * Reads the sub-indicator, weight, starting cycle id and index cache type from the arguments.
     * A msg_type that is not an IndexCacheType falls back to the default type; with null args
     * indexCacheType stays null. An empty or missing sub-indicator is replaced by
     * IndexPermissionUtils' default for this context.
     */
    @Override
    protected void readBundle(Bundle args) {
        super.readBundle(args);
        if (args != null) {
            this.skillOfSub = args.getString("subSkill", null);
            this.mWeightType = args.getInt("weight", 1);
            this.mCurrentId = args.getInt("type", R.id.chart_day_k);
            Serializable msgType = args.getSerializable("msg_type");
            if (msgType instanceof IndexCacheType) this.indexCacheType = (IndexCacheType) msgType;
            else this.indexCacheType = IndexCacheType.Companion.getDefault();
        }
        if (TextUtils.isEmpty(skillOfSub)) {
            skillOfSub = IndexPermissionUtils.getDefaultSubSkillBy(getContext());
        }
    }

    /**
     * The order matters: initIndexCache must create both cache managers before they are handed to
     * mSqc, the five-data views must exist before the tick wrap inflates into them, and the
     * ViewModel is created last, so initData and onResume can only run after this method.
     */
    @Override
    protected void initLayout(View view) {
        //指标缓存类
        initIndexCache();
        // A null result from createChartTypes becomes an empty SparseArray, and a null or empty
        // sub map falls back to ChartUtils.SMALL_CHART_TYPES, so getChartType and loadData never
        // work on a null map.
        SparseArray<ChartType> chartTypeMap = createChartTypes();
        this.mChartTypeMap = chartTypeMap == null ? new SparseArray<>(0) : chartTypeMap;
        HashMap<String, ChartType> subChartTypeMap = createSubChartTypes();
        this.mSubChartTypeMap = subChartTypeMap == null || subChartTypeMap.size() == 0
                ? createSubChartTypesImpl() : subChartTypeMap;
        mSqc = view.findViewById(R.id.chart_view_id);
        // Turns off the full-screen switch inside the chart's index handler.
        if (!isOpenFullScreenBtn)
        {
            mSqc.mIndexInChartHandler.isOpenFullScreen = false;
        }
        mMenuLayout = view.findViewById(R.id.chart_trend_k_menu_layout_id);
        mRadioButtonHandler = new IndexRadioButtonHandler();
        initDefaultRadioButtons(mRadioButtonHandler, view);

        View minutesLayout = view.findViewById(R.id.minutes_layout_id);
        mMinuteView = view.findViewById(R.id.minutes_id);
        if (minutesLayout != null && mMinuteView != null) {
            // The popup is shifted left by the settings button's width in dp while that button is
            // visible, otherwise by 0. mKlineSettingsView is read at click time, after it has been
            // looked up below.
            mMinuteView.setOnClickListener(v -> {
                onMinutesClicked(mKlineSettingsView.getVisibility() == View.VISIBLE ? ChartUtils.px2dp(mKlineSettingsView.getWidth()) : 0);
            });
        }
        mKlineSettingsView = view.findViewById(R.id.indexes_layout_id);
        if (mKlineSettingsView != null) {
            // AvoidDoubleClickListener filters rapid repeat taps so the settings dialog is not
            // opened twice.
            mKlineSettingsView.setOnClickListener(new AvoidDoubleClickListener() {
                @Override
                public void onAvoidDoubleClick(View v) {
                    onIndexesClicked();
                }
            });
        }
        // Gradient colours for the minute label's underline, taken from theme attributes.
        int startColor = UIUtils.getColorByAttr(getContext(), R.attr.underline_default_start);
        int endColor = UIUtils.getColorByAttr(getContext(), R.attr.underline_default_end);
        if (mMinuteView != null) {
            mMinuteView.setShader(startColor, endColor);
        }
        mFiveDataLayout = view.findViewById(R.id.chart_five_data_layout);
        mDrawerView = view.findViewById(R.id.chart_five_data_icon_drawer_id);
        mFiveDataDrawer = view.findViewById(R.id.chart_five_data_drawer_id);
        // Each tap toggles the drawer and saves whether it ended up open.
        // checkBuySellTickDrawerWhileShown and initFiveDataLayout later restore this saved state
        // when the trend is shown again.
        mFiveDataDrawer.setOnClickListener(v -> {
            boolean isOpen = clickBSTickDataDrawer();
            Preferences.get().getStatePreference().setTrendBuySellTickState(isOpen);
        });

        mChartViewLayout = view.findViewById(R.id.chart_view_layout_id);
        mSwitcherFirstChildLayout = view.findViewById(R.id.switcher_first_child_id);
        // Hands the managers built by initIndexCache to the chart: the kline cache uses
        // getIndexCacheType, the trend cache uses DEFAULT_TREND.
        mSqc.setKlineIndexCacheManager(manager);
        mSqc.setTrendIndexCacheManger(trendManager);
        mSqc.setLongitudeNum(5);
        mSqc.setMainLatitudeNum(3);
        mSqc.setSubLatitudeNum(2);
        mSqc.setOnChangeMinimumHeightListener(this);
        // The sub chart starts with the type for the bundle or default sub-indicator. Unknown
        // names get the shared "OTHERS" type, or getDefaultChartType, tagged with the name.
        String skill = skillOfSub;
        ChartType type = getChartType(skill);
        mSqc.setSubChartType(type);
        mSqc.setLandscapeState(getOrientation() == LANDSCAPE);

        //十字线移动时显示详情弹窗
        mSqc.setOnCrossLineMoveListener(new OnCrossLineMoveAdapter());
        // K线加载更多数据
        mSqc.setOnCandleLineScrollListener(this);
        mSqc.requestDisallowInterceptTouchEvent(false);

        // HK-only markets with 2 decimals are drawn with 3; every other case keeps the stock's own
        // dec. E.g. an HK-only stock with dec 2 gives 3, with dec 3 gives 3, and a non-HK stock
        // with dec 2 gives 2.
        int stockDec = !Stocks.isHKStockOnly(mStock.marketId) || 2 != mStock.dec ? mStock.dec : 3;
        mSqc.setDec(stockDec);
        mSqc.setOnIndexTitleClickListener(this);
        // 买卖盘数据布局初始化
        mBSTickDataWrap = new TickWrapFactory().createTickWrap(mActivity, mFiveDataLayout, mStock, getOrientation());
        mBSTickDataWrap.setLastClosePrice(mStock.lastClose);
        mBSTickDataWrap.inflate();
        // Subclass hook, run after the shared views and chart settings exist but before the menu
        // height override and ViewModel creation.
        initLayoutByChild(view);
        // A configured height of 0 dp means the layout's own menu height is kept.
        int menuHeightDp = AppManager.INSTANCE.getCustomCircleButtonHeightInDp();
        if (menuHeightDp != 0) {
            mMenuLayout.getLayoutParams().height = UIUtils.dp2px(mActivity, menuHeightDp);
        }
        // Fragment-scoped ViewModel. initData, onResume and the settings callbacks all dereference
        // it.
        viewModel = new ViewModelProvider(this).get(ChartViewModel.class);
    }

    /**
     * 初始化指标缓存
     */
    protected void initIndexCache() {
        // The kline cache follows getIndexCacheType, which a subclass may override, while the
        // trend cache always uses DEFAULT_TREND. Both must exist before initLayout passes them to
        // the chart view.
        manager = new IndexCacheManager.Builder(getIndexCacheType()).create();
        trendManager = new IndexCacheManager.Builder(IndexCacheType.DEFAULT_TREND).create();
    }

    /**
     * After a pause the ViewModel re-initialises and then reloads the cycle in the static
     * mCurrentSelectId. For the one-day trend the buy/sell drawer is also brought back in line
     * with its saved state. The load-more listener is reattached on every resume.
     */
    @Override
    public void onResume() {
        if (isPaused)
        {
            viewModel.reInitShowLHB(() -> {
                loadData(mCurrentSelectId);
                return null;
            });
            //显示走势图的情况下需要根据缓存处理BS的收起赋值
            if (mCurrentSelectId == R.id.chart_one_day) {
                checkBuySellTickDrawerWhileShown();
            }
        }
        super.onResume();
        // 这里开启加载更多K线监听
        mSqc.setOnCandleLineScrollListener(this);
    }

    /**
     * Releases the chart view's threads, the tick wrap and the presenter's handler thread after
     * super. Nulling the fields makes later null checks, such as in updateView and
     * updateTickPushList, skip work for callbacks that arrive after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSqc != null) {
            mSqc.onDestroy();
            mSqc.quitSafely();
        }
        mFiveDataLayout = null;
        if (mBSTickDataWrap != null) {
            mBSTickDataWrap.onDestroy();
            mBSTickDataWrap = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.quitHandlerThread();
            mPresenter = null;
        }
    }

    /**
     * 分钟点击事件
     *
     * @param rightMargin 右侧距离
     */
    protected void onMinutesClicked(int rightMargin) {
        // Only non-empty popup text changes the cycle: it becomes mCurrentCircle, gets the checked
        // colour and is routed by loadMinutesData. The arrow shows the shrink triangle while the
        // popup is open and goes back to the expansion triangle on dismiss.
        IndexMinutePopupWindow minutePopupWindow = new IndexMinutePopupWindow(getActivity(), getOrientation());
        minutePopupWindow.setMarginRight(rightMargin);
        minutePopupWindow.show(mMenuLayout, mCurrentCircle, new ElementPopupWindow.OnItemSelectedCallback() {
            @Override
            public void onItemClicked(View view, String text) {
                if (!TextUtils.isEmpty(text)) {
                    mCurrentCircle = text;
                    mMinuteView.setText(text);
                    setupCheckedMinuteViewColor();
                    loadMinutesData(text);
                }
            }

            @Override
            public void onDismiss() {
                mMinuteView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_expansion_triangle, 0);
            }
        });
        mMinuteView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_shrink_triangle, 0);
    }

    /**
     * 指标点击
     */
    protected void onIndexesClicked() {
        // On the one-day trend the trend settings dialog opens instead, and the five-day trend has
        // no settings, so nothing happens. For klines, a dialog found by tag is reused. The
        // presenter is marked not shown while the dialog is open, and dismiss marks it shown
        // again. The dialog gets the current weight, the ViewModel's settings map, the index flag
        // (set when the instrument is not stock-like) and orientation code 1 as landscape.
        int checkedId = getCheckedIndexId();
        if (checkedId == R.id.chart_one_day)
        {
            showTrendSettingDialog();
            return;
        }
        else if (checkedId == R.id.chart_five_day)
        {
            return;
        }
        ThemeUtil.setLanguageConfig(getContext());
        KlineSettingsDialogFragment dialogFragment = (KlineSettingsDialogFragment) getChildFragmentManager().findFragmentByTag("KlineSettingsDialogFragment");
        if (dialogFragment == null)
        {
            dialogFragment = new KlineSettingsDialogFragment();
        }

        if (mPresenter != null)
        {
            mPresenter.setShowFragment(false);
        }

        KlineSettingsData settingsData = new KlineSettingsData(getCurrentWeight(), viewModel.getKlineSettingsMap());
        settingsData.setIndex(!isStock);
        dialogFragment.show(getChildFragmentManager(), "KlineSettingsDialogFragment"
                , getOrientation() == 1, settingsData, this);
    }

    /**
     * 弹出走势图的配置项
     */
    private void showTrendSettingDialog() {
        // Any change made in the trend settings dialog triggers onRefresh, which refetches the
        // persisted cycle; the callback's arguments are not used.
        NewDialogManager.INSTANCE.showTrendSettingDialog(mKlineSettingsView, (resolution, orientation, chartPlate) -> onRefresh());
    }

    /**
     * Matches the popup text against the localized minute labels, notifies subclasses first, then
     * loads that cycle. Text that matches none of the seven labels does nothing.
     */
    private void loadMinutesData(String text) {
        if (ChartUtils.getString(getContext(), R.string.chart_1minute2).equals(text)) {
            onRadioButtonClicked(R.id.chart_1minute_k);
            loadData(R.id.chart_1minute_k);
        } else if (ChartUtils.getString(getContext(), R.string.chart_3minute2).equals(text)) {
            onRadioButtonClicked(R.id.chart_3minute_k);
            loadData(R.id.chart_3minute_k);
        } else if (ChartUtils.getString(getContext(), R.string.chart_5minute2).equals(text)) {
            onRadioButtonClicked(R.id.chart_5minute_k);
            loadData(R.id.chart_5minute_k);
        } else if (ChartUtils.getString(getContext(), R.string.chart_15minute2).equals(text)) {
            onRadioButtonClicked(R.id.chart_15minute_k);
            loadData(R.id.chart_15minute_k);
        } else if (ChartUtils.getString(getContext(), R.string.chart_30minute2).equals(text)) {
            onRadioButtonClicked(R.id.chart_30minute_k);
            loadData(R.id.chart_30minute_k);
        } else if (ChartUtils.getString(getContext(), R.string.chart_60minute2).equals(text)) {
            onRadioButtonClicked(R.id.chart_60minute_k);
            loadData(R.id.chart_60minute_k);
        } else if (ChartUtils.getString(getContext(), R.string.chart_120minute2).equals(text)) {
            onRadioButtonClicked(R.id.chart_120minute_k);
            loadData(R.id.chart_120minute_k);
        }
    }

    /**
     * 初始化按钮
     */
    private void initDefaultRadioButtons(IndexRadioButtonHandler handler, View view) {
        // Registers the four default cycle buttons with their marks, lets subclasses add more,
        // then installs one listener for all of them. The initial check uses the saved position
        // that loadData keeps up to date.
        RadioButton oneDayButton = (RadioButton) view.findViewById(R.id.chart_one_day);
        RadioButton dayKButton = (RadioButton) view.findViewById(R.id.chart_day_k);
        RadioButton weekKButton = (RadioButton) view.findViewById(R.id.chart_week_k);
        RadioButton monthKButton = (RadioButton) view.findViewById(R.id.chart_month_k);
        CustomBgTextView oneDayMark = (CustomBgTextView) view.findViewById(R.id.chart_one_day_mark);
        CustomBgTextView dayKMark = (CustomBgTextView) view.findViewById(R.id.chart_day_k_mark);
        CustomBgTextView weekKMark = (CustomBgTextView) view.findViewById(R.id.chart_week_k_mark);
        CustomBgTextView monthKMark = (CustomBgTextView) view.findViewById(R.id.chart_month_k_mark);
        handler.add(oneDayButton, oneDayMark);
        handler.add(dayKButton, dayKMark);
        handler.add(weekKButton, weekKMark);
        handler.add(monthKButton, monthKMark);
        initMoreRadioButtonsByChild(handler, view);
        handler.initIndexButtonListener((button) -> {
            try {
                // The cycle label is the button's text. A view that is not a RadioButton throws on
                // the cast, and the trend label is used instead.
                mCurrentCircle = ((RadioButton) button).getText().toString();
            } catch (Exception e) {
                mCurrentCircle = ChartUtils.getString(R.string.chart_trend);
            }
            // For button clicks the data loads before subclasses are told; loadMinutesData uses
            // the reverse order. The minute label goes back to its generic text.
            loadData(button.getId());
            onRadioButtonClicked(button.getId());
            if (mMinuteView != null) {
                mMinuteView.setText(getString(R.string.chart_minute));
            }
            LogUtils.DEBUG.e("StockChartFragment", "initIndexButtonListener()");
        });
        handler.setCheckedByIndex(Preferences.get().getValuePreference().getDefaultCheckedPosition());
    }

    /**
     * 点击买卖盘抽屉
     *
     * @return 打开or关闭状态
     */
    private boolean clickBSTickDataDrawer() {
        // Caches the drawer's full width on first use: the layout's measured width, or 90 dp in
        // portrait and 126 dp otherwise if it has not been measured yet. Then it toggles and
        // returns true when the drawer is now opening.
        if (mFiveDrawerWidth == 0) {
            int fiveDrawerWidth = mFiveDataLayout.getMeasuredWidth();
            // 如果初始化的宽度是0，重新给宽度赋值
            if (fiveDrawerWidth == 0) {
                fiveDrawerWidth = getFiveDrawerWidth();
            }
            mFiveDrawerWidth = fiveDrawerWidth;
        }
        return setFiveDataLayoutVisibleByClicking();
    }

    private int getFiveDrawerWidth() {
        return ChartUtils.dp2px(getOrientation() == PORTRAIT ? 90 : 126);
    }

    /**
     * 通过点击来设置五档数据布局的显示和关闭
     */
    private boolean setFiveDataLayoutVisibleByClicking() {
        // Anything narrower than the cached full width, including half open or closed, animates
        // from 0 to full over 300 ms and returns true; otherwise it animates from full to 0 and
        // returns false. E.g. full 270 px, current 0 → opens; current 270 → closes. The arrow icon
        // and sub chart margins are set only when the animation ends, so the margins use the final
        // width.
        int fiveDrawerWidth = mFiveDrawerWidth;
        int width = getFiveDataLayoutWidth();
        if (width < fiveDrawerWidth) {
            AppUtil.startAnimationByWidth(mFiveDataLayout, 0, fiveDrawerWidth, 300,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mDrawerView.setImageResource(UIUtils.getResourceIdByAttr(getContext(),
                                    R.attr.market_stock_detail_drawer_right_icon));
                            mSqc.recalculateSubChartViewMargin();
                        }
                    });
            // Tick content is inflated again when opening; closing leaves it as it is.
            mBSTickDataWrap.inflate();
            return true;

        } else {
            AppUtil.startAnimationByWidth(mFiveDataLayout, fiveDrawerWidth, 0, 300,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mDrawerView.setImageResource(UIUtils.getResourceIdByAttr(getContext(),
                                    R.attr.market_stock_detail_drawer_left_icon));
                            mSqc.recalculateSubChartViewMargin();
                        }
                    });

            return false;
        }
    }

    /**
     * Before the first measure pass this falls back to LayoutParams.width, which may be a negative
     * constant such as MATCH_PARENT (-1) or WRAP_CONTENT (-2). Such values compare as narrower
     * than the drawer.
     */
    private int getFiveDataLayoutWidth() {
        int width = mFiveDataLayout.getMeasuredWidth();
        if (width == 0) {
            ViewGroup.LayoutParams layoutParams = mFiveDataLayout.getLayoutParams();
            if (layoutParams != null) {
                width = layoutParams.width;
            }
        }
        return width;
    }

    /**
     * Runs after initLayout. It builds the presenter and its listeners, posts the empty-wrap
     * check, picks and labels the starting cycle, wires ViewModel observers, and finally posts the
     * first load.
     */
    @Override
    protected void initData() {
        int marketId = mStock.marketId;
        String code = mStock.code;
        // Decides whether the instrument is stock-like. That choice controls the buy/sell panel on
        // the one-day trend and the index flag sent to the kline settings dialog.
        isStock = Stocks.isStock(marketId)
                || Stocks.isFutures(marketId)
                || Stocks.isHKStockIndexFutures(marketId)
                || Stocks.isHKOption(marketId);
        // 页面数据更新
        mPresenter = new StockBigChartManager(mActivity, marketId, code, mStock.tradeTimeId);
        // 颜色
        mPresenter.setUpDownColor(ChartUtils.getColorByAttr(getContext(), R.attr.up_color), ChartUtils.getColorByAttr(getContext(), R.attr.down_color));
        // One receiver is shared by the presenter and the ViewModel's minute index manager, so
        // both feed the same view callbacks.
        StockChartDataReceiver receiver = new StockChartDataReceiver(mStock, this);
        mPresenter.setOnDataUpdateListener(receiver);
        // 获取父Fragment
        mPresenter.setIGetPageDataListener((IGetPagerData) getParentFragment());
        mPresenter.setIGetCheckedIndexCallback(this);
        mPresenter.setIndexRequestExtraCallback(this);
        // 没有买卖盘数据时隐藏抽屉并收起买卖盘
        getHandler().post(() -> {
            // Posted so that it runs after the current layout work. With an empty tick wrap the
            // drawer handle is hidden and the drawer is toggled once through
            // clickBSTickDataDrawer.
            if (mBSTickDataWrap != null && mBSTickDataWrap instanceof EmptyBSTickDataWrap) {
                mFiveDataDrawer.setVisibility(View.INVISIBLE);
                clickBSTickDataDrawer();
            }
        });
        // The saved cycle id is validated: any value that is not one of the twelve known cycle ids
        // falls back to day K.
        int checkedId = checkCurrentId(Preferences.get().getValuePreference().getDefaultCheckedCycleId());
        mCurrentId = checkedId;
        mCurrentSelectId = checkedId;
        changeMinuteText(checkedId);
        // The minute index manager is bound to this stock's market and code, and it delivers to
        // the same receiver as the presenter.
        viewModel.initMinuteIndexManager(new SimpleStock(marketId, code), receiver);
        // Saved kline settings are applied as they load, with isSaved false so they are not
        // written back.
        viewModel.initKLineSettings((settingMap) -> {
            setKlineSettingsRender(settingMap, false);
            return null;
        });
        // Each new list-date result feeds the signal icons and rescales the kline. The main chart
        // is redrawn only when notifyKLineScale returns true.
        viewModel.getListDateBeans().observe(this, (listDateBeans) -> {
            mSqc.getSignalHelper().setIconRenderData(listDateBeans);
            viewModel.calculateKlineScale(listDateBeans);
            boolean mainPushFlag = notifyKLineScale(null);
            if (mainPushFlag) {
                mSqc.getMainChartView().postInvalidate();
            }
        });
        viewModel.getUpdateSkill().observe(this, (aBoolean -> {
            if (aBoolean && this.mPresenter != null) {
                this.mPresenter.updateIndexOnly(null);
            }
        }));
        // Results are used only when their market id and code match this fragment's stock. The
        // redraw is delayed 300 ms.
        viewModel.getNorthModelData().observe(this, (indexModelKDataStateEntity) -> {
            // K线异动数据
            if (indexModelKDataStateEntity.getMarketId() == mStock.marketId
                    && TextUtils.equals(indexModelKDataStateEntity.getCode(), mStock.code)) {
                mSqc.getSignalHelper().setIconRenderData(indexModelKDataStateEntity.getList());
                post(() -> mSqc.getMainChartView().postInvalidate(),300);
            }
        });
        viewModel.getMerchAuctionData().observe(this,this::updateTrendMerchAuctionData);
        // The first load runs only while needGetDataCreating is true; otherwise onFragmentShown
        // performs the load. It sets the drawer icon, marks the presenter shown, requests list
        // dates and loads mCurrentId.
        getHandler().post(() -> {
            if (!needGetDataCreating) {
                return;
            }
            initFiveDataLayout();
            if (mPresenter != null) {
                mPresenter.setShowFragment(true);
            }
            if (viewModel != null) {
                viewModel.requestListDate(mStock.marketId, mStock.code);
            }
            loadData(mCurrentId);
            LogUtils.DEBUG.e("StockChartFragment", "initData()");
        });
    }

    /**
     * 加载对应周期的数据
     */
    protected void loadData(int id) {
        // Central cycle switch. It records id as the static selection, refreshes the scale flags
        // and settings button, then handles trends in loadTrend. Klines are prepared with
        // setKlineDataBefore, fetched with the matching KParameter period and made zoomable
        // through loadKline. A missing map entry falls back to the *_SMALL type. Finally the id
        // and its position are persisted when the id changed, and the matching radio button is
        // checked.
        mCurrentSelectId = id;
        if (mPresenter != null) {
            // 设置Fragment显示状态
            mPresenter.setShowFragment(true);
        }
        ChartType type = mChartTypeMap.get(id);
        int checkedPosition;
        ValuePreference valuePreference = Preferences.get().getValuePreference();
        checkedPosition = valuePreference.getDefaultCheckedPosition();
        notifyKLineScale(null);
        setKlineSettingsVisible();
        if (id == R.id.chart_five_day || id == R.id.chart_one_day) {
            // Going to five-day with the drawer at or past its full width closes it, because the
            // five-day trend shows no buy/sell panel.
            if (id == R.id.chart_five_day && mFiveDataLayout.getMeasuredWidth() >= mFiveDrawerWidth) {
                setFiveDataLayoutVisibleByClicking();
            }
            checkedPosition = loadTrend(id);
        } else if (id == R.id.chart_day_k) {
            checkedIndex = 1;
            mCurrentId = id;
            if (type == null) {
                type = ChartType.K_DAY_SMALL;
            }
            setupDefaultMinuteViewColor();
            // The label is appended to the statistics event id in statistics.
            setKlineDataBefore(type, "日K");
            if (mPresenter != null) {
                // Day K uses period code 10. loadData, onRefresh and refreshFromPauseToResume each
                // hard-code the same code per cycle, so changing one means changing all three.
                mPresenter.fetchKDayQuotation(getKParameter(10, type));
            }
            loadKline(id);
            // checkedPosition is 2, 3 and 4 for day, week and month K, and 5 to 11 for the minute
            // cycles. It is saved next to the cycle id.
            checkedPosition = 2;
        } else if (id == R.id.chart_week_k) {
            checkedIndex = 2;
            mCurrentId = id;
            if (type == null) {
                type = ChartType.K_WEEK_SMALL;
            }
            setupDefaultMinuteViewColor();
            setKlineDataBefore(type, "周K");
            if (mPresenter != null) {
                mPresenter.fetchKWeekQuotation(getKParameter(11, type));
            }
            loadKline(id);
            checkedPosition = 3;
        } else if (id == R.id.chart_month_k) {
            checkedIndex = 3;
            mCurrentId = id;
            if (type == null) {
                type = ChartType.K_MONTH_SMALL;
            }
            setupDefaultMinuteViewColor();
            setKlineDataBefore(type, "月K");
            if (mPresenter != null) {
                mPresenter.fetchKMonthQuotation(getKParameter(20, type));
            }
            loadKline(id);
            checkedPosition = 4;
        } else if (id == R.id.chart_1minute_k || id == 0
                || id == R.id.chart_3minute_k || id == 4
                || id == R.id.chart_5minute_k || id == 1
                || id == R.id.chart_15minute_k || id == 2
                || id == R.id.chart_30minute_k
                || id == R.id.chart_60minute_k || id == 3
                || id == R.id.chart_120minute_k) {
            // Raw ids 0 to 4 are accepted alongside the resource ids: 0 goes to the 1-minute
            // branch, 1 to 5-minute, 2 to 15-minute, 3 to 60-minute and 4 to 3-minute.
            if (id == R.id.chart_1minute_k || id == 0) {
                checkedPosition = 5;
                checkedIndex = 4;
                mCurrentId = id;
                if (type == null) {
                    type = ChartType.K_MINUTES_SMALL;
                }
                setKlineDataBefore(type, "1分钟");
                if (mPresenter != null) {
                    mPresenter.fetchK1MQuotation(getKParameter(1, type));
                }
                loadKline(id);
            } else if (id == R.id.chart_3minute_k || id == 4) {
                checkedPosition = 6;
                checkedIndex = 9;
                mCurrentId = id;
                if (type == null) {
                    type = ChartType.K_MINUTES_SMALL;
                }
                setKlineDataBefore(type, "3分钟");
                if (mPresenter != null) {
                    mPresenter.fetchK3MQuotation(getKParameter(4, type));
                }
                loadKline(id);
            } else if (id == R.id.chart_5minute_k || id == 1) {
                checkedPosition = 7;
                checkedIndex = 5;
                mCurrentId = id;
                if (type == null) {
                    type = ChartType.K_MINUTES_SMALL;
                }
                setKlineDataBefore(type, "5分钟");
                if (mPresenter != null) {
                    mPresenter.fetchK5MQuotation(getKParameter(2, type));
                }
                loadKline(id);
            } else if (id == R.id.chart_15minute_k || id == 2) {
                checkedPosition = 8;
                checkedIndex = 6;
                mCurrentId = id;
                if (type == null) {
                    type = ChartType.K_MINUTES_SMALL;
                }
                setKlineDataBefore(type, "15分钟");
                if (mPresenter != null) {
                    mPresenter.fetchK15MQuotation(getKParameter(5, type));
                }
                loadKline(id);
            } else if (id == R.id.chart_30minute_k) {
                checkedPosition = 9;
                checkedIndex = 7;
                mCurrentId = id;
                if (type == null) {
                    type = ChartType.K_MINUTES_SMALL;
                }
                setKlineDataBefore(type, "30分钟");
                if (mPresenter != null) {
                    mPresenter.fetchK30MQuotation(getKParameter(6, type));
                }
                loadKline(id);
            } else if (id == R.id.chart_60minute_k || id == 3) {
                checkedPosition = 10;
                checkedIndex = 8;
                mCurrentId = id;
                if (type == null) {
                    type = ChartType.K_MINUTES_SMALL;
                }
                setKlineDataBefore(type, "60分钟");
                if (mPresenter != null) {
                    mPresenter.fetchK60MQuotation(getKParameter(3, type));
                }
                loadKline(id);
            } else if (id == R.id.chart_120minute_k) {
                checkedPosition = 11;
                checkedIndex = 9;
                mCurrentId = id;
                if (type == null) {
                    type = ChartType.K_MINUTES_SMALL;
                }
                setKlineDataBefore(type, "120分钟");
                if (mPresenter != null) {
                    mPresenter.fetchK120MQuotation(getKParameter(7, type));
                }
                loadKline(id);
            }
        }

        // Preferences are written only when the id differs from the stored one, so reloading the
        // same cycle skips the write and keeps the stored position.
        if (valuePreference.getDefaultCheckedCycleId() != id) {
            valuePreference.setDefaultCheckedCycleId(id);
            valuePreference.setDefaultCheckedPosition(checkedPosition);
            valuePreference.write(getContext());
        }

        // Checks the button for the id read back from preferences, which at this point is the id
        // just loaded.
        mRadioButtonHandler.setCheckedById(getCheckedIndexId());

    }

    /**
     * Sets up the trend view and requests its data, returning 0 for one-day and 1 for five-day as
     * the position loadData saves. onTrendClicked allows touch but not zoom or pan.
     */
    private int loadTrend(int id) {
        setupDefaultMinuteViewColor();
        int marketId = 0;
        if (mStock != null) {
            marketId = mStock.marketId;
        }
        onTrendClicked(id);
        ChartType type;
        int checkIndex;
        if (id == R.id.chart_one_day) {
            // 点击走势，更新一日缓存
            if (viewModel != null && mSqc != null && mStock != null) {
                //更新走势图集合竞价显示与更新
                handleTrendMerchAuction();
                // For one-day, merch-auction handling starts and the trend index lists are
                // refreshed before the quotation fetch.
                viewModel.handleAddNewDataTrend(marketId
                        , mStock.code, mSqc.getTrendHelper(), mSqc.getTrendMainIndexList());
            }
            checkIndex = 0;
            if (mPresenter != null) {
                mPresenter.fetchOneDayQuotation(getTParameter());
            }
            type = getChartTypeForTrend(marketId, true);
        } else {
            checkIndex = 1;
            if (mPresenter != null) {
                mPresenter.fetchFiveDayQuotation();
            }
            type = getChartTypeForTrend(marketId, false);
        }

        boolean fiveDataShow = false;
        boolean fiveDataDrawerShow = false;
        // The buy/sell panel and its handle appear only on one-day for stock-like instruments
        // outside the HK market. Every other case hides the panel and makes the handle invisible.
        if (isStock && !Stocks.isHKMarket(mStock.marketId)) {
            // 非港股才展示买卖盘
            if (id == R.id.chart_one_day) {
                fiveDataShow = true;
                fiveDataDrawerShow = true;
            }
        }
        setFiveDataLayoutVisible(fiveDataShow
                , fiveDataDrawerShow);
        if (!isBuySellTickInit) {
            initBuySellTickLayout();
        }
        mSqc.showTrendChartView();
        mSqc.setGlobalChartType(type);
        // Same landscape entry rule as setKlineDataBefore: hidden when the full-screen button is
        // off, and otherwise shown only when not already landscape.
        if (!isOpenFullScreenBtn)
        {
            mSqc.showLandscapeView(false);
        }
        else
        {
            mSqc.showLandscapeView(getOrientation() != LANDSCAPE);
        }
        mSqc.showIndexInChartHandlerView();
        checkedIndex = 0;
        mCurrentId = id;
        return checkIndex;
    }

    //避免走势界面多次调用
    private boolean isBuySellTickInit = false;

    /**
     * Sets the flag that loadTrend checks; it is never reset, so this runs at most once per
     * fragment.
     */
    private void initBuySellTickLayout() {
        isBuySellTickInit = true;
    }

    /**
     * In portrait, any cycle other than day, week or month K unchecks every radio button (index
     * -1). Subclasses and the chart zoom and move flags are then updated through onKlineClicked.
     */
    private void loadKline(int id) {
        if (getOrientation() == PORTRAIT
                && id != R.id.chart_day_k && id != R.id.chart_week_k && id != R.id.chart_month_k) {
            mRadioButtonHandler.setCheckedByIndex(-1);
        }
        onKlineClicked(id);
    }

    /**
     * HK is checked first, then US, then the generic types. E.g. a US market id with isOneDay
     * false gives US_FIVE_DAY.
     */
    private ChartType getChartTypeForTrend(int marketId, boolean isOneDay) {
        return Stocks.isHKMarket(marketId) ?
                (isOneDay ? ChartType.HK_ONE_DAY : ChartType.HK_FIVE_DAY) :
                Stocks.isUSMarket(marketId) ?
                        (isOneDay ? ChartType.US_ONE_DAY : ChartType.US_FIVE_DAY) :
                        (isOneDay ? ChartType.ONE_DAY : ChartType.FIVE_DAY);
    }

    /**
     * 走势图点击响应
     *
     * @param id
     */
    protected void onTrendClicked(int id) {
        // Trends take touches for the cross line but neither zoom nor pan. An override that skips
        // super leaves the previous flags in place.
        mSqc.setToucheAble(true);
        mSqc.setZoomable(false);
        mSqc.setMovable(false);
    }

    /**
     * K线点击响应
     *
     * @param id
     */
    protected void onKlineClicked(int id) {
        // Klines allow touch, zoom and pan so that scrolling to the end can trigger scrollEnd.
        mSqc.setToucheAble(true);
        mSqc.setZoomable(true);
        mSqc.setMovable(true);
    }

    /**
     * Overridden by landscape subclasses. The result selects drawer width, popup layout, default
     * chart types and the landscape entry view.
     */
    protected int getOrientation() {
        return PORTRAIT;
    }

    /**
     * Hook called after loadData for button clicks, and before loadData for minute popup choices.
     */
    protected void onRadioButtonClicked(int id) {

    }

    /**
     * Hook receiving the time in ms of the candle under the cross line, or of the last candle when
     * the cross line is dismissed.
     */
    protected void updateMoveKLineData(long time) {

    }

    @Override
    public void onMinimumHeightChanged(int newHeight) {

    }

    /**
     * Parameters for the one-day request. updateCompletedTrendData later reads its main and sub
     * skill lists.
     */
    protected abstract TParameter getTParameter();

    /**
     * Builds a first-page kline request: begin and end both set to the server time, count 300,
     * timeType 2, plus the current sub-indicator and weight. The chart's main and sub indicator
     * lists are filtered through the kline cache manager.
     */
    private KParameter getKParameter(int period, ChartType type) {
        KParameter parameter = new KParameter();
        parameter.isFirst = true;
        parameter.timeType = 2;
        parameter.beginTime = getServerTime();
        parameter.endTime = getServerTime();
        parameter.skill = skillOfSub;
        parameter.weight = mWeightType;
        parameter.klineType = period;
        parameter.count = 300;
        parameter.subSkillList = manager.filterSkillFromCommonMap(getContext(), mSqc.getSkillListOnly());
        parameter.mainSkillList = manager.filterSkillFromCommonMap(getContext(), mSqc.getMainSkillListOnly());
        return parameter;
    }

    /**
     * Sets the sub chart type for the named indicator and asks the presenter for its data. VOL,
     * MACD, KDJ and RSI have dedicated fetches, a fixed set of other names go through
     * fetchIndexDataBy, and any other name uses the OTHERS type tagged with the name plus
     * fetchOtherQuotation. Does nothing before initData creates the presenter; a null name throws
     * in the string switch.
     */
    protected void loadSkillData(String skillOfSub) {
        if (mPresenter == null) {
            return;
        }
        switch (skillOfSub) {
            case "ASI":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("ASI");
                break;
            case "VOL":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchVOLQuotation();
                break;
            case "MACD":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchMACDQuotation(true);
                break;
            case "BRAR":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("BRAR");
                break;
            case "KDJ":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchKDJQuotation(true);
                break;
            case "KD":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("KD");
                break;
            case "VR":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("VR");
                break;
            case "RSI":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchRSIQuotation(true);
                break;
            case "CR":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("CR");
                break;
            case "PSY":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("PSY");
                break;
            case "三线出击":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("三线出击");
                break;
            case "庄家抬轿":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("庄家抬轿");
                break;
            case "趋势柱线":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("趋势柱线");
                break;
            case "主力吸筹":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("主力吸筹");
                break;
            case "主力出货":
                mSqc.setSubChartType(getChartType(skillOfSub));
                mPresenter.fetchIndexDataBy("主力出货");
                break;

            default:
                // getChartType("OTHERS") returns the shared OTHERS entry when present, so setSkill
                // here changes that entry for later lookups.
                ChartType type = getChartType("OTHERS");
                type.setSkill(skillOfSub);
                mSqc.setSubChartType(type);
                mPresenter.fetchOtherQuotation(skillOfSub);
                break;
        }
    }

    /**
     * An exact match is returned untouched. Otherwise the map's OTHERS entry, or the subclass
     * default, has its skill set to the requested name. The OTHERS object is the one held in the
     * map, so its skill keeps the last name set on it.
     */
    private ChartType getChartType(String skillOfSub) {
        ChartType chartType = mSubChartTypeMap.get(skillOfSub);
        if (chartType == null) {
            chartType = mSubChartTypeMap.get("OTHERS");
            if (chartType == null) {
                chartType = getDefaultChartType(skillOfSub);
            }
            chartType.setSkill(skillOfSub);
        }
        return chartType;
    }

    /**
     * 子类可重写，返回自己需要的默认类型
     */
    protected ChartType getDefaultChartType(String skillOfSub) {
        // Passes 0 for any orientation other than 1 (landscape) and 1 for landscape.
        return ChartUtils.getDefaultChartType(getOrientation() != 1 ? 0 : 1);
    }

    /**
     * Reads the persisted cycle id rather than a field, so it reflects the last cycle any fragment
     * instance saved.
     */
    @Override
    public int getCheckedIndexId() {
        return Preferences.get().getValuePreference().getDefaultCheckedCycleId();
    }

    @Override
    public SimpleQuotationChartView getChartView() {
        return mSqc;
    }

    /**
     * Posted so the visibility change happens on the fragment's handler.
     */
    @Override
    public void updateDisplayChild() {
        getHandler().post(() -> mSqc.setVisibility(View.VISIBLE));
    }

    @Override
    public StockBigChartManager getManager() {
        return mPresenter;
    }

    /**
     * Once trend data is complete, the main and sub skill lists from the trend request drive
     * ViewModel fetches into the same TrendHelper. Null lists and a null parameter are skipped.
     */
    @Override
    public void updateCompletedTrendData(TrendHelper helper, TParameter parameter) {
        if (viewModel != null && parameter != null) {
            List<String> mainSkills = parameter.getMainSkillList();
            List<String> subSkills = parameter.getSubSkillList();
            if (mainSkills != null) {
                viewModel.fetchTrendMainIndexData(mainSkills, helper);
            }
            if (subSkills != null) {
                viewModel.fetchTrendSubIndexData(subSkills, helper);
            }
        }
    }

    /**
     * Shared kline preparation: hides the buy/sell panel and its handle, switches to the kline
     * view with the given type, and refreshes the sub chart types. It also sets landscape entry
     * and index handle visibility, then records a statistics event for desc.
     */
    private void setKlineDataBefore(ChartType type, String desc) {
        setFiveDataLayoutVisible(false, false);
        mSqc.showKlineChartView();
        mSqc.setGlobalChartType(type);
        mSqc.updateSubChartType(mSubChartTypeMap);
        if (!isOpenFullScreenBtn)
        {
            mSqc.showLandscapeView(false);
        }
        else
        {
            mSqc.showLandscapeView(getOrientation() != LANDSCAPE);
        }
        mSqc.showIndexInChartHandlerView();
        LogUtils.DEBUG.e("AbstractChartFragment", "执行setKlineDataBefore() code=" + mStock.code);
        statistics(desc);
    }

    protected void statistics(String desc) {
        // The event id is the localized cycle-statistics prefix followed by the cycle label passed
        // in.
        String eventId = UIUtils.getString(getContext(), R.string.stat_detail_k_cycle) + desc;
        StatisticsPresenter.statisticsBehavior(getContext(), eventId);
    }

    /**
     * Minute label in the unselected state: normal colour and no underline.
     */
    private void setupDefaultMinuteViewColor() {
        if (mMinuteView != null) {
            mMinuteView.setTextColor(BUtils.getColorByAttr(getContext(), R.attr.market_stock_detail_circle_minute_normal));
            mMinuteView.setUnderlineVisible(false);
        }
    }

    /**
     * Minute label in the selected state: checked colour with the gradient underline.
     */
    private void setupCheckedMinuteViewColor() {
        if (mMinuteView != null) {
            mMinuteView.setTextColor(ChartUtils.getColorByAttr(getContext(), R.attr.market_stock_detail_circle_minute_checked));
            mMinuteView.setUnderlineVisible(true);
        }
    }

    /**
     * Syncs the UI to a cycle without loading data. It checks the radio button; for minute ids it
     * also sets the minute label and checked style, and any other id resets the label to the
     * generic minute text.
     */
    protected void checkCycleById(int id) {
        mRadioButtonHandler.setCheckedById(id);
        if (mMinuteView != null &&
                (id == R.id.chart_1minute_k || id == R.id.chart_3minute_k || id == R.id.chart_5minute_k
                        || id == R.id.chart_15minute_k || id == R.id.chart_30minute_k || id == R.id.chart_60minute_k
                        || id == R.id.chart_120minute_k)) {
            if (id == R.id.chart_1minute_k) {
                mCurrentCircle = UIUtils.getString(getContext(), R.string.chart_1minute2);
            } else if (id == R.id.chart_3minute_k) {
                mCurrentCircle = UIUtils.getString(getContext(), R.string.chart_3minute2);
            } else if (id == R.id.chart_5minute_k) {
                mCurrentCircle = UIUtils.getString(getContext(), R.string.chart_5minute2);
            } else if (id == R.id.chart_15minute_k) {
                mCurrentCircle = UIUtils.getString(getContext(), R.string.chart_15minute2);
            } else if (id == R.id.chart_30minute_k) {
                mCurrentCircle = UIUtils.getString(getContext(), R.string.chart_30minute2);
            } else if (id == R.id.chart_60minute_k) {
                mCurrentCircle = UIUtils.getString(getContext(), R.string.chart_60minute2);
            } else {
                mCurrentCircle = UIUtils.getString(getContext(), R.string.chart_120minute2);
            }
            mMinuteView.setText(mCurrentCircle);
            setupCheckedMinuteViewColor();
        } else {
            if (mMinuteView != null) {
                mMinuteView.setText(R.string.chart_minute);
            }
            setupDefaultMinuteViewColor();
        }
    }

    /**
     * 控制买卖盘View的显示和赋值
     *
     * @param show                  控制布局Visible和Gone
     * @param fiveDataDrawerVisible 控制抽屉Visible和Invisible
     */
    private void setFiveDataLayoutVisible(boolean show, boolean fiveDataDrawerVisible) {
        // Showing also inflates the tick content and brings the drawer in line with its saved open
        // state. The handle uses INVISIBLE rather than GONE, so it keeps its layout space while
        // hidden.
        if (show) {
            mFiveDataLayout.setVisibility(View.VISIBLE);
            mBSTickDataWrap.inflate();
            checkBuySellTickDrawerWhileShown();
        } else {
            mFiveDataLayout.setVisibility(View.GONE);
        }
        if (fiveDataDrawerVisible) {
            mFiveDataDrawer.setVisibility(View.VISIBLE);
        } else {
            mFiveDataDrawer.setVisibility(View.INVISIBLE);
        }
    }

    //用于处理默认收起买卖盘抽屉
    private void checkBuySellTickDrawerWhileShown() {
        // Toggles only when the saved state and the actual width disagree: wanted open but
        // narrower than full → open; wanted closed but width above 0 → close. E.g. saved closed
        // with width 270 → one toggle closes it.
        int fiveLayoutWidth = getFiveDataLayoutWidth();
        boolean isOpen = Preferences.get().getStatePreference().isTrendBuySellTickOpen();
        if (isOpen) {
            //期望打开但未完全打开
            if (fiveLayoutWidth < mFiveDrawerWidth) {
                setFiveDataLayoutVisibleByClicking();
            }
        } else {
            //期望关闭但未关闭
            if (fiveLayoutWidth > 0) {
                setFiveDataLayoutVisibleByClicking();
            }
        }
    }

    /**
     * Only picks the drawer arrow icon from the saved open state; widths are left to the drawer
     * methods.
     */
    private void initFiveDataLayout() {
        boolean isOpenBuySellTick = Preferences.get().getStatePreference().isTrendBuySellTickOpen();
        int attr = isOpenBuySellTick ? R.attr.market_stock_detail_drawer_right_icon
                : R.attr.market_stock_detail_drawer_left_icon;
        int buySellTickIconRes = UIUtils.getResourceIdByAttr(getContext(), attr);
        mDrawerView.setImageResource(buySellTickIconRes);
    }

    /**
     * Hook for subclasses to set up their own views inside initLayout.
     */
    protected void initLayoutByChild(View view) {

    }

    /**
     * Hook for subclasses to add radio buttons before the shared click listener is installed.
     */
    protected void initMoreRadioButtonsByChild(IndexRadioButtonHandler handler, View view) {

    }

    /**
     * Quote pushes update mStock first, then the buy/sell prices, then the cross-line helpers'
     * last close. The last close is taken only when it is a positive number that is not NaN.
     */
    @Override
    public void updateView(Symbol entity) {
        mStock.copy(entity);
        if (mBSTickDataWrap != null) {
            LogUtils.DEBUG.v("图表", "更新买卖盘：" + mStock.getKey() + ", this=" + hashCode());
            mBSTickDataWrap.updateBSPriceVolumeData(entity);
        }
        if (entity != null && !Double.isNaN(entity.lastClose)
                && entity.lastClose > 0) {
            if (mKlineHelper != null) {
                mKlineHelper.setLastClose(entity.lastClose);
            }
            if (mTrendHelper != null) {
                mTrendHelper.setLastClose(entity.lastClose);
            }
        }
    }

    @Override
    protected void onFragmentShown(boolean isResetInitDone) {
        super.onFragmentShown(isResetInitDone);
        // mPresenter is set in initData; a show before it is handed again once initData has run.
        if (!isResetInitDone) return;
        // While needGetDataCreating is true this show only clears the flag, so later shows take
        // the posted reload path. Kline settings are applied again on every show.
        mPresenter.setShowFragment(true);
        if (!needGetDataCreating) {
            getHandler().post(() -> {
                initFiveDataLayout();
                loadData(getCheckedIndexId());
                if (viewModel != null) {
                    viewModel.requestListDate(mStock.marketId, mStock.code);
                }
                LogUtils.DEBUG.e("StockChartFragment", "onFragmentShown() ");
            });
        } else {
            needGetDataCreating = false;
        }
        if (viewModel != null) {
            viewModel.initKLineSettings((settingMap) -> {
                setKlineSettingsRender(settingMap, false);
                return null;
            });
        }
    }

    @Override
    protected void onFragmentHidden(boolean isResetInitDone) {
        // Hiding marks the presenter not shown.
        super.onFragmentHidden(isResetInitDone);
        if (mPresenter != null) mPresenter.setShowFragment(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping marks the presenter not shown; onFragmentShown marks it shown again.
        mPresenter.setShowFragment(false);
        net.valvarex.toolkit.log.LogUtils.DEBUG.v("ChartFragment", "chartFragment onStop");
    }

    /**
     * Default mapping: the trends to ONE_DAY and FIVE_DAY, day, week and month to their small
     * kline types, and all seven minute cycles to K_MINUTES_SMALL. A subclass may return another
     * map or null, which initLayout treats as empty.
     */
    protected SparseArray<ChartType> createChartTypes() {
        SparseArray<ChartType> chartTypeMap = new SparseArray<ChartType>(10);
        chartTypeMap.put(R.id.chart_one_day, ChartType.ONE_DAY);
        chartTypeMap.put(R.id.chart_five_day, ChartType.FIVE_DAY);
        chartTypeMap.put(R.id.chart_day_k, ChartType.K_DAY_SMALL);
        chartTypeMap.put(R.id.chart_week_k, ChartType.K_WEEK_SMALL);
        chartTypeMap.put(R.id.chart_month_k, ChartType.K_MONTH_SMALL);
        chartTypeMap.put(R.id.chart_1minute_k, ChartType.K_MINUTES_SMALL);
        chartTypeMap.put(R.id.chart_3minute_k, ChartType.K_MINUTES_SMALL);
        chartTypeMap.put(R.id.chart_5minute_k, ChartType.K_MINUTES_SMALL);
        chartTypeMap.put(R.id.chart_15minute_k, ChartType.K_MINUTES_SMALL);
        chartTypeMap.put(R.id.chart_30minute_k, ChartType.K_MINUTES_SMALL);
        chartTypeMap.put(R.id.chart_60minute_k, ChartType.K_MINUTES_SMALL);
        chartTypeMap.put(R.id.chart_120minute_k, ChartType.K_MINUTES_SMALL);
        return chartTypeMap;
    }

    /**
     * 创建副图类型对应 图表，如果某个副图需要自定义的，可以在继承类中即可处理
     */
    protected HashMap<String, ChartType> createSubChartTypes() {
        // A null or empty result makes initLayout fall back to createSubChartTypesImpl.
        return createSubChartTypesImpl();
    }

    protected final HashMap<String, ChartType> createSubChartTypesImpl() {
        // Returns the ChartUtils.SMALL_CHART_TYPES reference itself, so setSkill calls made
        // through getChartType act on that same map's entries.
        return ChartUtils.SMALL_CHART_TYPES;
    }

    /**
     * Called once, on the first trend cross-line move, by showCrossLineTrendView.
     */
    protected abstract AbsCrossLineHelper<TrendData> createCrossLineTrendHelper(Context context);

    /**
     * Called once, on the first kline cross-line move, by showCrossLineKlineView.
     */
    protected abstract AbsCrossLineHelper<CandleLineSet> createCrossLineKlineHelper(Context context);

    /**
     * Each pushed symbol is compared with a reused target holding this stock's market and code; a
     * match is copied into the target and routed by the persisted cycle. Day K and 1-minute pass
     * equal base and period in ms; the other minute cycles pass a 60000 ms base and their own
     * period, e.g. 15 minutes → 900000. Five-day, week and month get no push here. Any exception
     * is logged and stops the loop.
     */
    @Override
    public void updatePushList(List<Symbol> pushList) {
        try {
            Symbol target = new Symbol();
            for (Symbol symbol : pushList) {
                // clean resets the reused target before its market and code are set again, so
                // nothing from the previous symbol carries over.
                target.clean();
                target.market = mStock.marketId;
                target.code = mStock.code;
                // While kline pushing is switched off, every symbol is skipped, and the presenter
                // queue is cleared unless Constant.isUpdateMainSkill() is true.
                if (Constant.doNotReceiveKlinePushing()) {
                    if (!Constant.isUpdateMainSkill()) {
                        mPresenter.cleanHandleThreadQueue();
                    }
                    continue;
                }
                // 查找对应的数据源
                if (target.isSameAs(symbol)) {
                    target.copyPush(symbol);
                    // The drawn candle index and screen count are read before the update and
                    // passed to the presenter with it.
                    int[] ints = mSqc.getDrawCandleIndexAndScreenCount();
                    int checkedIndexId = getCheckedIndexId();
                    if (checkedIndexId == R.id.chart_one_day) {
                        int[] trendCandleIndexAndScreenCount = mSqc.getDrawTrendIndexAndScreenCount();
                        // The callback reports the old and new trend sizes; oldSize == 1 becomes
                        // the addTrend flag for the minute kline update.
                        mSqc.updateOneDayTrendPush(target, (trendHelper, oldSize, currSize) -> {
                            updateMinuteKlineDataByPushing(target, trendHelper, trendCandleIndexAndScreenCount, oldSize == 1);
                        });
                        // Refreshes the open trend detail popup for the index last under the cross
                        // line.
                        updateTrendHelperWhilePushing(mTrendHelper, mCrossLineDrawIndex);
                    } else if (checkedIndexId == R.id.chart_day_k) {
                        mPresenter.updateKlinePush(target, 86400000L, 86400000L, ints);
                        updateKlineHelperWhilePushing(mKlineHelper, mCrossLineDrawIndex, mCurrentSelectId);
                    } else if (checkedIndexId == R.id.chart_1minute_k) {
                        mPresenter.updateKlinePush(target, 60000L, 60000L, ints);
                        updateKlineHelperWhilePushing(mKlineHelper, mCrossLineDrawIndex, mCurrentSelectId);
                    } else if (checkedIndexId == R.id.chart_3minute_k) {
                        mPresenter.updateKlinePush(target, 60000L
                                , 180000L, ints);
                        updateKlineHelperWhilePushing(mKlineHelper, mCrossLineDrawIndex, mCurrentSelectId);
                    } else if (checkedIndexId == R.id.chart_5minute_k) {
                        mPresenter.updateKlinePush(target, 60000L
                                , 300000L, ints);
                        updateKlineHelperWhilePushing(mKlineHelper, mCrossLineDrawIndex, mCurrentSelectId);
                    } else if (checkedIndexId == R.id.chart_15minute_k) {
                        mPresenter.updateKlinePush(target, 60000L
                                , 900000L, ints);
                        updateKlineHelperWhilePushing(mKlineHelper, mCrossLineDrawIndex, mCurrentSelectId);
                    } else if (checkedIndexId == R.id.chart_30minute_k) {
                        mPresenter.updateKlinePush(target, 60000L
                                , 1800000L, ints);
                        updateKlineHelperWhilePushing(mKlineHelper, mCrossLineDrawIndex, mCurrentSelectId);
                    } else if (checkedIndexId == R.id.chart_60minute_k) {
                        mPresenter.updateKlinePush(target, 60000L
                                , 3600000L, ints);
                        updateKlineHelperWhilePushing(mKlineHelper, mCrossLineDrawIndex, mCurrentSelectId);
                    } else if (checkedIndexId == R.id.chart_120minute_k) {
                        mPresenter.updateKlinePush(target, 60000L
                                , 7200000L, ints);
                        updateKlineHelperWhilePushing(mKlineHelper, mCrossLineDrawIndex, mCurrentSelectId);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.ERROR.e("K线分时图推送异常，原因：" + e.getMessage(), e);
        }
    }

    @Override
    public void updateTickPushList(List<TickPush> pushList) {
        //只做了买卖盘推送数据更新
        if (mBSTickDataWrap != null) {
            // Tick updates are posted, so they reach the wrap on the fragment's handler.
            post(() -> mBSTickDataWrap.updateTickPushList(pushList));
        }
    }

    /**
     * 分钟文本显示
     */
    protected void changeMinuteText(int id) {
        // Unknown ids keep the generic minute text. Only a specific minute label gets the checked
        // style here; the generic text leaves the current colour unchanged.
        String minuteText = getString(R.string.chart_minute);
        if (id == R.id.chart_1minute_k) {
            minuteText = getString(R.string.chart_1minute2);
        } else if (id == R.id.chart_3minute_k) {
            minuteText = getString(R.string.chart_3minute2);
        } else if (id == R.id.chart_5minute_k) {
            minuteText = getString(R.string.chart_5minute2);
        } else if (id == R.id.chart_15minute_k) {
            minuteText = getString(R.string.chart_15minute2);
        } else if (id == R.id.chart_30minute_k) {
            minuteText = getString(R.string.chart_30minute2);
        } else if (id == R.id.chart_60minute_k) {
            minuteText = getString(R.string.chart_60minute2);
        } else if (id == R.id.chart_120minute_k) {
            minuteText = getString(R.string.chart_120minute2);
        }
        mCurrentCircle = minuteText;
        if (mMinuteView != null) {
            mMinuteView.setText(minuteText);
            if (!minuteText.equals(getString(R.string.chart_minute))) {
                setupCheckedMinuteViewColor();
            }
        }
    }

    /**
     * Refetches the persisted cycle without touching the view setup. One-day also restarts
     * merch-auction handling, and each kline cycle uses the same period code as loadData.
     */
    @Override
    public void onRefresh() {
        LogUtils.DEBUG.d("chart", "onRefresh()");
        if (mPresenter != null) {
            int id = getCheckedIndexId();
            ChartType type = mChartTypeMap.get(id);
            if (id == R.id.chart_one_day) {
                handleTrendMerchAuction();
                mPresenter.fetchOneDayQuotation(getTParameter());
            } else if (id == R.id.chart_five_day) {
                mPresenter.fetchFiveDayQuotation();
            } else if (id == R.id.chart_day_k) {
                type = type == null ? ChartType.K_DAY_SMALL : type;
                mPresenter.fetchKDayQuotation(getKParameter(10, type));
            } else if (id == R.id.chart_week_k) {
                type = type == null ? ChartType.K_WEEK_SMALL : type;
                mPresenter.fetchKWeekQuotation(getKParameter(11, type));
            } else if (id == R.id.chart_month_k) {
                type = type == null ? ChartType.K_MONTH_SMALL : type;
                mPresenter.fetchKMonthQuotation(getKParameter(20, type));
            } else if (id == R.id.chart_1minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK1MQuotation(getKParameter(1, type));
            } else if (id == R.id.chart_3minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK3MQuotation(getKParameter(4, type));
            } else if (id == R.id.chart_5minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK5MQuotation(getKParameter(2, type));
            } else if (id == R.id.chart_15minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK15MQuotation(getKParameter(5, type));
            } else if (id == R.id.chart_30minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK30MQuotation(getKParameter(6, type));
            } else if (id == R.id.chart_60minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK60MQuotation(getKParameter(3, type));
            } else if (id == R.id.chart_120minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK120MQuotation(getKParameter(7, type));
            }
        }
    }

    @Override
    public void scrollEnd() {
        // Records when the progress bar appeared, so dismissLoadingDialog can keep it on screen
        // long enough.
        mLoadingMoreDialogFirstShowTime = System.currentTimeMillis();
        // 加载更多操作
        mSqc.showLoadingMoreProgressBar();
        getHandler().post(() -> {
            int[] drawCandleIndexAndScreenCount = mSqc.getDrawCandleIndexAndScreenCount();
            if (drawCandleIndexAndScreenCount != null) {
                // Requests more candles from the first drawn index and screen count, or -1 and -1
                // when the chart reports none.
                mPresenter.fetchKQuotationMore(drawCandleIndexAndScreenCount[0]
                        , drawCandleIndexAndScreenCount[1], skillOfSub, null, mSqc.getSkillListOnly());
            } else {
                mPresenter.fetchKQuotationMore(-1
                        , -1, skillOfSub, null, mSqc.getSkillListOnly());
            }
        });
    }

    @Override
    public void updateSkillColorOfMain() {
        // Switches kline push handling back on; updatePushList skips every symbol while this flag
        // is set.
        Constant.doNotReceiveKlinePushing(false);
    }

    /**
     * 加载失败
     */
    @Override
    public void onFailed(int errorCode, String message, Object token) {
        // Every failure stops the load-more scroll and hides its progress bar. Only failures whose
        // token is a KlineDataSet produce a toast, and only when the shared interval allows it.
        // Unknown error codes prefer the server message when it is non-empty, and the TW locale
        // uses the traditional-script title.
        mSqc.cancelCandleLineScroll();
        dismissLoadingDialog();
        if (token instanceof KlineDataSet) {
            if (!mKlineErrTipDelay.beyond()) {
                return;
            }
            String text = UIUtils.getString(getContext(), Constant.checkErrorMessageByCode(errorCode));
            String kTitle = "";
            if(ThemeUtil.isTW(getContext())){
                kTitle = "K線：";
            }else{
                kTitle = "K线：";
            }
            if (Constant.isUnknownErrorCode(errorCode)) {
                if (!TextUtils.isEmpty(message)) {
                    toast(kTitle + message);
                } else {
                    toast(kTitle + text);
                }
            } else {
                toast(kTitle + text);
            }
        }
    }

    @Override
    public void onSuccess(int action, String mStrategy, Object... args) {
        // Action 1 hides the load-more progress bar; other actions are ignored.
        if (action == 1) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void cancelCandleLineScroll() {
        // The "no more" toast is delayed 1200 ms.
        getHandler().postDelayed(() ->
                CommonUtils.toast(getContext(), R.string.loading_no_more), 1200);
    }

    private void dismissLoadingDialog() {
        // Keeps the progress bar visible long enough to be seen: shown under 500 ms ago → hide
        // after 1000 ms, otherwise after 300 ms. E.g. data after 200 ms is hidden about 1200 ms
        // after showing; after 800 ms, about 1100 ms. A start time of 0, before any scrollEnd,
        // always gives 300 ms.
        long duration = System.currentTimeMillis() - mLoadingMoreDialogFirstShowTime;
        long delay = duration < 500 ? 1000 : 300;
        getHandler().postDelayed(() -> mSqc.dismissLoadingMoreProgressBar(), delay);
    }

    /**
     * Builds the trend helper on first use with market, decimals and last close, and creates the
     * popup once. It places the popup at y = menu screen y + menu bottom − popup height, hides the
     * kline detail and shows the trend detail.
     */
    private AbsCrossLineHelper<TrendData> showCrossLineTrendView() {
        if (mTrendHelper == null) {
            mTrendHelper = createCrossLineTrendHelper(getContext());
            mTrendHelper.setMarketId(mStock.marketId, mStock.dec);
            mTrendHelper.setLastClose(mStock.lastClose);
        }
        crossLineDetailView = mTrendHelper.inflate();
        if (mCrossLineDetailWindow == null) {
            mCrossLineDetailWindow = UIUtils.initPopupWindowNoDim(getActivity(), crossLineDetailView, false, false, this);
        }
        int height = crossLineDetailView.getHeight();
        // 获取自定义Layout在屏幕的位置
        mMenuLayout.getLocationOnScreen(mMenuLocation);
        // Before the first layout the view's height is 0, so it is measured unconstrained and the
        // measured height is used. E.g. menu at y 400, bottom 48, popup 120 tall → y 328.
        if (height == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            crossLineDetailView.measure(w, h);
            mCrossLineDetailWindow.showAtLocation(
                    mMenuLayout
                    , Gravity.NO_GRAVITY
                    , 0
                    , (mMenuLocation[1] + mMenuLayout.getBottom() - crossLineDetailView.getMeasuredHeight()));
        } else {
            mCrossLineDetailWindow.showAtLocation(
                    mMenuLayout
                    , Gravity.NO_GRAVITY
                    , 0
                    , (mMenuLocation[1] + mMenuLayout.getBottom() - crossLineDetailView.getHeight()));
        }
        if (mKlineHelper != null) {
            mKlineHelper.inflate().setVisibility(View.GONE);
        }
        mTrendHelper.inflate().setVisibility(View.VISIBLE);
        return mTrendHelper;
    }

    /**
     * Same placement as the trend version, but for the kline helper, which is created with market,
     * decimals and last close. Here the trend detail is hidden before measuring.
     */
    private AbsCrossLineHelper<CandleLineSet> showCrossLineKlineView() {
        if (mKlineHelper == null) {
            mKlineHelper = createCrossLineKlineHelper(getContext());
            mKlineHelper.setMarketId(mStock.marketId, mStock.dec);
            mKlineHelper.setLastClose(mStock.lastClose);
        }
        crossLineDetailView = mKlineHelper.inflate();
        if (mCrossLineDetailWindow == null) {
            mCrossLineDetailWindow = UIUtils.initPopupWindowNoDim(getActivity(), crossLineDetailView, false, false, this);
        }
        if (mTrendHelper != null) {
            mTrendHelper.inflate().setVisibility(View.GONE);
        }
        int height = crossLineDetailView.getHeight();
        // 获取自定义Layout在屏幕的位置
        mMenuLayout.getLocationOnScreen(mMenuLocation);
        if (height == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            crossLineDetailView.measure(w, h);
            mCrossLineDetailWindow.showAtLocation(
                    mMenuLayout
                    , Gravity.NO_GRAVITY
                    , 0
                    , (mMenuLocation[1] + mMenuLayout.getBottom() - crossLineDetailView.getMeasuredHeight()));
        } else {
            mCrossLineDetailWindow.showAtLocation(
                    mMenuLayout
                    , Gravity.NO_GRAVITY
                    , 0
                    , (mMenuLocation[1] + mMenuLayout.getBottom() - crossLineDetailView.getHeight()));
        }
        mKlineHelper.inflate().setVisibility(View.VISIBLE);
        return mKlineHelper;
    }

    /**
     * Dismissing the detail popup also hides the cross line on the chart.
     */
    @Override
    public void onDismiss() {
        mSqc.hideCrossLine();
    }

    /**
     * Hides both cross-line details and shows the cycle menu again.
     */
    private void showMenuLayout() {
        if (mTrendHelper != null) {
            mTrendHelper.inflate().setVisibility(View.GONE);
        }
        if (mKlineHelper != null) {
            mKlineHelper.inflate().setVisibility(View.GONE);
        }
        mMenuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Accepts only the twelve known cycle ids; anything else, including raw ids 0 to 4, becomes
     * day K.
     */
    private int checkCurrentId(int id) {
        if (id == R.id.chart_day_k
                || id == R.id.chart_week_k
                || id == R.id.chart_month_k
                || id == R.id.chart_one_day
                || id == R.id.chart_five_day
                || id == R.id.chart_1minute_k
                || id == R.id.chart_3minute_k
                || id == R.id.chart_5minute_k
                || id == R.id.chart_15minute_k
                || id == R.id.chart_30minute_k
                || id == R.id.chart_60minute_k
                || id == R.id.chart_120minute_k) {
            return id;
        } else {
            return R.id.chart_day_k;
        }
    }

    private String getServerTime() {
        return ChartUtils.getServerTime();
    }

    /**
     * Serializable so that it can be stored as an Intent extra.
     */
    public static class ObjectMark implements Serializable {

    }

    /**
     * 校对 mainSkill 主图的技术指标
     */
    boolean checkMainSkill(String mainSkill, boolean isLandscape, boolean isSynchronized) {
        // Toggles a main-chart indicator and reports whether the result is accepted. In landscape
        // when not synchronized, an empty only-list outside method type falls back to the full
        // main list and returns whether it is non-empty. Otherwise a present skill is removed
        // (returning true), or a new one is set and the result is whether the list is non-empty.
        // In all other cases only one main indicator is allowed: adding a different one while one
        // is set toasts a tip and returns false, else it is removed or set and true is returned.
        boolean isTrendCheckMain = isMethodType();
        if (isLandscape && !isSynchronized) {
            List<String> skillList = mSqc.getMainSkillListOnly();

            if (skillList.size() == 0 && !isTrendCheckMain) {
                skillList = mSqc.getMainSkillList();
            } else {
                if (skillList.contains(mainSkill)) {
                    mSqc.removeMainSkill(mainSkill, false);
                    mPresenter.removeMainSkill(mainSkill);
                    skillList.remove(mainSkill);
                    return true;
                } else {
                    mSqc.setMainIndexType(mainSkill, false);
                    skillList.add(mainSkill);
                }
            }
            return skillList.size() != 0;
        } else {
            List<String> skillList = isTrendCheckMain ? mSqc.getMainSkillListOnly() : mSqc.getMainSkillList();
            int mainSkills = skillList.size();
            boolean isContained = skillList.contains(mainSkill);
            //只能选择一个主图技术指标
            if (mainSkills == 1 && !isContained) {
                // The tip embeds the current count of 1 converted by toCnNum.
                String msg = String.format(getString(R.string.chart_max_main_skill_tips), AppExtKt.toCnNum(mainSkills));
                net.valvarex.toolkit.CommonUtils.toast(this.getContext(), msg);
                return false;
            } else {
                if (isContained) {
                    mSqc.removeMainSkill(mainSkill, isSynchronized);
                    mPresenter.removeMainSkill(mainSkill);
                } else {
                    mSqc.setMainIndexType(mainSkill, isSynchronized);
                }
                return true;
            }
        }
    }

    /**
     * Base returns false. Subclasses returning true make main-list reads use getMainSkillListOnly
     * instead of getMainSkillList.
     */
    protected boolean isMethodType() {
        return false;
    }

    /**
     * Reads the trend point at the given index on the calling thread and posts the view update. A
     * failed lookup is logged, and a null helper skips the update.
     */
    private void updateTrendHelperWhilePushing(final AbsCrossLineHelper<TrendData> trendHelper, int mCrossLineDrawIndex) {
        try {
            TrendData data = mPresenter.getTimeSharingByIndex(mCrossLineDrawIndex);
            post(() -> {
                if (trendHelper != null) {
                    trendHelper.updateView(data);
                }
            });
        } catch (Exception e) {
            LogUtils.DEBUG.e("AbstractChartFragment", "更新分时十字线内容异常。", e);
        }
    }

    /**
     * The cycle comes from the parameter, which hides the static field of the same name. Minute
     * cycles get klineCircle 1 and a month-day hour:minute weekday pattern; all others get 0 and a
     * year-month-day weekday pattern. Errors in the lookup are logged.
     */
    private void updateKlineHelperWhilePushing(final AbsCrossLineHelper<CandleLineSet> klineHelper, int mCrossLineDrawIndex, int mCurrentSelectId) {
        if (klineHelper == null) {
            return;
        }
        try {
            CandleLineSet set = mPresenter.getCandleSetByIndex(mCrossLineDrawIndex);
            if (mCurrentSelectId == R.id.chart_1minute_k
                    || mCurrentSelectId == R.id.chart_3minute_k
                    || mCurrentSelectId == R.id.chart_5minute_k
                    || mCurrentSelectId == R.id.chart_15minute_k
                    || mCurrentSelectId == R.id.chart_30minute_k
                    || mCurrentSelectId == R.id.chart_60minute_k
                    || mCurrentSelectId == R.id.chart_120minute_k) {
                set.klineCircle = 1;
                klineHelper.setTimePattern("MM-dd HH:mm E");
            } else {
                set.klineCircle = 0;
                klineHelper.setTimePattern("yyyy-MM-dd E");
            }
            post(() -> klineHelper.updateView(set));
        } catch (Exception e) {
            LogUtils.DEBUG.e("AbstractChartFragment", "更新K线十字线内容异常。", e);
        }
    }

    /**
     * Connects the chart's cross-line events to the detail popup and the updateMoveKLineData hook.
     */
    private class OnCrossLineMoveAdapter implements CrossLine.OnCrossLineMoveListener {
        /**
         * Sets the global cross-line flag, then picks the helper by the static selected cycle.
         * Trends use the position as the data index, klines use position plus displayCount (e.g.
         * position 5 with displayCount 100 → 105).
         */
        @Override
        public void onCrossLineMove(int position, int displayCount) {
            IndexConst.CROSS_LINE_SHOWN.set(true);
            int defaultId = mCurrentSelectId;
            if (R.id.chart_one_day == defaultId || R.id.chart_five_day == defaultId) {
                mCrossLineDrawIndex = position;
                AbsCrossLineHelper<TrendData> helper = showCrossLineTrendView();
                updateTrendHelperWhilePushing(helper, position);
            } else if (defaultId == R.id.chart_day_k
                    || defaultId == R.id.chart_week_k
                    || defaultId == R.id.chart_month_k
                    || defaultId == R.id.chart_1minute_k
                    || defaultId == R.id.chart_3minute_k
                    || defaultId == R.id.chart_5minute_k
                    || defaultId == R.id.chart_15minute_k
                    || defaultId == R.id.chart_30minute_k
                    || defaultId == R.id.chart_60minute_k
                    || defaultId == R.id.chart_120minute_k) {
                // 设置K线图的十字线显示内容
                AbsCrossLineHelper<CandleLineSet> helper = showCrossLineKlineView();
                helper.setMarketId(mStock.marketId, mStock.dec);
                mCrossLineDrawIndex = position + displayCount;
                updateKlineHelperWhilePushing(helper, mCrossLineDrawIndex, defaultId);
            }
            // The candle at the stored index then supplies the time passed to updateMoveKLineData.
            CandleLineSet cls = mPresenter.getCandleSetByIndex(mCrossLineDrawIndex);
            if (cls.mCandle != null) {
                updateMoveKLineData(cls.mCandle.getTimeMills());
            }

        }

        /**
         * Clears the flag, hides both details, shows the menu and drops the popup so the next move
         * recreates it. It then reports the last candle's time; an empty candle list asks for
         * index -1, and the IndexOutOfBoundsException is caught and printed.
         */
        @Override
        public void onCrossLineDismiss() {
            IndexConst.CROSS_LINE_SHOWN.set(false);
            showMenuLayout();
            if (mCrossLineDetailWindow != null) {
                mCrossLineDetailWindow.dismiss();
                mCrossLineDetailWindow = null;
            }
            try {
                List<CandleLine.CandleLineBean> candleLineBeanList = mPresenter.getCandleLineBeanList();
                int lastIndex = candleLineBeanList.size() - 1;
                CandleLine.CandleLineBean candleLineBean = candleLineBeanList.get(lastIndex);
                if (candleLineBean != null) {
                    updateMoveKLineData(candleLineBean.getTimeMills());
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    //发送指标变更广播
    void notifySkillChanged(String title, IndexCacheData mainSkill, String action) {
        // Extras carry the title, the main skill cache data and this instance's marker.
        Intent intent = new Intent(action);
        intent.putExtra("title", title);
        intent.putExtra("mainSkill", mainSkill);
        intent.putExtra("object", mObjectMark);
        AppUtil.sendLocalBroadcast(getContext(), intent);
    }

    /**
     * Same refetch as onRefresh, except that one-day does not restart merch-auction handling. The
     * branch order differs, but each id uses the same period code.
     */
    public void refreshFromPauseToResume() {
        LogUtils.DEBUG.d("chart", "onRefresh()");
        if (mPresenter != null) {
            int id = getCheckedIndexId();
            ChartType type = mChartTypeMap.get(id);
            if (id == R.id.chart_one_day) {
                mPresenter.fetchOneDayQuotation(getTParameter());
            } else if (id == R.id.chart_five_day) {
                mPresenter.fetchFiveDayQuotation();
            } else if (id == R.id.chart_1minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK1MQuotation(getKParameter(1, type));
            } else if (id == R.id.chart_3minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK3MQuotation(getKParameter(4, type));
            } else if (id == R.id.chart_5minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK5MQuotation(getKParameter(2, type));
            } else if (id == R.id.chart_15minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK15MQuotation(getKParameter(5, type));
            } else if (id == R.id.chart_30minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK30MQuotation(getKParameter(6, type));
            } else if (id == R.id.chart_60minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK60MQuotation(getKParameter(3, type));
            } else if (id == R.id.chart_120minute_k) {
                type = type == null ? ChartType.K_MINUTES_SMALL : type;
                mPresenter.fetchK120MQuotation(getKParameter(7, type));
            } else if (id == R.id.chart_day_k) {
                type = type == null ? ChartType.K_DAY_SMALL : type;
                mPresenter.fetchKDayQuotation(getKParameter(10, type));
            } else if (id == R.id.chart_week_k) {
                type = type == null ? ChartType.K_WEEK_SMALL : type;
                mPresenter.fetchKWeekQuotation(getKParameter(11, type));
            } else if (id == R.id.chart_month_k) {
                type = type == null ? ChartType.K_MONTH_SMALL : type;
                mPresenter.fetchKMonthQuotation(getKParameter(20, type));
            }
        }
    }

    /**
     * Marks the presenter not shown while the switch dialog is open, and shown again on confirm or
     * dismiss. The title with spaces removed gives the dialog's initial position in the sub list,
     * -1 when absent.
     */
    @Override
    public void onIndexTitleClick(boolean isMain, String name) {
        mPresenter.setShowFragment(false);
        SwitchIndexDialogFragment dialog = new SwitchIndexDialogFragment();
        //去掉指标名中的空格
        String newName;
        // Spaces are stripped so that the title matches the entries in the chart's skill list.
        if (name.contains(" ")) {
            newName = name.replaceAll(" ", "");
        } else {
            newName = name;
        }
        dialog.show(getChildFragmentManager(), "SwitchIndexDialogFragment", isMain
                , mSqc.getSkillList().indexOf(newName), getIndexCacheType(), newName, new DialogCallback<Set<String>>() {
            @Override
            public void onConfirm(Set<String> entity) {

                mPresenter.setShowFragment(true);
                // Main titles pass the chosen set to switchMainIndex. Sub titles do nothing when
                // the first choice equals the old name, and pass null when nothing was chosen.
                if (isMain) {
                    switchMainIndex(entity);
                } else {
                    if (entity.iterator().hasNext()) {
                        String next = entity.iterator().next();
                        if (TextUtils.equals(newName, next)) {
                            return;
                        }
                        //新指标已在副图中时不再重复设置
                        String targetSubIndex = mSqc == null ? next : (
                                mSqc.getSkillListOnly().contains(next) ? null : next);
                        // A choice already present in the sub chart is passed as null.
                        switchSubIndex(newName, targetSubIndex);
                    } else {
                        //未选择新指标
                        switchSubIndex(newName, null);
                    }
                }
            }

            @Override
            public void dismiss() {
                mPresenter.setShowFragment(true);
            }
        });
    }

    /**
     * Base behaviour only sends the index_template_unselect broadcast; subclasses override this to
     * change the sub chart.
     */
    protected void switchSubIndex(String oldSkill, String target) {
        AppUtil.sendLocalBroadcast(getContext(), "index_template_unselect");
    }

    protected void switchMainIndex(Set<String> indexes) {
        // On a post it removes every current main indicator and adds the new set; when
        // multi-choice is off, the first new one also becomes the main type. The unselect
        // broadcast below goes out immediately, before this posted work runs.
        post(() -> {
            List<String> oldIndexes = mSqc.getMainSkillListOnly();
            List<String> newIndexes = new ArrayList<>(indexes);
            //移除原有的主图指标
            for (String oldIndex : oldIndexes) {
                removeMainSkill(oldIndex);
            }
            mSqc.addMainSkillOnly(newIndexes);
            //主图多选配置关闭，则设置第一个主图
            if (!AppConfig.INSTANCE.isMainSkillMultiChoice()) {
                //设置主图
                if (!newIndexes.isEmpty()) mSqc.setMainIndexType(newIndexes.get(0),true);
            }
            // Flags that all skills changed, then broadcasts a refresh tagged with this instance's
            // marker.
            IndexConst.ALL_SKILL_CHANGED.set(true);
            Intent intentRefresh = new Intent(BROADCAST_REFRESH);
            intentRefresh.putExtra("object", mObjectMark);
            AppUtil.sendLocalBroadcast(getContext(), intentRefresh);
        });
        AppUtil.sendLocalBroadcast(getContext(), "index_template_unselect");
    }

    /**
     * Returns the index of the name in the sub list, or 0 when it is absent or the chart is null,
     * so a missing name looks the same as the first entry.
     */
    protected int getIndexPosition(String skillName) {
        if (mSqc != null) {
            List<String> list = mSqc.getSkillListOnly();
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i), skillName)) {
                    return i;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * An empty only-list changes nothing apart from calling getMainSkillList. Otherwise a present
     * skill is removed from the chart, without synchronizing, and from the returned list.
     */
    protected void removeMainSkill(String mainSkill) {
        //获取主图的指标集合
        List<String> list = mSqc.getMainSkillListOnly();
        //如果主图一个指标都没有，则不做移除
        if (list.isEmpty()) {
            mSqc.getMainSkillList();
        } else {
            //已存在的指标，执行移除操作
            if (list.contains(mainSkill)) {
                mSqc.removeMainSkill(mainSkill,false);
                list.remove(mainSkill);
            }
        }
    }

    /**
     * Removes only when the indicator is present and at least one other remains, e.g. a sub list
     * of just VOL keeps VOL.
     */
    protected void removeSubSkillData(String oldIndexName) {
        //副图至少保留一个指标
        if (mSqc.contains(oldIndexName) && mSqc.getSkillListOnly().size() > 1) {
            mSqc.remove(oldIndexName, false);
        }
    }

    /**
     * Null when readBundle got null arguments; initIndexCache passes this value to the kline cache
     * builder.
     */
    protected IndexCacheType getIndexCacheType() {
        return indexCacheType;
    }

    /**
     * The settings button is hidden on five-day, and on one-day unless the instrument is a stock
     * on the HS market; it shows for every kline cycle.
     */
    private void setKlineSettingsVisible() {
        boolean show = true;
        if (mCurrentSelectId == R.id.chart_five_day) {
            show = false;
        } else if (mCurrentSelectId == R.id.chart_one_day) {
            int marketId = mStock.marketId;
            if (!Stocks.isHSMarket(marketId) || !Stocks.isStock(marketId)) {
                show = false;
            }
        }

        if (mKlineSettingsView != null) {
            mKlineSettingsView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Recomputes scale and signal flags for the main chart. The adjustKLineScaleForBang result and
     * the YZMX flag can be true only on day K. The main list comes from the argument, or else from
     * the only-list for method type or the full main list. The returned value is the Bang flag.
     */
    protected boolean notifyKLineScale(List<String> mainSkillParmList) {
        boolean isKDay = mCurrentSelectId == R.id.chart_day_k;
        boolean isShowBang = false;
        if (isKDay) {
            // Only day K asks the ViewModel for the Bang scale adjustment; every other cycle
            // leaves the flag false.
            isShowBang = viewModel.adjustKLineScaleForBang();
        }
        boolean defaultState;
        //获取主图的指标集合
        List<String> skillList;
        if (mainSkillParmList == null) {
            if (isMethodType()) {
                skillList = mSqc.getMainSkillListOnly();
            } else {
                skillList = mSqc.getMainSkillList();
            }
            defaultState = viewModel.adjustKLineScaleForYZMX(skillList);
        } else {
            skillList = mainSkillParmList;
            defaultState = viewModel.adjustKLineScaleForYZMX(mainSkillParmList);
        }
        // The YZMX flag also requires day K, whatever the ViewModel reported.
        if (!defaultState || !isKDay) {
            defaultState = false;
        }
        if (mSqc != null) {
            SignalHelper signalHelper = mSqc.getSignalHelper();
            if (signalHelper != null) {
                if (mainSkillParmList == null) {
                    if (isMethodType()) {
                        skillList = mSqc.getMainSkillListOnly();
                    } else {
                        skillList = mSqc.getMainSkillList();
                    }
                }
                // Skills are checked against the presenter's index start and end times; each
                // skill's icons are visible only when it has data and the cycle is day K.
                Pair<Long, Long> paramStartEndTime = mPresenter.getIndexParamStartEndTime();
                boolean finalIsKDay = isKDay;
                viewModel.handleKlineSkillsData(skillList, mStock.marketId, mStock.code, paramStartEndTime.first, paramStartEndTime.second, (mainSkillData, mainSkill, isContainsData) -> {
                    signalHelper.setIconRenderVisible(mainSkill, isContainsData && finalIsKDay);
                    return null;
                });
                signalHelper.setIsShowYZMXIndex(defaultState);
                signalHelper.setIsShowBang(isShowBang);
            }
        }
        return isShowBang;
    }

    /**
     * K线设置项渲染
     */
    private void setKlineSettingsRender(Map<KlineSettingsType, Boolean> settingsMap, boolean isSaved) {
        // Applies every KlineSettingsType flag to the signal helper, with LHB also setting
        // setIsShowBang. With isSaved, which only the dialog confirm passes, each flag is also
        // saved through the ViewModel. The scale is then recomputed and the chart redrawn on a
        // post.
        if (mSqc != null) {
            SignalHelper signalHelper = mSqc.getSignalHelper();
            if (signalHelper != null) {
                Boolean lhbShow = settingsMap.get(KlineSettingsType.LHB);
                if (lhbShow != null) {
                    signalHelper.setIsShowBang(lhbShow);
                }
                for (Map.Entry<KlineSettingsType, Boolean> entry : settingsMap.entrySet()) {
                    KlineSettingsType type = entry.getKey();
                    boolean isShow = entry.getValue();
                    signalHelper.setIsShowSpecialRender(type, isShow);
                    if (isSaved) {
                        viewModel.setKLineSetting(type, isShow);
                    }
                }
            }
            // notifyKLineScale sets the Bang flag again by its own rule, so on non-day cycles it
            // ends up false whatever LHB says.
            notifyKLineScale(null);
            post(() -> mSqc.postInvalidate());
        }
    }

    /**
     * Presenter callback: asks the ViewModel for index parameters and north fund holdings over the
     * given window, only while both ViewModel and chart exist.
     */
    @Override
    public void requestIndexParams(int marketId, String code, long startTime, long endTime) {
        if (viewModel != null && mSqc != null) {
            viewModel.requestIndexParams(marketId, code, startTime, endTime);
            viewModel.requestNorthFundHoldStock(marketId, code, startTime, endTime);
        }
    }

    @Override
    public void requestLhRankingBrokerAndOrgFund(long endTime, int marketId, String code) {
        // Forwards the ranking request to the ViewModel when it exists.
        if (viewModel != null) {
            viewModel.requestLhRankingBrokerAndOrgFund(endTime, marketId, code);
        }
    }

    //加载更多进度条开始显示的时间
    private long mLoadingMoreDialogFirstShowTime;

    @Override
    public void onConfirm(KlineSettingsData entity) {
        setKlineSettingsRender(entity.getKlineSettingsMap(), true);
        setCurrentWeight(entity.getWeight());
    }

    @Override
    public void dismiss() {
        mPresenter.setShowFragment(true);
    }

    /**
     * One-day pushes update the minute kline with a 60000 ms base and period, using the chart's
     * current trend main and sub index lists.
     */
    private void updateMinuteKlineDataByPushing(Symbol entity, TrendHelper trendHelper
            , int[] ints, boolean addTrend) {
        if (viewModel != null && mSqc != null) {
            viewModel.updateMinuteKlineDataByPushing(entity, trendHelper
                    , 60000L, 60000L
                    , ints, mSqc.getTrendMainIndexList(),mSqc.getTrendSubIndexList(), addTrend);
        }
    }

    private void handleTrendMerchAuction() {
        if (mStock != null && viewModel != null) {
            // Passes the merch-auction trend setting's checked id, looked up with
            // R.id.rb_intelligent_activation, along with market and code. The callback starts the
            // ViewModel timer, which requests merch-auction data with a 10000 ms interval.
            viewModel.handleTrendMerchAuctionData(TrendSettingType.MERCH_AUCTION.getCheckedId(getContext()
                            , R.id.rb_intelligent_activation),
                    mStock.marketId, mStock.code,() ->
                    viewModel.startTimer(() -> viewModel.requestMerchAuction(mStock.marketId
                            , mStock.code), 10000));
        }
    }

    private void updateTrendMerchAuctionData(kotlin.Pair<Boolean, MerchAuctionData> data) {
        if (mPresenter != null) {
            // data.first says whether to draw and data.second holds the data. The presenter always
            // receives both.
            mPresenter.setMerchAuctionParams(data.getFirst(),data.getSecond());
        }
        // Chart changes apply only when the selection is one-day or the main chart is already a
        // trend item.
        ChartViewItem mainChartView = mSqc.getMainChartView();
        //数据绘制在走势图或者集合竞价走势图上
        if (mCurrentSelectId != R.id.chart_one_day
                && !(mainChartView instanceof TrendChartViewItem)) {
            return;
        }
        // The main provider is created on demand with the main chart's current y range and a
        // window provider that places details relative to mMenuLayout.
        ChartViewChildProvider mainChild = mainChartView.getChartViewChildProvider();
        ChartViewImp mainImp = mainChartView.getChartViewImp();
        float yMax = mainImp.getYMax();
        float yMin = mainImp.getYMin();
        ChartViewChildProvider newMainChild = updateProvider(mainChild, data, yMin, yMax, ()-> {
            MerchAuctionChartViewItem merchAuctionChartViewItem = new MerchAuctionChartViewItem(getContext()
                    ,ChartUtils.getDimen(R.dimen.chart_view_main_index_bottom));
            merchAuctionChartViewItem.setMarketId(mStock.marketId,mStock.dec);
            merchAuctionChartViewItem.setLastClose(mStock.lastClose);
            merchAuctionChartViewItem.setCrossLineWindowProvider(new CrossLineWindowProvider() {
                @Override
                public void changeTrendSWindowState(boolean isShow) {
                    if (crossLineDetailView != null) {
                        crossLineDetailView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public int getYAxis() {
                    mMenuLayout.getLocationOnScreen(mMenuLocation);
                    return mMenuLocation[1] + mMenuLayout.getBottom();
                }

                @Override
                public View getParent() {
                    return mMenuLayout;
                }
            });
            return merchAuctionChartViewItem;
        });
        // Touch is turned off while merch-auction data is drawn.
        mSqc.setToucheAble(!data.getFirst());
        if (newMainChild == null) {
            //如果没有数据则复原
            CrossLine mainChartCrossLine = mainChartView.getCrossLine();
            // When drawing stops, the provider becomes null and the cross line's longitude,
            // latitude and price are turned back on.
            mainChartCrossLine.setShowLongitude(true);
            mainChartCrossLine.setShowLatitude(true);
            mainChartCrossLine.setShowPrice(true);
        }
        mainChartView.setChartViewChildProvider(newMainChild);

        //副图绘制
        ChartViewChildProvider newSubChild = updateProvider(mSqc.getTrendSubChartViewChildProvider(),data,Float.NaN,Float.NaN
                ,()-> {
                    return new MerchAuctionSubChartViewItem(getContext());
        });
        mSqc.setTrendSubChartViewChildProvider(newSubChild);
    }

    /**
     * With the draw flag set, the provider is reused or created by tCreate, given the y range and
     * fed the data. With it clear, the result is null, so the caller removes the child. E.g. flag
     * true with a null provider → a new one gets setYAxisMinMax(yMin, yMax) and then updateData.
     */
    private ChartViewChildProvider updateProvider(ChartViewChildProvider provider, kotlin.Pair<Boolean, MerchAuctionData> data, float yMin, float yMax, TCreate<ChartViewChildProvider> tCreate) {
        ChartViewChildProvider result = provider;
        //首先判断是否需要绘制子图
        if (data.getFirst()) {
            //没有子图时创建
            if (result == null) {
                result = tCreate.create();
            }
            //设置最大最小值
            result.setYAxisMinMax(yMin,yMax);
        } else {
            result = null;
        }
        if (result != null) {
            result.updateData(data.getSecond());
        }
        return result;
    }

    /**
     * Every trading-phase callback refetches the current cycle. Only the call-auction phase starts
     * the merch-auction timer; the later phases stop it.
     */
    @Override
    public void inCleanTime(Context context, MarketInfo mi, String time) {
        onRefresh();
    }

    @Override
    public void inCallAuctionTime(Context context, MarketInfo mi, String time) {
        onRefresh();
        if (viewModel != null) {
            // Polls merch-auction data for this stock with a 10000 ms interval during the
            // call-auction phase.
            viewModel.startTimer(() -> {
                viewModel.requestMerchAuction(mStock.marketId, mStock.code);
            }, 10000);
        }
    }

    @Override
    public void inAfterCallAuctionTime(Context context, MarketInfo mi, String time) {
        onRefresh();
        if (viewModel != null) {
            // Leaving the call-auction phase stops the merch-auction timer.
            viewModel.stopTimer();
        }
    }

    @Override
    public void inTradeTime(Context context, MarketInfo mi, String time) {
        onRefresh();
        // Trading time stops the merch-auction timer as well.
        if (viewModel != null) {
            viewModel.stopTimer();
        }
    }

    @Override
    public void inOtherTime(Context context, MarketInfo mi, String time) {
        onRefresh();
        // Any other phase also stops the timer after refreshing.
        if (viewModel != null) {
            viewModel.stopTimer();
        }
    }
}
