/*
 * Shows one index in a sub chart through one of two paths: a curve set fed the engine's
 * IndexResult, or broken lines built from string value lists, with MACD bars or volume bars under
 * them. Each setter hides the layers of the other path, picks the master layer and resyncs the
 * window, so the last setter called decides what is drawn. The two histograms live as long as the
 * chart and are only hidden, while createChartType rebuilds the curve set and every value-list
 * call rebuilds the broken lines. updateTitle builds either the default index title or a
 * name:value list from whichever layers are showing.
 */
package net.valvarex.quote.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.IndexResultDataHandlerFactory;
import net.valvarex.quote.chart.SpecialIndexCalculation;
import net.valvarex.quote.chart.layer.BrokenLine;
import net.valvarex.quote.chart.layer.CurveSet;
import net.valvarex.quote.chart.layer.Histogram;
import net.valvarex.quote.chart.layer.MacdHistogram;
import net.valvarex.quote.chart.layer.ViewContainer;

/**
 * A sub chart under the main chart showing one index: either the lines the engine computed
 * (drawn by a {@link CurveSet}) or given value lists (MACD bars and lines, KDJ, RSI...).
 */
public class SubChartViewItem extends ChartViewItem {

    /**
     * Colours of the value lines by position, cycling: with six lines the sixth reuses the first
     * colour.
     */
    private static final int[] LINE_COLORS = {
            Color.parseColor("#FF9900"), Color.parseColor("#3399FF"), Color.parseColor("#CC33CC"),
            Color.parseColor("#00B3B3"), Color.parseColor("#999999")};

    private String indexType;
    private CurveSet curveSet;
    private final MacdHistogram macdHistogram = new MacdHistogram();
    private final Histogram volumeHistogram = new Histogram();
    private final List<BrokenLine> valueLines = new ArrayList<>();
    private final List<String> valueLineNames = new ArrayList<>();
    private IndexResult indexResult;
    /**
     * Kept here so that curve sets and value lines built later get it too; 0 leaves those layers
     * at their own default.
     */
    private int defaultShowPointNumbers;

    public SubChartViewItem(Context context) {
        this(context, (String) null);
    }

    public SubChartViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public SubChartViewItem(Context context, String indexType) {
        super(context, null);
        init(indexType);
    }

    private void init(String indexType) {
        this.indexType = indexType;
        // Both histograms are added once, hidden, and before the curve set, so they come ahead of
        // the curve set and every value line in the container order.
        macdHistogram.setShow(false);
        chartViewImp.addContainer(macdHistogram);
        volumeHistogram.setShow(false);
        volumeHistogram.setTurnover(true);
        chartViewImp.addContainer(volumeHistogram);
        createChartType();
        chartViewImp.getCoordinates().setLatitudeNum(1);
    }

    /**
     * Replaces the curve set with a fresh one built from the current indexType, dec, assist
     * interface, injection object and point count, and makes it master. The old one is removed
     * first so two never stay in the chart.
     */
    private void createChartType() {
        if (curveSet != null) chartViewImp.removeContainer(curveSet);
        curveSet = new CurveSet(getContext());
        curveSet.setDec(dec);
        if (assistInterface != null) {
            curveSet.setSpaceMultipleProvider(assistInterface);
            curveSet.setBitmapResourceProvider(assistInterface);
            curveSet.setBrokenLineHandler(assistInterface);
            curveSet.setDivideScaleHandler(assistInterface);
        }
        if (indexType != null) {
            curveSet.setIndexResultDataHandler(IndexResultDataHandlerFactory.Companion.create(indexType));
        }
        curveSet.setInjectionObject(getInjectionObject());
        if (defaultShowPointNumbers > 0) curveSet.setDefaultShowPointNumbers(defaultShowPointNumbers);
        chartViewImp.addContainer(curveSet);
        chartViewImp.setMaster(curveSet);
    }

    @Override
    public boolean isMainChart() {
        return false;
    }

    public String getIndexType() {
        return indexType;
    }

    @Override
    protected String getTitleIndexName() {
        return indexType;
    }

