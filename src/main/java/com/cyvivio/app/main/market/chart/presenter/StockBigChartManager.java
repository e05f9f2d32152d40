/*
 * Fetches one stock's chart data through a QuotationPresenter and hands it to an
 * OnChartDataUpdateListener: intraday and five-day minutes, a K-line cycle with older pages
 * prepended on request, and quote pushes folded into the last candle. Candle handling runs on a
 * private HandlerThread reached through work(), and index calculations are posted to
 * CalculateIndexThreadManager under fixed message ids. The candle list is the shared state; it is
 * guarded by synchronizing on itself and is copied before it leaves the class. kParameter marks
 * the current K-line request, and responses tied to an older one are dropped. Chart data updates
 * reach the listener only while setShowFragment(true) is in effect, but failures are reported
 * regardless.
 */
package com.cyvivio.app.main.market.chart.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import com.cyvivio.app.main.index.IndexCacheUtils;
import com.cyvivio.app.main.market.chart.entity.CandleLineSet;
import com.cyvivio.app.main.market.chart.entity.KParameter;
import com.cyvivio.app.main.market.chart.entity.StockChartBean;
import com.cyvivio.app.main.market.chart.entity.TParameter;
import com.cyvivio.app.main.market.chart.helper.TrendHelper;
import com.cyvivio.app.main.market.chart.utils.IndexMathTool;
import com.cyvivio.app.main.market.presenter.IndexRequestExtraCallback;
import com.cyvivio.app.main.market.quotation.PointSupplement;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TrendData;
import com.cyvivio.app.main.market.quotation.entity.TrendDataSet;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.valvarex.quote.chart.IndexTransfer;
import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.listener.IUpdatable;
import net.valvarex.toolkit.log.LogUtils;

/**
 * Fetches and keeps the chart data of one stock for its chart screen: the intraday and five-day
 * minutes, the K-line of a cycle (with older pages on demand), pushes applied to the last candle,
 * and the main and sub indexes computed over the candles on the calculate thread. Results go to
 * the data listener; nothing is delivered while the screen is not shown.
 */
public class StockBigChartManager {

    private static final String TAG = "StockBigChartManager";
    /**
     * Keys of the map built by getKScale; the right-scale list is left empty.
     */
    private static final String KEY_LEFT_SCALE = "leftscale";
    private static final String KEY_RIGHT_SCALE = "rightscale";

    private final Context context;
    private final int marketId;
    private final String code;
    private final int tradeTimeId;
    private final QuotationPresenter presenter = new QuotationPresenter();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Started in the constructor. quitHandlerThread nulls this field and workHandler, after which
     * work() drops whatever is posted.
     */
    private HandlerThread handlerThread;
    private Handler workHandler;

    private OnChartDataUpdateListener listener;
    private IGetPagerData pagerData;
    private IGetCheckedIndexCallback checkedIndexCallback;
    private IndexRequestExtraCallback extraCallback;
    private boolean isShowFragment = false;
    private int upColor;
    private int downColor;

    /**
     * Candles of the current cycle, oldest first. The work thread replaces or extends the list
     * while other threads read it, so every access synchronizes on the list itself; applyPush runs
     * inside such a block.
     */
    private final List<CandleLine.CandleLineBean> candles = new ArrayList<>();
    /**
     * A copy of the latest first-page request. Callbacks compare against its identity to tell
     * whether their request is still current, and its skill lists drive recomputation after pushes
     * and updateIndexOnly.
     */
    private KParameter kParameter;
    private TrendHelper trendHelper;
    private boolean isMerchAuctionShown = false;
    private Object merchAuctionData;
    /**
     * The cumulative volume of the previous push. It is NaN after each first-page fetch until a
     * push arrives, and the difference to the next push is the volume added to minute candles.
     */
    private double lastPushVolume = Double.NaN;

    public StockBigChartManager(Activity activity, int marketId, String code, int tradeTimeId) {
        // Only the application context is kept, and it outlives the activity.
        this.context = activity.getApplicationContext();
        this.marketId = marketId;
        this.code = code;
        this.tradeTimeId = tradeTimeId;
        // The thread name carries the market id and code, which identifies the stock per thread.
        handlerThread = new HandlerThread("StockBigChart#" + marketId + code);
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
    }

