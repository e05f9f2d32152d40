/*
 * Wraps the quotation service calls. Each public method fills in request arguments, often a
 * Parameter holding a SimpleStock list plus paging, sort and quote flags. It then asks
 * getQuotationModel for a fresh QuotationModel and wraps the caller's IUpdatable in a
 * CallbackAdapter2. Several methods chain requests: they first obtain MarketInfo or a
 * SymbolOCTime, then use its open and close times and trade day for the real request. In those
 * chains, empty and error outcomes of the first stage are forwarded to the caller's listener. Some
 * results are reshaped before delivery: ticks are cut to one trade day, trend data is turned into
 * a TrendHelper, and selection symbols are merged with quote and finance data. The only instance
 * state is the base URL fixed at construction.
 */
package com.cyvivio.app.main.market.quotation;

import android.content.Context;
import android.text.TextUtils;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.market.chart.entity.StockChartBean;
import com.cyvivio.app.main.market.chart.helper.TrendHelper;
import com.cyvivio.app.main.market.quotation.entity.AHADRData;
import com.cyvivio.app.main.market.quotation.entity.BSSymbol;
import com.cyvivio.app.main.market.quotation.entity.BSTitle;
import com.cyvivio.app.main.market.quotation.entity.Block;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.DealStatistics;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.FuturesSubMarket;
import com.cyvivio.app.main.market.quotation.entity.HeartBeat;
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet;
import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.Option;
import com.cyvivio.app.main.market.quotation.entity.OptionGroup;
import com.cyvivio.app.main.market.quotation.entity.OtherStock;
import com.cyvivio.app.main.market.quotation.entity.RelativeWarrantOption;
import com.cyvivio.app.main.market.quotation.entity.SpreadTable;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.SymbolOCTime;
import com.cyvivio.app.main.market.quotation.entity.SymbolWarrant;
import com.cyvivio.app.main.market.quotation.entity.Tick;
import com.cyvivio.app.main.market.quotation.entity.TickSet;
import com.cyvivio.app.main.market.quotation.entity.TrendData;
import com.cyvivio.app.main.market.quotation.entity.TrendDataSet;
import com.cyvivio.app.main.market.quotation.entity.UpDownNum;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.SubscribeUtils;
import net.valvarex.toolkit.listener.TCallback;
import com.dztech.common.CallbackAdapter;
import com.dztech.common.CallbackAdapter2;
import net.valvarex.toolkit.DateTimeUtils;

import hk.android.volley.Request;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.valvarex.toolkit.listener.IUpdatable;
import net.valvarex.toolkit.listener.KeyMark;
import net.valvarex.toolkit.listener.UpdatableAdapter;

/**
 * 行情接口请求控制类
 */
public class QuotationPresenter{

    /**
     * Base URL handed to every QuotationModel built by getQuotationModel; null or empty means the
     * model's no-argument constructor is used instead.
     */
    private final String mUrl;

    /**
     * Delegates with a null base URL, so every model built by this instance uses QuotationModel's
     * default address.
     */
    public QuotationPresenter(){
        this(null);
    }

    public QuotationPresenter(String urlBase){
        mUrl = urlBase;
    }

    /**
     * Builds a new model on every call rather than caching one, so concurrent requests from the
     * same presenter never share a model instance.
     */
    private QuotationModel getQuotationModel(){
        if(!TextUtils.isEmpty(mUrl)){
            return new QuotationModel(mUrl);
        }
        return new QuotationModel();
    }

    /**
     * Detail variant: getQuote is false, so the request goes to requestSymbolDetail and
     * getSystemInfo is left unset.
     */
    public void requestSymbolDetail(List<SimpleStock> stockList, IUpdatable<Symbol> updatable){
        requestSymbolDetail(stockList, false, updatable);
    }

    /**
     * Wraps the single stock in a one-element list and takes the detail (non-quote) path.
     */
    public void requestSymbolDetail(SimpleStock stock, IUpdatable<Symbol> updatable){
        List<SimpleStock> stockList = new ArrayList<>(1);
        stockList.add(stock);
        requestSymbolDetail(stockList, false, updatable);
    }

    /**
     * Same Parameter as the detail request, but routed through the quote branch of the
     * three-argument overload.
     */
    public void requestSymbolQuotation(List<SimpleStock> stockList, IUpdatable<Symbol> updatable){
        requestSymbolDetail(stockList, true, updatable);
    }

    /**
     * The boolean chooses the model endpoint. Only the quote branch sets getSystemInfo to 1; the
     * int field parameter.getQuote is never touched here, so it keeps whatever default Parameter
     * gives it.
     */
    public void requestSymbolDetail(List<SimpleStock> stockList, boolean getQuote, IUpdatable<Symbol> updatable){
        Parameter parameter = new Parameter();
        parameter.stocks = stockList;

        QuotationModel model = getQuotationModel();
        if(getQuote){
            parameter.getSystemInfo = 1;
            model.requestSymbolQuotation(parameter, new CallbackAdapter2<>(updatable));
        }else{
            model.requestSymbolDetail(parameter, new CallbackAdapter2<>(updatable));
        }
    }

