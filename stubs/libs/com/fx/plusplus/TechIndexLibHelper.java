// Stand-in for the maker's native technical-indicator engine com.fx.plusplus (no artifact; the
// original loads a JNI library). Here the engine is Java: load() makes it ready, destroyLibrary()
// unloads it, and computeTechIndex computes a built-in index over the bars of a KlineDataProvider.
//
// Built-in indexes (usual public formulas, default parameters): MA, EMA, SMA, BOLL, SAR, PBX,
// MIKE, ICHI (main chart) and VOL, AMO, MACD, KDJ, KD, RSI, WR, BIAS, PSY, ASI, CR, VR, BRAR. The
// maker's own indexes are not known to this engine: for them computeTechIndex answers "".
//
// The answer is a JSON object:
//   {"IndexName": name, "Lines": [ line, ... ]}
// and each line:
//   {"LName": line name, "Kind": "0", "LType": "0", "LTypeEx": "0",
//    "DStyle": "" (curve) | "STICK" | "COLORSTICK" (bars coloured by sign) | "VOLSTICK" (volume
//              bars) | "CIRCLEDOT" (a dot per bar),
//    "LColor": "#RRGGBB", "LThick": "1", "LWidth": "1", "EData": "", "ValueNum": "1",
//    "indexName": name,
//    "Data": [ {"Time": bar time in seconds, "Value1": "12.34"}, ... one per bar, oldest first ]}
// A value that does not exist (too few bars yet, division by zero) is "140737488355327"
// (NewIndexMathTool.INVALID_VALUE).
package com.fx.plusplus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Set;

public final class TechIndexLibHelper {
    /** Written for a value that does not exist. */
    public static final String INVALID_VALUE = "140737488355327";
    public static final String VERSION = "1.0.0";

    private static volatile boolean sLoaded;

    private TechIndexLibHelper() {
    }

    /** Makes the engine ready; calling it again does nothing. */
    public static synchronized void load() {
        sLoaded = true;
    }

    public static boolean isLoadOk() {
        return sLoaded;
    }

    /** Unloads and loads the engine again. */
    public static synchronized void reload() {
        destroyLibrary();
        load();
    }

    /** Unloads the engine; computing needs load() again. */
    public static synchronized void destroyLibrary() {
        sLoaded = false;
    }

    /** Whether the engine has this index built in. */
    public static boolean isIndexSupported(String indexName) {
        return indexName != null && FXIndexLibrary.get(indexName) != null;
    }

    public static Set<String> getIndexNames() {
        return FXIndexLibrary.names();
    }

    /**
     * Computes index indexName over the bars of data and answers the JSON described at the top of
     * this file, or "" when the index is not built in.
     *
     * @throws IllegalStateException when the engine is not loaded
     */
    public static String computeTechIndex(String indexName, KlineDataProvider data) {
        if (!sLoaded) throw new IllegalStateException("technical index library is not loaded");
        FXIndexLibrary.Index index = indexName == null ? null : FXIndexLibrary.get(indexName);
        if (index == null || data == null) return "";
        FXIndexLibrary.Bars bars = new FXIndexLibrary.Bars(data);
        List<FXIndexLibrary.Line> lines = index.compute(bars);
        try {
            JSONArray jsonLines = new JSONArray();
            for (FXIndexLibrary.Line line : lines) {
                JSONObject l = new JSONObject();
                l.put("LName", line.name);
                l.put("Kind", "0");
                l.put("LType", "0");
                l.put("LTypeEx", "0");
                l.put("DStyle", line.style);
                l.put("LColor", line.color);
                l.put("LThick", "1");
                l.put("LWidth", "1");
                l.put("EData", "");
                l.put("ValueNum", "1");
                l.put("indexName", indexName);
                JSONArray points = new JSONArray();
                for (int i = 0; i < bars.size; i++) {
                    JSONObject p = new JSONObject();
                    p.put("Time", data.getTime(i));
                    p.put("Value1", format(line.values[i]));
                    points.put(p);
                }
                l.put("Data", points);
                jsonLines.put(l);
            }
            JSONObject result = new JSONObject();
            result.put("IndexName", indexName);
            result.put("Lines", jsonLines);
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String format(double v) {
        if (Double.isNaN(v) || Double.isInfinite(v) || Math.abs(v) >= 1.40737488355327E14) return INVALID_VALUE;
        return BigDecimal.valueOf(v).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