    /**
     * Switches the chart to another index; its lines are cleared until new data comes.
     */
    public void changeIndexTypeAndCreateChartType(String newIndexType) {
        // The old lines, bars and result are dropped before the new curve set is made. Then any
        // result the index data provider already holds for the new index is shown at once; with
        // none, the chart stays empty.
        this.indexType = newIndexType;
        indexResult = null;
        clearValueLines();
        macdHistogram.setDataList(new ArrayList<>(0));
        macdHistogram.setShow(false);
        volumeHistogram.setDataList(new ArrayList<>(0));
        volumeHistogram.setShow(false);
        createChartType();
        if (indexDataProvider != null) {
            IndexResult cached = indexDataProvider.getIndexResult(newIndexType);
            if (cached != null) setIndexData(cached);
        }
        updateTitle(-1);
        invalidateChart();
    }

    @Override
    public void setAssistInterfaces(net.valvarex.quote.chart.layer.DefaultAssistInterface assistInterface) {
        super.setAssistInterfaces(assistInterface);
        // The current curve set is given the new interface as well, since createChartType reads it
        // only when a curve set is built.
        if (curveSet != null && assistInterface != null) {
            curveSet.setSpaceMultipleProvider(assistInterface);
            curveSet.setBitmapResourceProvider(assistInterface);
            curveSet.setBrokenLineHandler(assistInterface);
            curveSet.setDivideScaleHandler(assistInterface);
        }
    }

    @Override
    public void setDefaultShowPointNumbers(int defaultShowPointNumbers) {
        this.defaultShowPointNumbers = defaultShowPointNumbers;
        super.setDefaultShowPointNumbers(defaultShowPointNumbers);
    }

    public CurveSet getCurveSet() {
        return curveSet;
    }

    public IndexResult getIndexResult() {
        return indexResult;
    }

    /**
     * Lines computed by the engine. MACD is drawn as its DIF and DEA lines over bars coloured by
     * sign.
     */
    public void setIndexData(IndexResult result) {
        if (result == null) return;
        // MACD with at least three result rows is turned into DIF and DEA value lines over
        // sign-coloured bars instead of the curve set; fewer rows fall through to the curve set
        // path.
        if (IndexConst.MACD.equals(indexType) && result.results != null && result.results.length >= 3) {
            // The calculation gets copies of the rows, with null rows as empty arrays, rather than
            // the result's own arrays.
            SpecialIndexCalculation calculation = SpecialIndexCalculation.Companion.create(indexType, copyOf(result.results));
            setMacdData(calculation.getFirstList(), calculation.getSecondList(), calculation.getMacdList());
            // Set after setMacdData, which clears indexResult, so getIndexResult still returns the
            // engine's result for MACD.
            indexResult = result;
            updateTitle(-1);
            return;
        }
        indexResult = result;
        clearValueLines();
        macdHistogram.setShow(false);
        volumeHistogram.setShow(false);
        curveSet.setShow(true);
        curveSet.setIndexData(result, indexType);
        // The curve set becomes master again, taking over from any value line or histogram that a
        // value-list setter made master.
        chartViewImp.setMaster(curveSet);
        chartViewImp.syncWindow();
        updateTitle(-1);
        invalidateChart();
    }

    /** MACD: the DIF and DEA lines and the bars. */
    public void setMacdData(List<String> difList, List<String> deaList, List<MacdHistogram.MacdBean> barList) {
        // Value-list data replaces the engine result, so getIndexResult is null afterwards. The
        // two names pair with the two lists by position.
        indexResult = null;
        List<String> names = new ArrayList<>();
        names.add("DIF");
        names.add("DEA");
        List<List<String>> values = new ArrayList<>();
        values.add(difList);
        values.add(deaList);
        setValueLines(names, values);
        macdHistogram.setDataList(barList);
        macdHistogram.setShow(true);
        volumeHistogram.setShow(false);
        syncToFirstLine();
    }

    /**
     * Volume bars (e.g. the minutes' volumes of a trend chart), optionally with lines over them.
     */
    public void setVolumeData(List<Histogram.HistogramBean> bars, List<String> names, List<List<String>> lines) {
        indexResult = null;
        setValueLines(names == null ? new ArrayList<>() : names, lines == null ? new ArrayList<>() : lines);
        macdHistogram.setShow(false);
        volumeHistogram.setDataList(bars);
        volumeHistogram.setShow(true);
        // With no lines the bars are master and set the window; with lines the first line is
        // master, as for MACD and plain lines.
        if (valueLines.isEmpty()) {
            chartViewImp.setMaster(volumeHistogram);
            chartViewImp.syncWindow();
            updateTitle(-1);
            invalidateChart();
        } else {
            syncToFirstLine();
        }
    }

