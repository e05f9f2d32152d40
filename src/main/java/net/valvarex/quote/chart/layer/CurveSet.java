/*
 * Manages a pool of chart layers as children of one container and redraws an indicator result
 * through them. The layers are histograms, trader bars, and point, broken, text, icon and band
 * lines. setIndexData resets every pooled layer to empty and hidden, then walks the result's cells
 * in order and routes each cell by its type to the next free layer of that kind, creating and
 * registering one if the pool runs short. Scale, zoom, move and extremum settings made on this
 * container are passed on to its children, and several are kept in fields so that layers created
 * later get them through setup. Optional providers and handlers supply icon bitmaps, bar spacing,
 * scale division and extra styling; without them, built-in defaults apply.
 */
package net.valvarex.quote.chart.layer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import net.valvarex.quote.chart.CUtils;
import net.valvarex.quote.chart.ChartConfig;
import net.valvarex.quote.chart.IndexCellBean;
import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.IndexResultDataHandler;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.common.AppContext;
import net.valvarex.toolkit.log.LogUtils;

/**
 * 多条曲线图
 */
public class CurveSet extends BaseViewContainer implements TypeCheckProvider {

    private static final String TAG = "CurveSet";

/**
 * Number of layers of each kind that the constructor creates up front, at keys 0 to 4; further
 * layers are created on demand when one result needs more of a kind.
 */
private static final int CACHE_COUNT = 5;
    /**
     * Base stroke width; text, icon and thick broken lines multiply it by the cell's thickness.
     */
    private static final float LINE_WIDTH = 1.5f;
    /**
     * Initial capacities of the pool maps only; a SparseArray grows past them when more keys are
     * put.
     */
    private static final int MAX_STICK_LINE_COUNT = 8;
    private static final int MAX_CACHE_COUNT = 8;
    /**
     * Shared empty list used to clear broken and text lines during reset; the same instance is
     * handed to each of them, so nothing may add to it.
     */
    private static final List<String> EMPTY_LIST = new ArrayList<>(0);

    private final Context context;
    /**
     * Each pool is keyed by a position within its kind, counted from 0, and setIndexData's
     * per-kind counters pick the key, so the n-th cell of a kind in a result always lands on key
     * n.
     */
    private final SparseArray<Histogram> stickLineMap;
    /**
     * Bars for stick cells without spacing, filled from two value arrays by
     * createTraderLineCandleData.
     */
    private final SparseArray<TraderLine> stickLineMap2;
    private final SparseArray<PointLine> pointLineMap;
    private final SparseArray<BrokenLine> brokenLineMap;
    private final SparseArray<TextLine> textLineMap;
    private final SparseArray<BandLine> bandLineMap;
    private final SparseArray<IconLine> iconMap;

    /**
     * Created lazily by the first result that carries text groups, and kept outside the pools, so
     * resetLines and the pool-based setters do not reach it.
     */
    private FixTextLine fixTextLine;
    private BitmapResourceProvider bitmapResourceProvider;
    private SpaceMultipleProvider spaceMultipleProvider;
    private DivideScaleHandler divideScaleHandler;
    private BrokenLineHandler brokenLineHandler;
    private IndexResultDataHandler indexResultDataHandler;

    /**
     * These fields hold the last values given to the setters, so that setup can pass them to
     * layers created later.
     */
    private int drawPointIndex;
    private int defaultShowPointNumbers;
    private int showPointNumber;
    private int minPointNumbers = 30;
    /**
     * -1 means no decimal count has been set yet, in which case setup leaves the child's own
     * value.
     */
    private int dec = -1;
    private ViewContainer.ZoomAndMoveCalculateInterface calculateInterface;
    private TypeCheckProvider typeCheckProvider;

    /**
     * Fills the pools in creation order; each create method also calls addChildren, so the child
     * list order follows the order of creation.
     */
    public CurveSet(Context context) {
        this.context = context;
        bandLineMap = new SparseArray<>(MAX_CACHE_COUNT);
        stickLineMap = new SparseArray<>(MAX_STICK_LINE_COUNT);
        stickLineMap2 = new SparseArray<>(MAX_STICK_LINE_COUNT);
        pointLineMap = new SparseArray<>(CACHE_COUNT);
        brokenLineMap = new SparseArray<>(MAX_CACHE_COUNT);
        textLineMap = new SparseArray<>(MAX_CACHE_COUNT);
        iconMap = new SparseArray<>(MAX_CACHE_COUNT);
        for (int i = 0; i < CACHE_COUNT; i++) {
            Histogram histogram = createStickLine();
            TraderLine traderLine = createStickLine2();
            stickLineMap.put(i, histogram);
            stickLineMap2.put(i, traderLine);
        }
        for (int i = 0; i < CACHE_COUNT; i++) {
            BandLine bandLine = createBandLine();
            PointLine pointLine = createPointLine();
            BrokenLine brokenLine = createBrokenLine();
            IconLine iconLine = createIconLine();
            TextLine textLine = createTextLine();
            bandLineMap.put(i, bandLine);
            pointLineMap.put(i, pointLine);
            brokenLineMap.put(i, brokenLine);
            iconMap.put(i, iconLine);
            textLineMap.put(i, textLine);
        }
    }

