/*
 * Fetches daily or other K-line data for five fixed index symbols, merges each response into a
 * persisted map of cached index K-lines, and reports to the caller once every symbol is done; it
 * also fetches a few quotation fields for one stock. requestIndexKLineData copies the parameter
 * and starts five per-symbol requests that share one CountDownLatch of 5. Each symbol counts down
 * either at once, when its throttle says skip, or from the response callback through resetTime.
 * Throttle state lives in three HashMaps on this instance, and the latest isTradeTime flag picks
 * the refresh window.
 */
package com.cyvivio.app.main.market.chart.presenter;

import com.cyvivio.app.main.api.ApiResponsibility;
import com.cyvivio.app.main.api.model.IndexSortResp;
import com.cyvivio.app.main.index.IndexCacheUtils;
import com.cyvivio.app.main.market.chart.entity.KParameter;
import com.cyvivio.app.main.market.chart.utils.IndexMathTool;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.database.DataBaseManager;
import com.cyvivio.common.database.dao.IndexStockSortDao;
import com.cyvivio.common.database.entity.IndexStockSortEntity;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.UpdateAdapter;
import net.valvarex.quote.sdk.Utils;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.listener.KeyMark;
import net.valvarex.toolkit.listener.TCallback;
import net.valvarex.toolkit.listener.UpdatableAdapter;

/**
 * 用于请求并缓存指数K线数据
 */
public class IndexCacheManager {
    /**
     * Throttle window of 60000 ms; needUpdateData uses 5× this (300000 ms) outside trade time,
     * while requestSortService always uses 1 minute.
     */
    private static final long KEEP_TIME = 60 * 1000L;

    /**
     * The five symbols fetched on each refresh pass, as (marketId, code); requestKLineCache
     * upper-cases the code before sending.
     */
    private final SimpleStock pluginStock = new SimpleStock(57009, "zdibk-001");
    private final SimpleStock hs300Stock = new SimpleStock(0, "000300");

    private final SimpleStock shIndexStock = new SimpleStock(0, "000001");
    private final SimpleStock szIndexStock = new SimpleStock(1000, "399001");
    private final SimpleStock cyIndexStock = new SimpleStock(1000, "399006");

    /**
     * Key from getKey mapped to the time the last fetch started; a value of 0 makes the next
     * needUpdateData call refetch.
     */
    private final HashMap<String, Long> lastUpdateTimeMap = new HashMap<>();
    /**
     * Same role for requestSortService, keyed by marketId + code with no K-line type.
     */
    private final HashMap<String, Long> lastUpdateTimeStockMap = new HashMap<>();
    /**
     * Key "marketId|code" mapped to the earliest parsed begin time seen; K-line type is not part
     * of this key.
     */
    private final HashMap<String, Long> beginTimeStockMap = new HashMap<>();

    /**
     * Overwritten by every requestIndexKLineData call and read by needUpdateData.
     */
    private boolean isTradeTime = true;

    /**
     * K线界面在更新数据时调用此方法来更新各指数数据
     */
    public void requestIndexKLineData(KParameter kParameter, boolean isTradeTime, TCallback<String> resultCallback) {

        // Stored before the task starts because needUpdateData reads the field rather than a
        // parameter.
        this.isTradeTime = isTradeTime;

        // The await below blocks whichever thread runs this lambda, not the thread that called
        // requestIndexKLineData.
        ThreadUtils.requestSync(() -> {

            try {
                //此处需要手动copy一份参数
                KParameter temp = null;
                // Requests and their callbacks keep using this snapshot, so later changes the
                // caller makes to kParameter don't reach them; a null parameter stays null, and
                // each symbol then reports -1 without sending a request.
                if (kParameter != null) {
                    temp = new KParameter();
                    temp.copy(kParameter);
                }
                final KParameter cacheKParameter = temp;

                // Must equal the number of request* calls below: too high and await never returns,
                // too low and success is reported before every symbol has finished.
                CountDownLatch countDownLatch = new CountDownLatch(5);

                requestPluginKline(cacheKParameter, countDownLatch);

                //更新各指数数据
                requestHS300Kline(cacheKParameter, countDownLatch);
                requestSHIndexLine(cacheKParameter, countDownLatch);
                requestSZIndexLine(cacheKParameter, countDownLatch);
                requestGEMIndexLine(cacheKParameter, countDownLatch);

                // Returns once all five symbols have counted down; a request whose callback never
                // fires keeps this blocked.
                countDownLatch.await();
                LogUtils.DEBUG.d(getClass().getSimpleName(), "requestIndexKLineData all requests completed");

                //通知调用方全部请求已完成
                if (resultCallback != null) {
                    // Reported even when some symbols failed; failures only clear their throttle
                    // entry so the next pass retries them.
                    resultCallback.nextStep("success", 0, "success");
                }

            } catch (Exception e) {
                // Any exception, including an interrupt during await, is logged and resultCallback
                // is not called.
                LogUtils.ERROR.e(e.getMessage(), e);
            }
        });

    }

