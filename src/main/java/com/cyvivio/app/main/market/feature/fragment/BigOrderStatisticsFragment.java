/*
 * Shows a ranked table of the stocks in one block with their money flows split by order size, fed
 * over a web socket. The host activity supplies the socket manager in onAttach, and readBundle
 * sets the cycle and block. request and nextStep send a ranking request through
 * sendRequestMessage. Replies reach update(): type 1225 carries the ranking rows, which are shown
 * and then enriched with quote details through QuotationPresenter. Type 1224, for the current
 * block only, merges tick data into the rows already shown. A row click hands the whole list to
 * BigOrderFundFlowActivity through FeatureUtils.BOStatsTl.
 */
package com.cyvivio.app.main.market.feature.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.feature.BigOrderFundFlowActivity;
import com.cyvivio.app.main.market.feature.FeatureUtils;
import com.cyvivio.app.main.market.feature.entity.BigOrderStatistics;
import com.cyvivio.app.main.market.feature.entity.StockFundBlock;
import com.cyvivio.app.main.market.feature.entity.StockFundTick;
import com.cyvivio.app.main.market.feature.interfaces.IGetWebSocketManager;
import com.cyvivio.app.main.market.feature.presenter.ResponseUtils;
import com.cyvivio.app.main.market.fragment.AbsListStockQuoteFragment;
import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.RequestUtils;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.util.TransferUtils;
import com.cyvivio.app.widget.quote.AbsNewSimpleRightAdapter;
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter;
import com.cyvivio.app.widget.quote.LeftAdapter;
import com.cyvivio.app.widget.quote.QuoteRowTableView;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.app.widget.quote.TitleCell;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.listener.Callback;
import com.dztech.http.JSONObjectWebSocketManager;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.ThreadUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.valvarex.toolkit.listener.UpdatableAdapter;

import org.json.JSONObject;

/**
 * 功能名称:大单统计
 */