    /**
     * Each create method sets defaults for its type; setup then copies this container's current
     * state, and addChildren registers the layer so that the loops over getChildrenList reach it.
     */
    private PointLine createPointLine() {
        PointLine pointLine = new PointLine();
        pointLine.setLineColor(Color.RED);
        pointLine.setLineStrokeWidth(LINE_WIDTH);
        setup(pointLine);
        addChildren(pointLine);
        return pointLine;
    }

    private BrokenLine createBrokenLine() {
        BrokenLine brokenLine = new BrokenLine();
        brokenLine.setFill(false);
        // Default colour only; setBrokenLineData replaces it with the cell's colour each time data
        // is set.
        brokenLine.setLineColor(parseColor("#d79e15"));
        setup(brokenLine);
        addChildren(brokenLine);
        return brokenLine;
    }

    private TextLine createTextLine() {
        TextLine textLine = new TextLine();
        textLine.setTextValue("");
        textLine.setLineStrokeWidth(LINE_WIDTH);
        setup(textLine);
        addChildren(textLine);
        return textLine;
    }

    /**
     * Assigns the fixTextLine field itself as well as returning the new layer.
     */
    private FixTextLine createFixTextLine() {
        fixTextLine = new FixTextLine(context);
        setup(fixTextLine);
        addChildren(fixTextLine);
        return fixTextLine;
    }

    private Histogram createStickLine() {
        Histogram histogram = new Histogram();
        histogram.setFill(true);
        // Placeholder colour for all three states; setStickLineData overwrites it with the cell
        // colour.
        histogram.setColor(Color.RED, Color.RED, Color.RED);
        setup(histogram);
        addChildren(histogram);
        return histogram;
    }

    private TraderLine createStickLine2() {
        TraderLine trader = new TraderLine();
        trader.setFill(true);
        trader.setUpColor(Color.parseColor("#ffff00"));
        trader.setEvenColor(Color.parseColor("#ffff00"));
        // Up and even share one default colour and down uses another, but setStickLineData2 later
        // sets all three to the cell colour.
        trader.setDownColor(Color.parseColor("#0000ff"));
        setup(trader);
        addChildren(trader);
        return trader;
    }

    private IconLine createIconLine() {
        IconLine iconLine = new IconLine();
        iconLine.setTextValue("");
        iconLine.setLineStrokeWidth(LINE_WIDTH);
        setup(iconLine);
        addChildren(iconLine);
        return iconLine;
    }

    private BandLine createBandLine() {
        BandLine bandLine = new BandLine();
        bandLine.setUpColor(Color.parseColor("#d79e15"));
        bandLine.setDownColor(Color.parseColor("#d79e15"));
        // Defaults only; setBandLineData sets both colours again from the cell's style.
        bandLine.setMode(BandLine.Mode.FLUCTUATION_COLOR);
        setup(bandLine);
        addChildren(bandLine);
        return bandLine;
    }

    /**
     * Makes a layer created mid-session match its siblings: it gets the zoom interface, decimals,
     * bounds and point counts. getYMax and getYMin here already include the visible children, so a
     * new layer inherits the combined range. The layer starts hidden until a data setter shows it.
     */
    private void setup(BaseViewContainer viewContainer) {
        if (viewContainer != null) {
            if (calculateInterface != null) viewContainer.setZoomAndMoveCalculateInterface(calculateInterface);
            if (dec != -1) viewContainer.setDec(dec);
            viewContainer.setYMax(getYMax());
            viewContainer.setYMin(getYMin());
            viewContainer.setMaxDataValue(getMaxDataValue());
            viewContainer.setMinDataValue(getMinDataValue());
            viewContainer.setDefaultShowPointNumbers(defaultShowPointNumbers);
            viewContainer.setDrawPointIndex(drawPointIndex);
            viewContainer.setShow(false);
            viewContainer.setMinPointNumbers(minPointNumbers);
            viewContainer.setShowPointNumber(showPointNumber);
            viewContainer.setCalculateDataExtremum(isCalculateDataExtremum);
            viewContainer.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        }
    }

    /**
     * Converts colour strings to ints. A 0x or 0X prefix becomes #, and the length of #-strings is
     * then trimmed. A value that is null or empty, one that does not start with #, or one that
     * fails to parse falls back to #666666. Example: "0x00ff8800" becomes "#00ff8800", which has 9
     * characters, is left as is, and parses as ARGB.
     */
    private int parseColor(final String colorStr) {
        String color = colorStr;
        try {
            if (color != null && !TextUtils.isEmpty(color)) {
                if (color.startsWith("0x")) {
                    color = color.replace("0x", "#");
                } else if (color.startsWith("0X")) {
                    color = color.replace("0X", "#");
                }
                if (color.startsWith("#")) {
                    // Example: "#aff8800" has 8 characters and becomes "#ff8800", keeping the last
                    // 6 digits.
                    if (color.length() == 8) {
                        color = '#' + color.substring(color.length() - 6);
                    } else if (color.length() > 9) {
                        color = '#' + color.substring(color.length() - 8);
                    }
                }
                if (color.startsWith("#")) {
                    return Color.parseColor(color);
                }
            }
        } catch (Exception e) {
            // A bad colour is logged instead of thrown, so that one cell cannot stop the rest of
            // the drawing.
            LogUtils.DEBUG.e(TAG, "集合画线解析[" + color + "]失败，原因是：" + e, e);
        }
        return Color.parseColor("#666666");
    }

