/*
 * Lays out a vertical chart: a frame that stacks the trend item and the K-line item (only one
 * visible, chosen by isTrendShown) under the in-chart buttons and a loading bar, and below it a
 * container that layoutSubCharts fills with the sub charts of the shown mode. Each mode has its
 * own sub-chart helper, created when its index cache manager is set, and its own index lists;
 * K-line lists are read from and written to klineManager, trend lists to trendManager. Sub charts
 * follow the main chart's window (first index and point count) on data updates, through a window
 * listener, and through the cross-hair listeners installed in the constructor. Settings such as
 * decimals, grid counts and touch flags are kept in fields so that sub charts laid out later get
 * them too. Quote pushes reach the trend minutes through updateOneDayTrendPush, which redraws on
 * the main thread.
 */
package com.cyvivio.app.main.market.chart.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyvivio.R;
import com.cyvivio.app.main.index.IndexCacheUtils;
import com.cyvivio.app.main.index.manager.IndexCacheManager;
import com.cyvivio.app.main.market.chart.helper.IndexInChartHandler;
import com.cyvivio.app.main.market.chart.helper.SignalHelper;
import com.cyvivio.app.main.market.chart.helper.TrendHelper;
import com.cyvivio.app.main.market.chart.utils.ChartUtils;
import com.cyvivio.app.main.market.quotation.entity.Symbol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.valvarex.quote.chart.ChartConfig;
import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.chart.layer.CrossLine;
import net.valvarex.quote.chart.layer.Histogram;
import net.valvarex.quote.chart.layer.InjectionObject;
import net.valvarex.quote.chart.layer.MacdHistogram;
import net.valvarex.quote.chart.view.ChartViewChildProvider;
import net.valvarex.quote.chart.view.ChartViewImp;
import net.valvarex.quote.chart.view.ChartViewItem;
import net.valvarex.quote.chart.view.KlineChartViewItem;
import net.valvarex.quote.chart.view.SubChartViewItem;
import net.valvarex.quote.chart.view.TrendChartViewItem;
import net.valvarex.toolkit.UIUtils;

/**
 * The stock detail chart: a main chart (the intraday trend or the K-line, one shown at a time)
 * with the in-chart buttons and a loading mark, and the sub charts of the shown mode under it.
 * Main and sub charts share one window and one cross-hair. The chosen indexes of each mode are
 * kept here and, when asked, in the index caches.
 */
public class SimpleQuotationChartView extends LinearLayout {

    /** Told when the least height the chart needs changed (sub charts added or removed). */
    public interface OnChangeMinimumHeightListener {
        void onMinimumHeightChanged(int newHeight);
    }

    /** Told after a push changed the intraday minutes. */
    public interface OnTrendPushListener {
        void onPushed(TrendHelper trendHelper, int oldSize, int currentSize);
    }

    /**
     * Owns the in-chart buttons; told of the mode on each switch.
     */
    public final IndexInChartHandler mIndexInChartHandler = new IndexInChartHandler();

    private final FrameLayout mainFrame;
    private final LinearLayout subContainer;
    private final TrendChartViewItem trendChartView;
    private final KlineChartViewItem klineChartView;
    private final ProgressBar loadingMoreBar;
    private final SignalHelper signalHelper;
    private final DefaultAssistInterfaceImpl assistInterface = new DefaultAssistInterfaceImpl();

    private IndexCacheManager klineManager;
    private IndexCacheManager trendManager;
    private SubChartViewHelper klineSubHelper;
    private SubChartViewHelper trendSubHelper;
    /**
     * K-line main-chart indexes in the order added; setMainIndexType and setMainIndexData keep
     * them free of duplicates.
     */
    private final List<String> mainSkills = new ArrayList<>();
    private final List<String> trendMainSkills = new ArrayList<>();
    private final List<String> trendSubSkills = new ArrayList<>();
    /**
     * Last result of each trend sub index, kept so updateTrendVolume can apply it again when the
     * minutes change; removeTrendSubIndex drops it.
     */
    private final Map<String, IndexResult> trendSubResults = new HashMap<>();
    /**
     * Replaced by a copy in updateSubChartType, so later changes to the caller's map do not reach
     * it.
     */
    private Map<String, ChartType> subChartTypes = new HashMap<>();
    private ChartType subChartType;
    private ChartType globalChartType;
    /**
     * Given only to the first trend sub chart, here and again in layoutSubCharts.
     */
    private ChartViewChildProvider trendSubChildProvider;
    /** Runs the push redraws, so that quitSafely can drop those still waiting. */
    private final Handler redraws = new Handler(Looper.getMainLooper());

