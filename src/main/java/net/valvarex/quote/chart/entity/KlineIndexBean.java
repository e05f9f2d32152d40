/*
 * Parses the indicator engine's JSON into lines of points for drawing. Every value stays a string.
 * A field the engine leaves out gets a fixed default. Entries that are not objects are skipped. A
 * failed parse leaves no lines.
 */
package net.valvarex.quote.chart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The indicator engine's answer for one index, as parsed from its JSON:
 * {"IndexName": ..., "Lines": [{"LName", "Kind", "LType", "LTypeEx", "DStyle", "LColor",
 * "LThick", "LWidth", "EData", "ValueNum", "indexName", "Data": [{"Time", "Value1".."Value4",
 * "ValueText"}]}]}. With traditional Chinese, a name's "_T" field ("IndexName_T", "LName_T") is
 * used when the engine gives one.
 */
public class KlineIndexBean {
    public String IndexName;
    public ArrayList<IndexLines> Lines = new ArrayList<>();

    public static class IndexLines {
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
        public List<IndexLineData> Data = new ArrayList<>();
    }

    public static class IndexLineData {
        public long Time;
        public String Value1;
        public String Value2;
        public String Value3;
        public String Value4;
        public String ValueText;
    }

    /**
     * Fills this bean from the engine's JSON; text that is no JSON object leaves it empty.
     */
    public void fromJsonString(String json, boolean isTW) {
        // Reset first, so a repeated call never appends to an earlier parse; on null or empty
        // input IndexName keeps its old value.
        Lines = new ArrayList<>();
        if (json == null || json.isEmpty()) return;
        try {
            JSONObject root = new JSONObject(json);
            IndexName = name(root, "IndexName", isTW);
            JSONArray lines = root.optJSONArray("Lines");
            // Without a "Lines" array the bean has a name and no lines.
            if (lines == null) return;
            for (int i = 0; i < lines.length(); i++) {
                JSONObject l = lines.optJSONObject(i);
                // Non-object entries are dropped, so Lines can be shorter than the JSON array.
                if (l == null) continue;
                IndexLines line = new IndexLines();
                line.LName = name(l, "LName", isTW);
                // Defaults: "0" for LType, LTypeEx and Kind; "1" for LThick, ValueNum and LWidth;
                // "" for DStyle and LColor.
                line.LType = l.optString("LType", "0");
                line.LTypeEx = l.optString("LTypeEx", "0");
                line.DStyle = l.optString("DStyle", "");
                line.LColor = l.optString("LColor", "");
                line.LThick = l.optString("LThick", "1");
                line.EData = name(l, "EData", isTW);
                line.ValueNum = l.optString("ValueNum", "1");
                line.Kind = l.optString("Kind", "0");
                line.LWidth = l.optString("LWidth", "1");
                // Falls back to the root name already chosen above, so with isTW it is the "_T"
                // name when one was given.
                line.indexName = l.optString("indexName", IndexName);
                JSONArray data = l.optJSONArray("Data");
                // A line without "Data" keeps the empty list it was created with.
                if (data != null) {
                    List<IndexLineData> points = new ArrayList<>(data.length());
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject p = data.optJSONObject(j);
                        if (p == null) continue;
                        IndexLineData d = new IndexLineData();
                        // 0 when "Time" is missing or not a number.
                        d.Time = p.optLong("Time");
                        d.Value1 = p.optString("Value1", "");
                        d.Value2 = p.optString("Value2", "");
                        d.Value3 = p.optString("Value3", "");
                        d.Value4 = p.optString("Value4", "");
                        d.ValueText = p.optString("ValueText", "");
                        points.add(d);
                    }
                    line.Data = points;
                }
                Lines.add(line);
            }
        } catch (Exception e) {
            // Lines parsed before the failure are dropped as well; IndexName may still hold the
            // root's name.
            Lines = new ArrayList<>();
        }
    }

    /**
     * With isTW, key + "_T" wins only when non-empty: {"LName":"MA5","LName_T":""} gives "MA5".
     * Without either key the result is "".
     */
    private static String name(JSONObject o, String key, boolean isTW) {
        if (isTW) {
            String tw = o.optString(key + "_T", "");
            if (!tw.isEmpty()) return tw;
        }
        return o.optString(key, "");
    }
}