    /**
     * 显示
     */
    @Override
    public void setShow(boolean isShow) {
        // Children are not touched here; each layer's visibility is set by the data setters and by
        // resetLines.
        super.setShow(isShow);
    }

    @Override
    public void move(MotionEvent event) {
        // Moves this container first and then each child, and only then reports the inherited YMax
        // and YMin fields to the listener. Those fields are not the union of children that getYMax
        // computes.
        super.move(event);
        for (ViewContainer child : getChildrenList()) child.move(event);
        if (mOnCoordinateChangeListener != null) mOnCoordinateChangeListener.onCoordinateChanged(YMax, YMin);
    }

    @Override
    public void move(float moveX, int moveType) {
        super.move(moveX, moveType);
        for (ViewContainer child : getChildrenList()) child.move(moveX, moveType);
        if (mOnCoordinateChangeListener != null) mOnCoordinateChangeListener.onCoordinateChanged(YMax, YMin);
    }

    @Override
    public void zoom(MotionEvent event) {
        // Same order as move: container, then children, then the listener.
        super.zoom(event);
        for (ViewContainer child : getChildrenList()) child.zoom(event);
        if (mOnCoordinateChangeListener != null) mOnCoordinateChangeListener.onCoordinateChanged(YMax, YMin);
    }

    @Override
    public void zoomIn(int viewCount) {
        super.zoomIn(viewCount);
        for (ViewContainer child : getChildrenList()) child.zoomIn(viewCount);
        if (mOnCoordinateChangeListener != null) mOnCoordinateChangeListener.onCoordinateChanged(YMax, YMin);
    }

    @Override
    public void zoomOut(int viewCount) {
        super.zoomOut(viewCount);
        for (ViewContainer child : getChildrenList()) child.zoomOut(viewCount);
        if (mOnCoordinateChangeListener != null) mOnCoordinateChangeListener.onCoordinateChanged(YMax, YMin);
    }

    @Override
    public void setYMax(float YMax) {
        // Pushes the same bound to every child, hidden ones too, so that every layer starts from
        // the same base before visible ones widen it.
        super.setYMax(YMax);
        for (ViewContainer child : getChildrenList()) child.setYMax(YMax);
    }

    @Override
    public void setYMin(float YMin) {
        super.setYMin(YMin);
        for (ViewContainer child : getChildrenList()) child.setYMin(YMin);
    }

    @Override
    public float getYMax() {
        // Widens the container's own maximum by the maximum of each visible child. Example: own
        // 10, visible child 12 and hidden child 50 give 12, because hidden layers are skipped here
        // as in calculateData.
        float YMax = super.getYMax();
        for (ViewContainer child : getChildrenList()) {
            if (child.isShow()) YMax = Math.max(YMax, child.getYMax());
        }
        return YMax;
    }

    @Override
    public float getYMin() {
        // Mirror of getYMax: own 5, visible child 3 and hidden child -40 give 3.
        float YMin = super.getYMin();
        for (ViewContainer child : getChildrenList()) {
            if (child.isShow()) YMin = Math.min(YMin, child.getYMin());
        }
        return YMin;
    }

    @Override
    public void setZoomAndMoveCalculateInterface(ViewContainer.ZoomAndMoveCalculateInterface zoomAndmoveCalculateInterface) {
        super.setZoomAndMoveCalculateInterface(zoomAndmoveCalculateInterface);
        // Kept so that setup can attach the same interface to layers created later.
        calculateInterface = zoomAndmoveCalculateInterface;
        for (ViewContainer child : getChildrenList()) child.setZoomAndMoveCalculateInterface(zoomAndmoveCalculateInterface);
    }

    @Override
    public void setMinDataValue(float minDataValue) {
        super.setMinDataValue(minDataValue);
        for (ViewContainer child : getChildrenList()) child.setMinDataValue(minDataValue);
    }

    @Override
    public void setMaxDataValue(float maxDataValue) {
        super.setMaxDataValue(maxDataValue);
        for (ViewContainer child : getChildrenList()) child.setMaxDataValue(maxDataValue);
    }

    @Override
    public void setShowPointNumber(int value) {
        super.setShowPointNumber(value);
        // Also read by the icon and point setters, which use defaultShowPointNumbers instead while
        // this value is 0.
        showPointNumber = value;
        for (ViewContainer child : getChildrenList()) child.setShowPointNumber(value);
    }

    @Override
    public void setDec(int dec) {
        super.setDec(dec);
        this.dec = dec;
        for (ViewContainer child : getChildrenList()) child.setDec(dec);
    }