public class BigOrderStatisticsFragment extends AbsListStockQuoteFragment<BigOrderStatistics> implements
        Callback, Observer {

    /**
     * Stays null when the host context does not implement IGetWebSocketManager; in that case
     * sendRequestMessage sends nothing, so the table never fills.
     */
    private JSONObjectWebSocketManager mAnalysisManager;
    private QuotationPresenter mPresenter;

    /**
     * Cycle sent with every ranking request and passed on to the detail screen; readBundle
     * ("what") and nextStep overwrite the default of 1.
     */
    private int timeBase = 1;
    /**
     * Sent as the block in each request, and also the filter for 1224 replies, which are applied
     * only when their ReqID equals it.
     */
    private int blockId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast throws ClassCastException for a host without the interface, and the catch
            // turns that into a null manager instead of a crash.
            IGetWebSocketManager getManager = (IGetWebSocketManager) context;
            mAnalysisManager = getManager.getWebSocketManager();
        } catch (Exception e) {
            mAnalysisManager = null;
        }
    }

    @Override
    protected void readBundle(Bundle arguments) {
        super.readBundle(arguments);
        if (arguments != null) {
            // Bundle.getInt yields 0 for a missing key, so arguments without "what" or "type" set
            // 0 rather than keeping the defaults.
            timeBase = arguments.getInt("what");
            blockId = arguments.getInt("type");
        }
    }

    @Override
    protected void setPresenter() {
        mPresenter = new QuotationPresenter();
    }

    @Override
    protected void request(int pageStart, int pageCount) {
        LogUtils.DEBUG.i("BigOrder", "大单统计请求商品与数量>>request:" + pageStart + ", " + pageCount);
        sendRequestMessage(pageStart, pageCount);
    }

    @Override
    protected int getTitleStringArrayId() {
        return R.array.big_order_titles;
    }

    @Override
    protected int getTitleLayoutColor() {
        return BUtils.getColorByAttr(getContext(), R.attr.big_order_title_bg);
    }

    @Override
    protected int getTitleColor() {
        return BUtils.getColorByAttr(getContext(), R.attr.big_order_title_text);
    }

    @Override
    protected int getDefaultItemAttrColor() {
        return R.attr.big_order_title_value;
    }

    @Override
    protected boolean needFirstTitleSort() {
        return false;
    }

    @Override
    protected void afterCreatingTitleCell(TitleCell view, int position, int colStart) {
        super.afterCreatingTitleCell(view, position, colStart);
    }

    @Override
    protected LeftAdapter<BigOrderStatistics> createLeftAdapter() {
        return new AbsSimpleLeftAdapter<BigOrderStatistics>(getContext(), this) {
            @Override
            protected boolean handleConvertItemView(LeftViewHold holder,
                                                    BigOrderStatistics stock) {
                String label = TransferUtils.transferName(mContext,
                        stock.name, stock.twName, stock.enName);
                getHelper().setNameCodePadding(holder.itemView, BUtils.dp2px(10), 0, 0, 0);
                return getHelper().handleItemView(holder.itemView,
                        label, stock.code, null);
            }
        };
    }

    @Override
    protected RightAdapter<BigOrderStatistics> createRightAdapter() {
        return new AbsNewSimpleRightAdapter<BigOrderStatistics>(getContext(), this) {
            @Override
            public QuoteRowTableView.ColCell getData(BigOrderStatistics cellStock, int columnPosition) {
                // The column title is mapped to its index in the title list, so the switch cases
                // follow the order of big_order_titles rather than the on-screen column position.
                String title = findTitleBy(columnPosition);
                int sortType = getIndexByTitle(title);
                int roundDec = cellStock.getDec();
                // Falls back to quote_list_item_title only when the default attribute is 0; this
                // class returns big_order_title_value, so that fallback is not taken here.
                int color = BigOrderStatisticsFragment.this.getDefaultItemAttrColor() == 0 ? R.attr.quote_list_item_title
                        : BigOrderStatisticsFragment.this.getDefaultItemAttrColor();
                QuoteRowTableView.ColCell cell = new QuoteRowTableView.ColCell();
                cell.color = UIUtils.getColorByAttr(mContext, color);
                switch (sortType) {
                    case 0: {
                        // Price keeps the stock's own decimal count and takes its colour from the
                        // stock's change, unlike the other columns, which keep the default colour.
                        cell.data = QuoteUtils.getPrice(cellStock.price, roundDec);
                        cell.color = BUtils.getColor(mContext, cellStock.getChange(mContext));
                        break;
                    }
                    case 1: {
                        // The amount and volume columns are scaled through
                        // FeatureUtils.formatValue with 10000L and then shown with 2 decimals.
                        cell.data = QuoteUtils.getPrice(FeatureUtils.formatValue(cellStock.superAmount, 10000L), 2);
                        break;
                    }
                    case 2: {
                        cell.data = QuoteUtils.getPrice(FeatureUtils.formatValue(cellStock.superVolume, 10000L), 2);
                        break;
                    }
                    case 3: {
                        cell.data = QuoteUtils.getPrice(FeatureUtils.formatValue(cellStock.bigAmount, 10000L), 2);
                        break;
                    }
                    case 4: {
                        cell.data = QuoteUtils.getPrice(FeatureUtils.formatValue(cellStock.middleAmount, 10000L), 2);
                        break;
                    }
                    case 5: {
                        cell.data = QuoteUtils.getPrice(FeatureUtils.formatValue(cellStock.smallAmount, 10000L), 2);
                        break;
                    }
                    case 6: {
                        cell.data = QuoteUtils.getPrice(FeatureUtils.formatValue(cellStock.buyTotalAmount, 10000L), 2);
                        break;
                    }
                    case 7: {
                        cell.data = QuoteUtils.getPrice(FeatureUtils.formatValue(cellStock.sellTotalAmount, 10000L), 2);
                        break;
                    }
                    case 8: {
                        // Ratios are stored as fractions, so 0.0123 is shown as 1.23.
                        cell.data = QuoteUtils.getPrice(cellStock.superHsl * 100.0, 2);
                        break;
                    }
                    case 9: {
                        cell.data = QuoteUtils.getPrice(cellStock.bigHsl * 100.0, 2);
                        break;
                    }
                    default:
                        break;
                }
                return cell;
            }
        };
    }

    @Override
    public void nextStep(int timeBase, String orderType) {
        LogUtils.DEBUG.i("BigOrder", "大单统计切换板块>>nextStep:" + timeBase + ", " + orderType);
        // A new block resets to the first page through request(0). The same block with a new cycle
        // re-requests rows 0 to 20. timeBase is assigned before either call, so the request
        // carries the new cycle.
        int id = NumberUtils.toInt(orderType);
        this.timeBase = timeBase;
        if (id != blockId) {
            blockId = id;
            request(0);
        } else {
            request(0, 20);
        }
    }

    private void sendRequestMessage(int start, int count) {
        if (mAnalysisManager != null) {
            // Sort field and direction come from the current sort state in mField, so each page
            // and each re-request follows the sort the user picked.
            int sort = Stocks.getSortFieldBySortType(mField.getSortType());
            String message = RequestUtils.getBlockSymbolRankingByCycle("" + blockId,
                    sort, mField.getDesc(), start, count, timeBase);
            LogUtils.DEBUG.i("BigOrder", "大单统计请求>>" + message);
            mAnalysisManager.sendRequest(message);
        }
    }

    @Override
    protected List<SymbolMark> createPushStockList(List<BigOrderStatistics> statistics) {
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof JSONObject) {
            JSONObject json = (JSONObject) arg;
            int reqType = json.optInt("ReqType");
            int id = json.optInt("ReqID");
            LogUtils.DEBUG.i("BigOrder", Thread.currentThread().getName() + "，大单统计回包" + reqType + ">>" + json.toString());
            // Tick replies for a block other than the current one are ignored, so a late answer
            // for a block the user has left cannot overwrite the rows.
            if (reqType == 1224 && id == blockId) {
                Map<String, StockFundTick> tickMap = ResponseUtils.handleStockListFundsTickForMap(json);
                List<BigOrderStatistics> list = getRightAdapter().getList();
                for (BigOrderStatistics s : list) {
                    // Rows are matched to ticks by getKey(); a row with no tick receives the null
                    // that tickMap.get returns.
                    s.copy(tickMap.get(s.getKey()));
                }
                getRightAdapter().notifyDataSetChanged();
            } else if (reqType == 1225) {
                // A ranking reply is not checked against blockId. Each entry becomes a table row,
                // plus a market/code pair used for the follow-up quote request.
                List<StockFundBlock> list = ResponseUtils.handleBlockSymbolRankingByCycle2(json);
                List<BigOrderStatistics> data = new ArrayList<>(list.size());
                List<SimpleStock> stocks = new ArrayList<>(list.size());
                for (StockFundBlock stock : list) {
                    data.add(stock.toBigOrderStatistics());
                    stocks.add(new SimpleStock(stock.maket, stock.code));
                }
                // An empty ranking shows the empty state. Otherwise the rows replace the list from
                // position 0, and only then is the quote-detail request handed to
                // ThreadUtils.requestSync.
                if (list.isEmpty()) {
                    onUpdateEmptyList("empty");
                } else {
                    onUpdateDataList(data, 0, "");
                    //继续请求对应行情
                    ThreadUtils.requestSync(() -> requestSymbolDetailList(stocks));
                }
            }
        }
    }

    private void requestSymbolDetailList(List<SimpleStock> list) {
        // Details come back as Symbols. They are keyed by getKey() in an ArrayMap so that each
        // existing row finds its own quote in one lookup.
        mPresenter.requestSymbolDetail(list, true, new UpdatableAdapter<Symbol>() {
            @Override
            public void onUpdateDataList(List<Symbol> data, int current, String midStr) {
                Map<String, Symbol> map = new ArrayMap<>(data.size());
                for (Symbol s : data) {
                    map.put(s.getKey(), s);
                }
                List<BigOrderStatistics> list = BigOrderStatisticsFragment.this.getRightAdapter().getList();
                for (BigOrderStatistics s : list) {
                    s.copy(map.get(s.getKey()));
                }
                // The adapters are refreshed through the fragment's handler so that the redraw
                // runs on that handler's thread. The left adapter is refreshed too, since the
                // copied quote can change the name cells.
                BigOrderStatisticsFragment.this.getHandler().post(() -> {
                    BigOrderStatisticsFragment.this.getRightAdapter().notifyDataSetChanged();
                    BigOrderStatisticsFragment.this.getLeftAdapter().notifyDataSetChanged();
                });
            }

        });
    }

    @Override
    public void updatePushList(List<Symbol> list) {
        //此列表没有主推处理
        //do nothing
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The full list is handed over through FeatureUtils.BOStatsTl rather than the start call,
        // which passes only the clicked position and the cycle.
        FeatureUtils.BOStatsTl.set(getRightAdapter().getList());
        BigOrderFundFlowActivity.start(getContext(), position, timeBase);
    }

}
