/*
 * Requests trade-by-trade tick data and hands the view to QuotationPresenter as the listener, so
 * results reach the view through IUpdatable<TickSet> without passing through this class. Each
 * request runs inside ThreadUtils.requestSync with a new QuotationPresenter. The constructor links
 * view and presenter in both directions. getSameSecondDataCount is a standalone helper that counts
 * how many trailing ticks fall in the same second as a given time string.
 */
package com.cyvivio.app.main.market.chart.presenter;

import com.cyvivio.app.main.market.quotation.QuotationPresenter;
import com.cyvivio.app.main.market.quotation.SimpleStock;
import com.cyvivio.app.main.market.quotation.entity.Tick;
import com.cyvivio.app.main.market.quotation.entity.TickSet;
import com.dztech.common.BasePresenter;
import com.dztech.common.BaseView;
import net.valvarex.toolkit.DateTimeUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.ThreadUtils;

import java.util.List;

import net.valvarex.toolkit.listener.IUpdatable;

public class TickSetPresenter implements BasePresenter {
    /**
     * Page sizes available to callers that choose the limit or count arguments of the request
     * methods.
     */
    public static final int EACH_COUNT = 100;
    public static final int EACH_COUNT2 = 250;
    public static final int EACH_COUNT3 = 350;

    private final ITickSetView mListener;

    public TickSetPresenter(ITickSetView listener) {
        mListener = listener;
        // The view receives this presenter during construction, so it must be able to accept
        // setPresenter at that point.
        listener.setPresenter(this);
    }


    /**
     * Walks backward from the last tick and counts consecutive ticks whose time parses to the same
     * second as lastdate, stopping at the first mismatch. Example: if the last three ticks parse
     * to S-1, S, S and lastdate parses to S, the result is 2.
     */
    public int getSameSecondDataCount(List<Tick> tickList, String lastdate) {
        try {
            // lastdate and each tick time are parsed with the same format and unit argument, so
            // the comparison is between like values.
            long secondTime = DateTimeUtils.getUnixTime(lastdate, "yyyy-M-d H:m:s", 1000L);

            int count = 0;
            for (int i = tickList.size() - 1; i >= 0; i--) {
                Tick tick = tickList.get(i);
                long tmpSt = DateTimeUtils.getUnixTime(tick.time, "yyyy-M-d H:m:s", 1000L);

                LogUtils.DEBUG.d("TickSet", "secondTime=" + secondTime + ", tmpSt=" + tmpSt);

                if (tmpSt != secondTime) {
                    break;
                } else {
                    count++;
                }
            }
            return count;

        } catch (Exception e) {
            // Any exception, including a parse failure, is printed and the method returns 0.
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 请求指定日期分时成交(TICK)数据
     */
    public void requestTickData(SimpleStock simpleStock, String tradeDate, int begin, int limit) {
        ThreadUtils.requestSync(() -> {
            QuotationPresenter quotationPresenter = new QuotationPresenter();
            // First page of ticks for a trade date, starting at offset begin with up to limit
            // items.
            quotationPresenter.requestTickData(simpleStock, tradeDate, begin, limit, mListener);
        });
    }

    public void requestMoreTickData(SimpleStock simpleStock, String tradeDate, int begin, int limit) {

        ThreadUtils.requestSync(() -> {
            QuotationPresenter quotationPresenter = new QuotationPresenter();
            // Paging variant with the same arguments; QuotationPresenter.requestMoreTickData
            // decides how the extra page is delivered to the view.
            quotationPresenter.requestMoreTickData(simpleStock, tradeDate, begin, limit, mListener);
        });
    }

    public void requestTickData(SimpleStock simpleStock, int tradeTimeId, int count) {

        ThreadUtils.requestSync(() -> {
            QuotationPresenter quotationPresenter = new QuotationPresenter();
            // Variant keyed by trade-time id and item count instead of date and offset.
            quotationPresenter.requestTickData(simpleStock, tradeTimeId, count, mListener);
        });
    }

    public interface ITickSetView extends BaseView<TickSetPresenter>, IUpdatable<TickSet> {

    }
}