    // ---------------------------------------------------------------- listeners and state

    public void setUpDownColor(int upColor, int downColor) {
        this.upColor = upColor;
        this.downColor = downColor;
    }

    public void setOnDataUpdateListener(OnChartDataUpdateListener listener) {
        this.listener = listener;
    }

    public void setIGetPageDataListener(IGetPagerData pagerData) {
        this.pagerData = pagerData;
    }

    public void setIGetCheckedIndexCallback(IGetCheckedIndexCallback callback) {
        this.checkedIndexCallback = callback;
    }

    public void setIndexRequestExtraCallback(IndexRequestExtraCallback callback) {
        this.extraCallback = callback;
    }

    /** Whether the screen is shown; data is only delivered while it is. */
    public void setShowFragment(boolean isShow) {
        this.isShowFragment = isShow;
    }

    public void setMerchAuctionParams(boolean isShown, Object data) {
        this.isMerchAuctionShown = isShown;
        this.merchAuctionData = data;
    }

    private SimpleStock stock() {
        return new SimpleStock(marketId, code);
    }

    private Finance finance() {
        // Null without a pager-data source; the value is passed into each index calculation.
        return pagerData == null ? null : pagerData.getFinance();
    }

    private void work(Runnable runnable) {
        // The handler is read once, so a concurrent quitHandlerThread cannot null it between the
        // check and the post. After quitting, runnables are dropped silently.
        Handler handler = workHandler;
        if (handler != null) handler.post(runnable);
    }

    // ---------------------------------------------------------------- intraday

    public void fetchOneDayQuotation(TParameter parameter) {
        presenter.requestTrendData(context, stock(), new IUpdatable<TrendHelper>() {
            @Override
            public void onUpdateDataList(List<TrendHelper> dataList, int code, String msg) {
                // An empty result list is ignored here; only onUpdateEmptyList reports a failure.
                if (dataList == null || dataList.isEmpty()) return;
                // Stored even while the screen is hidden, so getTimeSharingByIndex can answer
                // later.
                trendHelper = dataList.get(0);
                if (listener != null && isShowFragment) {
                    listener.updateOneDayData(trendHelper, parameter);
                    listener.onSuccess(0, msg);
                }
            }

            @Override
            public void onUpdateEmptyList(String msg) {
                // Failures are reported even while the screen is hidden.
                if (listener != null) listener.onFailed(-1, msg, parameter);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                if (listener != null) listener.onFailed(errorCode, msg, parameter);
            }
        });
    }

    public void fetchFiveDayQuotation() {
        presenter.requestFiveDayTrendData(null, stock(), new IUpdatable<TrendDataSet>() {
            @Override
            public void onUpdateDataList(List<TrendDataSet> dataList, int code, String msg) {
                if (dataList == null || dataList.isEmpty()) return;
                TrendDataSet dataSet = dataList.get(0);
                AbstractSet<TrendData> set = PointSupplement.getInstance().parseTrendDataList(context, dataSet, 0, false);
                StockChartBean<TrendData> bean = new StockChartBean<>();
                bean.setDataSet(set);
                bean.setYesterdayClose(String.valueOf(dataSet.prevClose));
                // This five-day helper is not stored in trendHelper, so getTimeSharingByIndex
                // keeps answering from the intraday minutes.
                TrendHelper helper = new TrendHelper(bean, dataSet.prevClose, false);
                if (listener != null && isShowFragment) {
                    listener.updateFiveDayData(helper);
                    listener.onSuccess(0, msg);
                }
            }

            @Override
            public void onUpdateEmptyList(String msg) {
                if (listener != null) listener.onFailed(-1, msg, null);
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                if (listener != null) listener.onFailed(errorCode, msg, null);
            }
        });
    }

    /** The intraday minute at index, null without minutes. */
    public TrendData getTimeSharingByIndex(int index) {
        TrendHelper helper = trendHelper;
        return helper == null ? null : helper.getTrendData(index);
    }

    // ---------------------------------------------------------------- K-line

    public void fetchKDayQuotation(KParameter parameter) {
        // Every cycle-specific fetcher below delegates in the same way; the cycle travels in the
        // parameter's klineType and timeType.
        fetchKQuotation(parameter);
    }

    public void fetchKWeekQuotation(KParameter parameter) {
        fetchKQuotation(parameter);
    }

