package com.cyvivio.app.main.market.chart.presenter;

import com.cyvivio.app.main.market.chart.entity.TParameter;
import com.cyvivio.app.main.market.chart.helper.TrendHelper;
import com.cyvivio.app.main.market.chart.widget.SimpleQuotationChartView;

/**
 * A chart screen as its data receiver sees it.
 */
public interface IChartView {
    /** The chart the data is drawn on. */
    SimpleQuotationChartView getChartView();

    /** Makes the chart visible once it has data. */
    void updateDisplayChild();

    StockBigChartManager getManager();

    /** The intraday minutes arrived; the screen fetches the trend indexes of parameter. */
    void updateCompletedTrendData(TrendHelper helper, TParameter parameter);

    /** A request finished; action 1 means a K-line page arrived. */
    void onSuccess(int action, String message, Object... args);

    /** A request failed; token is the kind of data that was asked for. */
    void onFailed(int errorCode, String message, Object token);

    /** There are no older candles. */
    void cancelCandleLineScroll();

    /** Main-chart indexes were drawn; pushes may update the K-line again. */
    void updateSkillColorOfMain();
}
