/*
 * Declares the view and presenter contracts for the market pages: the market overview, the index
 * quotes, the stock detail pages, the teletext panel (ticks, brokers, deal statistics) and the
 * callbacks of the detail page title bar. A presenter of each group is called with requests and
 * answers through the matching view interface, while title and push listeners carry values outward
 * to the hosting page. SimpleTeletextView lets a caller override just the teletext callbacks it
 * needs.
 */
package com.cyvivio.app.main.market.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.entity.HotStock;
import com.cyvivio.app.entity.RankingStock;
import com.cyvivio.app.main.market.quotation.Parameter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.DealStatistics;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.MarketInfo;
import com.cyvivio.app.main.market.quotation.entity.SpreadTable;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.SymbolWarrant;
import com.cyvivio.app.main.market.quotation.entity.Tick;
import com.cyvivio.app.main.market.quotation.entity.TickSet;
import com.cyvivio.app.main.market.quotation.entity.UpDownNum;
import com.dztech.common.BasePresenter;
import com.dztech.common.BaseView;

import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

/**
 * 行情页面的 view/presenter 约定：市场概览、指数行情、个股详情分页、盘口（分笔、经纪、成交统计），
 * 以及详情页标题栏的涨跌与推送回调。
 */
public interface QuotationContract {

    //<editor-fold desc="市场概览">
    interface IChildMarketPresenter extends BasePresenter {
        /** 指数行情 */
        void requestIndex(List<SimpleStock> simpleList);

        /** 热门板块，每个 key 一组参数 */
        void requestHotSymbolList(SparseArray<Parameter> mapParameter);

        /** 市场涨跌家数 */
        void requestMarketUpDown(int marketId);

        /**
         * Ends the presenter's work; the presenter must not be used afterwards.
         */
        void quitSafely();

        /** 排行，每个 key 一组参数；simpleList 不为空时替换各参数的品种 */
        void requestSymbolRankingList(SparseArray<Parameter> pars, List<SimpleStock> simpleList);
    }

    /**
     * Receives the overview answers; the hot-block and ranking results are keyed the same way as
     * the SparseArray of parameters they were asked with.
     */
    interface IChildMarketView {
        void updateStockIndex(List<BaseStock> stockList);

        void updateHotStock(SparseArray<List<HotStock>> hotStocks);

        void updateMarketUpDown(UpDownNum upDownNum);

        void updateRankingStock(SparseArray<List<RankingStock>> rankingStocks);

        /** 0 指数、1 涨跌家数、2 热门板块、3 排行 */
        void onErrorReceived(int type);
    }
    //</editor-fold>

    //<editor-fold desc="指数行情">
    interface IIndexMarketPresenter extends BasePresenter {
        /**
         * Asks for the quotes of count symbols of one market; the answer arrives in
         * IIndexMarketView.updateQuotation with the same market.
         */
        void requestSymbolQuotation(int market, int count);
    }

    interface IIndexMarketView {
        void updateQuotation(int market, List<Symbol> symbols);
    }
    //</editor-fold>

    //<editor-fold desc="个股详情分页">
    interface IPagerDetailPresenter extends BasePresenter {
        /**
         * needQuote chooses whether the quote itself is wanted along with the request.
         */
        void requestSymbolQuotation(SimpleStock stock, boolean needQuote);

        void requestSymbolWarrant(SimpleStock stock);

        void requestMarketUpDown(int market);

        void requestFinanceData(SimpleStock stock);

        void requestBlockUpDown(int block);
    }

    /**
     * Answers to IPagerDetailPresenter; getViewContext gives the presenter a Context without it
     * holding the page.
     */
    interface IPagerDetailView extends BaseView<IPagerDetailPresenter> {
        void updateSymbolQuotation(List<Symbol> symbolList);

        void updateSymbolWarrant(SymbolWarrant warrant);

        void updateMarketUpDown(UpDownNum num);

        void updateFinanceData(Finance finance);

        /**
         * Supplies the Context the presenter needs for its requests.
         */
        Context getViewContext();
    }
    //</editor-fold>

    //<editor-fold desc="盘口">
    interface ITeletextPresenter extends BasePresenter {
        void requestTickData(SimpleStock stock, int tradeTimeId);

        /**
         * Loads earlier ticks: tickList is what the view already has and tick is the point to
         * continue from; the result comes back through onUpdateMoreTickDataList, not
         * onUpdateTickDataList.
         */
        void requestMoreTickData(SimpleStock stock, List<Tick> tickList, Tick tick);

        void requestDealStatisticsData(MarketInfo mi, SimpleStock stock);

        void requestBrokerList(SimpleStock stock, int language);

        void requestSymbolQuotation(Context context, SimpleStock stock);

        void requestFinanceData(SimpleStock stock);

        /**
         * Unlike the other requests, the spread table is handed to the given listener instead of
         * to the ITeletextView.
         */
        void requestSpreadTable(int market, IUpdatable<SpreadTable> listener);

        /** 每次请求的分笔条数 */
        int getEachRequestCount();
    }

    /**
     * 盘口的回调。cmdType（onUpdateEmpty、onUpdateError）：0 行情、1 财务、2 经纪、3 分笔、4 成交统计。
     */
    interface ITeletextView extends BaseView<ITeletextPresenter> {
        /**
         * First batch of ticks; later pages come through onUpdateMoreTickDataList.
         */
        void onUpdateTickDataList(List<TickSet> tickSetList);

        void onUpdateMoreTickDataList(List<TickSet> tickSetList);

        void onUpdateDealStatisticsDataList(List<DealStatistics> dealStatisticsList);

        void onUpdateBrokerDataList(BrokerSet brokerSet);

        void onUpdateSymbolQuotation(Symbol symbol);

        void onUpdateFinanceData(Finance finance);

        /**
         * errCode and msg come from the failed request; cmdType tells which panel part it was.
         */
        void onUpdateError(int cmdType, int errCode, String msg);

        /**
         * The request succeeded but brought no rows for that cmdType.
         */
        void onUpdateEmpty(int cmdType);
    }

    /** 盘口回调的空实现，只覆盖需要的方法。 */
    class SimpleTeletextView implements ITeletextView {
        /**
         * Every method is empty, so a subclass gets silent no-ops for each callback it does not
         * override.
         */
        @Override
        public void setPresenter(ITeletextPresenter presenter) {
        }

        @Override
        public void onUpdateTickDataList(List<TickSet> tickSetList) {
        }

        @Override
        public void onUpdateMoreTickDataList(List<TickSet> tickSetList) {
        }

        @Override
        public void onUpdateDealStatisticsDataList(List<DealStatistics> dealStatisticsList) {
        }

        @Override
        public void onUpdateBrokerDataList(BrokerSet brokerSet) {
        }

        @Override
        public void onUpdateSymbolQuotation(Symbol symbol) {
        }

        @Override
        public void onUpdateFinanceData(Finance finance) {
        }

        @Override
        public void onUpdateError(int cmdType, int errCode, String msg) {
        }

        @Override
        public void onUpdateEmpty(int cmdType) {
        }
    }
    //</editor-fold>

    //<editor-fold desc="详情页标题">
    /** 标题栏显示的价格、涨跌幅与代码。 */
    interface OnChangePctTriggerListener {
        /**
         * color is the colour to paint the price and change with.
         */
        void onChangePctTriggered(String price, String changePct, int color);

        void onStockCodeTriggered(String code);
    }

    /** 推送来的最新行情交给详情页。 */
    interface OnPushTriggerListener {
        void onPushTriggered(Symbol symbol);
    }
    //</editor-fold>
}