    @Override
    public void setDefaultShowPointNumbers(int value) {
        // Goes through the seven pools rather than the child list, so fixTextLine does not receive
        // this value.
        this.defaultShowPointNumbers = value;
        setDefaultShowPointNumbers(stickLineMap, value);
        setDefaultShowPointNumbers(stickLineMap2, value);
        setDefaultShowPointNumbers(pointLineMap, value);
        setDefaultShowPointNumbers(brokenLineMap, value);
        setDefaultShowPointNumbers(iconMap, value);
        setDefaultShowPointNumbers(textLineMap, value);
        setDefaultShowPointNumbers(bandLineMap, value);
    }

    private void setDefaultShowPointNumbers(SparseArray<? extends BaseViewContainer> sparseArray, int value) {
        // Visits each key in the pool; keys whose value is null are skipped.
        for (int sparseArrayKey : CUtils.keys(sparseArray)) {
            BaseViewContainer viewContainer = sparseArray.get(sparseArrayKey);
            if (viewContainer != null) viewContainer.setDefaultShowPointNumbers(value);
        }
    }

    @Override
    public void calculateData() {
        // Computes this container first, then only the visible children, so the bounds of hidden
        // layers are not recomputed and getYMax and getYMin ignore them.
        super.calculateData();
        for (ViewContainer child : getChildrenList()) {
            if (child.isShow()) child.calculateData(); // 不显示不计算上下限
        }
    }

    @Override
    public void setDrawPointIndex(int drawPointIndex) {
        // Like setDefaultShowPointNumbers, this walks the pools only, so fixTextLine keeps its own
        // draw index.
        this.drawPointIndex = drawPointIndex;
        setDrawPointIndex(stickLineMap, drawPointIndex);
        setDrawPointIndex(stickLineMap2, drawPointIndex);
        setDrawPointIndex(pointLineMap, drawPointIndex);
        setDrawPointIndex(brokenLineMap, drawPointIndex);
        setDrawPointIndex(iconMap, drawPointIndex);
        setDrawPointIndex(textLineMap, drawPointIndex);
        setDrawPointIndex(bandLineMap, drawPointIndex);
    }

    @Override
    public int getDrawPointIndex() {
        return drawPointIndex;
    }

    private void setDrawPointIndex(SparseArray<? extends BaseViewContainer> sparseArray, int value) {
        for (int sparseArrayKey : CUtils.keys(sparseArray)) {
            BaseViewContainer viewContainer = sparseArray.get(sparseArrayKey);
            if (viewContainer != null) viewContainer.setDrawPointIndex(value);
        }
    }

    /**
     * Does not redraw anything itself; it only sends the current YMax and YMin to the coordinate
     * listener.
     */
    public void postInvalidate() {
        if (mOnCoordinateChangeListener != null) mOnCoordinateChangeListener.onCoordinateChanged(YMax, YMin);
    }

    /**
     * 设置指标数据
     *
     * @param result result
     * @param indexName indexName
     */
    public void setIndexData(IndexResult result, String indexName) {
        // Any exception in this method is logged and ends the update, so layers already filled in
        // this call stay shown and the later ones stay reset.
        try {
            double[][] results = result.results;
            List<IndexCellBean> lines = result.lines;
            // Text groups take precedence: the fixed text layer is shown, the coordinate scale
            // adapter is cleared, and the method returns before resetLines, so the pooled layers
            // keep their current data and visibility.
            if (!result.textIndexCellBeanGroups.isEmpty()) {
                if (fixTextLine == null) {
                    fixTextLine = createFixTextLine();
                }
                fixTextLine.setShow(true);
                fixTextLine.setDataList(result.textIndexCellBeanGroups);
                getCoordinates().setCoordinateScaleAdapter(null);
                return;
            }
            // A result without text groups hides the fixed text layer left over from an earlier
            // result.
            if (fixTextLine != null) fixTextLine.setShow(false);
            if (results == null || lines == null) return;
            // Pairs results[i] with lines.get(i) up to the shorter length, so 5 result arrays with
            // 4 cells draw 4; resetLines then empties and hides every pooled layer before any of
            // them is refilled.
            int lineCount = Math.min(results.length, lines.size());
            // 重置所有集合图形等等
            resetLines();
            LogUtils.DEBUG.v(TAG, "当前指标：" + indexName + ", 画板数量：" + lineCount);
            int stickIndex = 0;
            int traderIndex = 0;
            int pointIndex = 0;
            int iconIndex = 0;
            int textIndex = 0;
            int lineIndex = 0;
            int bandIndex = 0;
            for (int i = 0; i < lineCount; i++) {
                double[] value = results[i];
                IndexCellBean indexCellBean = lines.get(i);
                // The checks run in this order, so a cell that matches several kinds takes the
                // first branch that matches.
                if (indexCellBean.doNotDrawLine()) {
                    LogUtils.DEBUG.v(TAG, "当前指标：" + indexName + "，" + indexCellBean.LName + "不画，类型值：" + indexCellBean.LType + "，类型值Ex：" + indexCellBean.LTypeEx);
                } else if (indexCellBean.isLine()) {
                    // A line gets its values as strings with threshold values set to 0, plus the
                    // positions of those values as break indices, or null when there are none.
                    setBrokenLineData(indexCellBean, lineIndex, transferDouble(value), createBreakList(value), indexName);
                    lineIndex++;
                } else if (indexCellBean.isStickLine()) {
                    // Cells with spacing are drawn as Histogram bars; the others go to TraderLine
                    // bars, each type with its own counter.
                    if (indexCellBean.isStickLineHasSpace()) {
                        setStickLineData(indexCellBean, stickIndex, indexName);
                        stickIndex++;
                    } else {
                        setStickLineData2(indexCellBean, traderIndex);
                        traderIndex++;
                    }
                } else if (indexCellBean.isText()) {
                    TextLine textLine = textLineMap.get(textIndex);
                    if (textLine == null) {
                        textLine = createTextLine();
                        textLineMap.put(textIndex, textLine);
                    }
                    textIndex++;
                    textLine.setShow(true);
                    textLine.setDataList(transferDouble(value));
                    // Text stroke always scales with thickness, unlike broken lines, which change
                    // width only above a thickness of 1.
                    textLine.setLineStrokeWidth(LINE_WIDTH * indexCellBean.getThick());
                    textLine.setLineColor(parseColor(indexCellBean.LColor));
                    textLine.setTextValue(indexCellBean.EData);
                } else if (indexCellBean.isIcon()) {
                    setDrawIconData(indexCellBean, iconIndex, value, indexName);
                    iconIndex++;
                } else if (indexCellBean.isDrawPoint()) {
                    setDrawPointData(indexCellBean, pointIndex, value);
                    pointIndex++;
                } else if (indexCellBean.isDrawBand()) {
                    setBandLineData(indexCellBean, bandIndex, indexName);
                    bandIndex++;
                }
            }
        } catch (Exception e) {
            // The indicator name is logged so that a failure can be traced to its result.
            LogUtils.DEBUG.e(TAG, "当前指标：" + indexName + "，绘制失败，原因是：" + e, e);
        }

    }