    /**
     * Shared pattern of all five symbol methods. Because || short-circuits, needUpdateData runs
     * (and stamps lastUpdateTimeMap) only when isFirstOrPrePage returns false.
     */
    private void requestPluginKline(KParameter kParameter, CountDownLatch countDownLatch) {

        final int marketId = pluginStock.marketId;
        final String code = pluginStock.code;

        if (isFirstOrPrePage(kParameter, marketId, code) || needUpdateData(marketId, code, kParameter)) {

            // The lambda ignores the key it receives and rebuilds the same key with getKey.
            requestKLineCache(marketId, code, kParameter, (mapCacheKey, errorCode, msg) -> resetTime(getKey(marketId, code, kParameter), errorCode, countDownLatch));

        } else {
            // A skipped symbol must still count down, or the latch would never reach zero.
            countDownLatch.countDown();
        }
    }

    /**
     * Same flow as requestPluginKline, for hs300Stock.
     */
    private void requestHS300Kline(KParameter kParameter, CountDownLatch countDownLatch) {
        final int marketId = hs300Stock.marketId;
        final String code = hs300Stock.code;

        if (isFirstOrPrePage(kParameter, marketId, code) || needUpdateData(marketId, code, kParameter)) {

            requestKLineCache(marketId, code, kParameter, (mapCacheKey, errorCode, msg) -> resetTime(getKey(marketId, code, kParameter), errorCode, countDownLatch));

        } else {
            countDownLatch.countDown();
        }

    }

    /**
     * Same flow as requestPluginKline, for shIndexStock.
     */
    private void requestSHIndexLine(KParameter kParameter, CountDownLatch countDownLatch) {
        final int marketId = shIndexStock.marketId;
        final String code = shIndexStock.code;

        if (isFirstOrPrePage(kParameter, marketId, code) || needUpdateData(marketId, code, kParameter)) {

            requestKLineCache(marketId, code, kParameter, (mapCacheKey, errorCode, msg) -> resetTime(getKey(marketId, code, kParameter), errorCode, countDownLatch));

        } else {
            countDownLatch.countDown();
        }

    }

    /**
     * Same flow as requestPluginKline, for szIndexStock.
     */
    private void requestSZIndexLine(KParameter kParameter, CountDownLatch countDownLatch) {
        final int marketId = szIndexStock.marketId;
        final String code = szIndexStock.code;

        if (isFirstOrPrePage(kParameter, marketId, code) || needUpdateData(marketId, code, kParameter)) {

            requestKLineCache(marketId, code, kParameter, (mapCacheKey, errorCode, msg) -> resetTime(getKey(marketId, code, kParameter), errorCode, countDownLatch));

        } else {
            countDownLatch.countDown();
        }

    }

    /**
     * Same flow as requestPluginKline, for cyIndexStock.
     */
    private void requestGEMIndexLine(KParameter kParameter, CountDownLatch countDownLatch) {
        final int marketId = cyIndexStock.marketId;
        final String code = cyIndexStock.code;

        if (isFirstOrPrePage(kParameter, marketId, code) || needUpdateData(marketId, code, kParameter)) {

            requestKLineCache(marketId, code, kParameter, (mapCacheKey, errorCode, msg) -> resetTime(getKey(marketId, code, kParameter), errorCode, countDownLatch));

        } else {
            countDownLatch.countDown();
        }
    }

    /**
     * True when there is no parameter, or when the begin time is earlier than any seen for this
     * symbol; in that case it stores the new earliest time. Example: stored 1000, new 900 gives
     * true and stores 900; new 1000 or 1200 gives false.
     */
    private boolean isFirstOrPrePage(KParameter kParameter, int marketId, String code) {

        if (kParameter == null) {
            return true;
        }

        long beginTime = net.valvarex.toolkit.DateTimeUtils.getTime(kParameter.beginTime, "yyyy-M-d H:m:s");

        String key = marketId + "|" + code;
        Long cacheTime = beginTimeStockMap.get(key);

        if (cacheTime != null && beginTime >= cacheTime) {
            return false;
        }
        beginTimeStockMap.put(key, beginTime);
        return true;
    }