    /**
     * All paging values and reqid are copied into Parameter unchanged; the single stock is wrapped
     * in a one-element list because Parameter carries stocks as a list.
     */
    public void requestSymbolList(SimpleStock simpleStock, int beginPos, int count,
                                              int getQuote, int reqid, IUpdatable<Symbol> updatable){
        Parameter parameter = new Parameter();
        parameter.getQuote = getQuote;
        parameter.begin = beginPos;
        parameter.count = count;
        parameter.reqid = reqid;

        List<SimpleStock> stockList = new ArrayList<>(1);
        stockList.add(simpleStock);

        parameter.stocks = stockList;

        QuotationModel model = getQuotationModel();

        model.requestSymbolList(parameter, new CallbackAdapter2<>(updatable));
    }

    /**
     * Every argument is copied verbatim into one Parameter. begin and count select the page, for
     * example begin 20 with count 10 asks for entries 20 to 29 of the sorted list.
     */
    public void requestSymbolRankingList(List<SimpleStock> stockList, int sortFieldType, int begin, int count, int desc, int getQuote, IUpdatable<Symbol> updatable){
        Parameter parameter = new Parameter();
        parameter.sortFieldType = sortFieldType;
        parameter.begin = begin;
        parameter.count = count;
        parameter.desc = desc;
        parameter.stocks = stockList;

        parameter.getQuote = getQuote;

        QuotationModel model = getQuotationModel();
        model.requestSymbolRankingList(parameter, new CallbackAdapter2<>(updatable));
    }

    /**
     * Fixed arguments: sort field 1, begin 0, count 10, getQuote 1; only the sort direction and
     * the stock list come from the caller.
     */
    public void requestSymbolRankingListPctTop10(List<SimpleStock> stockList, int desc, IUpdatable<Symbol> updatable){
        requestSymbolRankingList(stockList, 1, 0, 10, desc, 1, updatable);
    }

    /**
     * Same sort field 1 and getQuote 1 as the top-10 variant, but the caller chooses the page
     * window.
     */
    public void requestSymbolRankingListPct(List<SimpleStock> stockList, int desc, int begin, int count, IUpdatable<Symbol> updatable){
        requestSymbolRankingList(stockList, 1, begin, count, desc, 1, updatable);
    }

    /**
     * Wraps the single market id into a one-element array and reuses the array overload.
     */
    public void requestIndexUpDown(int marketId, final IUpdatable<UpDownNum> updatable){
        requestIndexUpDown(new int[]{marketId}, updatable);
    }

    public void requestIndexUpDown(int[] marketIds, final IUpdatable<UpDownNum> updatable){
        QuotationModel model = getQuotationModel();
        model.requestIndexUpDown(marketIds, new CallbackAdapter2<>(updatable));
    }

    /**
     * Same shape as requestIndexUpDown but calls the model's block endpoint with the given market
     * ids.
     */
    public void requestBlockUpDown(int[] marketIds, final IUpdatable<UpDownNum> updatable){
        QuotationModel model = getQuotationModel();
        model.requestBlockUpDown(marketIds, new CallbackAdapter2<>(updatable));
    }

    /**
     * Single-id convenience that builds a one-element array for the model's market info request.
     */
    public void requestMarketInfo(int marketId, final IUpdatable<MarketInfo> updatable){
        getQuotationModel().requestMarketInfo(new int[]{marketId}, new CallbackAdapter2<>(updatable));
    }

    public void requestMarketInfoList(int[] marketIdList, final IUpdatable<MarketInfo> updatable){
        getQuotationModel().requestMarketInfo(marketIdList, new CallbackAdapter2<>(updatable));
    }

    /**
     * Goes to a separate model method from requestMarketInfo; the ids are passed unchanged.
     */
    public void requestMarketInfoWithoutUrlChanged(int[] marketIds, final IUpdatable<MarketInfo> updatable){
        getQuotationModel().requestMarketInfoWithoutUrlChanged(marketIds, new CallbackAdapter2<>(updatable));
    }

    /**
     * Passes a fixed 0 between the trade day and the open time, and returns the model's Request
     * object to the caller.
     */
    public Request requestTrendData(SimpleStock stock, String tradeDay, int openTime, int closeTime, final IUpdatable<TrendDataSet> updatable){
        QuotationModel model = getQuotationModel();
        return model.requestTrendData(stock, tradeDay, 0, openTime, closeTime, new CallbackAdapter2<>(updatable));
    }

