package net.valvarex.quote.chart;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One output line of a computed index, with its values per point and how it is drawn.
 *
 * <p>Kind says what the line is:
 * <ul>
 * <li>"0" (or empty) an output value; DStyle says how it is drawn: "" or "LINE" a curve,
 * "STICK", "COLORSTICK", "LINESTICK" or "VOLSTICK" bars from 0 to the value, "CIRCLEDOT" or
 * "POINTDOT" a dot per point, "NODRAW" nothing (the value only shows in the title);</li>
 * <li>"1" bars from values1 to values2 (STICKLINE); DStyle holds "width,empty" (empty 0 fills the
 * bars) and a width of 0 draws candle-shaped bars without gaps;</li>
 * <li>"2" a text (EData) written at values1 (DRAWTEXT);</li>
 * <li>"3" a dot per point;</li>
 * <li>"6" an icon at values1 (DRAWICON); DStyle holds the icon's number;</li>
 * <li>"7" a band between values2 and values1 (DRAWBAND); DStyle holds "upColor,downColor";</li>
 * <li>"12" a fixed text row shown in a text panel.</li>
 * </ul>
 * LType "8" draws dots as dashes; LTypeEx "1" hangs icons above their value instead of under it.
 * A value of {@link NewIndexMathTool#INVALID_VALUE} or more means "no value at this point".
 */
public class IndexCellBean {
    public static final String KIND_OUTPUT = "0";
    public static final String KIND_STICK_LINE = "1";
    public static final String KIND_TEXT = "2";
    public static final String KIND_POINT = "3";
    public static final String KIND_ICON = "6";
    public static final String KIND_BAND = "7";
    public static final String KIND_FIX_TEXT = "12";

    public String LName;
    public String LType;
    public String LTypeEx;
    public String DStyle;
    public String LColor;
    public String LThick;
    public String EData;
    public String ValueNum;
    public String Kind;
    public String LWidth;
    public String indexName;

    public double[] values1;
    public double[] values2;
    public double[] values3;
    public double[] values4;
    public String[] valueTexts;

    /** The index this line belongs to. */
    public String getSkill() {
        return indexName;
    }

    private String style() {
        return DStyle == null ? "" : DStyle.toUpperCase(Locale.US);
    }

    private boolean isKind(String kind) {
        String k = TextUtils.isEmpty(Kind) ? KIND_OUTPUT : Kind;
        return k.equals(kind);
    }

    /** Line thickness, at least 1. */
    public int getThick() {
        try {
            return Math.max(1, (int) Float.parseFloat(LThick));
        } catch (Exception e) {
            return 1;
        }
    }

    /** The comma-separated parts of DStyle; throws for an empty style. */
    public String[] handleStyleData() {
        if (TextUtils.isEmpty(DStyle)) throw new IllegalStateException("DStyle is empty");
        String[] parts = DStyle.split(",");
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    /** The line draws nothing (only its values are listed). */
    public boolean doNotDrawLine() {
        return style().contains("NODRAW") || isKind(KIND_FIX_TEXT) || "-1".equals(LType);
    }

    public boolean isLine() {
        if (!isKind(KIND_OUTPUT)) return false;
        String s = style();
        return !s.contains("STICK") && !s.contains("CIRCLEDOT") && !s.contains("POINTDOT") && !s.contains("NODRAW");
    }

    public boolean isStickLine() {
        return isKind(KIND_STICK_LINE) || (isKind(KIND_OUTPUT) && style().contains("STICK"));
    }

    /** Bars with gaps between them; STICKLINE bars of width 0 are drawn as touching candles. */
    public boolean isStickLineHasSpace() {
        if (!isKind(KIND_STICK_LINE)) return true;
        try {
            return Float.parseFloat(handleStyleData()[0]) != 0f;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean isStickLineFill() {
        if (!isKind(KIND_STICK_LINE)) return true;
        try {
            String[] parts = handleStyleData();
            return parts.length < 2 || Float.parseFloat(parts[1]) == 0f;
        } catch (Exception e) {
            return true;
        }
    }

    /** STICKLINE bars wider than 1 (or volume bars). */
    public boolean isThickStickLine() {
        if (isStickLineVol()) return true;
        if (!isKind(KIND_STICK_LINE)) return false;
        try {
            return Float.parseFloat(handleStyleData()[0]) > 1f;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isStickLineDash() {
        String s = style();
        return s.contains("DOTLINE") || s.contains("DASH");
    }

    /** Volume bars, coloured like the candles. */
    public boolean isStickLineVol() {
        return style().contains("VOLSTICK");
    }

    public boolean isText() {
        return isKind(KIND_TEXT);
    }

    public boolean isIcon() {
        return isKind(KIND_ICON);
    }

    public boolean isDrawPoint() {
        if (isKind(KIND_POINT)) return true;
        String s = style();
        return isKind(KIND_OUTPUT) && (s.contains("CIRCLEDOT") || s.contains("POINTDOT"));
    }

    public boolean isDrawBand() {
        return isKind(KIND_BAND);
    }

    /** Icons point up at their value from below, unless LTypeEx is "1" or an icon style is "2". */
    public boolean isDrawUp() {
        if ("1".equals(LTypeEx)) return false;
        return !(isIcon() && "2".equals(DStyle));
    }

    /** The colours listed in DStyle ("#ff0000,#00ff00"); parts that are no colour are left out. */
    public List<Integer> parseColorStringByDStyle() {
        List<Integer> colors = new ArrayList<>(2);
        if (TextUtils.isEmpty(DStyle)) return colors;
        for (String part : DStyle.split(",")) {
            String c = part.trim();
            if (c.startsWith("0x") || c.startsWith("0X")) c = "#" + c.substring(2);
            if (!c.startsWith("#")) continue;
            try {
                colors.add(Color.parseColor(c));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return colors;
    }

    /** The last valid value of values1, NaN when there is none. */
    public double getLastValue() {
        return getValue(values1 == null ? -1 : values1.length - 1);
    }

    /** values1 at index, NaN when out of range or without value. */
    public double getValue(int index) {
        if (values1 == null || index < 0 || index >= values1.length) return Double.NaN;
        double v = values1[index];
        return CUtils.isValid(v) ? v : Double.NaN;
    }

    @Override
    public String toString() {
        return "IndexCellBean{" + indexName + "/" + LName + ", Kind=" + Kind + ", DStyle=" + DStyle
                + ", size=" + (values1 == null ? 0 : values1.length) + "}";
    }
}
