/*
 * Loads the data panels of one stock's teletext view: ticks, deal statistics, broker queue,
 * quotation, finance and spread table. Each panel reports through ITeletextView using a fixed
 * integer id passed to onUpdateEmpty and onUpdateError: 0 for quotation, 1 for finance, 2 for
 * broker, 3 for ticks, 4 for deal statistics. Tick data goes through a new TickSetPresenter with a
 * page size from getEachRequestCount. The other requests use a new QuotationPresenter inside
 * ThreadUtils.requestSync. requestMoreTickData pages further from a given tick by turning its time
 * into a second offset within its day.
 */
package com.cyvivio.app.main.market.presenter;

import android.content.Context;

import com.cyvivio.app.main.market.chart.presenter.TickSetPresenter;
import com.cyvivio.app.main.market.quotation.PointSupplement;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.DealStatistics;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.SpreadTable;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.Tick;
import com.cyvivio.app.main.market.quotation.entity.TickSet;
import com.cyvivio.common.SubscribeUtils;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;
import net.valvarex.toolkit.listener.UpdatableAdapter;

public class TeletextPresenter implements QuotationContract.ITeletextPresenter {

    /**
     * Shared view for all panels. It may be null, and every callback checks it.
     */
    private final QuotationContract.ITeletextView mListener;

    public TeletextPresenter(QuotationContract.ITeletextView listener) {
        mListener = listener;
    }

    @Override
    public void requestTickData(SimpleStock stock, int tradeTimeId) {
        // The anonymous view maps tick results to panel id 3. setPresenter is left empty because
        // the TickSetPresenter is used only locally.
        TickSetPresenter tickSetPresenter = new TickSetPresenter(new TickSetPresenter.ITickSetView() {
            @Override
            public void onUpdateDataList(List<TickSet> list, int pageId, String json) {
                if (mListener != null) {
                    mListener.onUpdateTickDataList(list);
                }
            }

            @Override
            public void onUpdateEmptyList(String json) {
                if (mListener != null) {
                    mListener.onUpdateEmpty(3);
                }
            }

            @Override
            public void onUpdateError(int status, String msg) {
                if (mListener != null) {
                    mListener.onUpdateError(3, status, msg);
                }
            }

            @Override
            public void setPresenter(TickSetPresenter presenter) {

            }
        });

        // The first page asks for the standard page size, which is 250.
        int eachRequestCount = getEachRequestCount();
        tickSetPresenter.requestTickData(stock, tradeTimeId, eachRequestCount);

    }

    @Override
    public void requestDealStatisticsData(MarketInfo mi, SimpleStock stock) {
        ThreadUtils.requestSync(() -> {
            // Deal statistics report as panel id 4. The MarketInfo is passed through unchanged.
            new QuotationPresenter().requestDealStatisticsList(mi, stock, new UpdatableAdapter<DealStatistics>() {
                @Override
                public void onUpdateDataList(List<DealStatistics> list, int pageId, String json) {
                    if (mListener != null) {
                        mListener.onUpdateDealStatisticsDataList(list);
                    }
                }

                @Override
                public void onUpdateEmptyList(String json) {
                    if (mListener != null) {
                        mListener.onUpdateEmpty(4);
                    }
                }

                @Override
                public void onUpdateError(int status, String msg) {
                    if (mListener != null) {
                        mListener.onUpdateError(4, status, msg);
                    }
                }
            });
        });

    }

    @Override
    public void requestBrokerList(SimpleStock stock, int language) {
        ThreadUtils.requestSync(() -> {
            // The language value is passed through unchanged. Only the first BrokerSet in the list
            // goes to the view, and broker results use panel id 2.
            new QuotationPresenter().requestBrokerList(stock, language, new UpdatableAdapter<BrokerSet>() {
                @Override
                public void onUpdateDataList(List<BrokerSet> list, int pageId, String json) {
                    if (mListener != null) {
                        mListener.onUpdateBrokerDataList(list.get(0));
                    }
                }

                @Override
                public void onUpdateEmptyList(String json) {
                    if (mListener != null) {
                        mListener.onUpdateEmpty(2);
                    }
                }

                @Override
                public void onUpdateError(int status, String msg) {
                    if (mListener != null) {
                        mListener.onUpdateError(2, status, msg);
                    }
                }
            });
        });

    }