    public void fetchKMonthQuotation(KParameter parameter) {
        fetchKQuotation(parameter);
    }

    public void fetchK1MQuotation(KParameter parameter) {
        fetchKQuotation(parameter);
    }

    public void fetchK3MQuotation(KParameter parameter) {
        fetchKQuotation(parameter);
    }

    public void fetchK5MQuotation(KParameter parameter) {
        fetchKQuotation(parameter);
    }

    public void fetchK15MQuotation(KParameter parameter) {
        fetchKQuotation(parameter);
    }

    public void fetchK30MQuotation(KParameter parameter) {
        fetchKQuotation(parameter);
    }

    public void fetchK60MQuotation(KParameter parameter) {
        fetchKQuotation(parameter);
    }

    public void fetchK120MQuotation(KParameter parameter) {
        fetchKQuotation(parameter);
    }

    /** Fetches the first page of a cycle's K-line and computes its indexes. */
    private void fetchKQuotation(KParameter parameter) {
        if (parameter == null) return;
        // Copying means the caller's later changes do not touch the running request. Because the
        // copy becomes current, responses of any earlier fetch fail the identity checks below.
        KParameter param = new KParameter();
        param.copy(parameter);
        kParameter = param;
        // A new cycle restarts the differencing of push volumes.
        lastPushVolume = Double.NaN;
        presenter.requestKlineData(stock(), param.count, param.weight, param.klineType, param.timeType,
                param.beginTime, param.endTime, new IUpdatable<KlineDataSet>() {
                    @Override
                    public void onUpdateDataList(List<KlineDataSet> dataList, int code, String msg) {
                        // A response to a fetch that a newer fetch has superseded.
                        if (param != kParameter) return;
                        // A missing set or missing klines becomes an empty page, which is still
                        // delivered so the chart is replaced.
                        List<CandleLine.CandleLineBean> list = dataList == null || dataList.isEmpty() || dataList.get(0).klines == null
                                ? new ArrayList<>() : new ArrayList<>(dataList.get(0).klines);
                        // Storing the candles and starting index work happen on the work thread,
                        // not on the response callback's thread.
                        work(() -> onKlineArrived(param, list, true, msg));
                    }

                    @Override
                    public void onUpdateEmptyList(String msg) {
                        if (param != kParameter) return;
                        work(() -> onKlineArrived(param, new ArrayList<>(), true, msg));
                    }

                    @Override
                    public void onUpdateError(int errorCode, String msg) {
                        if (listener != null) listener.onFailed(errorCode, msg, new KlineDataSet());
                    }
                });
    }

    /**
     * Fetches the page of candles before the first one held; nothing when there are none.
     */
    public void fetchKQuotationMore(int drawIndex, int screenCount, String skillOfSub, Object extra, List<String> subSkills) {
        KParameter current = kParameter;
        // With no request or no candles there is nothing to page from, so the listener is told to
        // stop its loading scroll.
        if (current == null || candles.isEmpty()) {
            if (listener != null) listener.cancelKlineDataUpdate();
            return;
        }
        KParameter param = new KParameter();
        param.copy(current);
        param.isFirst = false;
        // The request ends at the first held candle's time, formatted in the unpadded pattern, and
        // its begin time equals its end time.
        param.endTime = candles.get(0).getTime("yyyy-M-d H:m:s");
        param.beginTime = param.endTime;
        if (subSkills != null) param.subSkillList = new ArrayList<>(subSkills);
        // Captured now, so the filter below compares against the first candle as of the request.
        long firstTime = candles.get(0).getTimeMills();
        presenter.requestKlineData(stock(), param.count, param.weight, param.klineType, param.timeType,
                param.beginTime, param.endTime, new IUpdatable<KlineDataSet>() {
                    @Override
                    public void onUpdateDataList(List<KlineDataSet> dataList, int code, String msg) {
                        List<CandleLine.CandleLineBean> older = new ArrayList<>();
                        if (dataList != null && !dataList.isEmpty() && dataList.get(0).klines != null) {
                            for (CandleLine.CandleLineBean bean : dataList.get(0).klines) {
                                // Only candles strictly older than the held first one are kept, so
                                // a returned boundary candle is not doubled.
                                if (bean.getTimeMills() < firstTime) older.add(bean);
                            }
                        }
                        // No older candles means paging ends: the scroll is cancelled and success
                        // of type 1 is reported, even while hidden.
                        if (older.isEmpty()) {
                            if (listener != null) listener.cancelKlineDataUpdate();
                            if (listener != null) listener.onSuccess(1, msg);
                            return;
                        }
                        work(() -> {
                            // A new first-page fetch made while this page was in flight makes the
                            // page stale.
                            if (current != kParameter) return;
                            List<CandleLine.CandleLineBean> merged;
                            // The held list is read under the lock at merge time, so candles that
                            // pushes appended since the request are kept after the older page.
                            synchronized (candles) {
                                merged = new ArrayList<>(older);
                                merged.addAll(candles);
                            }
                            // Passes false as the listener's range-update flag.
                            onKlineArrived(current, merged, false, msg);
                        });
                    }

                    @Override
                    public void onUpdateEmptyList(String msg) {
                        if (listener != null) {
                            listener.cancelKlineDataUpdate();
                            listener.onSuccess(1, msg);
                        }
                    }

                    @Override
                    public void onUpdateError(int errorCode, String msg) {
                        if (listener != null) listener.onFailed(errorCode, msg, new KlineDataSet());
                    }
                });
    }

