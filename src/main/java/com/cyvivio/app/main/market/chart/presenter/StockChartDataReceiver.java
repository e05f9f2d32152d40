/*
 * Implements the chart manager's data listener by forwarding each update to an IChartView and its
 * SimpleQuotationChartView, and every listener method runs its view work through ui() on the main
 * thread. Calls already on the main thread run at once, while others are posted, so posted work
 * runs after whatever the main thread is already doing. Most chart updates are skipped when the
 * view has no chart or the data is null, while success and failure go straight to the view.
 */
package com.cyvivio.app.main.market.chart.presenter;

import android.os.Handler;
import android.os.Looper;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.chart.entity.TParameter;
import com.cyvivio.app.main.market.chart.helper.TrendHelper;
import com.cyvivio.app.main.market.chart.widget.ChartType;
import com.cyvivio.app.main.market.chart.widget.SimpleQuotationChartView;
import com.cyvivio.app.main.market.quotation.entity.Symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.IndexTransfer;
import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.chart.layer.MacdHistogram;

/**
 * Draws the data of a stock's chart manager on its screen's chart, on the main thread.
 */
public class StockChartDataReceiver implements OnChartDataUpdateListener {

    private final BaseStock stock;
    private final IChartView view;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public StockChartDataReceiver(BaseStock stock, IChartView view) {
        this.stock = stock;
        this.view = view;
    }

    public BaseStock getStock() {
        return stock;
    }

    private SimpleQuotationChartView chart() {
        // A null view gives no chart, which the update methods treat as nothing to draw.
        return view == null ? null : view.getChartView();
    }

    private void ui(Runnable runnable) {
        // Runs inline on the main thread and posts to it from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    private int trendPoints(boolean isOneDay) {
        SimpleQuotationChartView chart = chart();
        ChartType type = chart == null ? null : chart.getGlobalChartType();
        // The point count comes from the chart's current global type; without one, the caller's
        // flag picks the one-day or five-day default.
        if (type != null) return type.getPointNum();
        return isOneDay ? ChartType.ONE_DAY.getPointNum() : ChartType.FIVE_DAY.getPointNum();
    }

    @Override
    public void onSuccess(int resultType, String code, Object... args) {
        ui(() -> view.onSuccess(resultType, code, args));
    }

    @Override
    public void onFailed(int errorCode, String msg, Object originData) {
        ui(() -> view.onFailed(errorCode, msg, originData));
    }

    @Override
    public void updateFiveDayData(TrendHelper helper) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            if (chart == null || helper == null) return;
            chart.setTrendData(helper, trendPoints(false));
            view.updateDisplayChild();
        });
    }

    @Override
    public void updateOneDayData(TrendHelper helper, TParameter parameter) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            if (chart == null || helper == null) return;
            chart.setTrendData(helper, trendPoints(true));
            view.updateDisplayChild();
            // Only the one-day path also hands the helper and its parameter to the view.
            view.updateCompletedTrendData(helper, parameter);
        });
    }

    @Override
    public void cancelKlineDataUpdate() {
        ui(view::cancelCandleLineScroll);
    }

    @Override
    public boolean updateKData(List<CandleLine.CandleLineBean> klineBeans, int firstVisiblePos, int lastVisiblePos, boolean isUpdateKlineRange) {
        // Copied on the calling thread before posting, so the drawn list stays fixed even if the
        // sender changes its list; null becomes an empty list. The method returns true even when
        // there is no chart.
        List<CandleLine.CandleLineBean> copy = new ArrayList<>(klineBeans == null ? new ArrayList<>() : klineBeans);
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            if (chart == null) return;
            chart.setKlineData(copy);
            view.updateDisplayChild();
        });
        return true;
    }

    @Override
    public void updateTrendVOLData(TrendHelper trendHelper) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            // The one-day or five-day point count follows the helper's own flag.
            if (chart != null && trendHelper != null) chart.setTrendData(trendHelper, trendPoints(trendHelper.isOneDay()));
        });
    }

    @Override
    public void updateMACDData(List<String> difList, List<String> deaList, List<MacdHistogram.MacdBean> barList, int lastVisiblePos, boolean isUpdateRange, boolean flash) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            // MACD is drawn under the fixed name "MACD", with the lines and bars passed as given.
            if (chart != null) chart.setSubMacdData("MACD", difList, deaList, barList);
        });
    }

    @Override
    public void updateKDJData(List<String> kList, List<String> dList, List<String> jList, int lastVisiblePos, boolean isUpdateRange, boolean flash) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            // The line names K, D and J are paired with their lists by position.
            if (chart != null) chart.setSubLinesData("KDJ", Arrays.asList("K", "D", "J"), Arrays.asList(kList, dList, jList));
        });
    }

    @Override
    public void updateRSIData(List<String> rsi1List, List<String> rsi2List, List<String> rsi3List, int lastVisiblePos, boolean isUpdateRange, boolean flash) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            if (chart != null) chart.setSubLinesData("RSI", Arrays.asList("RSI1", "RSI2", "RSI3"), Arrays.asList(rsi1List, rsi2List, rsi3List));
        });
    }

    @Override
    public void updateOtherIndex(IndexResult result, String selectedIndex, int lastVisibleIndex, boolean isUpdateRange, boolean flash) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            // Drawn under the caller's selected index name; a null result draws nothing.
            if (chart != null && result != null) chart.setSubIndexData(selectedIndex, result);
        });
    }

    @Override
    public void updateSpecialIndex(List<CandleLine.CandleLineBean> klineList, List<IndexTransfer> resultList, String indexName, boolean isUpdateRange, boolean flash) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            if (chart == null || resultList == null) return;
            // Null entries and entries without a result are skipped, so the others still draw.
            // Main-chart colors are refreshed once, after the loop.
            for (IndexTransfer transfer : resultList) {
                if (transfer == null || transfer.indexResult == null) continue;
                chart.setMainIndexData(transfer.getSkill(), transfer.indexResult);
            }
            view.updateSkillColorOfMain();
        });
    }

    /** Trend main-chart indexes of the minutes. */
    public void updateTrendMainIndex(List<IndexTransfer> resultList) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            // Applies the same per-entry skipping as updateSpecialIndex, but does not refresh
            // colors.
            if (chart == null || resultList == null) return;
            for (IndexTransfer transfer : resultList) {
                if (transfer != null && transfer.indexResult != null) chart.setTrendMainIndexData(transfer.getSkill(), transfer.indexResult);
            }
        });
    }

    /** A trend sub-chart index of the minutes. */
    public void updateTrendSubIndex(IndexTransfer transfer) {
        ui(() -> {
            SimpleQuotationChartView chart = chart();
            // A null transfer or one without a result draws nothing.
            if (chart != null && transfer != null && transfer.indexResult != null) {
                chart.setTrendSubIndexData(transfer.getSkill(), transfer.indexResult);
            }
        });
    }
}