    @Override
    public void requestSymbolQuotation(Context context, SimpleStock stock) {
        List<SimpleStock> stockList = new ArrayList<>(1);
        stockList.add(stock);
        // needQuote is worked out from the subscription for the stock's market before the lambda
        // is handed to requestSync. It then chooses whether the detail request includes quotes.
        boolean needQuote = SubscribeUtils.needQuote(context, stock.marketId);

        ThreadUtils.requestSync(() -> {
            new QuotationPresenter().requestSymbolDetail(stockList, needQuote, new UpdatableAdapter<Symbol>() {
                @Override
                public void onUpdateDataList(List<Symbol> list, int pageId, String json) {
                    if (mListener != null) {
                        mListener.onUpdateSymbolQuotation(list.get(0));
                    }
                }

                @Override
                public void onUpdateEmptyList(String json) {
                    if (mListener != null) {
                        mListener.onUpdateEmpty(0);
                    }
                }

                @Override
                public void onUpdateError(int status, String msg) {
                    if (mListener != null) {
                        mListener.onUpdateError(0, status, msg);
                    }
                }
            });
        });
    }

    @Override
    public void requestFinanceData(SimpleStock stock) {
        ThreadUtils.requestSync(() -> {
            // Finance results use panel id 1, and only the first Finance entry is passed on.
            new QuotationPresenter().requestFinanceData(stock, new UpdatableAdapter<Finance>() {
                @Override
                public void onUpdateDataList(List<Finance> list, int pageId, String json) {
                    if (mListener != null) {
                        mListener.onUpdateFinanceData(list.get(0));
                    }
                }

                @Override
                public void onUpdateEmptyList(String json) {
                    if (mListener != null) {
                        mListener.onUpdateEmpty(1);
                    }
                }

                @Override
                public void onUpdateError(int status, String msg) {
                    if (mListener != null) {
                        mListener.onUpdateError(1, status, msg);
                    }
                }
            });
        });
    }

    @Override
    public void requestSpreadTable(int market, IUpdatable<SpreadTable> listener) {
        // The caller's listener is used directly, so spread table results get no panel id and
        // never reach mListener.
        ThreadUtils.requestSync(() -> new QuotationPresenter().requestSpreadTable(market, listener));
    }

    @Override
    public void requestMoreTickData(SimpleStock stock, List<Tick> tickList, Tick tick) {
        // The day string is taken from the tick's server time. timeOffsets is the whole number of
        // seconds between that day value and the tick. Example: if the tick is 3,600,500 ms after
        // the day value, integer division gives 3600.
        String dateTime = PointSupplement.getInstance().getDayByServerTime(tick.time);
        long startMillis = DateTimeUtils.getTime(dateTime);
        long timeMillis = DateTimeUtils.getTime(tick.time);
        int timeOffsets = (int) ((timeMillis - startMillis) / 1000);
        TickSetPresenter tickSetPresenter = new TickSetPresenter(new TickSetPresenter.ITickSetView() {
            @Override
            public void onUpdateDataList(List<TickSet> list, int pageId, String json) {
                if (mListener != null) {
                    mListener.onUpdateTickDataList(list);
                }
            }

            @Override
            public void onUpdateEmptyList(String json) {
                if (mListener != null) {
                    mListener.onUpdateEmpty(3);
                }
            }

            @Override
            public void onUpdateError(int status, String msg) {
                if (mListener != null) {
                    mListener.onUpdateError(3, status, msg);
                }
            }

            @Override
            public void setPresenter(TickSetPresenter presenter) {

            }
        });
        // The offset has only one-second resolution. The number of loaded ticks that share this
        // tick's second is therefore added to the page size. Example: three such ticks give 250 +
        // 3 = 253.
        int sameSecondDataCount = tickSetPresenter.getSameSecondDataCount(tickList, tick.time);
        int eachRequestCount = getEachRequestCount();
        tickSetPresenter.requestMoreTickData(stock, dateTime, timeOffsets, eachRequestCount + sameSecondDataCount);
    }

    @Override
    public int getEachRequestCount() {
        // Page size shared by the first tick request and each later tick page.
        return 250;
    }
}