    /**
     * The minutes last passed to setTrendData; null until then, and read by pushes and
     * updateTrendVolume.
     */
    private TrendHelper trendHelper;
    private boolean isTrendShown = false;
    private boolean isLandscape = false;
    private int dec = 2;
    private int longitudeNum = 3;
    private int mainLatitudeNum = 3;
    private int subLatitudeNum = 1;
    private int upColor;
    private int downColor;
    /**
     * Height of each sub chart in px, from a dimension resource at first and replaced by
     * changeChartViewHeight.
     */
    private int subHeight;
    /**
     * These three flags are copied to every sub chart in layoutSubCharts, so sub charts added
     * after a setter ran still get them.
     */
    private boolean touchAble = true;
    private boolean zoomAble = true;
    private boolean moveAble = true;

    private OnChangeMinimumHeightListener onChangeMinimumHeightListener;
    private CrossLine.OnCrossLineMoveListener onCrossLineMoveListener;
    private ChartViewItem.OnIndexTitleClickListener onIndexTitleClickListener;
    private OnClickListener subViewOnClickListener;
    private InjectionObject klineInjectionObject;

    public SimpleQuotationChartView(Context context) {
        this(context, null);
    }

    public SimpleQuotationChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        upColor = UIUtils.getColorByAttr(context, R.attr.up_color);
        downColor = UIUtils.getColorByAttr(context, R.attr.down_color);
        subHeight = ChartUtils.getDimen(context, R.dimen.chart_view_sub_index_height);