    /**
     * The handler runs before stroke, data and colour are set, so any colour it sets is replaced
     * by the cell colour. The width changes only when thickness is above 1, so a thinner cell
     * keeps the width the reused layer already had.
     */
    private void setBrokenLineData(IndexCellBean indexCellBean, int index, List<String> data, List<Integer> breakIndex, String indexName) {
        BrokenLine brokenLine = brokenLineMap.get(index);
        if (brokenLine == null) {
            brokenLine = createBrokenLine();
            brokenLineMap.put(index, brokenLine);
        }
        handleBrokenLineMessage(indexCellBean, brokenLine, indexName);
        if (indexCellBean.getThick() > 1) brokenLine.setLineStrokeWidth(indexCellBean.getThick() * LINE_WIDTH);
        brokenLine.setDataList(data);
        brokenLine.setBreakIndex(breakIndex);
        brokenLine.setShow(true);
        brokenLine.setLineColor(parseColor(indexCellBean.LColor));
    }

    /**
     * Protected hook: subclasses may override it; by default it only delegates when a handler is
     * set.
     */
    protected void handleBrokenLineMessage(IndexCellBean indexCellBean, BrokenLine brokenLine, String indexName) {
        if (brokenLineHandler != null) brokenLineHandler.handleBrokenLineMessage(indexCellBean, brokenLine, indexName);
    }

    /**
     * The show-point count uses defaultShowPointNumbers while none has been set (0). A bitmap is
     * decoded from the app resources only when the provider returns a value other than -1;
     * otherwise setBitmap is not called and the layer keeps whatever bitmap it already had.
     */
    private void setDrawIconData(IndexCellBean indexCellBean, int index, double[] values, String indexName) {
        IconLine iconLine = iconMap.get(index);
        if (iconLine == null) {
            iconLine = createIconLine();
            iconMap.put(index, iconLine);
        }
        handleIconLineMessage(indexCellBean, iconLine, indexName);
        List<String> data = transferDouble(values);
        iconLine.setShow(true);
        iconLine.setShowPointNumber(showPointNumber == 0 ? defaultShowPointNumbers : showPointNumber);
        if (getBitmapResource(iconLine, indexCellBean, indexName) != -1)
            iconLine.setBitmap(BitmapFactory.decodeResource(AppContext.getInstance().getContext().getResources(), getBitmapResource(iconLine, indexCellBean, indexName)));
        iconLine.setDataList(data);
        iconLine.setLineStrokeWidth(indexCellBean.getThick() * LINE_WIDTH);
        iconLine.setCalculateDataExtremum(isCalculateDataExtremum);
        iconLine.setLineColor(parseColor(indexCellBean.LColor));
    }

    /**
     * Delegates to the bitmap provider only when one is set.
     */
    protected void handleIconLineMessage(IndexCellBean indexCellBean, IconLine ll, String indexName) {
        if (bitmapResourceProvider != null) bitmapResourceProvider.handleIconLineMessage(indexCellBean, ll, indexName);
    }

