/*
 * Callback contract a chart presenter uses to push results to its view: general success and
 * failure, one-day and five-day trend data through TrendHelper, K-line bars with their visible
 * index range, and indicator series (MACD, KDJ, RSI, other and named indicators), each carrying
 * flags for range update and refresh.
 */
package com.cyvivio.app.main.market.chart.presenter;

import com.cyvivio.app.main.market.chart.entity.TParameter;
import com.cyvivio.app.main.market.chart.helper.TrendHelper;

import java.util.List;

import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.IndexTransfer;
import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.chart.layer.MacdHistogram;

public interface OnChartDataUpdateListener {
    /**
     * The type and count of the varargs payload depend on resultType; code identifies the symbol.
     */
    void onSuccess(int resultType, String code, Object... args);

    /**
     * originData carries the input or response tied to the failure, alongside the error code and
     * message.
     */
    void onFailed(int errorCode, String msg, Object originData);

    void updateFiveDayData(TrendHelper helper);

    /**
     * Unlike updateFiveDayData, the one-day update also receives the TParameter of the request.
     */
    void updateOneDayData(TrendHelper helper, TParameter parameter);

    /**
     * 取消K线数据更新
     */
    void cancelKlineDataUpdate();

    /**
     * K线数据更新，通过此方法接口可以将最新得到的数据告诉外部调用者
     *
     * @param klineBeans         k线数据
     * @param firstVisiblePos    首个可视的元素下标
     * @param lastVisiblePos     最后显示的元素下标
     * @param isUpdateKlineRange 是否更新了k线展示范围
     * @return 是否完成更新
     */
    boolean updateKData(List<CandleLine.CandleLineBean> klineBeans, int firstVisiblePos, int lastVisiblePos, boolean isUpdateKlineRange);

    /**
     * 更新分时成交量数据
     */
    void updateTrendVOLData(TrendHelper trendHelper);

    /**
     * 更新macd数据
     */
    void updateMACDData(List<String> difList, List<String> deaList, List<MacdHistogram.MacdBean> barList, int lastVisiblePos, boolean isUpdateRange, boolean flash);

    /**
     * 更新kdj数据
     */
    void updateKDJData(List<String> kList, List<String> dList, List<String> jList, int lastVisiblePos, boolean isUpdateRange, boolean flash);

    /**
     * 更新RSI
     */
    void updateRSIData(List<String> rsi1List, List<String> rsi2List, List<String> rsi3List, int lastVisiblePos, boolean isUpdateRange, boolean flash);

    /**
     * 更新其它指标数据
     */
    void updateOtherIndex(IndexResult result, String selectedIndex, int lastVisibleIndex, boolean isUpdateRange, boolean flash);


    /**
     * 更新具体指标名的数据
     */
    void updateSpecialIndex(List<CandleLine.CandleLineBean> klineList, List<IndexTransfer> resultList, String indexName, boolean isUpdateRange, boolean flash);
}
