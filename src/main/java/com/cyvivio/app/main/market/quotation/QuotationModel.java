/*
 * Sends quotation requests to one fixed server URL and turns the JSON replies into entity beans
 * for a CallbackAdapter. Each request method builds its body with RequestUtils, posts it with
 * HttpUtils, and gets the reply through a listener, usually a QuotationResponseAdapter. The
 * listener's onSuccessCode passes the reply to a matching handle method, most often on
 * ThreadUtils' executor or on a new thread. The handle method reports SUCCESS with the parsed
 * list, EMPTY when nothing usable came back, or ERROR when parsing threw. Market info, spread
 * tables and trade times are also written into MarketUtils, and symbol lists fetch trade times for
 * ids not yet cached there.
 */
package com.cyvivio.app.main.market.quotation;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.base.CyvivioApplication;
import com.cyvivio.app.main.market.chart.utils.IndexMathTool;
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
import com.cyvivio.app.main.market.quotation.entity.WarrantOption;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.Constant;
import com.cyvivio.common.SubscribeUtils;
import com.dztech.common.CallbackAdapter;
import com.dztech.http.HttpUtils;
import com.dztech.http.VolleyCompleteListener;
import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.ThreadUtils;

import hk.android.volley.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.toolkit.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotationModel {
    /**
     * Upper bound used by readTrendData: a price at or above this, or at or below zero, counts as
     * invalid and is replaced by the reference price passed in.
     */
    private static final double MAX_PRICE = 8388607D;

    /**
     * Status codes handed to CallbackAdapter.callback as err: SUCCESS when the list holds items,
     * EMPTY with the "empty data:" text prefixed to the server message, and ERROR with the "error
     * parse:" text and the exception message added.
     */
    private static final int SUCCESS = 0;
    private static final int EMPTY = 2018;
    private static final String EMPTY_MSG = "empty data";
    private static final int ERROR = -2018;
    private static final String ERROR_MSG = "error parse";

    /**
     * Symbol kinds chosen by requestSymbolList: they pick the bean class in createSymbolType and
     * decide whether trade times are fetched after parsing.
     */
    private static final int BASIC_SYMBOL = 0;
    private static final int OPTION_SYMBOL = 1;

    /**
     * Set once in a constructor; every request from this instance posts here, and the same URL is
     * given to each QuotationResponseAdapter.
     */
    private final String mUrl;

    /**
     * Reads the quotation URL from AccountUtil once, when the object is built; since mUrl is
     * final, a later change of that setting does not reach an existing instance.
     */
    QuotationModel() {
        mUrl = AccountUtil.getQuotationUrl();
    }

    /**
     * Lets the caller fix the endpoint instead of taking it from AccountUtil.
     */
    QuotationModel(String url) {
        mUrl = url;
    }

    /**
     * Only OPTION_SYMBOL maps to Option.class; BASIC_SYMBOL or any other value maps to
     * Symbol.class, so passing 5 still yields plain Symbol beans.
     */
    private Class<? extends Symbol> createSymbolType(int symbolType) {
        if (symbolType == OPTION_SYMBOL) {
            return Option.class;
        }
        return Symbol.class;
    }

    /**
     * This method and the three after it differ only in the RequestUtils builder that forms the
     * body; all four parse replies through handleSymbolList as basic symbols.
     */
    public void requestSymbolRankingList(Parameter parameter, final CallbackAdapter<Symbol> callback) {
        requestSymbolList(RequestUtils.getSymbolRankingListRequest(parameter), callback);
    }

    void requestSymbolList(Parameter parameter, final CallbackAdapter<Symbol> callback) {
        requestSymbolList(RequestUtils.getSymbolListRequest(parameter), callback);
    }

    public void requestSymbolDetail(Parameter parameter, final CallbackAdapter<Symbol> callback) {
        requestSymbolList(RequestUtils.getSymbolDetailRequest(parameter), callback);
    }

    public void requestSymbolQuotation(Parameter parameter, final CallbackAdapter<Symbol> callback) {
        requestSymbolList(RequestUtils.getSymbolQuotationRequest(parameter), callback);
    }

    /**
     * Defaults to BASIC_SYMBOL, so lists requested through this overload also trigger the
     * trade-time lookup.
     */
    private void requestSymbolList(JSONObject req, final CallbackAdapter<Symbol> callback) {
        requestSymbolList(req, callback, BASIC_SYMBOL);
    }

    /**
     * Transport and status errors reach the callback through QuotationResponseAdapter.onErrorCode
     * with an empty list; only successful replies reach handleSymbolList.
     */
    private void requestSymbolList(JSONObject req, final CallbackAdapter<Symbol> callback, final int symbolType) {
        HttpUtils.post(mUrl, req, new QuotationResponseAdapter<Symbol>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                // Parsing runs on the ThreadUtils executor, so the callback is invoked on that
                // worker thread and not on the thread that delivered the reply.
                ThreadUtils.getService().execute(() -> {
                    handleSymbolList(response, getMessage(), callback, symbolType);
                });
            }
        });
    }

    /**
     * Reads data.symbol into beans of the chosen type, drops symbols rejected by
     * Constant.filterSpecifiedMarket, stamps each kept symbol with its server index, the reply's
     * servertime and reqid, then reports. Nothing is parsed when callback is null. A null bean
     * from jsonToBean fails on the market check and ends in the ERROR branch like any other
     * exception.
     */
    private void handleSymbolList(JSONObject response, String msg, final CallbackAdapter<Symbol> callback, int symbolType) {
        if (callback != null) {
            try {
                // reqid defaults to 1 when the reply has none.
                int reqId = response.optInt("reqid", 1);
                // optJSONObject and optJSONArray return null for absent keys, so a reply without
                // data or without symbol throws a NullPointerException here or on length() and is
                // reported as ERROR.
                JSONArray symbolArray = response.optJSONObject("data").optJSONArray("symbol");
                String serverTime = response.optString("servertime");
                int length = symbolArray.length();
                List<Symbol> list = callback.createList(length);
                for (int index = 0; index < length; index++) {
                    JSONObject obj = symbolArray.optJSONObject(index);
                    // The class depends on symbolType, so option requests produce Option
                    // instances, which transferSymbolType later casts back.
                    Symbol symbol = JsonUtil.jsonToBean(obj.toString(), createSymbolType(symbolType));

                    //过滤指定市场
                    if (Constant.filterSpecifiedMarket(symbol.market, symbol.code)) {
                        continue;
                    }

                    //设置序号
                    symbol.sortId = index;
                    //设置服务器时间
                    symbol.serverTime = serverTime;
                    symbol.reqId = reqId;
                    // sortId is the index in the raw server array, counted before filtering, so
                    // dropped entries leave gaps: with three entries and the middle one filtered,
                    // the list holds sortIds 0 and 2.
                    list.add(symbol);
                }

                // The callback fires first; the trade-time lookup for basic symbols only starts
                // after it returns, and an all-filtered reply gets a fresh empty list with EMPTY.
                if (list.size() > 0) {
                    callback.callback(list, SUCCESS, msg);
                    if (symbolType == BASIC_SYMBOL) {
                        requestTradeTimeBySymbol(list);
                    }
                } else {
                    callback.callback(callback.createList(0), EMPTY, EMPTY_MSG + ":" + msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while parsing, including a callback that throws inside the try, ends
                // here with an empty list and ERROR.
                callback.callback(callback.createList(0), ERROR, ERROR_MSG + ":" + msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * Collects trade-time ids that are positive and not yet in MarketUtils; the TreeSet removes
     * duplicates and sorts them. For ids 5, 3, 5 and 0 with 3 already cached, 0 is skipped, 3 is
     * skipped and 5 is kept once, so the request asks for [5].
     */
    private void requestTradeTimeBySymbol(List<Symbol> list) {
        TreeSet<Integer> set = new TreeSet<>();
        for (Symbol symbol : list) {
            if (symbol.tradeTimeId > 0 && MarketUtils.get(symbol.tradeTimeId) == null) {
                set.add(symbol.tradeTimeId);
            }
        }
        // When every id is cached or none is positive, no request is sent.
        if (!set.isEmpty()) {
            int[] array = new int[set.size()];
            int i = 0;
            for (int id : set) {
                array[i++] = id;
            }

            // handleTradeTimeList stores each result in MarketUtils, which is what later lookups
            // read, so this callback needs no body.
            requestTradeTimeById(array, new CallbackAdapter<SymbolOCTime>() {
                @Override
                public void callback(List<SymbolOCTime> list, int err, String msg) {

                }
            });
        }
    }

    /**
     * Index up/down counts come from data.res and are handled with isBlock false.
     */
    void requestIndexUpDown(int[] markets, final CallbackAdapter<UpDownNum> callback) {
        JSONObject request = RequestUtils.getIndexMarketUpDownRequest(markets);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<UpDownNum>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleIndexUpDown(response, getMessage(), callback);
                });
            }
        });
    }
    /**
     * Block up/down counts come straight from the data array and are handled with isBlock true.
     */
    void requestBlockUpDown(int[] markets, final CallbackAdapter<UpDownNum> callback) {
        JSONObject request = RequestUtils.getBlockUpDownRequest(markets);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<UpDownNum>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleBlockUpDown(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * A reply without data throws on optJSONArray and becomes ERROR; a reply with data but no res
     * passes null on, which handleUpDown reports as EMPTY.
     */
    private void handleIndexUpDown(JSONObject response, String msg, CallbackAdapter<UpDownNum> callback) {
        if (callback != null) {
            try {
                JSONArray list = response.optJSONObject("data").optJSONArray("res");
                handleUpDown(list, msg, callback, false);
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * optJSONArray returns null when data is missing or not an array, so that case reaches
     * handleUpDown as EMPTY rather than ERROR.
     */
    private void handleBlockUpDown(JSONObject response, String msg, CallbackAdapter<UpDownNum> callback) {
        if (callback != null) {
            try {
                JSONArray list = response.optJSONArray("data");
                handleUpDown(list, msg, callback, true);
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * Copies whichever id the reply filled into the other field, so callers can read either one: a
     * block reply with block 7 also sets market to 7, and an index reply with market 3 also sets
     * block to 3. A null element in the array throws on toString, which the calling handler
     * reports as ERROR.
     */
    private void handleUpDown(JSONArray upDownArray, String msg, CallbackAdapter<UpDownNum> callback, boolean isBlock) {
        if (upDownArray != null && upDownArray.length() > 0) {
            int length = upDownArray.length();
            List<UpDownNum> list = callback.createList(length);
            for (int i=0; i<length; i++) {
                JSONObject obj = upDownArray.optJSONObject(i);
                UpDownNum upDownNum = JsonUtil.jsonToBean(obj.toString(), UpDownNum.class);
                if (isBlock) {
                    upDownNum.market = upDownNum.block;
                } else {
                    upDownNum.block = upDownNum.market;
                }
                list.add(upDownNum);
            }
            if (list.size() > 0) {
                callback.callback(list, SUCCESS, msg);
            } else {
                callback.callback(list, EMPTY, EMPTY_MSG+":"+msg);
            }

        } else {
            callback.callback(callback.createList(0), EMPTY, EMPTY_MSG+":"+msg);
        }
    }

    /**
     * Requests finance data for several stocks at once; the reply's data array holds one object
     * per stock.
     */
    public void requestFinanceData(List<SimpleStock> stockList, final CallbackAdapter<Finance> callback) {
        JSONObject financeData = RequestUtils.getFinanceData(stockList);
        HttpUtils.post(mUrl, financeData, new QuotationResponseAdapter<Finance>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleFinanceDataList(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * A reply whose data is missing or not an array throws on length() and is reported as ERROR;
     * an empty array gives EMPTY.
     */
    private void handleFinanceDataList(JSONObject response, String msg, CallbackAdapter<Finance> callback) {
        if (callback != null) {
            try {
                JSONArray financeArray = response.optJSONArray("data");
                int length = financeArray.length();
                List<Finance> list = callback.createList(length);
                for (int i=0; i<length; i++) {
                    JSONObject obj = financeArray.optJSONObject(i);
                    Finance finance = JsonUtil.jsonToBean(obj.toString(), Finance.class);
                    list.add(finance);
                }

                if (list.size() > 0) {
                    callback.callback(list, SUCCESS, msg);
                } else {
                    callback.callback(list, EMPTY, EMPTY_MSG+":"+msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * Single-stock variant: the request carries only market id and code, and the reply's data is
     * one object rather than an array.
     */
    public void requestFinanceData(SimpleStock stock, final CallbackAdapter<Finance> callback) {
        JSONObject request = RequestUtils.getFinanceData(stock.marketId, stock.code);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<Finance>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleFinanceData(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * A missing data object throws on toString and becomes ERROR; a null bean becomes EMPTY;
     * otherwise the one Finance goes back in a one-element list.
     */
    private void handleFinanceData(JSONObject response, String msg, CallbackAdapter<Finance> callback) {
        if (callback != null) {
            try {
                JSONObject data = response.optJSONObject("data");
                Finance finance = JsonUtil.jsonToBean(data.toString(), Finance.class);
                if (finance != null) {
                    List<Finance> list = callback.createList(1);
                    list.add(finance);
                    callback.callback(list, SUCCESS, msg);
                } else {
                    callback.callback(callback.createList(0), EMPTY, EMPTY_MSG+":"+msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * Unlike most requests here, parsing is not handed to an executor: handleMarketInfoData,
     * including its MarketUtils writes and the callback, runs inside onSuccessCode.
     */
    void requestMarketInfo(int[] markets, final CallbackAdapter<MarketInfo> callback) {
        JSONObject request = RequestUtils.getMarketInfoRequest(markets);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<MarketInfo>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                handleMarketInfoData(response, getMessage(), callback);
            }
        });
    }

    /**
     * Uses a plain VolleyCompleteListener instead of QuotationResponseAdapter, so it reads the
     * status and msg fields itself and forwards errors from its own onErrorCode.
     */
    void requestMarketInfoWithoutUrlChanged(int[] markets, final CallbackAdapter<MarketInfo> callback) {
        JSONObject request = RequestUtils.getMarketInfoRequest(markets);
        HttpUtils.post(mUrl, request, new VolleyCompleteListener() {
            @Override
            public void onSuccessCode(JSONObject response) {
                ThreadUtils.doSync(() -> {
                    // A missing status defaults to ERROR and is passed to the callback with an
                    // empty list.
                    int status = response.optInt("status", ERROR);
                    String msg = response.optString("msg");
                    // Only status 0 is parsed; any other status goes to the callback unchanged
                    // with the server's msg.
                    if (status == 0) {
                        handleMarketInfoData(response, msg, callback);
                    } else if (callback != null) {
                        callback.callback(callback.createList(0), status, msg);
                    }
                });
            }

            // Transport failures pass the listener's code and msg straight through with an empty
            // list.
            @Override
            public void onErrorCode(int code, String msg) {
                if (callback != null) {
                    callback.callback(callback.createList(0), code, msg);
                }
            }
        });
    }

    /**
     * For each market object: stamps servertime, derives the trade day from that server time,
     * marks the entry as not loaded from the cache file, caches it in MarketUtils under its market
     * id, then adds it to the result. Null beans are skipped. This method has no try/catch, so a
     * reply without data or data.market throws out to the caller.
     */
    private void handleMarketInfoData(final JSONObject response, String msg, CallbackAdapter<MarketInfo> callback) {
        if (callback != null) {
            String serverTime = response.optString("servertime");
            JSONObject data = response.optJSONObject("data");
            JSONArray array = data.optJSONArray("market");
            int length = array.length();
            List<MarketInfo> list = callback.createList(length);
            for (int i=0; i<length; i++) {
                JSONObject obj = array.optJSONObject(i);
                MarketInfo info = JsonUtil.jsonToBean(obj.toString(), MarketInfo.class);
                if (info != null) {
                    info.serverTime = serverTime;
                    info.day = info.getCurrentTradeDay(serverTime);
                    info.setFromCacheFile(false);
                    // Cached before the callback runs, so code reached from the callback already
                    // sees the new entry through MarketUtils.get, as handleTrendDataSet does.
                    MarketUtils.put(BUtils.getApp(), info.market, info);
                    list.add(info);
                }
            }
            if (list.size() > 0) {
                callback.callback(list, SUCCESS, msg);
            } else {
                callback.callback(list, EMPTY, EMPTY_MSG+":"+msg);
            }
        }
    }

    /**
     * Returns the Request that HttpUtils.postResult gives back; the reply is parsed on the
     * executor by handleTrendData.
     */
    Request requestTrendData(SimpleStock stock, String dayLimit, int subType, int pos, int pageSize,
                             final CallbackAdapter<TrendDataSet> callback) {
        JSONObject trendLine = RequestUtils.getTrendDataRequest(stock, subType, pos, pageSize, dayLimit);
        return HttpUtils.postResult(mUrl, trendLine, new QuotationResponseAdapter<TrendDataSet>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleTrendData(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * Same parameters as requestTrendData but uses the five-day builder and posts without
     * returning the Request.
     */
    void requestFiveDayTrendData(SimpleStock stock, String dayLimit, int subType, int pos, int pageSize,
                             final CallbackAdapter<TrendDataSet> callback) {
        JSONObject trendLine = RequestUtils.getFiveDayTrendDataRequest(stock, subType, pos, pageSize, dayLimit);
        HttpUtils.post(mUrl, trendLine, new QuotationResponseAdapter<TrendDataSet>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleFiveDayTrendData(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * The reply's data is one day of trend points; handleTrendDataSet does the conversion and
     * returns null on any failure, which becomes EMPTY here, while a failure outside it becomes
     * ERROR.
     */
    private void handleTrendData(final JSONObject response, String msg, CallbackAdapter<TrendDataSet> callback) {
        if (callback != null) {
            try {
                String serverTime = response.optString("servertime");
                int reqId = response.optInt("reqid");
                JSONObject dataObj = response.optJSONObject("data");
                List<TrendDataSet> list = callback.createList(1);
                TrendDataSet data = handleTrendDataSet(dataObj, serverTime, false);
                if (data != null) {
                    data.reqId = reqId;
                    list.add(data);
                    callback.callback(list, SUCCESS, msg);
                } else {
                    callback.callback(list, EMPTY, EMPTY_MSG+":"+msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * The reply's data is an array of day objects. Days are read from last to first and each day's
     * points are also reversed inside handleTrendDataSet, so server days d1, d2, d3 come back as
     * d3, d2, d1. Days that fail to parse are skipped; a missing data array throws on length() and
     * becomes ERROR.
     */
    private void handleFiveDayTrendData(final JSONObject response, String msg, CallbackAdapter<TrendDataSet> callback) {
        if (callback != null) {
            try {
                String serverTime = response.optString("servertime");
                int reqId = response.optInt("reqid");
                JSONArray dataArray = response.optJSONArray("data");
                int length = dataArray.length();
                List<TrendDataSet> list = callback.createList(length);
                //数据要反过来
                for (int i=length-1; i>=0; i--) {
                    JSONObject obj = dataArray.optJSONObject(i);
                    TrendDataSet trendDataSet = handleTrendDataSet(obj, serverTime, true);
                    if (trendDataSet != null) {
                        trendDataSet.reqId = reqId;
                        list.add(trendDataSet);
                    }
                }
                if (!list.isEmpty()) {
                    callback.callback(list, SUCCESS, msg);
                } else {
                    callback.callback(callback.createList(0), EMPTY, EMPTY_MSG+":"+msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * Builds one TrendDataSet from a day object. The reference price for invalid points is
     * prevclose, or prevsettle for CN futures. Row 0 of the trend array is skipped and the rest
     * are read forward, or backward for five-day data. For intraday data only, servertime is
     * shifted back by any delay and PointSupplement may rebuild the point list. Any exception is
     * printed and turns into null.
     */
    private TrendDataSet handleTrendDataSet(JSONObject dataObj, String serverTime, boolean isFiveDay) {
        try {
            TrendDataSet data = net.valvarex.toolkit.JsonUtil.jsonToBean(dataObj.toString(), TrendDataSet.class);
            if (data != null) {
                data.serverTime = serverTime;
                JSONArray lines = dataObj.optJSONArray("trend");
                double prevClose = dataObj.optDouble("prevclose");
                double prevSettle = dataObj.optDouble("prevsettle");
                int market = dataObj.optInt("market");

                if (MarketUtils.isCNFutures(market)) {
                    prevClose = prevSettle;
                }
                // Passed to readTrendData as its prevClose argument, so invalid now and average
                // prices both fall back to the previous close or settlement.
                double averagePrice = prevClose;

                MarketInfo marketInfo = MarketUtils.get(market);
                // Turnover is divided by this unit; when the market is not cached in MarketUtils
                // it stays 1, so raw values pass through. With a unit of 100, a raw 2500 becomes
                // "25.0".
                int showVolumeUnit = marketInfo != null ? marketInfo.showVolumeUnit : 1;

                // A missing array or one with no rows gives an empty list; a single row also gives
                // an empty list, since row 0 is never read.
                if (lines == null || lines.length() < 1) {
                    data.trends = new ArrayList<>(0);
                } else {
                    int length = lines.length();
                    data.trends = new ArrayList<>(length-1);
                    if (isFiveDay) {
                        // Five-day rows run from the last index down to 1, so the points of each
                        // day come out in reverse order.
                        for (int index = length -1; index >= 1; index--) {
                            TrendData item = readTrendData(lines.getJSONArray(index), data.day, averagePrice, market, showVolumeUnit);
                            data.trends.add(item);
                        }
                    } else {
                        for (int i = 1; i < length; i++) {
                            TrendData item = readTrendData(lines.getJSONArray(i), data.day, averagePrice, market, showVolumeUnit);
                            data.trends.add(item);
                        }
                    }
                }

                if (!isFiveDay) {
                    PointSupplement instance = PointSupplement.getInstance();
                    CyvivioApplication application = (CyvivioApplication) BUtils.getApp();
                    // The delay applies only to HK markets without level-2 access: the configured
                    // minutes times 60 times 1000, so 15 minutes gives 900000 ms. Otherwise it is
                    // 0.
                    long delayMills = !SubscribeUtils.isLevel2(application) && Stocks.isHKMarket(market) ? APIConfig.getHKDelayQuotationMinutes() * 60 * 1000L : 0;
                    // The time is parsed, moved back by the delay and formatted again in the same
                    // "yyyy-M-d H:m:s" pattern; with no delay this only reformats it.
                    data.serverTime = DateTimeUtils.convertToDate(DateTimeUtils.convert2Time(data.serverTime, "yyyy-M-d H:m:s") - delayMills, "yyyy-M-d H:m:s");
                    // Points are supplemented only when the market is cached and the shifted
                    // server time is not in the clear period for the current trade day.
                    if (marketInfo != null && !instance.isInClearTime(marketInfo.getCurrentTradeDay(data.serverTime), data.serverTime, marketInfo.openTime, marketInfo.getFirstOpen())) {
                        Set<TrendData> trendDataSet = instance.parseTrendDataList(application, data, 0, true);
                        // The parsed list is replaced only when the supplemented set has a
                        // different size; with equal sizes the points parsed from the reply are
                        // kept.
                        if (trendDataSet.size() != data.trends.size()) {
                            data.trends.clear();
                            data.trends.addAll(trendDataSet);
                        }
                    }
                }

                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns one trend row into a TrendData: [0] minutes from the start of the day, [1] now price,
     * [2] average price, [3] turnover, [4] amount and [5] hold. Missing cells default to 0 or "0".
     * Exceptions are printed and the partly filled item is still returned and added by the caller.
     */
    private TrendData readTrendData(JSONArray lineItem, String day, double prevClose, int market, int showVolumeUnit) {
        TrendData item = new TrendData();
        try {
            item.setTradeDay(day);
            double nowPrice = lineItem.optDouble(1, 0D);
            double aPrice = lineItem.optDouble(2, 0D);

            // A now price of 0 or a negative one, or one at or above MAX_PRICE, is replaced by the
            // reference price: a row price of 0 with a previous close of 10.5 is stored as "10.5".
            if (nowPrice <= 0D || nowPrice >= MAX_PRICE) {
                nowPrice = prevClose;
            }

            if (aPrice <= 0D || aPrice >= MAX_PRICE ) {
                aPrice = prevClose;
            }
            // Despite its name this holds minutes: a value of 570 adds 570 × 60 × 1000 ms to the
            // day's start, giving 09:30:00.
            long second = lineItem.optLong(0, 0L);

            long dayMills = DateTimeUtils.getTime(day, "yyyy-MM-dd");
            // Formatting the time to a string and parsing it back gives the point's absolute time
            // in milliseconds; setTimeMills gets the raw minute value unchanged.
            String serverDayLine = DateTimeUtils.getTime(dayMills + 60L * second * 1000L, "yyyy-MM-dd HH:mm:ss");

            item.setServerTimeMills(DateTimeUtils.getTime(serverDayLine, "yyyy-MM-dd HH:mm:ss"));
            item.setTimeMills(second);
            item.setNowPrice(String.valueOf(nowPrice));
            item.setAveragePrice(String.valueOf(aPrice));

            item.setTurnover(String.valueOf(lineItem.optDouble(3, 0D)/showVolumeUnit));
            item.setAmount(lineItem.optString(4, "0"));
            item.setHold(lineItem.optString(5, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * The dec value for the market is looked up before sending and applied to every candle; start
     * is taken at send time, so the logged duration covers the round trip plus parsing.
     */
    Request requestKlineData(SimpleStock stock, int direction, int count, final int klineType, int length, String day,
                             String time, final CallbackAdapter<KlineDataSet> callback) {
        JSONObject request = RequestUtils.getKlineRequest(stock, direction, count, klineType, length, day, time);
        int dec = Stocks.getDecByMarket(stock.marketId);
        long start = System.currentTimeMillis();
        return HttpUtils.postResult(mUrl, request, new QuotationResponseAdapter<KlineDataSet>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.requestSync(() -> {
                    handleKlineData(response, getMessage(), dec, callback);
                    long end = System.currentTimeMillis();
                    LogUtils.DEBUG.i("Quotation", "K线自请求至处理回包耗时："+(end-start)+"ms.");
                });
            }
        });
    }

    /**
     * Takes the kline array out of data before converting the rest into KlineDataSet, which
     * changes the reply object itself. Row 0 is skipped. For i equal to 1 both branches pick row
     * 0, so each candle is built with row i-1 as its previous row, and the first candle gets row
     * 0. A missing data object throws and becomes ERROR.
     */
    private void handleKlineData(JSONObject response, String msg, int dec, final CallbackAdapter<KlineDataSet> callback) {
        if (callback != null) {
            try {
                String serverTime = response.optString("servertime");
                JSONObject data = response.optJSONObject("data");
                JSONArray list = data.optJSONArray("kline");
                data.remove("kline");
                KlineDataSet kData = JsonUtil.jsonToBean(data.toString(), KlineDataSet.class);
                if (kData != null) {
                    kData.serverTime = serverTime;
                    // Zero or one row gives an empty candle list but still SUCCESS, as long as the
                    // bean itself parsed.
                    if (list == null || list.length() <= 1 ) {
                        kData.klines = new ArrayList<>(0);
                    } else {
                        int length = list.length();
                        kData.klines = new ArrayList<>(length -1);
                        for (int i = 1; i < length; i++) {
                            JSONArray previousItem = list.optJSONArray(i > 1 ? i - 1 : 0);
                            CandleLine.CandleLineBean item = IndexMathTool.getCandleLineBean(list.optJSONArray(i), i, previousItem);
                            item.setType(dec);

                            kData.klines.add(item);
                        }
                    }
                    List<KlineDataSet> kDataList = callback.createList(1);
                    kDataList.add(kData);

                    callback.callback(kDataList, SUCCESS, msg);
                } else {
                    callback.callback(callback.createList(0), EMPTY, EMPTY_MSG+":"+msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * Requests trade ticks for a stock and day; parsing runs on the executor through
     * handleTickData.
     */
    public void requestTickData(SimpleStock stock, int timeType, int timeValue1, int timeValue2,
                                String day, final CallbackAdapter<TickSet> callback) {
        JSONObject request = RequestUtils.getTickDealRequest(stock, timeType, timeValue1, timeValue2, day);

        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<TickSet>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleTickData(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * Removes the tick array from data before converting the rest into TickSet. Rows after row 0
     * map as [0] time, also used as serverTime, [1] millisecond, [2] flag, [3] price, [4] volume,
     * [5] amount and [6] type. With one row or none, ticks is not assigned here and keeps whatever
     * the conversion produced, and the result is still SUCCESS.
     */
    private void handleTickData(JSONObject response, String msg, CallbackAdapter<TickSet> callback) {
        if (callback != null) {
            try {
                String serverTime = response.optString("servertime");
                JSONObject data = response.optJSONObject("data");
                JSONArray list = data.optJSONArray("tick");
                data.remove("tick");
                TickSet tickData = JsonUtil.jsonToBean(data.toString(), TickSet.class);
                if (tickData != null) {
                    tickData.serverTime = serverTime;
                    if (list != null && list.length() > 1) {
                        int length = list.length();
                        tickData.ticks = new ArrayList<>(length-1);
                        for (int i = 1; i < length; i++) {
                            JSONArray dealItem = list.optJSONArray(i);
                            String time = dealItem.optString(0);
                            Tick tick = new Tick();
                            tick.time = time;
                            tick.serverTime = time;
                            tick.millisecond = dealItem.optLong(1);
                            tick.flag = dealItem.optInt(2);
                            tick.price = dealItem.optDouble(3, 0D);
                            tick.volume = dealItem.optDouble(4, 0D);
                            tick.amount = dealItem.optDouble(5, 0D);
                            tick.type = dealItem.optInt(6, 0);
                            tickData.ticks.add(tick);
                        }
                    }
                    List<TickSet> list1 = new ArrayList<>(1);
                    list1.add(tickData);
                    callback.callback(list1, SUCCESS, msg);
                } else {
                    callback.callback(callback.createList(0), EMPTY, EMPTY_MSG+":"+msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * Search results go through handleSymbolList as basic symbols, so market filtering, sortId
     * stamping and the trade-time lookup all apply.
     */
    void requestSearchList(int[] markets, String code, String tradeCode, String name,
                           final CallbackAdapter<Symbol> callback) {
        JSONObject request = RequestUtils.getSearchRequest(markets, code, tradeCode, name);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<Symbol>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleSymbolList(response, getMessage(), callback, BASIC_SYMBOL);
                });
            }
        });
    }

    /**
     * Flag 0 requests AH pairs.
     */
    void requestAHSymbolList(final CallbackAdapter<AHADRData> callback) {
        requestAhOrAdrSymbolList(0, callback);
    }

    /**
     * Flag 1 requests ADR pairs.
     */
    void requestADRSymbolList(final CallbackAdapter<AHADRData> callback) {
        requestAhOrAdrSymbolList(1, callback);
    }

    /**
     * Only flag 0 is parsed as AH; any other flag reads the ADR array and sets rate.
     */
    private void requestAhOrAdrSymbolList(final int flag, final CallbackAdapter<AHADRData> callback) {
        JSONObject request = RequestUtils.getAHADRRequest(flag);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<AHADRData>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleAHADRSymbolList(flag == 0, response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * Reads the AH or ADR array from data; row 0 is skipped, so one row or none gives EMPTY. Each
     * later row maps [0] market1, [1] code1, [2] market2, [3] code2, and for ADR also [4] rate. A
     * missing data object or a row that is not an array throws and becomes ERROR.
     */
    private void handleAHADRSymbolList(boolean isAH, JSONObject response,
                                       String msg, final CallbackAdapter<AHADRData> callback) {
        if (callback != null) {
            try {
                JSONObject data = response.optJSONObject("data");
                JSONArray list = data.optJSONArray(isAH ? "AH" : "ADR");
                if (list == null || list.length() <= 1 ) {
                    callback.callback(callback.createList(0), EMPTY, EMPTY_MSG+":"+msg);
                    return;
                }
                int length = list.length();
                List<AHADRData> symbolList = callback.createList(length);
                for (int i = 1; i < length; i++) {
                    AHADRData symbol = new AHADRData();
                    symbol.isAH = isAH;
                    JSONArray symbolItem = list.optJSONArray(i);
                    symbol.market1 = symbolItem.optInt(0);
                    symbol.code1 = symbolItem.optString(1);
                    symbol.market2 = symbolItem.optInt(2);
                    symbol.code2 = symbolItem.optString(3);
                    if (!isAH) {
                        symbol.rate = symbolItem.optInt(4);
                    }
                    symbolList.add(symbol);
                }
                // Reaching this line means at least one pair was added, so only SUCCESS is
                // possible here.
                callback.callback(symbolList, SUCCESS, msg);
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * The first-stock list request; its reply shares the symbol-list format.
     */
    void requestFirstStockSymbolList(Parameter parameter, final CallbackAdapter<Symbol> callback) {
        JSONObject request = RequestUtils.getFirstStockRequest(parameter);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<Symbol>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleFirstStockSymbolList(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * Delegates unchanged, so these replies get the same filtering, stamping and trade-time lookup
     * as any basic symbol list.
     */
    private void handleFirstStockSymbolList(JSONObject response, String msg,
                                            final CallbackAdapter<Symbol> callback) {
        handleSymbolList(response, msg, callback, BASIC_SYMBOL);
    }

    /**
     * Requests deal statistics for a stock over a time range; parsed on the executor by
     * handleDealStatisticsList.
     */
    void requestDealStatisticsList(SimpleStock stock, int timeType, int timeValue1, int timeValue2,
                                   String day, final CallbackAdapter<DealStatistics> callback) {
        JSONObject request = RequestUtils.getDealStatisticsRequest(stock, timeType, timeValue1, timeValue2, day);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<DealStatistics>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleDealStatisticsList(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * The market and code at the top of data are copied into every statistic, since each dealcount
     * entry is stored as a separate bean. A missing data object or dealcount array throws and is
     * reported with ERROR.
     */
    private void handleDealStatisticsList(JSONObject response, String msg,
                                          final CallbackAdapter<DealStatistics> callback) {
        if (callback != null) {
            try {
                JSONObject resObj = response.optJSONObject("data");
                int market = resObj.optInt("market");
                String code = resObj.optString("code");
                JSONArray statisticsArray = resObj.optJSONArray("dealcount");
                int length = statisticsArray.length();
                List<DealStatistics> list = callback.createList(length);
                for (int i=0; i<length; i++) {
                    JSONObject obj = statisticsArray.optJSONObject(i);
                    DealStatistics statistic = JsonUtil.jsonToBean(obj.toString(), DealStatistics.class);
                    statistic.market = market;
                    statistic.code = code;
                    list.add(statistic);
                }
                if (list.size() == 0) {
                    callback.callback(list, EMPTY, EMPTY_MSG + ":" + msg);
                } else {
                    callback.callback(list, SUCCESS, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, EMPTY_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * reqId goes only into the request body; the handler receives just the data object.
     */
    void requestBrokerList(SimpleStock stock, int arg, int num,
                           final int reqId, final CallbackAdapter<BrokerSet> callback) {
        JSONObject request = RequestUtils.getBrokerListRequest(stock, arg, num, reqId);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<BrokerSet>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleBrokerList(response.optJSONObject("data"), getMessage(), callback);
                });
            }
        });
    }

    /**
     * A null bean, or one whose buyCount and sellCount are both zero, gives EMPTY; a missing data
     * object throws on toString and becomes ERROR.
     */
    private void handleBrokerList(JSONObject data, String msg, CallbackAdapter<BrokerSet> callback) {
        if (callback != null) {
            try {
                BrokerSet broker = JsonUtil.jsonToBean(data.toString(), BrokerSet.class);
                List<BrokerSet> list = callback.createList(1);
                if (broker != null && (broker.buyCount != 0 || broker.sellCount != 0)) {
                    list.add(broker);
                    callback.callback(list, SUCCESS, msg);
                } else {
                    callback.callback(list, EMPTY, EMPTY_MSG + ":" + msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG + ":" + msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * Options go through the shared symbol path as OPTION_SYMBOL, so beans are Option instances
     * and no trade-time lookup runs; transferSymbolType changes the list type for the caller.
     */
    void requestOptionSymbolList(SimpleStock stock, int num,
                                 final CallbackAdapter<Option> callback) {
        JSONObject request = RequestUtils.getOptionSymbolListRequest(stock, num);
        requestSymbolList(request, transferSymbolType(callback), OPTION_SYMBOL);
    }

    /**
     * Wraps an Option callback as a Symbol callback: each Symbol is cast to Option and err and msg
     * pass through unchanged. If a cast throws, the wrapped callback gets an empty list with the
     * original err. A null wrapped callback makes the wrapper do nothing.
     */
    private CallbackAdapter<Symbol> transferSymbolType(final CallbackAdapter<Option> callback) {
        return new CallbackAdapter<Symbol>() {
            @Override
            public void callback(List<Symbol> list, int err, String msg) {
                if (callback != null) {
                    try {
                        List<Option> optionList = new ArrayList<>(list.size());
                        for (Symbol symbol : list) {
                            optionList.add((Option) symbol);
                        }
                        callback.callback(optionList, err, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.callback(callback.createList(0), err, msg);
                    }
                }
            }
        };
    }

    /**
     * Requests a page of blocks; parsed on the executor by handleBlockList.
     */
    void requestBlockList(int blockId, int type, int pageSize, int pos, int location,
                          final CallbackAdapter<Block> callback) {
        JSONObject request = RequestUtils.getBlockListRequest(blockId, type, pageSize, pos, location);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<Block>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleBlockList(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * A missing data object or block array throws and becomes ERROR; an empty array gives EMPTY.
     */
    private void handleBlockList(JSONObject response, String msg, CallbackAdapter<Block> callback) {
        if (callback != null) {
            try {
                JSONObject data = response.optJSONObject("data");
                JSONArray array = data.optJSONArray("block");
                int length = array.length();
                List<Block> list = callback.createList(length);
                for (int i=0; i<length; i++) {
                    JSONObject obj = array.optJSONObject(i);
                    Block block = JsonUtil.jsonToBean(obj.toString(), Block.class);
                    list.add(block);
                }
                if (list.size() > 0) {
                    callback.callback(list, SUCCESS, msg);
                } else {
                    callback.callback(list, EMPTY, EMPTY_MSG + ":" + msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG + ":" + msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * Requests the futures sub-market list with a fixed argument of 1.
     */
    void requestFuturesSubMarketList(final CallbackAdapter<FuturesSubMarket> callback) {
        JSONObject request = RequestUtils.getFuturesSubMarketRequest(1);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<FuturesSubMarket>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                ThreadUtils.getService().execute(() -> {
                    handleFuturesSumMarketList(response, getMessage(), callback);
                });
            }
        });
    }

    /**
     * Converts data.submarket entries in order; a missing object or array throws and is reported
     * with ERROR.
     */
    private void handleFuturesSumMarketList(JSONObject response, String msg, CallbackAdapter<FuturesSubMarket> callback) {
        if (callback != null) {
            try {
                JSONObject data = response.optJSONObject("data");
                JSONArray list = data.optJSONArray("submarket");
                int length = list.length();
                List<FuturesSubMarket> marketList = callback.createList(length);
                for (int i=0; i<length; i++) {
                    JSONObject obj = list.optJSONObject(i);
                    FuturesSubMarket item = JsonUtil.jsonToBean(obj.toString(), FuturesSubMarket.class);
                    marketList.add(item);
                }
                if (!marketList.isEmpty()) {
                    callback.callback(marketList, SUCCESS, msg);
                } else {
                    callback.callback(marketList, EMPTY, EMPTY_MSG+":"+msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+msg + ">>" + e.getMessage());
            }
        }
    }

    /**
     * No executor hop; the HeartBeat is built from the top-level connectionid and servertime of
     * the reply, not from data, and is always reported as SUCCESS when a callback exists.
     */
    void requestHeartBeat(int connectionId, final CallbackAdapter<HeartBeat> callback) {
        JSONObject requestBean = RequestUtils.getHeartBeatRequest(connectionId);

        HttpUtils.post(mUrl, requestBean, new QuotationResponseAdapter<HeartBeat>(callback, mUrl) {
            @Override
            public void onSuccessCode(JSONObject response) {
                HeartBeat heartBeat = new HeartBeat();
                heartBeat.connectionId = response.optInt("connectionid");
                heartBeat.serverTime = response.optString("servertime");
                if (callback != null) {
                    List<HeartBeat> list = callback.createList(1);
                    list.add(heartBeat);
                    callback.callback(list, SUCCESS, getMessage());
                }
            }
        });
    }

    /**
     * The null check keeps a task from being scheduled when no one listens; handleSpreadTable
     * depends on it, because it uses callback without checking.
     */
    void requestSpreadTable(int market, int averageSize,
                            final CallbackAdapter<SpreadTable> callback) {
        JSONObject request = RequestUtils.getSpreadTableRequest(market, averageSize);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<SpreadTable>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                if (callback != null) {
                    ThreadUtils.getService().execute(() -> {
                        handleSpreadTable(response, getMessage(), callback);
                    });
                }

            }
        });
    }

    /**
     * Every entry of spreadtabledata is stamped with the market from data and written to
     * MarketUtils under that market before the result is reported. Callback must be non-null. A
     * missing data object or array throws and becomes ERROR.
     */
    private void handleSpreadTable(JSONObject response, String message, final CallbackAdapter<SpreadTable> callback) {
        try {
            JSONObject dataObj = response.optJSONObject("data");
            JSONArray array = dataObj.optJSONArray("spreadtabledata");
            int market = dataObj.optInt("market");
            int length = array.length();
            List<SpreadTable> list = callback.createList(length);
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.optJSONObject(i);
                SpreadTable spreadTable = JsonUtil.jsonToBean(obj.toString(), SpreadTable.class);
                spreadTable.market = market;
                list.add(spreadTable);
                MarketUtils.put(BUtils.getApp(), market, spreadTable);
            }

            if (list.isEmpty()) {
                callback.callback(list, EMPTY, EMPTY_MSG + ":" + message);
            } else {
                callback.callback(list, SUCCESS, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(callback.createList(0), ERROR, ERROR_MSG+":"+message + ">>" + e.getMessage());
        }
    }

    /**
     * Requests trading-time definitions by id; the caller's null check keeps handleTradeTimeList
     * from running without a callback.
     */
    void requestTradeTimeById(int[] ids,
                              final CallbackAdapter<SymbolOCTime> callback) {
        JSONObject request = RequestUtils.getTradeTimeRequest(ids);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<SymbolOCTime>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                if (callback != null) {
                    ThreadUtils.getService().execute(() -> {
                        handleTradeTimeList(response, getMessage(), callback);
                    });
                }
            }
        });
    }

    /**
     * For each id only the first object of its time array is used; ids whose time array is empty
     * are skipped. Each result is tagged with its id and stored in MarketUtils under that id, the
     * cache that requestTradeTimeBySymbol checks. A missing time array throws on length() and ends
     * in the ERROR branch.
     */
    private void handleTradeTimeList(JSONObject response, String msg, CallbackAdapter<SymbolOCTime> callback) {
        try {
            JSONObject data = response.optJSONObject("data");
            JSONArray array = data.optJSONArray("tradetime");
            int length = array.length();
            List<SymbolOCTime> list = callback.createList(length);
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.optJSONObject(i);
                int id = obj.optInt("id");
                JSONArray timeArray = obj.optJSONArray("time");
                if (timeArray.length() > 0) {
                    SymbolOCTime time = JsonUtil.jsonToBean(timeArray.optJSONObject(0).toString(), SymbolOCTime.class);
                    time.tradeTimeId = id;
                    list.add(time);
                    MarketUtils.put(BUtils.getApp(), id, time);
                }
            }
            if (list.size() > 0) {
                callback.callback(list, SUCCESS, msg);
            } else {
                callback.callback(list, EMPTY, EMPTY_MSG+":"+msg);
            }
        } catch (Exception e) {
            callback.callback(callback.createList(0), ERROR, EMPTY_MSG + ":" + msg + ">>" + e.getMessage());
        }
    }

    /**
     * Each successful reply is parsed on its own new Thread rather than on the shared executor.
     */
    void requestSymbolOtherList(List<SimpleStock> symbols, final CallbackAdapter<SymbolWarrant> callback) {
        JSONObject request = RequestUtils.getSymbolOtherRequest(symbols);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<SymbolWarrant>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                if (callback != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            handleSymbolOtherList(response, getMessage(), callback);
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Converts data.symbol into SymbolWarrant beans stamped with servertime; a reply without data
     * or symbol throws and becomes ERROR.
     */
    private void handleSymbolOtherList(JSONObject response, String msg, CallbackAdapter<SymbolWarrant> callback) {
        try {
            String serverTime = response.optString("servertime");
            JSONArray array = response.optJSONObject("data").optJSONArray("symbol");
            int length = array.length();
            List<SymbolWarrant> list = callback.createList(length);
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.optJSONObject(i);
                SymbolWarrant symbol = JsonUtil.jsonToBean(obj.toString(), SymbolWarrant.class);
                symbol.serverTime = serverTime;
                list.add(symbol);
            }

            if (list.size() > 0) {
                callback.callback(list, SUCCESS, msg);
            } else {
                callback.callback(list, EMPTY, EMPTY_MSG + ":" + msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(callback.createList(0), ERROR, ERROR_MSG + ":" + msg + ">>" + e.getMessage());
        }
    }

    /**
     * Like requestSymbolOtherList, each reply is parsed on a new, named Thread.
     */
    void requestRelativeWarrantOption(String market, String code, String pageIndex, String pageSize,
                                      final CallbackAdapter<RelativeWarrantOption> callback) {
        JSONObject request = RequestUtils.getRelativeWarrantOptionRequest(market, code, pageIndex, pageSize);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<RelativeWarrantOption>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                if (callback != null) {
                    new Thread("正股关联窝轮牛熊期权") {
                        @Override
                        public void run() {
                            handleRelativeWarrantOptionList(response, getMessage(), callback);
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Always reports three entries in a fixed order, Turbine, Ushikuma, then Option, each filled
     * by the overload below. Only a missing data object throws here and gives ERROR; problems
     * inside one group are absorbed by that overload.
     */
    private void handleRelativeWarrantOptionList(JSONObject response, String message, CallbackAdapter<RelativeWarrantOption> callback) {
        try {
            JSONObject data = response.optJSONObject("data");

            RelativeWarrantOption turbineOption = new RelativeWarrantOption("Turbine");
            RelativeWarrantOption ushikumaOption = new RelativeWarrantOption("Ushikuma");
            RelativeWarrantOption warrantOption = new RelativeWarrantOption("Option");

            handleRelativeWarrantOptionList(turbineOption, data.optJSONObject("Turbine"), "TurbineVaildCount", "TurbineActionCount");
            handleRelativeWarrantOptionList(ushikumaOption, data.optJSONObject("Ushikuma"), "UshikumaVaildCount", "UshikumaActionCount");
            handleRelativeWarrantOptionList(warrantOption, data.optJSONObject("Option"), "OptionVaildCount", "OptionActionCount");

            List<RelativeWarrantOption> list = callback.createList(3);
            list.add(turbineOption);
            list.add(ushikumaOption);
            list.add(warrantOption);

            callback.callback(list, SUCCESS, message);
        } catch (Exception e) {
            e.printStackTrace();
            callback.callback(callback.createList(0), ERROR, ERROR_MSG + ":" + message + ">>" + e.getMessage());
        }
    }

    /**
     * Fills counts and symbols for one group from the given keys. If the group object is missing,
     * optInt throws, the catch leaves the counts as constructed and sets an empty symbol list, so
     * one bad group does not fail the whole reply.
     */
    private void handleRelativeWarrantOptionList(RelativeWarrantOption rwo, JSONObject obj, String key1, String key2) {
        try {
            rwo.validCount = obj.optInt(key1);
            rwo.actionCount = obj.optInt(key2);
            List<WarrantOption> list = JsonUtil.jsonToBeanList(obj.optJSONArray("symbol"), WarrantOption.class);
            rwo.symbols = list == null ? new ArrayList<>(0) : list;
        } catch (Exception e) {
            rwo.symbols = new ArrayList<>(0);
        }
    }

    /**
     * Requests the selection titles for a bsType; parsed on the executor.
     */
    void requestCyvivioSelectionTitleList(int bsType, final CallbackAdapter<BSTitle> callback) {
        JSONObject request = RequestUtils.getCyvivioSelectionTitleRequest(bsType);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<BSTitle>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                if (callback != null) {
                    ThreadUtils.getService().execute(() -> {
                        handleCyvivioSelectionTitleList(response, getMessage(), callback);
                    });
                }
            }
        });
    }

    /**
     * Titles come from data.con. Unlike most handlers here, EMPTY and ERROR carry the server
     * message without a prefix and no stack trace is printed.
     */
    private void handleCyvivioSelectionTitleList(JSONObject response, String message, final CallbackAdapter<BSTitle> callback) {
        try {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                List<BSTitle> list = JsonUtil.jsonToBeanList(data.optJSONArray("con"), BSTitle.class);
                if (list.isEmpty()) {
                    callback.callback(list, EMPTY, message);
                } else {
                    callback.callback(list, SUCCESS, message);
                }
            } else {
                callback.callback(callback.createList(0), EMPTY, message);
            }
        } catch (Exception e) {
            callback.callback(callback.createList(0), ERROR, message);
        }
    }

    /**
     * Note the argument order: the request builder takes gtCount, markets, gtPlane, unlike this
     * method's own parameter order.
     */
    void requestCyvivioSelectionList(String markets, int gtCount, int gtPlane, final CallbackAdapter<BSSymbol> callback) {
        JSONObject request = RequestUtils.getCyvivioSelectionQueryRequest(gtCount, markets, gtPlane);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<BSSymbol>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                if (callback != null) {
                    ThreadUtils.getService().execute(() -> {
                        handleCyvivioSelection(response, getMessage(), callback);
                    });
                }
            }
        });
    }

    /**
     * Flattens grouped results: each group in data.list with count above 0 contributes its
     * symbols, each tagged with the group's type as bsType. Groups with count 0 or less are
     * skipped even if they carry symbols. Groups {type 1, count 2, two symbols} and {type 2, count
     * 0} give two BSSymbols, both with bsType 1.
     */
    private void handleCyvivioSelection(JSONObject response, String message, final CallbackAdapter<BSSymbol> callback) {
        try {
            JSONObject data = response.optJSONObject("data");
            JSONArray array = data.optJSONArray("list");
            if (array != null) {
                int length = array.length();

                List<BSSymbol> list = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.optJSONObject(i);
                    int type = item.optInt("type");
                    int count = item.optInt("count");
                    if (count > 0) {
                        JSONArray symbolArray = item.optJSONArray("symbol");
                        int size = symbolArray.length();
                        for (int j = 0; j < size; j++) {
                            JSONObject obj = symbolArray.optJSONObject(j);
                            BSSymbol symbol = new BSSymbol();
                            symbol.market = obj.optInt("market");
                            symbol.code = obj.optString("code");
                            symbol.maxRate = obj.optDouble("maxrate");
                            symbol.selectedTime = obj.optLong("time");
                            symbol.optimized = obj.optInt("optimized");
                            symbol.bsType = type;
                            list.add(symbol);
                        }
                    }
                }
                if (list.size() == 0) {
                    callback.callback(callback.createList(0), EMPTY, message);
                } else {
                    callback.callback(list, SUCCESS, message);
                }
            } else {
                callback.callback(callback.createList(0), EMPTY, message);
            }
        } catch (Exception e) {
            callback.callback(callback.createList(0), ERROR, message);
        }
    }

    /**
     * Requests the list of option groups; parsed on the executor.
     */
    void requestOptionGroup(final CallbackAdapter<OptionGroup> callback) {
        JSONObject request = RequestUtils.getOptionGroupRequest();
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<OptionGroup>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                if (callback != null) {
                    ThreadUtils.getService().execute(() -> {
                        handleOptionGroup(response, getMessage(), callback);
                    });
                }

            }
        });
    }

    /**
     * The groups sit in the top-level data array, not inside a data object.
     */
    private void handleOptionGroup(JSONObject response, String message, final CallbackAdapter<OptionGroup> callback) {
        try {
            List<OptionGroup> list = JsonUtil.jsonToBeanList(response.optJSONArray("data"), OptionGroup.class);
            if (list.isEmpty()) {
                callback.callback(list, EMPTY, message);
            } else {
                callback.callback(list, SUCCESS, message);
            }
        } catch (Exception e) {
            callback.callback(callback.createList(0), ERROR, message);
        }
    }

    /**
     * Option-group symbols use the same Option path as requestOptionSymbolList: Option beans, cast
     * through transferSymbolType, no trade-time lookup.
     */
    void requestOptionGroupSymbolList(String optionGroupCode, int yearMonth, final CallbackAdapter<Option> callback) {
        JSONObject request = RequestUtils.getOptionGroupSymbolListRequest(optionGroupCode, yearMonth);
        requestSymbolList(request, transferSymbolType(callback), OPTION_SYMBOL);
    }

    /**
     * Requests linked symbols for the given stocks and type; parsed on the executor.
     */
    void requestRelativeSymbolList(List<SimpleStock> list, int type, final CallbackAdapter<OtherStock> callback) {
        JSONObject request = RequestUtils.getRelativeSymbol(list, type);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<OtherStock>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                if (callback != null) {
                    ThreadUtils.getService().execute(() -> {
                        handleRelativeSymbolList(response, getMessage(), callback);
                    });
                }
            }
        });
    }

    /**
     * Linked symbols come from data.linksymitem; a missing data object gives EMPTY rather than
     * ERROR.
     */
    private void handleRelativeSymbolList(JSONObject response, String message,
                                          final CallbackAdapter<OtherStock> callback) {
        try {
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                List<OtherStock> list = JsonUtil.jsonToBeanList(data.optJSONArray("linksymitem"), OtherStock.class);
                if (list.isEmpty()) {
                    callback.callback(list, EMPTY, message);
                } else {
                    callback.callback(list, SUCCESS, message);
                }
            } else {
                callback.callback(callback.createList(0), EMPTY, message);
            }
        } catch (Exception e) {
            callback.callback(callback.createList(0), ERROR, message);
        }
    }


    /**
     * Requests the source stock of a derivative; parsed on the executor.
     */
    void requestSourceStockByDerivative(SimpleStock stock, final CallbackAdapter<OtherStock> callback) {
        JSONObject request = RequestUtils.getDerivativeSourceSymbolRequest(stock);
        HttpUtils.post(mUrl, request, new QuotationResponseAdapter<OtherStock>(callback, mUrl) {
            @Override
            public void onSuccessCode(final JSONObject response) {
                if (callback != null) {
                    ThreadUtils.getService().execute(() -> {
                        handleDerivativeSourceStock(response, getMessage(), callback);
                    });
                }
            }
        });
    }

    /**
     * A missing data object, or one that serializes to "{}", means no source stock and gives
     * EMPTY; otherwise the single bean is returned in a one-element list.
     */
    private void handleDerivativeSourceStock(JSONObject response, String message,
                                             final CallbackAdapter<OtherStock> callback) {
        try {
            JSONObject data = response.optJSONObject("data");
            if (data == null || "{}".equals(data.toString())) {
                callback.callback(callback.createList(0), EMPTY, message);
            } else {
                OtherStock stock = JsonUtil.jsonToBean(data.toString(), OtherStock.class);
                List<OtherStock> list = callback.createList(1);
                list.add(stock);
                callback.callback(list, SUCCESS, message);
            }
        } catch (Exception e) {
            callback.callback(callback.createList(0), ERROR, message);
        }
    }

    /**
     * Base listener for most requests here: subclasses supply onSuccessCode, while every error
     * code from QuotationResponseListener goes to the stored callback as an empty list with the
     * code and description. A null callback makes errors a no-op.
     */
    public static abstract class QuotationResponseAdapter<T>
            extends QuotationResponseListener {
        /**
         * Kept only for the error path; subclasses use the callback captured from their enclosing
         * method for success.
         */
        private final CallbackAdapter<T> callback;

        QuotationResponseAdapter(CallbackAdapter<T> callback, String url) {
            super(url);
            this.callback = callback;
        }

        @Override
        public void onErrorCode(int code, String desc ) {
            if (callback != null) {
                callback.callback(callback.createList(0), code, desc);
            }
        }

    }

}