    private void onKlineArrived(KParameter param, List<CandleLine.CandleLineBean> list, boolean isFirstPage, String msg) {
        synchronized (candles) {
            // Replaces the held candles wholesale. On a first page this discards the older pages
            // and pushed candles of the previous request.
            candles.clear();
            candles.addAll(list);
        }
        // Runs before the visibility check, so the index cache is filled even while the screen is
        // hidden.
        saveKlineForIndexes(param, list);
        if (listener == null || !isShowFragment) return;
        // Delivers a copy with the range 0..size-1; for an empty page that range is 0..-1.
        listener.updateKData(getCandleLineBeanList(), 0, list.size() - 1, isFirstPage);
        listener.onSuccess(1, msg);
        if (extraCallback != null && !list.isEmpty()) {
            // Extra requests use the first and last candle times in seconds. For example, candles
            // at 1,000,000 ms and 5,000,000 ms give 1000 and 5000.
            Pair<Long, Long> range = getIndexParamStartEndTime();
            extraCallback.requestIndexParams(marketId, code, range.first, range.second);
            extraCallback.requestLhRankingBrokerAndOrgFund(range.second, marketId, code);
        }
        // Indexes are only computed when the screen is shown, because this follows the visibility
        // return above.
        computeMainIndexes(param.mainSkillList);
        computeSubIndexes(param.subSkillList);
    }

    /** Keeps the candles where the engine's K-line data handler reads them. */
    private void saveKlineForIndexes(KParameter param, List<CandleLine.CandleLineBean> list) {
        try {
            KlineDataSet set = new KlineDataSet();
            set.klines = new ArrayList<>(list);
            // The cached map is copied and only this entry is replaced. The key joins market id
            // and code with no separator, then the engine's K-line type; market 1, code "abc" and
            // type 5 give "1abc|5".
            Map<String, KlineDataSet> map = new HashMap<>(IndexCacheUtils.getIndexKline(context));
            map.put(marketId + code + "|" + IndexMathTool.getIndexKlineType(param.klineType), set);
            IndexCacheUtils.saveIndexKline(context, map);
        } catch (Exception e) {
            LogUtils.DEBUG.e(TAG, "缓存K线失败：" + e, e);
        }
    }

    public boolean hasKlineData() {
        synchronized (candles) {
            return !candles.isEmpty();
        }
    }

    public List<CandleLine.CandleLineBean> getCandleLineBeanList() {
        synchronized (candles) {
            return new ArrayList<>(candles);
        }
    }

    /** The candle at index with what its cross-hair shows; an empty set out of range. */
    public CandleLineSet getCandleSetByIndex(int index) {
        synchronized (candles) {
            // Indexes outside the list return an empty set rather than throwing.
            if (index < 0 || index >= candles.size()) return new CandleLineSet();
            CandleLineSet set = new CandleLineSet(candles.get(index), index);
            // The first candle has no previous candle, so its lastClose keeps the set's default.
            if (index > 0) set.lastClose = candles.get(index - 1).getClosePrice();
            return set;
        }
    }

