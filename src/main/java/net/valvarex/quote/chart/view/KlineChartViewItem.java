/*
 * Draws a K-line main chart. A candle layer is both the master container and the y-scale source,
 * and each main-chart index gets one curve set, held in two insertion-ordered maps: one for the
 * curve sets and one for their latest results. setMainIndexData creates an index's curve set on
 * first use, copying its window and helpers from the candle layer, and places it in front of or
 * behind the candles. Each data change resyncs the window, rebuilds the title and redraws. The
 * title joins the titles of the indexes that have a result, in the order they were first added.
 */
package net.valvarex.quote.chart.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.IndexResultDataHandlerFactory;
import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.chart.layer.CurveSet;
import net.valvarex.quote.chart.layer.InjectionObject;
import net.valvarex.quote.chart.layer.TypeCheckProvider;
import net.valvarex.quote.chart.layer.ViewContainer;

/**
 * The K-line main chart: candles with the main-chart indexes drawn over (or behind) them, extra
 * layers under and over the candles, and the indexes' values in the title.
 */
public class KlineChartViewItem extends ChartViewItem {

    private final CandleLine candleLine = new CandleLine();
    /**
     * Both maps keep insertion order, which fixes the order of the indexes in the title and which
     * index getTitleIndexName reports. An index shown before its first result is held in
     * mainIndexes only.
     */
    private final Map<String, CurveSet> mainIndexes = new LinkedHashMap<>();
    private final Map<String, IndexResult> mainResults = new LinkedHashMap<>();
    private TypeCheckProvider typeCheckProvider;

    public KlineChartViewItem(Context context) {
        this(context, null);
    }

    public KlineChartViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The candles are the first container and the master. Index curve sets added later with
        // addContainer come after them in the container order, while those inserted at position 0
        // come before them.
        chartViewImp.addContainer(candleLine);
        chartViewImp.setMaster(candleLine);
        chartViewImp.setZoomAble(true);
        chartViewImp.setMoveAble(true);
        chartViewImp.getCoordinates().setScaleSource(candleLine);
    }

    @Override
    public boolean isMainChart() {
        return true;
    }

    public CandleLine getCandleLine() {
        return candleLine;
    }

    /** A layer drawn behind the candles (e.g. gaps). */
    public void addBottomContainer(String name, ViewContainer container) {
        chartViewImp.putBottomContainer(name, container);
    }

    /** A layer drawn over the candles and indexes (e.g. signals). */
    public void addOtherContainer(String name, ViewContainer container) {
        chartViewImp.putOtherContainer(name, container);
    }

    /**
     * Set this before an index is first added, because its front-or-behind placement and its type
     * check are decided only when its curve set is created.
     */
    public void setTypeCheckProvider(TypeCheckProvider typeCheckProvider) {
        this.typeCheckProvider = typeCheckProvider;
    }

    public void setUpDownColor(int upColor, int evenColor, int downColor) {
        candleLine.setColor(upColor, evenColor, downColor);
    }

    public void setOnCandleLineScrollListener(CandleLine.OnCandleLineScrollListener listener) {
        candleLine.setOnCandleLineScrollListener(listener);
    }

    /** New candles; the axes' texts follow them. */
    public void setKlineData(List<CandleLine.CandleLineBean> list) {
        candleLine.setDataList(list);
        chartViewImp.getCoordinates().setDataList(candleLine.getDataList());
        // The window is resynced only after both the candles and the coordinates hold the new
        // list; then the title is rebuilt for dataIndex -1 and the chart is redrawn.
        chartViewImp.syncWindow();
        updateTitle(-1);
        invalidateChart();
    }

    public List<CandleLine.CandleLineBean> getKlineData() {
        return candleLine.getDataList();
    }

    /**
     * Shows (or replaces) the lines of a main-chart index.
     */
    public void setMainIndexData(String indexName, IndexResult result) {
        if (indexName == null) return;
        CurveSet curveSet = mainIndexes.get(indexName);
        if (curveSet == null) {
            curveSet = createCurveSet(indexName);
            mainIndexes.put(indexName, curveSet);
            // With no provider every index goes in front. Position 0 puts the curve set before the
            // candles in the container order, behind them as the class comment describes.
            boolean front = typeCheckProvider == null || typeCheckProvider.isFrontOfKlineBy(indexName);
            if (front) {
                chartViewImp.addContainer(curveSet);
            } else {
                chartViewImp.addContainer(0, curveSet);
            }
        }
        // A null result only creates and shows the curve set. With no entry in mainResults, the
        // index stays out of the title until data comes.
        if (result != null) {
            mainResults.put(indexName, result);
            curveSet.setIndexData(result, indexName);
        }
        curveSet.setShow(true);
        chartViewImp.syncWindow();
        updateTitle(-1);
        invalidateChart();
    }

    /**
     * Builds a curve set from the chart's state at this moment: dec, the assist interface, the
     * type check provider and the candle layer's window (default and shown counts, first drawn
     * point) are copied now. This method does not pass on later changes to them.
     */
    private CurveSet createCurveSet(String indexName) {
        CurveSet curveSet = new CurveSet(getContext());
        curveSet.setDec(dec);
        if (assistInterface != null) {
            curveSet.setSpaceMultipleProvider(assistInterface);
            curveSet.setBitmapResourceProvider(assistInterface);
            curveSet.setBrokenLineHandler(assistInterface);
            curveSet.setDivideScaleHandler(assistInterface);
        }
        if (typeCheckProvider != null) curveSet.setTypeCheckProvider(typeCheckProvider);
        curveSet.setIndexResultDataHandler(IndexResultDataHandlerFactory.Companion.create(indexName));
        curveSet.setDefaultShowPointNumbers(candleLine.getDefaultShowPointNumbers());
        curveSet.setShowPointNumber(candleLine.getShowPointNums());
        curveSet.setDrawPointIndex(candleLine.getDrawPointIndex());
        curveSet.setInjectionObject(getInjectionObject());
        return curveSet;
    }

    public void removeMainIndex(String indexName) {
        CurveSet curveSet = mainIndexes.remove(indexName);
        mainResults.remove(indexName);
        if (curveSet != null) chartViewImp.removeContainer(curveSet);
        updateTitle(-1);
        invalidateChart();
    }

    public void clearMainIndex() {
        // Iterates a copy of the keys because removeMainIndex removes entries from mainIndexes
        // during the loop.
        for (String name : new ArrayList<>(mainIndexes.keySet())) removeMainIndex(name);
    }

    public List<String> getMainIndexNames() {
        return new ArrayList<>(mainIndexes.keySet());
    }

    public IndexResult getMainIndexResult(String indexName) {
        return mainResults.get(indexName);
    }

    @Override
    public void setInjectionObject(InjectionObject injectionObject) {
        super.setInjectionObject(injectionObject);
    }

    @Override
    protected String getTitleIndexName() {
        // The first index added, by insertion order; null when no index is shown.
        return mainIndexes.isEmpty() ? null : mainIndexes.keySet().iterator().next();
    }

    @Override
    public void updateTitle(int dataIndex) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (Map.Entry<String, IndexResult> e : mainResults.entrySet()) {
            if (sb.length() > 0) sb.append("   ");
            String name = e.getKey();
            InjectionObject injection = getInjectionObject();
            // Only for the index named 战法 is the title name taken from the injection object's
            // method name, and only when one is set; the map key stays unchanged.
            if ("战法".equals(name) && injection != null && injection.getMethodName() != null) {
                name = injection.getMethodName();
            }
            sb.append(buildIndexTitle(name, e.getValue(), dataIndex));
        }
        setTitle(sb);
    }
}