    /**
     * A nonzero error code sets the stamp to 0 so the next pass refetches; the countdown happens
     * whatever the outcome.
     */
    private void resetTime(String key, int errorCode, CountDownLatch countDownLatch) {
        if (errorCode != 0) {
            lastUpdateTimeMap.put(key, 0L);
        }
        countDownLatch.countDown();
    }

    /**
     * Stamps the current time and returns true when the key has no stamp or its stamp is at least
     * keepTime old. Example: during trade time, stamped at t, a call at t+30 s returns false and a
     * call at t+60 s returns true; outside trade time the gap must be 300 s.
     */
    private boolean needUpdateData(int marketId, String code, KParameter kParameter) {
        String key = getKey(marketId, code, kParameter);
        Long cacheTime = lastUpdateTimeMap.get(key);
        long keepTime = isTradeTime ? KEEP_TIME : 5 * KEEP_TIME;

        if (cacheTime == null || (System.currentTimeMillis() - cacheTime) >= keepTime) {
            lastUpdateTimeMap.put(key, System.currentTimeMillis());
            return true;
        }
        return false;
    }


    /**
     * marketId is concatenated as a string, e.g. 1000 and "399001" give "1000399001"; with a
     * parameter, "|" and the index K-line type are appended, so each K-line type is cached
     * separately.
     */
    private String getKey(int marketId, String code, KParameter kParameter) {
        if (kParameter == null) {
            return marketId + code;
        }
        else {
            return marketId + code + "|" + IndexMathTool.getIndexKlineType(kParameter.klineType);
        }
    }

    /**
     * 按指定市场ID和代码请求数据，并缓存
     */
    private void requestKLineCache(int marketId, String code, KParameter kParameter, TCallback<String> functionCallback) {
        // Computed once and captured by every callback, so all three outcomes report the same key.
        final String mapCacheKey = getKey(marketId, code, kParameter);
        QuotationPresenter quotationPresenter = new QuotationPresenter();
        if (kParameter != null) {
            // Requests 500 bars starting at kParameter.beginTime, with the parameter's weight and
            // K-line type.
            quotationPresenter.requestKlineData(new SimpleStock(marketId, code.toUpperCase(Locale.ROOT)), 500, kParameter.weight, kParameter.klineType, kParameter.beginTime, new UpdatableAdapter<KlineDataSet>() {
                @Override
                public void onUpdateDataList(List<KlineDataSet> dataList, int errorCode, String msg) {
                    //更新缓存数据
                    saveCache(mapCacheKey, dataList);

                    if (functionCallback != null) {
                        functionCallback.nextStep(mapCacheKey, errorCode, msg);
                    }
                }

                @Override
                public void onUpdateEmptyList(String msg) {
                    super.onUpdateEmptyList(msg);
                    if (functionCallback != null) {
                        // An empty response reports -1, so resetTime clears the throttle for this
                        // key.
                        functionCallback.nextStep(mapCacheKey, -1, msg);
                    }
                }

                @Override
                public void onUpdateError(int errorCode, String msg) {
                    super.onUpdateError(errorCode, msg);

                    if (functionCallback != null) {
                        functionCallback.nextStep(mapCacheKey, errorCode, msg);
                    }
                }
            });
        } else if (functionCallback != null) {
            // 无参数时不发请求，但仍需回调，否则等待方不会结束
            functionCallback.nextStep(mapCacheKey, -1, "");
        }
    }

    /**
     * 缓存k线图请求出来的指数数据
     *
     * @param mapCacheKey 指数key
     * @param dataList    指数数据
     */
    private synchronized void saveCache(String mapCacheKey, List<KlineDataSet> dataList) {
        // Reads the whole persisted map, merges or inserts this key, and writes the map back;
        // synchronized so that concurrent callbacks on this instance don't interleave that
        // read-modify-write.
        Map<String, KlineDataSet> indexKlineCacheMap = IndexCacheUtils.getIndexKline(AppUtil.getApp());

        //拼接当前数据与已缓存的旧数据
        boolean isExist = false;
        for (String key : indexKlineCacheMap.keySet()) {
            if (mapCacheKey.equals(key)) {
                isExist = true;
                break;
            }
        }

        if (isExist) {
            foreachCache(indexKlineCacheMap, mapCacheKey, dataList);
        } else {
            // For a new key, only the first data set of the response is stored.
            indexKlineCacheMap.put(mapCacheKey, dataList.get(0));
        }

        IndexCacheUtils.saveIndexKline(AppUtil.getApp(), indexKlineCacheMap);
    }