    /** Seconds of the first and last candle (now when there are none). */
    public Pair<Long, Long> getIndexParamStartEndTime() {
        synchronized (candles) {
            // now is in seconds, like the candle times below.
            long now = System.currentTimeMillis() / 1000L;
            if (candles.isEmpty()) return new Pair<>(now, now);
            return new Pair<>(candles.get(0).getTimeMills() / 1000L, candles.get(candles.size() - 1).getTimeMills() / 1000L);
        }
    }

    // ---------------------------------------------------------------- indexes

    private int indexKlineType() {
        KParameter p = kParameter;
        // Before any K-line fetch, the fixed klineType 10 is mapped instead.
        return IndexMathTool.getIndexKlineType(p == null ? 10 : p.klineType);
    }

    private void computeMainIndexes(List<String> skills) {
        // Nothing is computed without skills or candles.
        if (skills == null || skills.isEmpty() || !hasKlineData()) return;
        // A snapshot, so the result is delivered with the candles it was computed over, even if
        // pushes change the list meanwhile.
        List<CandleLine.CandleLineBean> data = getCandleLineBeanList();
        // A pending main calculation is dropped before the new one is posted; sub calculations are
        // posted without such a cancel.
        CalculateIndexThreadManager.INSTANCE.cancel(MessageEx.WHAT_KLINE_MAIN);
        CalculateIndexThreadManager.INSTANCE.post(new MessageEx(MessageEx.WHAT_KLINE_MAIN, marketId, code,
                new ArrayList<>(skills), data, indexKlineType(), finance(), true, false,
                (m, c, list) -> {
                    if (listener != null && isShowFragment) {
                        // The result list is copied, and the first requested skill names the
                        // update.
                        listener.updateSpecialIndex(data, new ArrayList<IndexTransfer>(list), skills.isEmpty() ? null : skills.get(0), true, false);
                    }
                }));
    }

    private void computeSubIndexes(List<String> skills) {
        if (skills == null || skills.isEmpty() || !hasKlineData()) return;
        List<CandleLine.CandleLineBean> data = getCandleLineBeanList();
        CalculateIndexThreadManager.INSTANCE.post(new MessageEx(MessageEx.WHAT_KLINE_SUB, marketId, code,
                new ArrayList<>(skills), data, indexKlineType(), finance(), false, false,
                (m, c, list) -> {
                    if (listener == null || !isShowFragment) return;
                    for (IndexTransfer transfer : list) {
                        // Each sub result is delivered on its own, against the last index of the
                        // snapshot.
                        listener.updateOtherIndex(transfer.indexResult, transfer.getSkill(), data.size() - 1, true, false);
                    }
                }));
    }

    /** Computes a main-chart index (isAdd) or recomputes the shown ones. */
    public void fetchMainSkillIndexInThread(String skill, List<String> skillList, boolean isAdd) {
        List<String> skills = new ArrayList<>();
        if (skillList != null) skills.addAll(skillList);
        // A skill is added only when it is not already listed. For example, [MA] plus BOLL gives
        // [MA, BOLL], while [MA] plus MA stays [MA].
        if (isAdd && skill != null && !skills.contains(skill)) skills.add(skill);
        // The merged list becomes the main skills that pushes and updateIndexOnly recompute.
        if (kParameter != null) kParameter.mainSkillList = new ArrayList<>(skills);
        computeMainIndexes(skills);
    }

    public void refreshMainSkill(List<String> skills) {
        // Unlike fetchMainSkillIndexInThread, this leaves kParameter's list as it is.
        computeMainIndexes(skills);
    }

    public void removeMainSkill(String skill) {
        // Only removes the skill from the recomputation list; nothing is recomputed or delivered
        // here.
        if (kParameter != null && kParameter.mainSkillList != null) kParameter.mainSkillList.remove(skill);
    }

    /** The indexes of later requests. */
    public void updateKlineParameter(List<String> mainSkills, List<String> subSkills) {
        if (kParameter == null) return;
        // Null becomes an empty list, and copies keep the caller's later edits out of kParameter.
        kParameter.mainSkillList = mainSkills == null ? new ArrayList<>() : new ArrayList<>(mainSkills);
        kParameter.subSkillList = subSkills == null ? new ArrayList<>() : new ArrayList<>(subSkills);
    }