    /**
     * Stroke is thickness times 3 rather than LINE_WIDTH. An LType that NumberUtils converts to 8
     * selects dashes, and any other value selects circles. Scale division is looked up by the
     * cell's own indexName.
     */
    private void setDrawPointData(IndexCellBean indexCellBean, int index, double[] values) {
        PointLine pointLine = pointLineMap.get(index);
        if (pointLine == null) {
            pointLine = createPointLine();
            pointLineMap.put(index, pointLine);
        }
        List<String> data = transferDouble(values);
        pointLine.setShow(true);
        pointLine.setShowPointNumber(showPointNumber == 0 ? defaultShowPointNumbers : showPointNumber);
        pointLine.setDataList(data);
        pointLine.setLineStrokeWidth(indexCellBean.getThick() * 3.0f);
        pointLine.setPointType(NumberUtils.toInt(indexCellBean.LType) == 8 ? PointLine.PointType.DASH : PointLine.PointType.CIRCLE);
        pointLine.setCalculateDataExtremum(isCalculateDataExtremum);
        pointLine.setLineColor(parseColor(indexCellBean.LColor));
        setPointLineDivideScale(pointLine, indexCellBean.indexName);
    }

    private void setPointLineDivideScale(PointLine pl, String indexName) {
        if (divideScaleHandler != null) divideScaleHandler.handlePointLineDivideScale(pl, indexName);
    }

    /**
     * -1 means "no resource", and it is also the answer when no provider is set.
     */
    protected int getBitmapResource(IconLine il, IndexCellBean indexCellBean, String indexName) {
        if (bitmapResourceProvider != null) return bitmapResourceProvider.getBitmapResource(il, indexCellBean, indexName);
        return -1;
    }

    /**
     * The handler runs before the colour is set, so the cell colour replaces its colour on all
     * three states. Spacing comes from the provider, keyed by the first entry of handleStyleData.
     * With no provider, or when that lookup throws, thick bars get 2.0 and all others get 0.0.
     */
    private void setStickLineData(IndexCellBean indexCellBean, int index, String indexName) {
        Histogram histogram = stickLineMap.get(index);
        if (histogram == null) {
            histogram = createStickLine();
            stickLineMap.put(index, histogram);
        }
        int color = parseColor(indexCellBean.LColor);
        handleHistogramMessage(indexCellBean, histogram, indexName);
        histogram.setColor(color, color, color);
        histogram.setShow(true);
        histogram.setFill(indexCellBean.isStickLineFill());
        try {
            histogram.setSpaceMultiple(getSpaceMultipleBy(indexCellBean.indexName, indexCellBean.handleStyleData()[0]));
        } catch (Exception e) {
            if (indexCellBean.isThickStickLine()) {
                histogram.setSpaceMultiple(2.0f);
            } else {
                histogram.setSpaceMultiple(0.0f);
            }
        }
        histogram.setDashPathEffect(indexCellBean.isStickLineDash());
        histogram.setTurnover(indexCellBean.isStickLineVol());
        histogram.setDataList(createHistogramData(indexCellBean, color));
    }

    /**
     * Throws rather than returning a default, so that setStickLineData drops into its
     * thickness-based fallback.
     */
    private float getSpaceMultipleBy(String indexName, String style) {
        if (spaceMultipleProvider == null) throw new IllegalStateException("指标[" + indexName + "]不需要特殊设置间隙。");
        return spaceMultipleProvider.getSpaceMultipleBy(indexName, style);
    }

    protected void handleHistogramMessage(IndexCellBean indexCellBean, Histogram histogram, String indexName) {
        if (brokenLineHandler != null) brokenLineHandler.handleHistogramMessage(indexCellBean, histogram, indexName);
    }

    /**
     * Unlike setStickLineData, no handler or spacing is applied here; the colour, dash and fill
     * come straight from the cell.
     */
    private void setStickLineData2(IndexCellBean indexCellBean, int index) {
        TraderLine traderLine = stickLineMap2.get(index);
        if (traderLine == null) {
            traderLine = createStickLine2();
            stickLineMap2.put(index, traderLine);
        }
        int color = parseColor(indexCellBean.LColor);
        traderLine.setShow(true);
        traderLine.setColor(color, color, color);
        traderLine.setDashPathEffect(indexCellBean.isStickLineDash());
        traderLine.setFill(indexCellBean.isStickLineFill());
        traderLine.setDataList(createTraderLineCandleData(indexCellBean));
    }

    /**
     * Up and down colours are the first two colours parsed from the cell's style. A missing entry
     * leaves -1, which as an ARGB int is opaque white.
     */
    private void setBandLineData(IndexCellBean indexCellBean, int index, String indexName) {
        BandLine bandLine = bandLineMap.get(index);
        if (bandLine == null) {
            bandLine = createBandLine();
            bandLineMap.put(index, bandLine);
        }
        List<Integer> colorListInListString = indexCellBean.parseColorStringByDStyle();
        Integer upColor = -1;
        Integer downColor = -1;
        try {
            upColor = colorListInListString.get(0);
        } catch (IndexOutOfBoundsException ignored) {
        }
        try {
            downColor = colorListInListString.get(1);
        } catch (IndexOutOfBoundsException ignored) {
        }
        bandLine.setUpColor(upColor);
        bandLine.setDownColor(downColor);
        bandLine.setShow(true);
        bandLine.setDataLists(indexCellBean.values2, indexCellBean.values1);
        bandLine.setSkillType(indexName);
    }