    /**
     * Walks the new bars from last to first and inserts at index 0 each bar whose key the old list
     * lacks, which keeps their original order: old [C,D] with new [A,B,C] becomes [A,B,C,D]. If
     * oldTemp is null or dataList is empty, the entry is left unchanged.
     */
    private void foreachCache(Map<String, KlineDataSet> indexKlineCacheMap, String mapCacheKey, List<KlineDataSet> dataList) {
        for (String key : indexKlineCacheMap.keySet()) {
            if (mapCacheKey.equals(key)) {
                KlineDataSet oldTemp = indexKlineCacheMap.get(key);
                if (oldTemp != null && !dataList.isEmpty()) {
                    // Presence is tested by bean.getKey() against the map TransferUtils builds
                    // from the old bars.
                    Map<String, ? super KeyMark> oldKlineMap = TransferUtils.transferListToMap(oldTemp.klines);
                    List<CandleLine.CandleLineBean> lines = dataList.get(0).klines;
                    for (int i = lines.size() - 1; i >= 0; i--) {
                        CandleLine.CandleLineBean bean = lines.get(i);
                        if (!oldKlineMap.containsKey(bean.getKey())) {
                            oldTemp.klines.add(0, bean);
                        }
                    }
                    // Only when the K-line types match does the new data set take over the merged
                    // list; otherwise it keeps its own bars, and oldTemp.klines has still been
                    // extended in place.
                    if (oldTemp.klineType == dataList.get(0).klineType) {
                        dataList.get(0).klines.clear();
                        dataList.get(0).klines = oldTemp.klines;
                    }

                    // Sorted ascending by time, and the new data set then replaces the old entry
                    // under the same key.
                    Collections.sort(dataList.get(0).klines, (o1, o2) -> Long.compare(o1.getTimeMills(), o2.getTimeMills()));
                    indexKlineCacheMap.put(key, dataList.get(0));
                }
            }
        }
    }

    /**
     * 请求指定股票的相关行情字段，并按需保存到数据库
     *
     * @param marketId         股票市场ID
     * @param code             股票code
     * @param isShowFragment   是否保存到数据库
     * @param nextStepCallback 回调接口
     */
    public void requestSortService(int marketId, String code, boolean isShowFragment, TCallback<String> nextStepCallback) {
        // One-minute throttle per marketId + code, whatever the trade time; the stamp is written
        // before the request, and a throttled call returns without calling nextStepCallback.
        final String key = marketId + code;

        Long cacheTime = lastUpdateTimeStockMap.get(key);

        if (cacheTime == null || (System.currentTimeMillis() - cacheTime) >= KEEP_TIME) {
            lastUpdateTimeStockMap.put(key, System.currentTimeMillis());
        } else {
            return;
        }

        // Field names requested from the quote service for this one symbol.
        final List<String> title = new ArrayList<>();
        title.add("exchange_id");
        title.add("market_id");
        title.add("code");
        title.add("net_profit_yoy");
        title.add("tot_income_yoy");
        title.add("history_float_share");
        title.add("circ_market_value");

        final List<net.valvarex.quote.sdk.SimpleStock> codeList = new ArrayList<>();
        // The exchange id is derived from marketId via Utils.
        codeList.add(new net.valvarex.quote.sdk.SimpleStock(Utils.Companion.getExchangeIdBy(marketId), marketId, code, "0"));

        QuoteClient quoteClient = ApiResponsibility.INSTANCE.getClient();
        // With no client nothing is sent, but the stamp stays, so the next attempt waits a full
        // minute.
        if (quoteClient != null) {
            quoteClient.requestSymbolQuotation(title, codeList, IndexSortResp.class, o -> o, new UpdateAdapter<IndexStockSortEntity>() {
                @Override
                public void onUpdateDataList(List<IndexStockSortEntity> dataList, int errorCode, String msg) {
                    // A null or empty result neither calls back nor clears the stamp.
                    if (dataList == null || dataList.isEmpty()) {
                        return;
                    }

                    // Only when isShowFragment is true is the first entity written to the
                    // database, inside ThreadUtils.doSync.
                    if (isShowFragment) {
                        ThreadUtils.doSync(() -> {
                            IndexStockSortDao indexStockSortDao = DataBaseManager.INSTANCE.getIndexStockSortDao();
                            if (indexStockSortDao != null) {
                                indexStockSortDao.add(dataList.get(0));
                            }
                        });
                    }
                    // Called without a null check, so callers must pass a non-null
                    // nextStepCallback.
                    nextStepCallback.nextStep("success", 0, "");
                }

                @Override
                public void onUpdateEmptyList(String msg) {
                    // Setting the stamp to 0 lets the next call retry at once.
                    lastUpdateTimeStockMap.put(key, 0L);
                }

                @Override
                public void onUpdateError(int errorCode, String msg) {
                    lastUpdateTimeStockMap.put(key, 0L);
                }
            });
        }
    }

}