    /** Plain lines named names (e.g. K, D, J). */
    public void setLinesData(List<String> names, List<List<String>> values) {
        indexResult = null;
        setValueLines(names, values);
        macdHistogram.setShow(false);
        volumeHistogram.setShow(false);
        syncToFirstLine();
    }

    private static double[][] copyOf(double[][] results) {
        double[][] copy = new double[results.length][];
        for (int i = 0; i < results.length; i++) copy[i] = results[i] == null ? new double[0] : results[i].clone();
        return copy;
    }

    private void setValueLines(List<String> names, List<List<String>> values) {
        clearValueLines();
        curveSet.setShow(false);
        // One broken line per value list, paired with names by position. A list without a name
        // gets an empty name, and extra names are ignored.
        for (int i = 0; i < values.size(); i++) {
            BrokenLine line = new BrokenLine();
            line.setLineColor(LINE_COLORS[i % LINE_COLORS.length]);
            line.setDec(dec);
            if (defaultShowPointNumbers > 0) line.setDefaultShowPointNumbers(defaultShowPointNumbers);
            line.setDataList(values.get(i));
            valueLines.add(line);
            valueLineNames.add(i < names.size() ? names.get(i) : "");
            chartViewImp.addContainer(line);
        }
    }

    private void syncToFirstLine() {
        // The first value line drives the window; with no lines the current master is kept.
        if (!valueLines.isEmpty()) chartViewImp.setMaster(valueLines.get(0));
        chartViewImp.syncWindow();
        updateTitle(-1);
        invalidateChart();
    }

    private void clearValueLines() {
        for (ViewContainer line : valueLines) chartViewImp.removeContainer(line);
        valueLines.clear();
        valueLineNames.clear();
    }

    public void clearData() {
        indexResult = null;
        clearValueLines();
        macdHistogram.setDataList(new ArrayList<>(0));
        macdHistogram.setShow(false);
        volumeHistogram.setDataList(new ArrayList<>(0));
        volumeHistogram.setShow(false);
        // The curve set is rebuilt as well, dropping whatever the old one held.
        createChartType();
        updateTitle(-1);
        invalidateChart();
    }

    @Override
    public void updateTitle(int dataIndex) {
        // With no value lines and no volume bars, the curve set is what shows, so the default
        // index title is built from indexResult.
        if (valueLines.isEmpty() && !volumeHistogram.isShow()) {
            setTitle(buildIndexTitle(indexType, indexResult, dataIndex));
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The index name leads in the title view's own colour, then each line's value in that
        // line's colour, then the volume and MACD bar values.
        append(sb, indexType == null ? "" : indexType, titleView.getCurrentTextColor());
        for (int i = 0; i < valueLines.size(); i++) {
            BrokenLine line = valueLines.get(i);
            int size = line.getDataSize();
            // A negative or out-of-range dataIndex shows the last point: with 50 points, -1 or 80
            // gives 49, while 10 gives 10.
            int index = dataIndex < 0 || dataIndex >= size ? size - 1 : dataIndex;
            sb.append("  ");
            append(sb, valueLineNames.get(i) + ":" + formatValue(line.getValue(index)), line.getLineColor());
        }
        if (volumeHistogram.isShow()) {
            int size = volumeHistogram.getDataSize();
            int index = dataIndex < 0 || dataIndex >= size ? size - 1 : dataIndex;
            Histogram.HistogramBean bean = volumeHistogram.getData(index);
            sb.append("  ");
            append(sb, "VOL:" + formatValue(bean == null ? Double.NaN : bean.getValue()), titleView.getCurrentTextColor());
        }
        if (macdHistogram.isShow()) {
            int size = macdHistogram.getDataSize();
            int index = dataIndex < 0 || dataIndex >= size ? size - 1 : dataIndex;
            MacdHistogram.MacdBean bean = macdHistogram.getData(index);
            sb.append("  ");
            append(sb, "MACD:" + formatValue(bean == null ? Double.NaN : bean.value), titleView.getCurrentTextColor());
        }
        setTitle(sb);
    }
}
