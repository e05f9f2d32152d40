/*
 * Stacks a one-line title above a ChartViewImp that takes the remaining height, and keeps the
 * title in step with the cross-hair. The chart's cross-hair listener is installed here once. Each
 * move calls updateTitle with position + displayCount and each dismiss calls it with -1; both then
 * pass the event to the listener set through setOnCrossLineMoveListener. Index titles are built as
 * coloured spans by buildIndexTitle, and an optional per-index handler can take over. Most
 * settings pass straight through to the ChartViewImp, and a title tap is reported only when
 * getTitleIndexName gives a non-empty name, which it does not in this class.
 */
package net.valvarex.quote.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import net.valvarex.quote.chart.CUtils;
import net.valvarex.quote.chart.IndexCellBean;
import net.valvarex.quote.chart.IndexDataProvider;
import net.valvarex.quote.chart.IndexResult;
import net.valvarex.quote.chart.layer.Coordinates;
import net.valvarex.quote.chart.layer.CrossLine;
import net.valvarex.quote.chart.layer.DefaultAssistInterface;
import net.valvarex.quote.chart.layer.InjectionListener;
import net.valvarex.quote.chart.layer.InjectionObject;
import net.valvarex.quote.chart.layer.ViewContainer;

/**
 * A chart with its title bar: the bar lists the shown indexes with the values of their lines at
 * the cross-hair (or at the last point) and a tap on it reports the index; the chart is a
 * {@link ChartViewImp}.
 */
public class ChartViewItem extends LinearLayout implements InjectionListener {

    /** A tap on an index title. */
    public interface OnIndexTitleClickListener {
        void onIndexTitleClick(boolean isMain, String name);
    }

    protected final TextView titleView;
    protected final ChartViewImp chartViewImp;
    protected DefaultAssistInterface assistInterface;
    protected IndexDataProvider indexDataProvider;
    protected IndexSpecialTitleHandlerFactory indexSpecialTitleHandlerFactory;
    private OnIndexTitleClickListener onIndexTitleClickListener;
    private CrossLine.OnCrossLineMoveListener onCrossLineMoveListener;
    private InjectionObject injectionObject;
    protected int dec = 2;
    private int titleTextColor = Color.GRAY;

    public ChartViewItem(Context context) {
        this(context, null);
    }

    public ChartViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(titleTextColor);
        int pad = CUtils.dp2px(4);
        titleView.setPadding(pad, CUtils.dp2px(2), pad, CUtils.dp2px(2));
        titleView.setOnClickListener(v -> {
            String name = getTitleIndexName();
            // The report carries isMainChart and the name; with this class's null name, nothing is
            // reported.
            if (onIndexTitleClickListener != null && !TextUtils.isEmpty(name)) {
                onIndexTitleClickListener.onIndexTitleClick(isMainChart(), name);
            }
        });
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        chartViewImp = new ChartViewImp(context);
        // Height 0 with weight 1 gives the chart all the height the title leaves.
        addView(chartViewImp, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // This listener stays on the cross-hair, and a caller's listener is kept separately so the
        // title keeps updating. showCrossLineAt detaches it during its move, so a position set by
        // a linked chart neither updates this title nor reaches the caller's listener.
        chartViewImp.getCrossLine().setOnCrossLineMoveListener(new CrossLine.OnCrossLineMoveListener() {
            @Override
            public void onCrossLineMove(int position, int displayCount) {
                updateTitle(position + displayCount);
                if (onCrossLineMoveListener != null) onCrossLineMoveListener.onCrossLineMove(position, displayCount);
            }

            @Override
            public void onCrossLineDismiss() {
                updateTitle(-1);
                if (onCrossLineMoveListener != null) onCrossLineMoveListener.onCrossLineDismiss();
            }
        });
    }

    // ---------------------------------------------------------------- parts

    public ChartViewImp getChartViewImp() {
        return chartViewImp;
    }

    public CrossLine getCrossLine() {
        return chartViewImp.getCrossLine();
    }