        mainFrame = new FrameLayout(context);
        // Height 0 with weight 1: the main frame takes whatever height the sub-chart container
        // leaves.
        addView(mainFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        trendChartView = new TrendChartViewItem(context);
        trendChartView.setUpDownColor(upColor, android.graphics.Color.GRAY, downColor);
        trendChartView.setTitleVisible(true);
        trendChartView.setAssistInterfaces(assistInterface);
        // Both chart items fill the frame; showTrendChartView and showKlineChartView choose which
        // one is visible.
        mainFrame.addView(trendChartView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        klineChartView = new KlineChartViewItem(context);
        klineChartView.setUpDownColor(upColor, android.graphics.Color.GRAY, downColor);
        klineChartView.setAssistInterfaces(assistInterface);
        klineChartView.setDefaultShowPointNumbers(ChartConfig.INSTANCE.getDefaultShowNumber());
        mainFrame.addView(klineChartView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The buttons are added after the charts, so they draw over them, 18dp below the top-right
        // corner.
        View buttons = mIndexInChartHandler.inflate(context, mainFrame);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.TOP | Gravity.END;
        buttonParams.topMargin = UIUtils.dp2px(context, 18);
        mainFrame.addView(buttons, buttonParams);
        // Hidden until showLoadingMoreProgressBar; it sits at the left edge, where older candles
        // are loaded.
        loadingMoreBar = new ProgressBar(context);
        loadingMoreBar.setVisibility(GONE);
        int barSize = UIUtils.dp2px(context, 24);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(barSize, barSize);
        barParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mainFrame.addView(loadingMoreBar, barParams);

        subContainer = new LinearLayout(context);
        subContainer.setOrientation(VERTICAL);
        // WRAP_CONTENT: the container is as tall as the sum of the sub-chart heights.
        addView(subContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        signalHelper = new SignalHelper(context, klineChartView);
        // When the K-line window changes through scroll or zoom, each sub chart of the currently
        // shown mode is set to the same first index and count.
        klineChartView.getChartViewImp().addOnWindowChangeListener((index, show) -> {
            for (SubChartViewItem sub : currentSubCharts()) sub.getChartViewImp().setWindow(index, show);
        });
        // Two listener instances; each reads currentSubCharts when called, so both follow the
        // shown mode.
        klineChartView.setOnCrossLineMoveListener(new CrossLineSync());
        trendChartView.setOnCrossLineMoveListener(new CrossLineSync());
        // Starts in K-line mode. With no helper yet, layoutSubCharts leaves the container empty
        // and the minimum height at 160dp.
        showKlineChartView();
    }

    // ---------------------------------------------------------------- caches and indexes

    public void setKlineIndexCacheManager(IndexCacheManager manager) {
        this.klineManager = manager;
        // A null manager clears klineManager but keeps the helper and the index lists made
        // earlier.
        if (manager == null) return;
        klineSubHelper = new SubChartViewHelper(getContext(), manager);
        setupSubHelper(klineSubHelper);
        mainSkills.clear();
        // The main indexes come from the cache, passed through filterSkillFromCommonMap; the
        // previous list is replaced.
        mainSkills.addAll(manager.filterSkillFromCommonMap(getContext(), manager.readMainChart(getContext())));
        if (!isTrendShown) layoutSubCharts();
    }

    public void setTrendIndexCacheManger(IndexCacheManager manager) {
        this.trendManager = manager;
        if (manager == null) return;
        trendSubHelper = new SubChartViewHelper(getContext(), 5, true, manager);
        setupSubHelper(trendSubHelper);
        // Fills the trend lists and the trend sub charts from the new cache.
        refreshTrendIndex();
    }

    private void setupSubHelper(SubChartViewHelper helper) {
        helper.setDefaultAssistInterface(assistInterface);
        helper.setOnIndexTitleClickListener(onIndexTitleClickListener);
        helper.setChartViewPadding(0, 0, 0, 0);
    }

    private SubChartViewHelper currentSubHelper() {
        return isTrendShown ? trendSubHelper : klineSubHelper;
    }

    private List<SubChartViewItem> currentSubCharts() {
        SubChartViewHelper helper = currentSubHelper();
        // An empty list without a helper, so callers can loop without a null check.
        return helper == null ? new ArrayList<>() : helper.getChartViews();
    }

    /** Puts the sub charts of the shown mode under the main chart. */
    private void layoutSubCharts() {
        subContainer.removeAllViews();
        ChartViewImp main = getMainChartView().getChartViewImp();
        List<SubChartViewItem> subs = currentSubCharts();
        // Trend sub charts are made anew when their indexes change; the first gets the provider again.
        if (isTrendShown && !subs.isEmpty()) subs.get(0).setChartViewChildProvider(trendSubChildProvider);
        for (SubChartViewItem sub : subs) {
            // A view can have only one parent; addView throws for a child still attached
            // elsewhere, so the sub chart is detached first.
            if (sub.getParent() instanceof ViewGroup) ((ViewGroup) sub.getParent()).removeView(sub);
            sub.setDec(dec);
            sub.setToucheAble(touchAble);
            sub.setZoomable(zoomAble);
            sub.setMovable(moveAble);
            sub.getCoordinates().setLatitudeNum(subLatitudeNum);
            sub.getCoordinates().setLongitudeNum(longitudeNum);
            if (subViewOnClickListener != null) sub.getChartViewImp().setOnClickListener(subViewOnClickListener);
            // Each sub chart starts on the main chart's window, so its points line up with the
            // main chart's.
            sub.getChartViewImp().setWindow(main.getDrawPointIndex(), main.getShowPointNums());
            subContainer.addView(sub, new LayoutParams(LayoutParams.MATCH_PARENT, subHeight));
        }
        notifyMinimumHeight();
    }

    private void notifyMinimumHeight() {
        // 160dp for the main chart plus one subHeight per sub chart shown: with two sub charts of
        // 150px, the result is 160dp + 300px.
        int height = UIUtils.dp2px(getContext(), 160) + subContainer.getChildCount() * subHeight;
        setMinimumHeight(height);
        if (onChangeMinimumHeightListener != null) onChangeMinimumHeightListener.onMinimumHeightChanged(height);
    }

    /** Sub-chart indexes of the K-line, without reading the cache. */
    public List<String> getSkillListOnly() {
        return klineSubHelper == null ? new ArrayList<>() : klineSubHelper.getSkillListOnly();
    }

    /** Sub-chart indexes of the K-line, read from the cache when none are shown. */
    public List<String> getSkillList() {
        return klineSubHelper == null ? new ArrayList<>() : klineSubHelper.getSkillList();
    }

    public int getSubSkillCount() {
        return klineSubHelper == null ? 0 : klineSubHelper.getCount();
    }

    public boolean contains(String indexName) {
        return klineSubHelper != null && klineSubHelper.containKey(indexName);
    }

    /** Adds a K-line sub chart at index (-1 at the end). */
    public boolean add(int index, String indexName, boolean isCache) {
        if (klineSubHelper == null) return false;
        // Out-of-range positions append: with 3 sub charts, -1 or 5 gives 3, while 1 inserts
        // before the second.
        int position = index < 0 || index > klineSubHelper.getCount() ? klineSubHelper.getCount() : index;
        boolean added = klineSubHelper.add(position, indexName, isCache);
        if (added) {
            SubChartViewItem item = klineSubHelper.getChartViewBy(indexName);
            // A sub chart added later gets the injection object set earlier;
            // setKlineInjectionObject covers the sub charts that already exist.
            if (item != null && klineInjectionObject != null) item.setInjectionObject(klineInjectionObject);
            // Only relaid now in K-line mode; in trend mode showKlineChartView lays the sub charts
            // out on the switch.
            if (!isTrendShown) layoutSubCharts();
        }
        return added;
    }

    public boolean remove(String indexName, boolean isCache) {
        if (klineSubHelper == null) return false;
        boolean removed = klineSubHelper.remove(indexName, isCache);
        if (removed && !isTrendShown) layoutSubCharts();
        return removed;
    }

    /** Main-chart indexes of the K-line as shown. */
    public List<String> getMainSkillListOnly() {
        return new ArrayList<>(mainSkills);
    }

    /** Main-chart indexes, read from the cache when none are shown. */
    public List<String> getMainSkillList() {
        if (mainSkills.isEmpty() && klineManager != null) {
            mainSkills.addAll(klineManager.filterSkillFromCommonMap(getContext(), klineManager.readMainChart(getContext())));
        }
        return new ArrayList<>(mainSkills);
    }

    /** Shows a main-chart index; isSynchronized also writes it to the cache. */
    public void setMainIndexType(String skill, boolean isSynchronized) {
        // Null or already shown skills are ignored; with isSynchronized only this skill is written
        // to the cache.
        if (skill == null || mainSkills.contains(skill)) return;
        mainSkills.add(skill);
        if (isSynchronized && klineManager != null) klineManager.writeMainChart(getContext(), skill);
    }

    public void removeMainSkill(String skill, boolean isSynchronized) {
        mainSkills.remove(skill);
        klineChartView.removeMainIndex(skill);
        // The whole remaining list is written back to the cache, not just the removal.
        if (isSynchronized && klineManager != null) klineManager.writeMainChart(getContext(), mainSkills, "");
    }

    public void addMainSkillOnly(List<String> skills) {
        if (skills == null) return;
        for (String skill : skills) setMainIndexType(skill, false);
    }

    /** Removes every shown index (the caches stay). */
    public void removeCacheSkills() {
        if (klineSubHelper != null) klineSubHelper.removeCacheSkills();
        // Each shown main index is taken off the chart before the list is emptied.
        for (String skill : new ArrayList<>(mainSkills)) klineChartView.removeMainIndex(skill);
        mainSkills.clear();
        if (!isTrendShown) layoutSubCharts();
    }

    /** Shows the cached indexes again in place of the shown ones. */
    public void removeCacheSkillsAndAddingSaveSkills() {
        // Clears what is shown, then adds the cached sub indexes one by one (isCache false, so
        // nothing is written back), then the cached main indexes, and lays out once more.
        removeCacheSkills();
        if (klineManager != null) {
            for (String skill : klineManager.filterSkillFromCommonMap(getContext(), klineManager.readSubChart(getContext()))) {
                add(-1, skill, false);
            }
            addMainSkillOnly(klineManager.filterSkillFromCommonMap(getContext(), klineManager.readMainChart(getContext())));
        }
        if (!isTrendShown) layoutSubCharts();
    }

    public void removeCacheKlineSkillsAndAddingSaveSkills() {
        removeCacheSkillsAndAddingSaveSkills();
    }

    /** Shows exactly the given indexes (the caches stay). */
    public void removeAllCacheSkillsAndAddingNewSkills(List<String> mainList, List<String> subList) {
        removeCacheSkills();
        addMainSkillOnly(mainList);
        // isCache false: the given sub indexes are shown without changing the cache.
        if (subList != null) for (String skill : subList) add(-1, skill, false);
        if (!isTrendShown) layoutSubCharts();
    }

    // ---------------------------------------------------------------- trend indexes

    public List<String> getTrendMainIndexList() {
        return new ArrayList<>(trendMainSkills);
    }

    public List<String> getTrendSubIndexList() {
        return new ArrayList<>(trendSubSkills);
    }

    /** Rereads the trend indexes from the trend cache. */
    public void refreshTrendIndex() {
        if (trendManager == null) return;
        // The old main indexes are taken off the trend chart before the list is replaced.
        for (String skill : new ArrayList<>(trendMainSkills)) trendChartView.removeMainIndex(skill);
        trendMainSkills.clear();
        trendMainSkills.addAll(trendManager.readMainChart(getContext()));
        if (trendSubHelper != null) trendSubHelper.removeCacheSkills();
        trendSubSkills.clear();
        // A sub index enters trendSubSkills only when the helper accepts it, so the list matches
        // the sub charts made.
        for (String skill : trendManager.readSubChart(getContext())) {
            if (trendSubHelper != null && trendSubHelper.add(skill, false)) trendSubSkills.add(skill);
        }
        if (isTrendShown) layoutSubCharts();
    }

    /** Adds a trend index (written to the trend cache). */
    public void addTrendIndex(String skill, boolean isMainIndex) {
        if (isMainIndex) {
            // The index is only listed and saved here; its lines appear when setTrendMainIndexData
            // brings a result.
            if (!trendMainSkills.contains(skill)) trendMainSkills.add(skill);
            if (trendManager != null) trendManager.writeMainChart(getContext(), trendMainSkills, "");
        } else if (trendSubHelper != null && trendSubHelper.add(skill, false)) {
            trendSubSkills.add(skill);
            if (trendManager != null) trendManager.writeSubChart(getContext(), trendSubSkills, "");
            if (isTrendShown) layoutSubCharts();
        }
    }

    public void removeTrendMainIndex(String skill) {
        trendMainSkills.remove(skill);
        trendChartView.removeMainIndex(skill);
        if (trendManager != null) trendManager.writeMainChart(getContext(), trendMainSkills, "");
    }

    public void removeTrendSubIndex(String skill) {
        trendSubSkills.remove(skill);
        // The stored result is dropped, so a later updateTrendVolume cannot apply it again.
        trendSubResults.remove(skill);
        if (trendSubHelper != null) trendSubHelper.remove(skill, false);
        if (trendManager != null) trendManager.writeSubChart(getContext(), trendSubSkills, "");
        if (isTrendShown) layoutSubCharts();
    }

    // ---------------------------------------------------------------- modes and settings

    public ChartViewItem getMainChartView() {
        return isTrendShown ? trendChartView : klineChartView;
    }

    public TrendChartViewItem getTrendChartView() {
        return trendChartView;
    }

    public KlineChartViewItem getKlineChartView() {
        return klineChartView;
    }

    public SignalHelper getSignalHelper() {
        return signalHelper;
    }

    public TrendHelper getTrendHelper() {
        return trendHelper;
    }

    public boolean isTrendShown() {
        return isTrendShown;
    }

    public void showTrendChartView() {
        // Switching modes hides the cross-hair of the chart being hidden, tells the buttons the
        // mode, and lays out the sub charts of the new mode.
        isTrendShown = true;
        trendChartView.setVisibility(VISIBLE);
        klineChartView.setVisibility(GONE);
        klineChartView.hideCrossLine();
        mIndexInChartHandler.setTrend(true);
        layoutSubCharts();
    }

    public void showKlineChartView() {
        isTrendShown = false;
        klineChartView.setVisibility(VISIBLE);
        trendChartView.setVisibility(GONE);
        trendChartView.hideCrossLine();
        mIndexInChartHandler.setTrend(false);
        layoutSubCharts();
    }

    /** The point count of the main chart (minutes of the day, or candles on screen). */
    public void setGlobalChartType(ChartType type) {
        this.globalChartType = type;
        if (type == null) return;
        // Only K-line mode changes the window; in trend mode the type is just stored.
        if (!isTrendShown) {
            CandleLine candles = klineChartView.getCandleLine();
            // Shows the larger of the type's count and the library minimum, aligned to the newest
            // candles: 100 shown of 500 gives first index 400; with fewer candles than shown, the
            // first index is 0.
            int show = Math.max(ChartConfig.INSTANCE.getMinShowNumber(), type.getPointNum());
            candles.setShowPointNumber(show);
            candles.setDrawPointIndex(Math.max(0, candles.getDataSize() - show));
            klineChartView.getChartViewImp().syncWindow();
        }
    }

    public ChartType getGlobalChartType() {
        return globalChartType;
    }

    public void setSubChartType(ChartType type) {
        this.subChartType = type;
    }

    public ChartType getSubChartType() {
        return subChartType;
    }

    public void updateSubChartType(Map<String, ChartType> types) {
        this.subChartTypes = types == null ? new HashMap<>() : new HashMap<>(types);
    }

    public void setLongitudeNum(int num) {
        longitudeNum = num;
        trendChartView.getCoordinates().setLongitudeNum(num);
        klineChartView.getCoordinates().setLongitudeNum(num);
    }

    public void setMainLatitudeNum(int num) {
        mainLatitudeNum = num;
        trendChartView.getCoordinates().setLatitudeNum(num);
        klineChartView.getCoordinates().setLatitudeNum(num);
    }

    public void setSubLatitudeNum(int num) {
        subLatitudeNum = num;
        // Only sub charts of the shown mode change now; the others get the stored value when
        // layoutSubCharts runs for their mode. The same holds for setDec, setToucheAble and the
        // other setters below.
        for (SubChartViewItem sub : currentSubCharts()) sub.getCoordinates().setLatitudeNum(num);
    }

    public void setDec(int dec) {
        this.dec = dec;
        trendChartView.setDec(dec);
        klineChartView.setDec(dec);
        for (SubChartViewItem sub : currentSubCharts()) sub.setDec(dec);
    }

    public void setLandscapeState(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setToucheAble(boolean able) {
        touchAble = able;
        trendChartView.setToucheAble(able);
        klineChartView.setToucheAble(able);
        for (SubChartViewItem sub : currentSubCharts()) sub.setToucheAble(able);
    }

    public void setZoomable(boolean able) {
        zoomAble = able;
        klineChartView.setZoomable(able);
        // The trend chart is never zoomable or movable, whatever able is; the setting reaches only
        // the K-line and sub charts.
        trendChartView.setZoomable(false);
        for (SubChartViewItem sub : currentSubCharts()) sub.setZoomable(able);
    }

    public void setMovable(boolean able) {
        moveAble = able;
        klineChartView.setMovable(able);
        trendChartView.setMovable(false);
        for (SubChartViewItem sub : currentSubCharts()) sub.setMovable(able);
    }

    public void setOnChangeMinimumHeightListener(OnChangeMinimumHeightListener listener) {
        this.onChangeMinimumHeightListener = listener;
    }

    public void setOnCrossLineMoveListener(CrossLine.OnCrossLineMoveListener listener) {
        this.onCrossLineMoveListener = listener;
    }

    public void setOnCandleLineScrollListener(CandleLine.OnCandleLineScrollListener listener) {
        klineChartView.setOnCandleLineScrollListener(listener);
    }

    public void setOnIndexTitleClickListener(ChartViewItem.OnIndexTitleClickListener listener) {
        this.onIndexTitleClickListener = listener;
        trendChartView.setOnIndexTitleClickListener(listener);
        klineChartView.setOnIndexTitleClickListener(listener);
        // A helper made later gets the listener in setupSubHelper.
        if (klineSubHelper != null) klineSubHelper.setOnIndexTitleClickListener(listener);
        if (trendSubHelper != null) trendSubHelper.setOnIndexTitleClickListener(listener);
    }

    public void setOnItemCheckListener(IndexInChartHandler.OnItemCheckListener listener) {
        mIndexInChartHandler.setOnItemCheckListener(listener);
    }

    public void setMainViewOnClickListener(OnClickListener listener) {
        trendChartView.getChartViewImp().setOnClickListener(listener);
        klineChartView.getChartViewImp().setOnClickListener(listener);
    }

    public void setSubViewOnClickListener(OnClickListener listener) {
        this.subViewOnClickListener = listener;
        // Sub charts laid out later get the listener in layoutSubCharts.
        for (SubChartViewItem sub : currentSubCharts()) sub.getChartViewImp().setOnClickListener(listener);
    }

    public void setKlineInjectionObject(InjectionObject injectionObject) {
        this.klineInjectionObject = injectionObject;
        klineChartView.setInjectionObject(injectionObject);
        if (klineSubHelper != null) klineSubHelper.setInjectionObject(injectionObject);
    }

    public void showLandscapeView(boolean show) {
        mIndexInChartHandler.showLandscapeView(show);
    }

    public void showIndexInChartHandlerView() {
        mIndexInChartHandler.show();
    }

    public void setTrendSubChartViewChildProvider(ChartViewChildProvider provider) {
        this.trendSubChildProvider = provider;
        if (trendSubHelper == null) return;
        List<SubChartViewItem> subs = trendSubHelper.getChartViews();
        // Only the first trend sub chart gets the provider; layoutSubCharts sets it again on sub
        // charts made later.
        if (!subs.isEmpty()) subs.get(0).setChartViewChildProvider(provider);
    }

    public ChartViewChildProvider getTrendSubChartViewChildProvider() {
        return trendSubChildProvider;
    }

    /** Gives the chart (main and sub charts together) a height. */
    public void changeChartViewHeight(int height, int subChartHeight) {
        // A subChartHeight of 0 or less keeps the current sub height.
        if (subChartHeight > 0) {
            subHeight = subChartHeight;
            if (klineSubHelper != null) klineSubHelper.setSubSkillHeight(subChartHeight);
            if (trendSubHelper != null) trendSubHelper.setSubSkillHeight(subChartHeight);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height is only applied when positive and when the view already has layout params.
        if (params != null && height > 0) {
            params.height = height;
            setLayoutParams(params);
        }
        // Relays the sub charts so a new subHeight takes effect on those shown.
        layoutSubCharts();
    }

    /** Lays the sub charts out again (the space beside the chart changed). */
    public void recalculateSubChartViewMargin() {
        // Only asks for a new layout and redraw; the sub charts and their heights stay as they
        // are.
        subContainer.requestLayout();
        postInvalidate();
    }

    // ---------------------------------------------------------------- weights

    public int readWeightType() {
        return IndexCacheUtils.readWeightType(getContext());
    }

    public void writeWeightType(int type) {
        IndexCacheUtils.writeWeightType(getContext(), type);
    }

    /** Shown name of a price adjustment: 1 forward, 2 backward, other none. */
    public String getWeightNameByType(int type) {
        // 1 names the forward adjustment, 2 the backward one, and any other value none.
        int res = type == 1 ? R.string.forward_weight : type == 2 ? R.string.backward_weight : R.string.none_weight;
        return getContext().getString(res);
    }

    // ---------------------------------------------------------------- data

    /** New candles of the K-line; sub charts follow its window. */
    public void setKlineData(List<CandleLine.CandleLineBean> candles) {
        klineChartView.setKlineData(candles);
        ChartViewImp main = klineChartView.getChartViewImp();
        // The K-line sub charts follow the new window even while the trend is shown.
        for (SubChartViewItem sub : klineSubHelper == null ? new ArrayList<SubChartViewItem>() : klineSubHelper.getChartViews()) {
            sub.getChartViewImp().setWindow(main.getDrawPointIndex(), main.getShowPointNums());
        }
    }

    public List<CandleLine.CandleLineBean> getKlineData() {
        return klineChartView.getKlineData();
    }

    public void setMainIndexData(String skill, IndexResult result) {
        // The skill is listed even when it was added elsewhere, so mainSkills matches what the
        // chart draws.
        if (!mainSkills.contains(skill)) mainSkills.add(skill);
        klineChartView.setMainIndexData(skill, result);
    }

    /** Lines of a K-line sub-chart index. */
    public void setSubIndexData(String skill, IndexResult result) {
        SubChartViewItem sub = klineSubHelper == null ? null : klineSubHelper.getChartViewBy(skill);
        if (sub != null) {
            sub.setIndexData(result);
            // After new data, the sub chart takes the K-line window again so its points line up
            // with the candles.
            syncSub(sub, klineChartView);
        }
    }

    public void setSubMacdData(String skill, List<String> dif, List<String> dea, List<MacdHistogram.MacdBean> bars) {
        SubChartViewItem sub = klineSubHelper == null ? null : klineSubHelper.getChartViewBy(skill);
        if (sub != null) {
            sub.setMacdData(dif, dea, bars);
            syncSub(sub, klineChartView);
        }
    }

    public void setSubLinesData(String skill, List<String> names, List<List<String>> lines) {
        SubChartViewItem sub = klineSubHelper == null ? null : klineSubHelper.getChartViewBy(skill);
        if (sub != null) {
            sub.setLinesData(names, lines);
            syncSub(sub, klineChartView);
        }
    }

    private static void syncSub(SubChartViewItem sub, ChartViewItem main) {
        ChartViewImp imp = main.getChartViewImp();
        sub.getChartViewImp().setWindow(imp.getDrawPointIndex(), imp.getShowPointNums());
    }

    /** New intraday (or five-day) minutes. */
    public void setTrendData(TrendHelper helper, int pointNum) {
        // The helper is stored even when null; a null helper only skips the drawing, and the
        // previous chart stays.
        this.trendHelper = helper;
        if (helper == null) return;
        // The helper takes the chart's decimals before drawing, so prices and titles share them.
        helper.setDec(dec);
        trendChartView.setPriceData(helper, longitudeNum, mainLatitudeNum, pointNum, null);
        updateTrendVolume(pointNum);
    }

    private void updateTrendVolume(int pointNum) {
        if (trendSubHelper == null || trendHelper == null) return;
        for (SubChartViewItem sub : trendSubHelper.getChartViews()) {
            sub.setDefaultShowPointNumbers(pointNum);
            // VOL bars are built from the minutes in up, gray and down colours; other sub indexes
            // get their stored result again.
            if ("VOL".equals(sub.getIndexType())) {
                List<Histogram.HistogramBean> bars = trendHelper.getVolumeList(upColor, android.graphics.Color.GRAY, downColor);
                sub.setVolumeData(bars, null, null);
            } else {
                IndexResult result = trendSubResults.get(sub.getIndexType());
                if (result != null) sub.setIndexData(result);
            }
            // Trend sub charts always show the whole day from the first minute: window 0 with
            // pointNum points.
            sub.getChartViewImp().setWindow(0, pointNum);
        }
    }

    public void setTrendMainIndexData(String skill, IndexResult result) {
        if (!trendMainSkills.contains(skill)) trendMainSkills.add(skill);
        trendChartView.setMainIndexData(skill, result);
    }

    public void setTrendSubIndexData(String skill, IndexResult result) {
        trendSubResults.put(skill, result);
        SubChartViewItem sub = trendSubHelper == null ? null : trendSubHelper.getChartViewBy(skill);
        // The result is stored even for VOL, but VOL draws from the minutes in updateTrendVolume,
        // not from it.
        if (sub != null && !"VOL".equals(skill)) {
            sub.setIndexData(result);
            ChartViewImp main = trendChartView.getChartViewImp();
            // The sub chart uses the trend chart's point count, starting at the first minute.
            sub.getChartViewImp().setWindow(0, main.getShowPointNums());
        }
    }

    /**
     * Applies a quote push to the intraday minutes and redraws them.
     */
    public void updateOneDayTrendPush(Symbol symbol, OnTrendPushListener listener) {
        // A local copy, so the redraw uses the helper the push was applied to even if setTrendData
        // replaces trendHelper in the meantime.
        TrendHelper helper = trendHelper;
        if (helper == null) return;
        helper.updateOneDayTrendPush(getContext(), symbol, (oldSize, currentSize) -> {
            // Posting to the main-looper handler runs the redraw on the main thread, whatever
            // thread calls back, and lets quitSafely drop redraws still waiting.
            redraws.post(() -> {
                // The point count never shrinks below what is shown: 240 shown with 241 minutes
                // gives 241, and 240 shown with 100 minutes stays 240.
                int points = Math.max(trendChartView.getPriceLine().getShowPointNums(), currentSize);
                setTrendData(helper, points);
                if (listener != null) listener.onPushed(helper, oldSize, currentSize);
            });
        });
    }

    // ---------------------------------------------------------------- window

    /** {first candle shown, candles on screen}, null without candles. */
    public int[] getDrawCandleIndexAndScreenCount() {
        CandleLine candles = klineChartView.getCandleLine();
        // Null when there are no candles; otherwise the window of the candle layer, whichever mode
        // is shown.
        if (candles.getDataSize() == 0) return null;
        return new int[]{candles.getDrawPointIndex(), candles.getShowPointNums()};
    }

    /** {first minute shown, minutes of the chart}. */
    public int[] getDrawTrendIndexAndScreenCount() {
        ChartViewImp imp = trendChartView.getChartViewImp();
        return new int[]{imp.getDrawPointIndex(), imp.getShowPointNums()};
    }

    public void zoomIn() {
        klineChartView.getChartViewImp().zoomIn();
    }

    public void zoomOut() {
        klineChartView.getChartViewImp().zoomOut();
    }

    public void move2Left() {
        // A step is a tenth of the candles on screen, at least one: 60 shown moves 6 and 5 shown
        // moves 1. move2Right uses the same step.
        klineChartView.getChartViewImp().move(-Math.max(1, klineChartView.getCandleLine().getShowPointNums() / 10));
    }

    public void move2Right() {
        klineChartView.getChartViewImp().move(Math.max(1, klineChartView.getCandleLine().getShowPointNums() / 10));
    }

    public void showLoadingMoreProgressBar() {
        loadingMoreBar.setVisibility(VISIBLE);
    }

    public void dismissLoadingMoreProgressBar() {
        loadingMoreBar.setVisibility(GONE);
        // Hides the bar and resets the candle line's scroll state.
        klineChartView.getCandleLine().resetScroll();
    }

    /** There are no older candles: stop asking for them. */
    public void cancelCandleLineScroll() {
        loadingMoreBar.setVisibility(GONE);
        // Unlike dismissLoadingMoreProgressBar, which resets the candle line's scroll, this
        // cancels it.
        klineChartView.getCandleLine().cancelScroll();
    }

    public void hideCrossLine() {
        getMainChartView().hideCrossLine();
        for (SubChartViewItem sub : currentSubCharts()) sub.hideCrossLine();
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        // Also redraws the shown main chart and the sub charts of the shown mode, which are
        // separate views.
        getMainChartView().postInvalidate();
        for (SubChartViewItem sub : currentSubCharts()) sub.postInvalidate();
    }

    public void onDestroy() {
        // Hides the cross-hairs and releases the signal helper; pending push redraws are dropped
        // only by quitSafely.
        hideCrossLine();
        signalHelper.onDestroy();
    }

    /** Stops pending redraws. */
    public void quitSafely() {
        // A null token removes every callback and message queued on this handler, which here means
        // the push redraws.
        redraws.removeCallbacksAndMessages(null);
    }

    /**
     * Moves the sub charts' cross-hairs with the main chart's and passes the moves on.
     */
    private class CrossLineSync implements CrossLine.OnCrossLineMoveListener {
        @Override
        public void onCrossLineMove(int position, int displayCount) {
            for (SubChartViewItem sub : currentSubCharts()) {
                // Sub charts of the shown mode show their cross-hair at the same slot as the main
                // chart; the outer listener is told after them.
                sub.getChartViewImp().showCrossLineAt(position);
                sub.updateTitle(position + displayCount);
            }
            if (onCrossLineMoveListener != null) onCrossLineMoveListener.onCrossLineMove(position, displayCount);
        }

        @Override
        public void onCrossLineDismiss() {
            // On dismissal the sub charts hide their cross-hairs before the outer listener hears
            // of it.
            for (SubChartViewItem sub : currentSubCharts()) sub.hideCrossLine();
            if (onCrossLineMoveListener != null) onCrossLineMoveListener.onCrossLineDismiss();
        }
    }
}