    /**
     * Builds one bar per values1 entry, spanning from the smaller to the larger of a and b. b is
     * values2 only when ValueNum is at least 2 and otherwise 0, so the bars rise from zero. With
     * no values1 the result is empty.
     */
    private List<Histogram.HistogramBean> createHistogramData(IndexCellBean indexCellBean, int color) {
        if (indexCellBean.values1 != null) {
            int length = indexCellBean.values1.length;
            double[] value1 = indexCellBean.values1;
            double[] value2 = indexCellBean.values2;
            boolean hasValue2 = NumberUtils.toInt(indexCellBean.ValueNum) >= 2;
            List<Histogram.HistogramBean> list = new ArrayList<>(length);
            double[] isUps = null;
            int[] colors = null;
            boolean isStickLineVol = indexCellBean.isStickLineVol();
            // Volume sticks take per-bar colours and up flags from the candle connector when one
            // is present, and always ignore values2.
            if (isStickLineVol) {
                ICandleLineConnector iconn = ChartConfig.INSTANCE.getCandleConnector().get();
                ICandleLineConnector.Connector con;
                if (iconn != null && (con = iconn.getConnector()) != null) {//有连接器
                    isUps = con.isUps;
                    colors = con.colors;
                }
                hasValue2 = false;
            }
            // 涨跌标记，未取到时沿用上一个值
            double isUp = -1;
            // Example without a data handler: a=5, b=2 gives high 5 and low 2. If a is at or above
            // the threshold it becomes 0, giving high 2 and low 0. isUp stays -1 until a connector
            // supplies a flag.
            for (int i = 0; i < length; i++) {
                double a = value1[i];
                double b = 0;
                // With a data handler, checkValue takes the place of the threshold test for both a
                // and b.
                if (indexResultDataHandler != null) {//有处理变量
                    if (hasValue2) {
                        b = indexResultDataHandler.checkValue(value2[i]);
                    }
                    a = indexResultDataHandler.checkValue(a);
                } else {
                    if (!hasValue2 || (b = value2[i]) >= 1.40737488355327E14) {
                        b = 0;
                    }
                    if (a >= 1.40737488355327E14) {
                        a = 0;
                    }
                }
                // Bars past the end of the connector arrays keep the last colour and up flag read,
                // or the cell colour and -1 if none were read.
                if (colors != null && i < colors.length) {//有连接器
                    color = colors[i];
                }
                if (isUps != null && i < isUps.length) {//有连接器
                    isUp = isUps[i];
                }
                float hPrice = (float) Math.max(a, b);
                float lPrice = (float) Math.min(a, b);
                list.add(new Histogram.HistogramBean(isUp, color, hPrice, lPrice, indexCellBean.EData, indexCellBean.indexName));
            }
            return list;
        } else {
            return new ArrayList<>(0);
        }
    }