    /**
     * Two-stage chain. It first fetches MarketInfo for the stock's market and derives open time,
     * close time and trade day from it. It then requests the trend data and turns the first
     * TrendDataSet into a single TrendHelper. Empty and error outcomes of both stages are
     * forwarded to updatable when it is not null.
     */
    public void requestTrendData(final Context context, final SimpleStock stock, final IUpdatable<TrendHelper> updatable){
        final int marketId = stock.marketId;
        requestMarketInfo(marketId, new IUpdatable<MarketInfo>() {
            @Override
            public void onUpdateEmptyList(String msg) {
                if(updatable != null){
                    updatable.onUpdateEmptyList(msg);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                if(updatable != null){
                    updatable.onUpdateError(errorCode, msg);
                }
            }

            @Override
            public void onUpdateDataList(final List<MarketInfo> result, int code, String msg) {
                // Only the first MarketInfo is used; the data callback assumes the list holds at
                // least one entry.
                final MarketInfo marketInfo = result.get(0);
                final int openTime = marketInfo.getFirstOpen();
                final int closeTime = marketInfo.getLastClose();
                // The trade day is computed from the server time reported with the market info,
                // not from the device clock.
                final String argTradeDay = PointSupplement.getInstance().getTradeDay(marketInfo.serverTime, marketInfo, null);
                // A new SimpleStock is built from just the market id and code, so other fields of
                // the caller's stock are not sent with the trend request.
                SimpleStock nStock = new SimpleStock(stock.marketId, stock.code);
                requestTrendData(nStock, argTradeDay, openTime, closeTime, new IUpdatable<TrendDataSet>() {
                    @Override
                    public void onUpdateEmptyList(String msg) {
                        // An empty trend result is turned into error code -1 with a prefixed
                        // message, so the caller sees an error here rather than an empty list.
                        onUpdateError(-1, "没有分时数据" + msg);
                    }

                    @Override
                    public void onUpdateError(int errorCode, String msg) {
                        if(updatable != null){
                            updatable.onUpdateError(errorCode, msg);
                        }
                    }

                    @Override
                    public void onUpdateDataList(List<TrendDataSet> result, int code, String msg) {
                        // Only the first data set is used, so a non-empty list is assumed once
                        // data arrives.
                        TrendDataSet dataSet = result.get(0);
                        PointSupplement pointSupplement = PointSupplement.getInstance();

                        // 非Level2的港股为延时报价
                        long delayTime = 0;
                        // Worked example: if getHKDelayQuotationMinutes returns 15, delayTime is
                        // 60 * 1000 * 15 = 900000 ms, and the server time below is moved back by
                        // 15 minutes.
                        if(!SubscribeUtils.isLevel2(BUtils.getApp()) && Stocks.isHKMarket(marketId)){
                            delayTime = 60 * 1000 * APIConfig.getHKDelayQuotationMinutes();
                        }
                        // The server time is parsed to milliseconds, shifted by delayTime, and
                        // formatted back in the same pattern. With no delay the round trip leaves
                        // the value unchanged apart from formatting.
                        long serverTime = DateTimeUtils.convert2Time(dataSet.serverTime, "yyyy-M-d H:m:s");
                        dataSet.serverTime = DateTimeUtils.convertToDate(serverTime - delayTime, "yyyy-M-d H:m:s");

                        // The current trade day is derived from the possibly delayed server time,
                        // so the delay can move a time near midnight onto the previous day.
                        String currentTradeDay = marketInfo.getCurrentTradeDay(dataSet.serverTime);
                        // 是否被清盘
                        boolean isCleaned =  pointSupplement.isInClearTime(currentTradeDay, dataSet.serverTime, marketInfo.openTime, openTime);

                        if(!isCleaned){
                            // The offset 0 and flag true are passed to PointSupplement unchanged;
                            // the returned set becomes the chart's data points.
                            AbstractSet<TrendData> trendDataSet = pointSupplement.parseTrendDataList(context, dataSet, 0, true);
                            StockChartBean<TrendData> dataStockChartBean = new StockChartBean<>();
                            dataStockChartBean.setDataSet(trendDataSet);
                            // The previous close is stored as text on the chart bean and also
                            // passed as a number to TrendHelper.
                            dataStockChartBean.setYesterdayClose("" + dataSet.prevClose);

                            TrendHelper trendHelper = new TrendHelper(dataStockChartBean, dataSet.prevClose, true);
                            List<TrendHelper> trendList = new ArrayList<>(1);
                            trendList.add(trendHelper);

                            if(updatable != null){
                                updatable.onUpdateDataList(trendList, code, msg);
                            }
                        }else{
                            if(updatable != null){
                                updatable.onUpdateEmptyList(msg);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * If marketInfo is missing or came from a cache file, fresh market info is fetched first. The
     * two branches take the trade day from different places: market.day after a fetch,
     * getCurrentTradeDay() when the passed marketInfo is used.
     */
    public void requestFiveDayTrendData(MarketInfo marketInfo, final SimpleStock stock, final IUpdatable<TrendDataSet> updatable){
        QuotationModel model = getQuotationModel();
        if(marketInfo == null || marketInfo.isFromCacheFile()){
            model.requestMarketInfo(new int[]{stock.marketId}, new CallbackAdapter<MarketInfo>() {
                @Override
                public void callback(List<MarketInfo> result, int code, String msg) {
                    // The fetched market info is used only when the list is non-empty and code is
                    // 0. Otherwise an empty list with the original code and msg goes to
                    // CallbackAdapter2, which decides how to report it to updatable.
                    if(result.size() > 0 && code == 0){
                        MarketInfo market = result.get(0);
                        model.requestFiveDayTrendData(stock, market.day, 0, market.getFirstOpen(), market.getLastClose(), new CallbackAdapter2<>(updatable));
                    }else{
                        new CallbackAdapter2<>(updatable).callback(new ArrayList<>(0), code, msg);
                    }
                }
            });
        }else{
            // The fixed 0 argument matches the one used in the fetched branch.
            model.requestFiveDayTrendData(stock, marketInfo.getCurrentTradeDay(), 0, marketInfo.getFirstOpen(), marketInfo.getLastClose(), new CallbackAdapter2<>(updatable));
        }
    }

    /**
     * Uses timeType 2 and sends the same tradeDay as both begin and end of the range.
     */
    public void requestKlineData(SimpleStock stock, int count, int weight, int type, String tradeDay, IUpdatable<KlineDataSet> updatable){
        int timeType = 2;
        QuotationModel model = getQuotationModel();
        model.requestKlineData(stock, count, weight, type, timeType, tradeDay, tradeDay, new CallbackAdapter2<>(updatable));
    }

    /**
     * Full-control overload: every argument is passed on unchanged and the model's Request is
     * returned to the caller.
     */
    public Request requestKlineData(SimpleStock stock, int count, int weight, int type, int timeType, String begin, String end, IUpdatable<KlineDataSet> updatable){
        QuotationModel model = getQuotationModel();
        return model.requestKlineData(stock, count, weight, type, timeType, begin, end, new CallbackAdapter2<>(updatable));
    }

    public void requestKlineData52Week(SimpleStock stock, String dateTime, IUpdatable<KlineDataSet> updatable){
        // Fixed arguments: count 52, weight 1, type 11.
        requestKlineData(stock, 52, 1, 11, dateTime, updatable);
    }

    public void requestKlineDataBy(SimpleStock stock, int count, String dateTime, IUpdatable<KlineDataSet> updatable){
        // Same as the 52-week variant but with type 10 and a caller-chosen count.
        requestKlineData(stock, count, 1, 10, dateTime, updatable);
    }

    public void requestTickData(final SimpleStock stock, final String tradeDay, final int timeValue, int count, IUpdatable<TickSet> updatable){
        QuotationModel model = getQuotationModel();
        // Mode 2 is sent for the initial tick request; requestMoreTickData sends 12 instead.
        model.requestTickData(stock, 2, timeValue, count, tradeDay, new CallbackAdapter2<TickSet>(updatable){
            @Override
            protected void callbackImpl(List<TickSet> result, int code, String msg) {
                // The filter rewrites the ticks of the first TickSet in place before
                // super.callbackImpl hands the result on.
                if(result.size() > 0){
                    // The filter rewrites the ticks of the first TickSet in place before
                    // super.callbackImpl hands the result on.
                    filterTickDataByTradeDay(result.get(0), tradeDay);
                }
                super.callbackImpl(result, code, msg);
            }
        });
    }

    public void requestMoreTickData(final SimpleStock stock, final String tradeDay, final int nTime, int nCount, IUpdatable<TickSet> updatable){
        QuotationModel model = getQuotationModel();
        // Paging counterpart of requestTickData: mode 12 with the caller's time and count,
        // filtered by trade day the same way.
        model.requestTickData(stock, 12, nTime, nCount, tradeDay, new CallbackAdapter2<TickSet>(updatable){
            @Override
            protected void callbackImpl(List<TickSet> result, int code, String msg) {
                if(result.size() > 0){
                    filterTickDataByTradeDay(result.get(0), tradeDay);
                }
                super.callbackImpl(result, code, msg);
            }
        });
    }

    /**
     * Keeps only ticks whose day, derived from tick.time, equals tradeDay, preserving their order.
     * Futures and HK index futures markets return early and keep all ticks. Any exception is
     * printed and swallowed, and because tickSet.ticks is replaced only after the loop, a failure
     * leaves the original list in place.
     */
    private void filterTickDataByTradeDay(TickSet tickSet, final String tradeDay){
        try{
            if(Stocks.isFutures(tickSet.market) || Stocks.isHKStockIndexFutures(tickSet.market)){
                return;
            }
            List<Tick> ticks = tickSet.ticks;
            if(ticks != null){
                int size = ticks.size();
                // A new list is filled and then swapped in, rather than removing ticks from the
                // original list while iterating over it.
                ArrayList<Tick> filterTical = new ArrayList<>(size);
                Tick tick;
                PointSupplement pointSupplement = PointSupplement.getInstance();
                // tradeDay is converted once outside the loop; each tick's day is converted the
                // same way, so the two longs compare the same kind of value.
                long tick1 = DateTimeUtils.getTime(tradeDay);
                for(int i = 0; i < size; i++){
                    tick = ticks.get(i);
                    long tick2 = DateTimeUtils.getTime(pointSupplement.getDayByServerTime(tick.time));
                    if(tick1 == tick2){
                        filterTical.add(tick);
                    }
                }
                tickSet.ticks = filterTical;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Prefers market info already held by MarketUtils. Only on a miss does it fetch market info
     * before computing the trade day and start time from the market and trade-time data.
     */
    private void requestTickData(final SimpleStock stock, final SymbolOCTime symbolOCTime, final int secMax, final IUpdatable<TickSet> updatable){
        MarketInfo marketInfo = MarketUtils.get(stock.marketId);
        if(marketInfo != null){
            // getMinutes returns a long time value, which is narrowed to int for the tick request.
            Stocks.Result result = Stocks.getMinutes(marketInfo, symbolOCTime);
            requestTickData(stock, result.getTradeDay(), (int)result.getTimeValue(), secMax, updatable);
        }else{
            requestMarketInfo(stock.marketId, new UpdatableAdapter<MarketInfo>(){
                @Override
                public void onUpdateDataList(List<MarketInfo> result, int code, String msg) {
                    // The fetched list is assumed non-empty; only its first MarketInfo is used.
                    Stocks.Result result1 = Stocks.getMinutes(result.get(0), symbolOCTime);
                    requestTickData(stock, result1.getTradeDay(), (int)result1.getTimeValue(), secMax, updatable);
                }

                @Override
                public void onUpdateEmptyList(String msg) {
                    if(updatable != null){
                        updatable.onUpdateEmptyList(msg);
                    }
                }

                @Override
                public void onUpdateError(int errorCode, String msg) {
                    if(updatable != null){
                        updatable.onUpdateError(errorCode, msg);
                    }
                }
            });
        }
    }

    /**
     * Looks up the trade time locally first. It is fetched only when it is missing and the id is
     * positive; an id of 0 or less goes on with whatever getTradeTime returned, which may be null.
     * Only the data callback is overridden on the fetch, so empty or error outcomes of that
     * request do not reach updatable from this method.
     */
    public void requestTickData(final SimpleStock stock, int tradeTimeId, final int secMax, final IUpdatable<TickSet> updatable){
        SymbolOCTime symbolOCTime = MarketUtils.getTradeTime(tradeTimeId);
        if(symbolOCTime == null && tradeTimeId > 0){
            requestTradeTimeById(tradeTimeId, new UpdatableAdapter<SymbolOCTime>(){
                @Override
                public void onUpdateDataList(List<SymbolOCTime> result, int code, String msg) {
                    requestTickData(stock, result.get(0), secMax, updatable);
                }
            });
        }else{
            requestTickData(stock, symbolOCTime, secMax, updatable);
        }
    }

    /**
     * Single-stock finance request; the list overload below calls a separate model method.
     */
    public void requestFinanceData(SimpleStock simpleStock, IUpdatable<Finance> updatable){
        QuotationModel model = getQuotationModel();
        model.requestFinanceData(simpleStock , new CallbackAdapter2<>(updatable));
    }

    public void requestFinanceData(List<SimpleStock> stockList,IUpdatable<Finance> updatable){
        QuotationModel model = getQuotationModel();
        model.requestFinanceData(stockList , new CallbackAdapter2<>(updatable));
    }

    /**
     * The same text is sent as code, exCode and name, so the search matches the input against all
     * three fields.
     */
    public void requestSearchListByCode(int[] markets, String code, IUpdatable<Symbol> updatable){
        requestSearchList(markets, code, code, code, updatable);
    }

    /**
     * Name search sends the same string in all three positions, exactly like the code search; the
     * two differ only by method name.
     */
    public void requestSearchListByName(int[] markets, String name, IUpdatable<Symbol> updatable){
        requestSearchList(markets, name, name, name, updatable);
    }

    private void requestSearchList(int[] markets, String code, String exCode, String name, IUpdatable<Symbol> updatable){
        QuotationModel model = getQuotationModel();
        model.requestSearchList(markets, code, exCode, name, new CallbackAdapter2<>(updatable));
    }

    public void requestAHSymbolList(final IUpdatable<AHADRData> updatable){
        QuotationModel model = getQuotationModel();
        model.requestAHSymbolList(new CallbackAdapter2<>(updatable));
    }

    public void requestADRSymbolList(final IUpdatable<AHADRData> updatable){
        QuotationModel model = getQuotationModel();
        model.requestADRSymbolList(new CallbackAdapter2<>(updatable));
    }

    /**
     * Each market id becomes a SimpleStock with an empty code and idtype 3, sorted on field 1 with
     * desc 0 and getQuote 1. When markets is null, stocks is left as Parameter's default.
     */
    public void requestFirstStockSymbolList(int[] markets, IUpdatable<Symbol> updatable){
        Parameter parameter = new Parameter();
        parameter.sortFieldType = 1;
        parameter.desc = 0;
        parameter.getQuote = 1;

        if(markets != null){
            parameter.stocks = new ArrayList<>(markets.length);
            SimpleStock simpleStock;
            for(int m : markets){
                simpleStock = new SimpleStock(m, "");
                simpleStock.idtype = 3;
                parameter.stocks.add(simpleStock);
            }
        }

        QuotationModel model = getQuotationModel();
        model.requestFirstStockSymbolList(parameter , new CallbackAdapter2<>(updatable));
    }

    /**
     * Same refresh rule as requestFiveDayTrendData: a missing or cache-file MarketInfo is replaced
     * by a fetched one. The fetched branch uses marketInfo.day, while the other branch uses
     * getCurrentTradeDay().
     */
    public void requestDealStatisticsList(final MarketInfo marketInfo, final SimpleStock simpleStock, final IUpdatable<DealStatistics> updatable){
        if(marketInfo == null || marketInfo.isFromCacheFile()){
            requestMarketInfo(simpleStock.marketId, new IUpdatable<MarketInfo>(){
                @Override
                public void onUpdateEmptyList(String msg) {
                    if(updatable != null){
                        updatable.onUpdateEmptyList(msg);
                    }
                }

                @Override
                public void onUpdateError(int errorCode, String msg) {
                    if(updatable != null){
                        updatable.onUpdateError(errorCode, msg);
                    }
                }

                @Override
                public void onUpdateDataList(List<MarketInfo> result, int code, String msg) {
                    // The fetched list is assumed non-empty; its first entry shadows the method's
                    // marketInfo parameter.
                    MarketInfo marketInfo = result.get(0);
                    getQuotationModel().requestDealStatisticsList(simpleStock, 0, marketInfo.getFirstOpen(), marketInfo.getLastClose(), marketInfo.day, new CallbackAdapter2<>(updatable));
                }
            });
        }else{
            getQuotationModel().requestDealStatisticsList(simpleStock, 0, marketInfo.getFirstOpen(), marketInfo.getLastClose(), marketInfo.getCurrentTradeDay(), new CallbackAdapter2<>(updatable));
        }
    }

    public void requestBrokerList(SimpleStock simpleStock, int language, final IUpdatable<BrokerSet> updatable){
        // The two trailing 1 values are passed to the model unchanged.
        getQuotationModel().requestBrokerList(simpleStock, language, 1, 1, new CallbackAdapter2<>(updatable));
    }

    public void requestOptionSymbolList(SimpleStock simpleStock, int month, IUpdatable<Option> listener){
        getQuotationModel().requestOptionSymbolList(simpleStock, month, new CallbackAdapter2<>(listener));
    }

    /**
     * 在指数板块中查找名称以代码结尾的板块，再请求该板块的股票列表
     */
    public void requestIndexStocksList(final SimpleStock simpleStock, final int begin, final int count,final int sortFieldType,
                                       final int desc, final int getQuote, final int language, final IUpdatable<Symbol> listener){

        final QuotationModel model = getQuotationModel();
        // Only the first 100 blocks under parent 77 are searched. The first block whose name ends
        // with the stock code wins, and its blockId is used as the market id of a SimpleStock with
        // idtype 3 for a ranking request tagged reqid 53.
        model.requestBlockList(77, 0, 100, 77, language, new CallbackAdapter2<>(new UpdatableAdapter<Block>(){
            @Override
            public void onUpdateDataList(List<Block> result, int code, String msg) {
                boolean isFind = false;
                for(Block block : result){
                    if(block.name.endsWith(simpleStock.code)){
                        isFind = true;
                        List<SimpleStock> stockList = new ArrayList<>(1);
                        SimpleStock stock = new SimpleStock(block.blockId, simpleStock.code);
                        stock.idtype = 3;
                        stockList.add(stock);

                        Parameter parameter = new Parameter();

                        parameter.stocks = stockList;
                        parameter.sortFieldType = sortFieldType;
                        parameter.desc = desc;
                        parameter.reqid = 53;
                        parameter.begin = begin;
                        // A count of 0 means the whole block. For example, a block with
                        // symbolCount 35 gives count 35, while a caller count of 20 is used as is.
                        parameter.count = count == 0 ? block.symbolCount : count;
                        parameter.getQuote = getQuote;

                        model.requestSymbolRankingList(parameter, new CallbackAdapter2<>(listener));
                        break;
                    }
                }

                // When no block name ends with the code, the listener gets an empty-list message
                // naming the code instead of an error.
                if(!isFind){
                    if(listener != null){
                        listener.onUpdateEmptyList("no block end with \"" + simpleStock.code + "\"");
                    }
                }
            }

            @Override
            public void onUpdateEmptyList(String msg) {
                if(listener != null){
                    listener.onUpdateEmptyList(msg);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                if(listener != null){
                    listener.onUpdateError(errorCode, msg);
                }
            }
        }));
    }

    /**
     * Generic block request; the fixed-id helpers around it call this or the model directly with
     * preset values.
     */
    public void requestBlockList(int parentBlockId, int start , int count,int blockType, int language, IUpdatable<Block> listener){
        getQuotationModel().requestBlockList(parentBlockId, start, count, blockType, language, new CallbackAdapter2<>(listener));
    }

    /**
     *请求行业板块的数据（blockId 固定传 76）
     */
    public void requestIndustryBlockList(IUpdatable<Block> listener, int language){
        requestBlockList(76, 0, 200, 76, language, listener);
    }

    public void requestFuturesSubMarketList(IUpdatable<FuturesSubMarket> listener){
        getQuotationModel().requestFuturesSubMarketList(new CallbackAdapter2<>(listener));
    }

    /**
     * 请求心跳包
     */
    public void requestHeartBeat(IUpdatable<HeartBeat> heartBeatIUpdatable){
        // The id sent is getClass().hashCode(), so every instance of this class sends the same
        // value.
        getQuotationModel().requestHeartBeat(getClass().hashCode(), new CallbackAdapter2<>(heartBeatIUpdatable));
    }

    /**
     *
     * @param marketId 股票市场id
     */
    public void requestSpreadTable(int marketId, IUpdatable<SpreadTable> listener){
        // The single market id fills both id arguments of the model call.
        getQuotationModel().requestSpreadTable(marketId, marketId, new CallbackAdapter2<>(listener));
    }

    public void requestTradeTimeById(int[] tradeTimeIdArray, IUpdatable<SymbolOCTime> updatable){
        getQuotationModel().requestTradeTimeById(tradeTimeIdArray, new CallbackAdapter2<>(updatable));
    }

    /**
     * Wraps one id in an array; the array overload sends all ids in one request.
     */
    public void requestTradeTimeById(int tradeTimeId, IUpdatable<SymbolOCTime> updatable){
        requestTradeTimeById(new int[]{tradeTimeId}, updatable);
    }

    /**
     * 请求权证、牛熊、非股票类的信息
     */
    public void requestSymbolOtherDetail(SimpleStock simpleStock, IUpdatable<SymbolWarrant> updatable){
        // Wraps the single stock in a list so both overloads use the same model call.
        List<SimpleStock> stockList = new ArrayList<>(1);
        stockList.add(simpleStock);
        getQuotationModel().requestSymbolOtherList(stockList, new CallbackAdapter2<>(updatable));
    }

    /**
     * 请求权证、牛熊、非股票类的信息
     */
    public void requestSymbolOtherDetail(List<SimpleStock> stockList, IUpdatable<SymbolWarrant> updatable){
        getQuotationModel().requestSymbolOtherList(stockList, new CallbackAdapter2<>(updatable));
    }

    /**
     * 请求权证动作及有效数
     */
    public void requestRelativeWarrantOption(String code, IUpdatable<RelativeWarrantOption> updatable){
        // Fixed "1" and "1" stand in for contract month and trade price numbers, with an empty
        // trailing argument; the overload below lets the caller choose the first two.
        getQuotationModel().requestRelativeWarrantOption("1", "1", code, "", new CallbackAdapter2<>(updatable));
    }

    /**
     * 请求权证动作及有效数
     */
    public void requestRelativeWarrantOption(String code, String contractMonthNo, String tradePriceNo, IUpdatable<RelativeWarrantOption> updatable){
        getQuotationModel().requestRelativeWarrantOption(contractMonthNo, tradePriceNo, code, "", new CallbackAdapter2<>(updatable));
    }

    /**
     * Raw selection request: the BSSymbol results are handed back without quote or finance
     * merging.
     */
    public void requestCyvivioSelectionList(String markets, int selectionType, int days, IUpdatable<BSSymbol> updatable){
        getQuotationModel().requestCyvivioSelectionList(markets, selectionType, days, new CallbackAdapter2<>(updatable));
    }

    public void requestCyvivioSelectionList(String markets, int selectionType, int days, final boolean getQuote, final IUpdatable<Symbol> listener){
        // Defaults fetchFinance to true, so this overload always performs the finance stage as
        // well.
        requestCyvivioSelectionList(markets, selectionType, days, getQuote, true, listener);
    }

    /**
     * 请求精选列表，再补充行情详情，按需补充财务数据
     */
    public void requestCyvivioSelectionList(String markets, int selectionType, int days, final boolean getQuote, final boolean fetchFinance, final IUpdatable<Symbol> listener){
        // Three-stage chain. It fetches the selection list, then requests quote or detail data for
        // the same stocks and copies matches into each selection symbol in place. If asked, it
        // finally merges finance data before reporting. The follow-up requests go through a new
        // QuotationPresenter with no base URL, not through this instance's mUrl.
        QuotationModel model = getQuotationModel();
        model.requestCyvivioSelectionList(markets, selectionType, days, new CallbackAdapter2<>(new UpdatableAdapter<BSSymbol>(){
            @Override
            public void onUpdateDataList(final List<BSSymbol> result, int code, String msg) {

                List<SimpleStock> simpleStockList = new ArrayList<>(result.size());
                List<Symbol> symbolList = new ArrayList<>(result.size());
                // The BSSymbol objects themselves are added as Symbols, so the copy calls below
                // modify the objects received from the first stage.
                symbolList.addAll(result);

                for(Symbol s : symbolList){
                    simpleStockList.add(new SimpleStock(s.market, s.code));
                }

                final QuotationPresenter quotation = new QuotationPresenter();
                quotation.requestSymbolDetail(simpleStockList, getQuote, new UpdatableAdapter<Symbol>(){
                    @Override
                    public void onUpdateDataList(List<Symbol> result, int code, String msg) {
                        // Quote results are keyed by getKey and matched against each selection
                        // symbol. Symbols with no match keep their selection-only fields.
                        Map<String, ? super KeyMark> symbolMap = TransferUtils.transferListToMap(result);
                        for(Symbol symbol: symbolList){
                            Symbol nSymbol = (Symbol) symbolMap.get(symbol.getKey());
                            if(nSymbol != null){
                                symbol.copy(nSymbol);
                            }
                        }

                        if(fetchFinance){
                            // The finance request reuses the same stock list. handleFinanceList
                            // receives this stage's msg, which it later reports instead of the
                            // finance message.
                            IUpdatable<Finance> updatable = handleFinanceList(symbolList, listener, msg);
                            quotation.requestFinanceData(simpleStockList, updatable);
                        }else if(listener != null){
                            listener.onUpdateDataList(symbolList, code, msg);
                        }
                    }

                    @Override
                    public void onUpdateEmptyList(String msg) {
                        // An empty quote result is routed to onUpdateError with code -2020.
                        onUpdateError(-2020, msg);
                    }

                    @Override
                    public void onUpdateError(int errorCode, String msg) {
                        if(listener != null){
                            // On a quote error the listener still receives the unmerged selection
                            // symbols through onUpdateDataList, with the error code in place of a
                            // success code.
                            listener.onUpdateDataList(symbolList, errorCode, msg);
                        }
                    }
                });
            }

            @Override
            public void onUpdateEmptyList(String msg) {
                if(listener != null){
                    listener.onUpdateEmptyList(msg);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                if(listener != null){
                    listener.onUpdateError(errorCode, msg);
                }
            }
        }));
    }

    /**
     * Merges finance records into the given symbols by getKey and reports them with code 0 and the
     * earlier message. If the finance stage is empty or fails, the listener gets onUpdateEmptyList
     * or onUpdateError, and the symbols already merged with quotes are not delivered.
     */
    private IUpdatable<Finance> handleFinanceList(final List<Symbol> symbolList, final IUpdatable<Symbol> listener, final String message){
        return new UpdatableAdapter<Finance>(){
            @Override
            public void onUpdateDataList(List<Finance> result, int code, String msg) {
                Map<String, ? super KeyMark> financeMap = TransferUtils.transferListToMap(result);
                for(Symbol symbol : symbolList){
                    Finance finance = (Finance) financeMap.get(symbol.getKey());
                    if(finance != null){
                        symbol.copy(finance);
                    }
                }

                if(listener != null){
                    listener.onUpdateDataList(symbolList, 0, message);
                }
            }

            @Override
            public void onUpdateEmptyList(String msg) {
                if(listener != null){
                    listener.onUpdateEmptyList(msg);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                if(listener != null){
                    listener.onUpdateError(errorCode, msg);
                }
            }
        };
    }

    /**
     * 获取精选大标题列表
     */
    public void requestCyvivioSelectionTitleList(int day, final IUpdatable<BSTitle> updatable){
        QuotationModel model = getQuotationModel();
        model.requestCyvivioSelectionTitleList(day, new CallbackAdapter2<>(updatable));
    }

    /**
     * 请求期权组信息
     */
    public void requestOptionGroup(final IUpdatable<OptionGroup> updatable){
        // Builds QuotationModel with its default constructor directly, so mUrl is not used for
        // this request.
        QuotationModel model = new QuotationModel();
        model.requestOptionGroup(new CallbackAdapter2<>(updatable));
    }

    /**
     * 请求期权组合码表
     */
    public void requestOptionGroupSymbolList(String code, int yearMonth, IUpdatable<Option> updatable){
        // Also uses the default-constructed model, bypassing getQuotationModel and mUrl.
        QuotationModel model = new QuotationModel();
        model.requestOptionGroupSymbolList(code, yearMonth, new CallbackAdapter2<>(updatable));
    }

    /**
     * Wraps the single stock and defers to the private list overload.
     */
    public void requestRelativeSymbolList(SimpleStock stock, int subType, IUpdatable<OtherStock> updatable) {
        List<SimpleStock> stockList = new ArrayList<>(1);
        stockList.add(stock);
        requestRelativeSymbolList(stockList, subType, updatable);
    }

    /**
     * 正股/期货/指数等衍生品
     * @param subType 1：正股-获取对应正股的期货代码， 2：期货-获取期货对应的正股代码
     */
    private void requestRelativeSymbolList(List<SimpleStock> stockList, int subType, IUpdatable<OtherStock> updatable) {
        // Uses a default-constructed model, so mUrl does not apply to related-symbol lookups.
        QuotationModel model = new QuotationModel();
        model.requestRelativeSymbolList(stockList, subType, new CallbackAdapter2<>(updatable));
    }

    /**
     * 用关联正股做的期货期权
     * 请求期货期权信息
     */
    public void requestRelativeSymbolForFutures(SimpleStock stock, final IUpdatable<RelativeWarrantOption> updatable){
        List<SimpleStock> stockList = new ArrayList<>(1);
        stockList.add(stock);
        requestRelativeSymbolList(stockList, 1, new UpdatableAdapter<OtherStock>(){
            @Override
            public void onUpdateDataList(List<OtherStock> result, int code, String msg) {
                // Counts the related symbols whose market is 2015, 2006 or 2010. Each match
                // increments both actionCount and validCount, so three results with two in those
                // markets give 2 and 2. Other markets are not counted.
                RelativeWarrantOption warrantOption = new RelativeWarrantOption("Futures");
                for(OtherStock otherStock : result){
                    if(otherStock.market == 2015 || otherStock.market == 2006 ||
                            otherStock.market == 2010){
                        warrantOption.actionCount++;
                        warrantOption.validCount++;
                    }
                }

                if(updatable != null){
                    List<RelativeWarrantOption> option = new ArrayList<>(1);
                    option.add(warrantOption);
                    // The summary is always reported with code 0, whatever code the related-symbol
                    // request returned.
                    updatable.onUpdateDataList(option, 0, msg);
                }
                // The parent adapter's handler runs after the caller has already received the
                // summary.
                super.onUpdateDataList(result, code, msg);
            }

            @Override
            public void onUpdateEmptyList(String msg) {
                if(updatable != null){
                    updatable.onUpdateEmptyList(msg);
                }
            }

            @Override
            public void onUpdateError(int errorCode, String msg) {
                if(updatable != null){
                    updatable.onUpdateError(errorCode, msg);
                }
            }
        });
    }

    /**
     * 根据衍生品查找对应的正股
     * @param stock 衍生品
     */
    public void requestSourceStockByDerivative(SimpleStock stock, IUpdatable<OtherStock> updatable) {
        QuotationModel model = new QuotationModel();
        // Default-constructed model again, independent of mUrl.
        model.requestSourceStockByDerivative(stock, new CallbackAdapter2<>(updatable));
    }

    /**
     * Cache-first lookup: a MarketInfo held by MarketUtils is returned at once with code 0 and an
     * empty message. Otherwise it is fetched through requestMarketInfoWithoutUrlChanged.
     */
    public void requestMarketInfo(Context context, int marketId, final TCallback<MarketInfo> callback){
        final MarketInfo marketInfo = MarketUtils.get(context, marketId);
        if(marketInfo != null){
            callback.nextStep(marketInfo, 0, "");
        }else{
            QuotationModel model = getQuotationModel();
            model.requestMarketInfoWithoutUrlChanged(new int[]{marketId}, new CallbackAdapter<MarketInfo>() {
                @Override
                public void callback(List<MarketInfo> result, int code, String msg) {
                    // A fetch counts as success only with a non-empty list and code 0. Any other
                    // outcome calls nextStep with a null MarketInfo and the server's code and msg,
                    // so callers must handle null.
                    if(result.size() > 0 && code == 0){
                        if(callback != null){
                            callback.nextStep(result.get(0), code, msg);
                        }
                    }else{
                        if(callback != null){
                            callback.nextStep(null, code, msg);
                        }
                    }
                }
            });
        }
    }
}