    /** Recomputes the shown indexes (e.g. after their outside data arrived). */
    public void updateIndexOnly(Object unused) {
        KParameter p = kParameter;
        if (p == null) return;
        computeMainIndexes(p.mainSkillList);
        computeSubIndexes(p.subSkillList);
    }

    public void fetchIndexDataBy(String skill) {
        // Computes one sub index over the current candles; the fixed-name fetchers below route
        // here.
        computeSubIndexes(Collections.singletonList(skill));
    }

    public void fetchVOLQuotation() {
        fetchIndexDataBy("VOL");
    }

    public void fetchMACDQuotation(boolean isUpdateRange) {
        fetchIndexDataBy("MACD");
    }

    public void fetchKDJQuotation(boolean isUpdateRange) {
        fetchIndexDataBy("KDJ");
    }

    public void fetchRSIQuotation(boolean isUpdateRange) {
        fetchIndexDataBy("RSI");
    }

    public void fetchOtherQuotation(String skill) {
        fetchIndexDataBy(skill);
    }

    // ---------------------------------------------------------------- pushes

    /**
     * Applies a quote push to the last candle of the cycle, or adds a candle when the push opens
     * a new one. timePeriod is the cycle's length (one day for day candles).
     */
    public void updateKlinePush(Symbol symbol, long timeMode, long timePeriod, int[] positions) {
        if (symbol == null || !hasKlineData()) return;
        work(() -> {
            // A non-positive push time, or a NaN or non-positive price, drops the push.
            long pushTime = DateTimeUtils.convert2Time(symbol.time, "yyyy-M-d H:m:s");
            double price = symbol.price;
            if (pushTime <= 0 || Double.isNaN(price) || price <= 0) return;
            boolean changed;
            synchronized (candles) {
                // Checked again because the candles may have been replaced before this runnable
                // ran.
                if (candles.isEmpty()) return;
                CandleLine.CandleLineBean last = candles.get(candles.size() - 1);
                long barTime;
                // For cycles of a day or longer, calendar days are compared: both the push and the
                // last candle are truncated to midnight by formatting the date and parsing it
                // back.
                if (timePeriod >= 86_400_000L) {
                    barTime = DateTimeUtils.getTime(DateTimeUtils.getTime(pushTime, "yyyy-MM-dd"), "yyyy-MM-dd");
                    long lastDay = DateTimeUtils.getTime(DateTimeUtils.getTime(last.getTimeMills(), "yyyy-MM-dd"), "yyyy-MM-dd");
                    changed = applyPush(last, barTime, lastDay, symbol, true);
                } else {
                    long dayStart = DateTimeUtils.getTime(DateTimeUtils.getTime(pushTime, "yyyy-MM-dd"), "yyyy-MM-dd");
                    long offset = pushTime - dayStart;
                    // Rounds the offset up to a multiple of timePeriod, so a bar is stamped with
                    // its end time. For 5-minute bars, a push 9h31m after midnight (34,260,000 ms)
                    // gives 34,500,000, which is 9:35; an offset already on a boundary stays.
                    barTime = dayStart + ((offset + timePeriod - 1) / timePeriod) * timePeriod;
                    // Intraday bars compare against the last candle's exact time.
                    changed = applyPush(last, barTime, last.getTimeMills(), symbol, false);
                }
            }
            // A stale push changes nothing and triggers no redraw.
            if (!changed || listener == null || !isShowFragment) return;
            List<CandleLine.CandleLineBean> data = getCandleLineBeanList();
            listener.updateKData(data, 0, data.size() - 1, false);
            KParameter p = kParameter;
            if (p != null) {
                // Indexes are recomputed after every push that changed the candles.
                computeMainIndexes(p.mainSkillList);
                computeSubIndexes(p.subSkillList);
            }
        });
    }

