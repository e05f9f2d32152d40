/*
 * Fetches symbol lists for index screens: ranking lists, index constituents, per-market up/down
 * counts and symbol details. Each request creates a new QuotationPresenter inside a lambda given
 * to ThreadUtils.requestSync. Results are relayed to the one IUpdatable passed to the constructor.
 * The WebSocket path is a two-step chain: once the socket opens it sends a constituent sort
 * request, turns the SortLists reply into SimpleStock entries, then calls requestSymbolListBy, so
 * the same listener receives full Symbol objects. Every relay checks the listener for null, so a
 * presenter built with null drops all results; requestMarketUpDownList is the exception and
 * reports to a caller-supplied listener.
 */
package com.cyvivio.app.main.market.presenter;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.RequestUtils;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.UpDownNum;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.ThemeUtil;
import com.dztech.common.BasePresenter;
import com.dztech.http.SimpleJSONObjectWebSocketManager;
import com.dztech.http.websocket.IWebSocketReceiver;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.valvarex.toolkit.listener.IUpdatable;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexStocksPresenter implements BasePresenter {
    /**
     * Row count used by both Top10 variants, which always start at position 0, so they fetch the
     * first ten entries of the sorted list.
     */
    public static final int COUNT = 10;

    /**
     * Shared sink for ranking, constituent, detail and WebSocket results. It may be null, and
     * every callback checks it before use.
     */
    private final IUpdatable<Symbol> mListener;

    public IndexStocksPresenter(IUpdatable<Symbol> listener) {
        mListener = listener;
    }

    /**
     * 排行榜请求
     * @param stockList 指数列表
     * @param sortFieldType 排序类型
     * @param begin 开始位置
     * @param count 返回条数
     * @param desc 排序方向
     * @param getQuote 报价类型
     */
    public void requestSymbolRankingList(List<SimpleStock> stockList, int sortFieldType,
                                         int begin, int count, int desc, int getQuote) {
        // The anonymous IUpdatable relays data, empty and error callbacks unchanged. The caller
        // cannot tell a ranking response from any other response delivered to the same listener.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestSymbolRankingList(stockList,
                sortFieldType, begin, count, desc, getQuote, new IUpdatable<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> list, int pageId, String json) {
                if (mListener != null) {
                    mListener.onUpdateDataList(list, pageId, json);
                }
            }

            @Override
            public void onUpdateEmptyList(String json) {
                if (mListener != null) {
                    mListener.onUpdateEmptyList(json);
                }
            }

            @Override
            public void onUpdateError(int status, String msg) {
                if (mListener != null) {
                    mListener.onUpdateError(status, msg);
                }
            }
        }));
    }

    /**
     * 指数成分股前10名
     * @param stock 指数
     * @param sortFieldType 排序类型
     * @param desc 排序方向
     * @param getQuote 报价类型
     */
    public void requestIndexStocksListTop10(SimpleStock stock, int sortFieldType, int desc, int getQuote) {
        // Example: with begin 0 and COUNT 10, the request covers sorted positions 0 to 9.
        requestIndexStocksList(stock, 0, COUNT, sortFieldType, desc, getQuote);
    }

    public void requestIndexStocksList(SimpleStock stock, int begin, int count, int sortFieldType,
                                       int desc, int getQuote) {
        // ThemeUtil.getLanguageForRequest is called inside the lambda, so the language is read
        // when requestSync runs the lambda, not when this method is called.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestIndexStocksList(stock,
                begin, count, sortFieldType, desc, getQuote, ThemeUtil.getLanguageForRequest(BUtils.getApp()),
                new IUpdatable<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> list, int pageId, String json) {
                if (mListener != null) {
                    mListener.onUpdateDataList(list, pageId, json);
                }
            }

            @Override
            public void onUpdateEmptyList(String json) {
                if (mListener != null) {
                    mListener.onUpdateEmptyList(json);
                }
            }

            @Override
            public void onUpdateError(int status, String msg) {
                if (mListener != null) {
                    mListener.onUpdateError(status, msg);
                }
            }
        }));
    }

    /**
     * 市场 涨跌情况
     * @param list 需要更新的市场集合
     */
    public void requestMarketUpDownList(List<Symbol> list, IUpdatable<UpDownNum> listener) {
        // The TreeSet removes duplicate markets and sorts them. For example, symbols in markets 3,
        // 1, 3 give marketIds {1, 3}. An empty input list still sends a request, with an empty
        // array.
        Set<Integer> markets = new TreeSet<>();
        for (Symbol symbol : list) {
            markets.add(symbol.market);
        }
        int[] marketIds = new int[markets.size()];
        int index = 0;
        for (int market : markets) {
            marketIds[index] = market;
            index++;
        }
        // Results go straight to the listener argument and never reach mListener.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestIndexUpDown(marketIds, listener));
    }

    /**
     * 详情请求
     * @param stockList 市场代码数组
     * @param needQuote 是否需求行情
     */
    public void requestSymbolListBy(List<SimpleStock> stockList, boolean needQuote) {
        // Also the second step of requestWebSocketIndexStocks, which calls it with needQuote true
        // once the constituent codes arrive.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestSymbolDetail(stockList, needQuote,
                new IUpdatable<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> list, int pageId, String json) {
                if (mListener != null) {
                    mListener.onUpdateDataList(list, pageId, json);
                }
            }

            @Override
            public void onUpdateEmptyList(String json) {
                if (mListener != null) {
                    mListener.onUpdateEmptyList(json);
                }
            }

            @Override
            public void onUpdateError(int status, String msg) {
                if (mListener != null) {
                    mListener.onUpdateError(status, msg);
                }
            }
        }));
    }

    public void requestWebSocketIndexStocksTop10(int market, String code, int desc, int sortFieldType) {
        // Asks for the first COUNT constituents by passing firstIndex 0.
        requestWebSocketIndexStocks(market, code, desc, sortFieldType, 0, COUNT);
    }

    public void requestWebSocketIndexStocks(final int market,
                                            String code,
                                            int desc, int sortFieldType,
                                            int firstIndex, int count) {
        String title = "成分股插件";
        // A new manager is built on every call, and its title doubles as the log tag. Each call
        // therefore opens its own connection to the big-order WebSocket path.
        final SimpleJSONObjectWebSocketManager manager = new SimpleJSONObjectWebSocketManager(
                title, APIConfig.getBigOrderServerWebSocketPath());
        final String finalCode = code;
        manager.setIWebSocketReceiver(new IWebSocketReceiver() {
            @Override
            public void onOpen() {
                // The request is built and sent inside onOpen, so it goes out only after the
                // connection reports open. The code is copied to the final local finalCode so the
                // anonymous receiver can capture it.
                String request = RequestUtils.getIndexStocksRequest(market, finalCode,
                        desc, sortFieldType, firstIndex, count).toString();
                LogUtils.DEBUG.d(title, "插件连接成功>>" + request);
                manager.sendRequest(request);
            }

            @Override
            public void onClose() {
                LogUtils.DEBUG.d(title, "插件已断开连接");
            }

            @Override
            public void onDataReceiver(JSONObject object) {
                LogUtils.DEBUG.d(title, Thread.currentThread().getName() + "/插件回包>>" + object);

                // org.json optInt returns 0 when the key is missing, so a reply without Status
                // takes the success branch. Any non-zero status goes to onUpdateError with the
                // reply's Msg.
                int status = object.optInt("Status");
                String msg = object.optString("Msg");
                if (status == 0) {
                    JSONObject dataObj = object.optJSONObject("Data");
                    JSONArray dataArr;
                    // If Data or its SortLists array is missing, the listener gets the empty
                    // callback instead of an error.
                    if (dataObj != null
                            && (dataArr = dataObj.optJSONArray("SortLists")) != null) {

                        int len = dataArr.length();
                        List<SimpleStock> stockList = new ArrayList<>(len);
                        for (int i = 0; i < len; i++) {
                            JSONObject chengfenObj = dataArr.optJSONObject(i);
                            // Entries that are not JSON objects are skipped, so the list can be
                            // shorter than the array. If every entry is skipped, the result is
                            // reported as empty.
                            if (chengfenObj != null) {
                                SimpleStock stock = new SimpleStock(chengfenObj.optInt("Market"),
                                        chengfenObj.optString("Code"));
                                stockList.add(stock);
                            }
                        }
                        if (!stockList.isEmpty()) {
                            // This hands off to the detail request rather than reporting the sort
                            // entries directly. The listener therefore receives quoted Symbol
                            // objects from a second round trip.
                            requestSymbolListBy(stockList, true);
                        } else {
                            empty(msg);
                        }

                    } else {
                        empty(msg);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onUpdateError(status, msg);
                    }
                }

                // Runs after every reply, whatever the outcome, so each connection handles exactly
                // one response and is not reconnected.
                manager.disconnectWithoutRetry();
            }
        });
        //连接
        manager.addObserver();
    }

    /**
     * Reports an empty result carrying the server's Msg text in the json parameter.
     */
    private void empty(String msg) {
        if (mListener != null) {
            mListener.onUpdateEmptyList(msg);
        }
    }
}