    public Coordinates getCoordinates() {
        return chartViewImp.getCoordinates();
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ChartViewChildProvider getChartViewChildProvider() {
        return chartViewImp.getChartViewChildProvider();
    }

    public void setChartViewChildProvider(ChartViewChildProvider provider) {
        chartViewImp.setChartViewChildProvider(provider);
    }

    /** Whether this is the main (price) chart; titles of sub charts report false. */
    public boolean isMainChart() {
        // Always false here; the value goes with each title tap.
        return false;
    }

    /** The index a tap on the title reports. */
    protected String getTitleIndexName() {
        // Null here, which turns title taps off.
        return null;
    }

    // ---------------------------------------------------------------- settings

    public void setChartViewPadding(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        chartViewImp.setChartPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    public void setDec(int dec) {
        this.dec = dec;
        // The item keeps its own copy because formatValue and the title handlers read it.
        chartViewImp.setDec(dec);
    }

    public int getDec() {
        return dec;
    }

    public void setDefaultShowPointNumbers(int defaultShowPointNumbers) {
        chartViewImp.setDefaultShowPointNumbers(defaultShowPointNumbers);
    }

    public void setAssistInterfaces(DefaultAssistInterface assistInterface) {
        this.assistInterface = assistInterface;
    }

    public DefaultAssistInterface getAssistInterfaces() {
        return assistInterface;
    }

    public void setIndexDataProvider(IndexDataProvider indexDataProvider) {
        this.indexDataProvider = indexDataProvider;
    }

    public void setIndexSpecialTitleHandlerFactory(IndexSpecialTitleHandlerFactory factory) {
        this.indexSpecialTitleHandlerFactory = factory;
    }

    public void setOnIndexTitleClickListener(OnIndexTitleClickListener listener) {
        this.onIndexTitleClickListener = listener;
    }

    public OnIndexTitleClickListener getOnIndexTitleClickListener() {
        return onIndexTitleClickListener;
    }

    public void setOnCrossLineMoveListener(CrossLine.OnCrossLineMoveListener listener) {
        // Stored here, not on the cross-hair, which keeps the wrapper from the constructor.
        // Setting a listener straight on getCrossLine() would replace the wrapper and stop title
        // updates.
        this.onCrossLineMoveListener = listener;
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitleTextColor(int color) {
        // Also used in later titles as the colour of each index name and as the fallback for lines
        // whose colour can't be parsed.
        titleTextColor = color;
        titleView.setTextColor(color);
    }

    /** A rounded background of colour color behind the chart. */
    public void setCustomBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // A 6dp corner radius; this replaces any background set before.
        drawable.setCornerRadius(CUtils.dp2px(6));
        setBackground(drawable);
    }

    /** Shows the chart (it may have been hidden while empty) and redraws it. */
    public void showChartView() {
        setVisibility(VISIBLE);
        chartViewImp.setVisibility(VISIBLE);
        invalidateChart();
    }

    public void setToucheAble(boolean able) {
        // Passing false also hides a shown cross-hair.
        chartViewImp.setTouchAble(able);
    }

    public void setZoomable(boolean able) {
        chartViewImp.setZoomAble(able);
    }

    public void setMovable(boolean able) {
        chartViewImp.setMoveAble(able);
    }

    @Override
    public void setInjectionObject(InjectionObject injectionObject) {
        this.injectionObject = injectionObject;
        // Only the data layers present now receive it; bottom and other layers, and data layers
        // added later, do not.
        for (ViewContainer c : chartViewImp.getContainers()) c.setInjectionObject(injectionObject);
    }

    @Override
    public InjectionObject getInjectionObject() {
        return injectionObject;
    }

    // ---------------------------------------------------------------- drawing

    public void invalidateChart() {
        // Posts the redraw, so it can be called off the UI thread.
        chartViewImp.postInvalidate();
    }

    @Override
    public void postInvalidate() {
        // Also posts a redraw of the chart view, so one call refreshes both.
        super.postInvalidate();
        chartViewImp.postInvalidate();
    }

    /** Hides the cross-hair. */
    public void hideCrossLine() {
        chartViewImp.hideCrossLine();
    }

    /**
     * Rewrites the title for the point at dataIndex; -1 means the last point.
     */
    public void updateTitle(int dataIndex) {
    }

    // ---------------------------------------------------------------- titles

    /**
     * The title of one index: its name, then "line:value" per drawn line in the line's colour,
     * or what the special title handler gives.
     */
    protected CharSequence buildIndexTitle(String indexName, IndexResult result, int dataIndex) {
        // A handler is made per index name. With no factory, no handler or a null title, the
        // default layout below is used.
        if (indexSpecialTitleHandlerFactory != null) {
            IndexTitleHandler handler = indexSpecialTitleHandlerFactory.create(indexName);
            if (handler != null) {
                CharSequence title = handler.getTitle(indexName, result, dataIndex, dec);
                if (title != null) return title;
            }
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        append(sb, indexName == null ? "" : indexName, titleTextColor);
        // With no result or no lines, the title is just the name.
        if (result == null || result.lines == null) return sb;
        for (IndexCellBean line : result.lines) {
            // Lines with no values or no name are skipped, and so are icon, text and band lines.
            if (line == null || line.values1 == null || TextUtils.isEmpty(line.LName)) continue;
            if (line.isIcon() || line.isText() || line.isDrawBand()) continue;
            // Out-of-range or negative indexes show the last value: with 50 values, -1 and 60 both
            // read index 49.
            int index = dataIndex < 0 || dataIndex >= line.values1.length ? line.values1.length - 1 : dataIndex;
            double v = line.getValue(index);
            sb.append("  ");
            // Each entry reads "name:value" in the line's colour, two spaces after the previous
            // one.
            append(sb, line.LName + ":" + formatValue(v), parseColor(line.LColor, titleTextColor));
        }
        return sb;
    }

    protected static void append(SpannableStringBuilder sb, CharSequence text, int color) {
        int start = sb.length();
        // The span covers only the text just added, so earlier parts keep their colours.
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    protected String formatValue(double v) {
        // NaN shows as "--".
        if (Double.isNaN(v)) return "--";
        double abs = Math.abs(v);
        // Large values are scaled with a unit suffix and two decimals: 123456789 gives "1.23亿" and
        // 25000 gives "2.50万". Smaller values use dec decimals, with a negative dec counted as 0,
        // so 3.14159 with dec 2 gives "3.14". Locale.US keeps "." as the separator.
        if (abs >= 1.0E8) return String.format(Locale.US, "%.2f亿", v / 1.0E8);
        if (abs >= 1.0E4) return String.format(Locale.US, "%.2f万", v / 1.0E4);
        return String.format(Locale.US, "%." + Math.max(0, dec) + "f", v);
    }

    protected static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) return fallback;
        String c = color.trim();
        // A "0x" prefix becomes "#", so "0xFF112233" is read as "#FF112233"; anything else not
        // starting with "#" falls back.
        if (c.startsWith("0x") || c.startsWith("0X")) c = "#" + c.substring(2);
        if (!c.startsWith("#")) return fallback;
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    protected void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Shows or hides the whole item. */
    public void setShow(boolean show) {
        // GONE, so the hidden item takes no space in its parent.
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