    /** Updates last (same bar) or appends a bar at barTime; false when the push is older. */
    private boolean applyPush(CandleLine.CandleLineBean last, long barTime, long lastBarTime, Symbol symbol, boolean isDay) {
        double price = symbol.price;
        double volume = symbol.volume;
        // Push volume is cumulative, so a minute bar gets the increase since the previous push.
        // For example, 12,000 then 12,500 adds 500, the first push after a fetch adds 0, and a
        // drop clamps to 0.
        double minuteVolume = Double.isNaN(lastPushVolume) || Double.isNaN(volume) ? 0 : Math.max(0, volume - lastPushVolume);
        // Recorded before the bar check, so even a stale push advances the baseline.
        if (!Double.isNaN(volume)) lastPushVolume = volume;
        if (barTime == lastBarTime) {
            last.setClosePrice((float) price);
            if (price > last.getHeightPrice()) last.setHeightPrice((float) price);
            // A non-positive low counts as unset and takes the price.
            if (price < last.getLowPrice() || last.getLowPrice() <= 0) last.setLowPrice((float) price);
            // Day bars take the push's cumulative volume and amount directly, while minute bars
            // accumulate the increases.
            if (isDay) {
                if (!Double.isNaN(volume)) last.setVolume(volume);
                if (!Double.isNaN(symbol.amount)) last.setAmount(symbol.amount);
            } else {
                last.setVolume(last.getVolume() + minuteVolume);
            }
            return true;
        }
        // A push older than the last bar leaves everything unchanged.
        if (barTime < lastBarTime) return false;
        CandleLine.CandleLineBean bean = new CandleLine.CandleLineBean();
        bean.setIndex(last.getIndex() + 1);
        bean.setYesterdayPrice(last.getClosePrice());
        // A new day bar uses the push's open, high and low when they are positive. Otherwise the
        // open is the price, and the high and low span the open and the price.
        float open = isDay && symbol.open > 0 ? (float) symbol.open : (float) price;
        bean.setOpenPrice(open);
        bean.setClosePrice((float) price);
        bean.setHeightPrice(isDay && symbol.high > 0 ? (float) symbol.high : Math.max(open, (float) price));
        bean.setLowPrice(isDay && symbol.low > 0 ? (float) symbol.low : Math.min(open, (float) price));
        bean.setVolume(isDay ? volume : minuteVolume);
        bean.setAmount(isDay ? symbol.amount : 0);
        bean.setType(last.getType());
        bean.setTimeMills(barTime);
        bean.setTime(DateTimeUtils.getTime(barTime, "yyyy-MM-dd HH:mm:ss"));
        // Appended while the caller holds the candles lock.
        candles.add(bean);
        return true;
    }

    // ---------------------------------------------------------------- threads

    /** Drops pending index calculations. */
    public void cleanHandleThreadQueue() {
        // Cancels both K-line calculation ids and every pending work-thread runnable, including
        // pages and pushes that have not yet been applied.
        CalculateIndexThreadManager.INSTANCE.cancel(MessageEx.WHAT_KLINE_MAIN);
        CalculateIndexThreadManager.INSTANCE.cancel(MessageEx.WHAT_KLINE_SUB);
        Handler handler = workHandler;
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    public void quitHandlerThread() {
        // quitSafely lets messages that are already due finish. After that, the nulled handler
        // makes work() drop new posts.
        if (handlerThread != null) handlerThread.quitSafely();
        handlerThread = null;
        workHandler = null;
    }

    public void onDestroy() {
        // With the listener cleared, later callbacks deliver nothing; the work thread keeps
        // running until quitHandlerThread is called.
        listener = null;
        cleanHandleThreadQueue();
    }

    // ---------------------------------------------------------------- scales

    /**
     * totalYScaleNum y texts for a K-line between max and min, evenly spaced, top (max) first,
     * under "leftscale".
     */
    public static Map<String, List<String>> getKScale(int totalYScaleNum, String max, String min) {
        Map<String, List<String>> map = new HashMap<>();
        List<String> left = new ArrayList<>();
        double top = parse(max);
        double bottom = parse(min);
        // At least two texts, so the divisor n-1 is never zero. For example, 5 texts with max 10
        // and min 2 give 10.0, 8.0, 6.0, 4.0 and 2.0.
        int n = Math.max(2, totalYScaleNum);
        for (int i = 0; i < n; i++) {
            left.add(String.valueOf(top - (top - bottom) * i / (n - 1)));
        }
        map.put(KEY_LEFT_SCALE, left);
        map.put(KEY_RIGHT_SCALE, new ArrayList<>());
        return map;
    }

    private static double parse(String value) {
        try {
            // Any parse failure, null included, gives 0, so a bad bound scales toward zero.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