    private List<TraderLine.CandleLineBean> createTraderLineCandleData(IndexCellBean indexCellBean) {
        // Needs ValueNum of at least 2 and both arrays, else it returns an empty list; the number
        // of bars is the shorter array's length.
        boolean hasValue2 = NumberUtils.toInt(indexCellBean.ValueNum) >= 2;
        if (!hasValue2 || indexCellBean.values1 == null || indexCellBean.values2 == null) return new ArrayList<>(0);
        double[] value1 = indexCellBean.values1;
        double[] value2 = indexCellBean.values2;
        int length = Math.min(value1.length, value2.length);
        List<TraderLine.CandleLineBean> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            double openValue = value1[i];
            double closeValue = value2[i];
            TraderLine.CandleLineBean candleLineBean = new TraderLine.CandleLineBean();

            // If either value is at or above the threshold, the whole bar collapses to 0 instead
            // of being drawn from one side only.
            if (openValue >= 1.40737488355327E14 || closeValue >= 1.40737488355327E14) {
                candleLineBean.setClosePrice(0);
                candleLineBean.setOpenPrice(0);
                candleLineBean.setHeightPrice(0);
                candleLineBean.setLowPrice(0);
            } else {
                // Equal values are nudged apart by one five-hundredth so that the bar has height:
                // 10 and 10 become 10.02 and 10.
                if (openValue == closeValue) {
                    openValue = openValue + (openValue / 500.0);
                }
                // The larger value is stored as close and high and the smaller as open and low, so
                // every bar is built as rising; the colour is the same for all states anyway.
                float openPrice = (float) Math.max(openValue, closeValue);
                float closePrice = (float) Math.min(openValue, closeValue);
                candleLineBean.setClosePrice(openPrice);
                candleLineBean.setHeightPrice(openPrice);
                candleLineBean.setOpenPrice(closePrice);
                candleLineBean.setLowPrice(closePrice);
            }
            list.add(candleLineBean);
        }
        return list;
    }

    /**
     * Covers the seven pools only; the fixed text layer is hidden separately in setIndexData.
     */
    private void resetLines() {
        resetLine(brokenLineMap);
        resetLine(pointLineMap);
        resetLine(textLineMap);
        resetLine(iconMap);
        resetLine(stickLineMap);
        resetLine(stickLineMap2);
        resetLine(bandLineMap);
    }

    /**
     * Clears data by layer type and then hides the layer. A type matched by none of the branches
     * is hidden but keeps its data until a setter refills it.
     */
    private void resetLine(SparseArray<? extends ViewContainer> sparseArray) {
        for (int sparseArrayKey : CUtils.keys(sparseArray)) {
            ViewContainer viewContainer = sparseArray.get(sparseArrayKey);
            if (viewContainer != null) {
                if (viewContainer instanceof BrokenLine) {
                    ((BrokenLine) viewContainer).setDataList(EMPTY_LIST);
                } else if (viewContainer instanceof TextLine) {
                    ((TextLine) viewContainer).setDataList(EMPTY_LIST);
                } else if (viewContainer instanceof Histogram) {
                    ((Histogram) viewContainer).setDataList(new ArrayList<>(0));
                } else if (viewContainer instanceof CandleLine) {
                    ((CandleLine) viewContainer).setDataList(new ArrayList<>(0));
                } else if (viewContainer instanceof BandLine) {
                    ((BandLine) viewContainer).setDataLists(new double[0], new double[0]);
                }
                // Hidden layers are skipped by calculateData, getYMax and getYMin, so their old
                // values no longer affect the range.
                viewContainer.setShow(false);
            }
        }
    }

    @Override
    public int getDefaultShowPointNumbers() {
        return defaultShowPointNumbers;
    }

    @Override
    public int getDataSize() {
        // Reports no data of its own; the data lives in the child layers.
        return 0;
    }

    /**
     * Converts each value with String.valueOf, setting threshold values to 0: {1.5, 2e14} becomes
     * ["1.5", "0.0"].
     */
    public List<String> transferDouble(double[] doubles) {
        List<String> data = new ArrayList<>(doubles.length);
        for (double d : doubles) {
            if (d >= 1.40737488355327E14) d = 0;
            data.add(String.valueOf(d));
        }
        return data;
    }

    /**
     * Collects the indices of values at or above the threshold: {1, 2e14, 3} gives [1]. Returns
     * null rather than an empty list when there are none.
     */
    private List<Integer> createBreakList(double[] values) {
        List<Integer> result = new ArrayList<>(values.length);
        for (int i = 0, length = values.length; i < length; i++) {
            if (values[i] >= 1.40737488355327E14) result.add(i);
        }
        return result.isEmpty() ? null : result;
    }

    @Override
    public void setMinPointNumbers(int minPointNumbers) {
        // Stored so that setup can pass it to later layers, and sent to every current child.
        this.minPointNumbers = minPointNumbers;
        for (ViewContainer child : getChildrenList()) {
            child.setMinPointNumbers(minPointNumbers);
        }
    }

    @Override
    public void setCalculateDataExtremum(boolean isCalculateDataExtremum) {
        super.setCalculateDataExtremum(isCalculateDataExtremum);
        for (ViewContainer child : getChildrenList()) child.setCalculateDataExtremum(isCalculateDataExtremum);
    }

    @Override
    public void setInjectionObject(InjectionObject injectionObject) {
        // Forwards the injection object to every child, so the layers share the container's
        // object.
        super.setInjectionObject(injectionObject);
        for (ViewContainer child : getChildrenList()) child.setInjectionObject(injectionObject);
    }

    @Override
    public int getShowPointNums() {
        return showPointNumber;
    }

    @Override
    public int getMinPointNumbers() {
        return minPointNumbers;
    }

    /**
     * Does nothing until a text result has created the fixed text layer.
     */
    public void setFixTextLineShowCurrentIndex(int index) {
        if (fixTextLine != null) {
            fixTextLine.setCurrentIndex(index);
        }
    }

    /**
     * Without a provider, every spaced stick bar uses the thickness fallback in setStickLineData.
     */
    public void setSpaceMultipleProvider(SpaceMultipleProvider pro) {
        spaceMultipleProvider = pro;
    }

    /**
     * Used by setDrawPointData for scale division; without it, no division is applied.
     */
    public void setDivideScaleHandler(DivideScaleHandler pro) {
        divideScaleHandler = pro;
    }

    /**
     * Feeds both the icon styling hook and the bitmap lookup.
     */
    public void setBitmapResourceProvider(BitmapResourceProvider pro) {
        bitmapResourceProvider = pro;
    }

    public void setTypeCheckProvider(TypeCheckProvider pro) {
        typeCheckProvider = pro;
    }

    /**
     * Declared final, so subclasses cannot change the delegation; the answer is false when no
     * provider is set.
     */
    @Override
    public final boolean isFrontOfKlineBy(String indexName) {
        if (typeCheckProvider != null) return typeCheckProvider.isFrontOfKlineBy(indexName);
        return false;
    }

    /**
     * The same handler styles both broken lines and histograms.
     */
    public void setBrokenLineHandler(BrokenLineHandler brokenLineHandler) {
        this.brokenLineHandler = brokenLineHandler;
    }

    /**
     * When set, its checkValue replaces the threshold test in createHistogramData only; the other
     * converters still use the threshold.
     */
    public void setIndexResultDataHandler(IndexResultDataHandler indexResultDataHandler) {
        this.indexResultDataHandler = indexResultDataHandler;
    }
}
