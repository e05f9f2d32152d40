// Stand-in for the app's market-data servers (not the real service): reading request parameters.
package standin.quote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request's parameters, looked up by any of several names and regardless of case and of "_":
 * "BeginIndex", "begin_index" and "beginindex" are one name. Parameters nested one level down under
 * body, Body, data, Data, params or Params count as top-level ones (the top level wins).
 */
final class Params {

    private final JsonObject source;
    private final Map<String, JsonElement> flat = new TreeMap<>();

    Params(JsonObject source) {
        this.source = source == null ? new JsonObject() : source;
        for (String nest : new String[]{"params", "body", "data", "req", "request"}) {
            for (Map.Entry<String, JsonElement> e : this.source.entrySet()) {
                if (norm(e.getKey()).equals(nest) && e.getValue().isJsonObject()) {
                    for (Map.Entry<String, JsonElement> inner : e.getValue().getAsJsonObject().entrySet()) {
                        flat.put(norm(inner.getKey()), inner.getValue());
                    }
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : this.source.entrySet()) {
            flat.put(norm(e.getKey()), e.getValue());
        }
    }

    static Params parse(String text) {
        JsonElement e = JsonParser.parseString(text == null || text.trim().isEmpty() ? "{}" : text);
        if (e.isJsonArray()) {
            JsonObject o = new JsonObject();
            o.add("array", e);
            return new Params(o);
        }
        return new Params(e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
    }

    JsonObject source() {
        return source;
    }

    static String norm(String name) {
        return name.replace("_", "").replace("-", "").toLowerCase(Locale.ROOT);
    }

    /** The first of the names present, or null. */
    JsonElement get(String... names) {
        for (String n : names) {
            JsonElement e = flat.get(norm(n));
            if (e != null && !e.isJsonNull()) return e;
        }
        return null;
    }

    boolean has(String... names) {
        return get(names) != null;
    }

    String str(String fallback, String... names) {
        JsonElement e = get(names);
        if (e == null) return fallback;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    int integer(int fallback, String... names) {
        return (int) number(fallback, names);
    }

    long lng(long fallback, String... names) {
        return (long) number(fallback, names);
    }

    double number(double fallback, String... names) {
        JsonElement e = get(names);
        if (e == null || !e.isJsonPrimitive()) return fallback;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
        try {
            return Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    /** true, 1, "true", "1", "desc" are true. */
    boolean bool(boolean fallback, String... names) {
        JsonElement e = get(names);
        if (e == null || !e.isJsonPrimitive()) return fallback;
        String v = e.getAsString().trim();
        return v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("desc")
                || (!v.equalsIgnoreCase("false") && !v.equals("0") && !v.equalsIgnoreCase("asc") && !v.isEmpty() && fallback);
    }

    /** A list: a JSON array, a JSON array in text or comma-separated text. */
    List<JsonElement> list(String... names) {
        List<JsonElement> out = new ArrayList<>();
        JsonElement e = get(names);
        if (e == null) return out;
        if (e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            if (s.startsWith("[")) {
                e = JsonParser.parseString(s);
            } else {
                for (String part : s.split("[,;|]")) {
                    if (!part.trim().isEmpty()) out.add(new JsonPrimitive(part.trim()));
                }
                return out;
            }
        }
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x);
        } else {
            out.add(e);
        }
        return out;
    }

    List<String> strings(String... names) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list(names)) out.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        return out;
    }

    int[] ints(String... names) {
        List<JsonElement> l = list(names);
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : l) {
            try {
                out.add((int) Double.parseDouble(e.getAsString()));
            } catch (RuntimeException ignored) {
                // not a number
            }
        }
        int[] a = new int[out.size()];
        for (int i = 0; i < a.length; i++) a[i] = out.get(i);
        return a;
    }

    /** A nested object as Params (empty when absent). */
    Params obj(String... names) {
        JsonElement e = get(names);
        return new Params(e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
    }

    /** Market and code pairs: objects with one of the market names and one of the code names, or "market/code" text. */
    static final String[] MARKET = {"market", "market_id", "marketid", "mk", "m", "eid", "exchange_id", "marketCode"};
    static final String[] CODE = {"code", "c", "stockCode", "symbol"};

    /** Stocks listed under one of the names, as [market, code] pairs (market may be an exchange id). */
    List<Object[]> stocks(String... names) {
        List<Object[]> out = new ArrayList<>();
        for (JsonElement e : list(names)) {
            if (e.isJsonObject()) {
                Params p = new Params(e.getAsJsonObject());
                if (p.has(CODE)) out.add(new Object[]{p.integer(-1, MARKET), p.str("", CODE)});
            } else if (e.isJsonArray() && e.getAsJsonArray().size() >= 2) {
                JsonArray a = e.getAsJsonArray();
                out.add(new Object[]{a.get(0).getAsInt(), a.get(1).getAsString()});
            } else if (e.isJsonPrimitive()) {
                String t = e.getAsString();
                int cut = t.indexOf('/') >= 0 ? t.indexOf('/') : t.indexOf('_');
                if (cut > 0) {
                    try {
                        out.add(new Object[]{Integer.parseInt(t.substring(0, cut)), t.substring(cut + 1)});
                    } catch (NumberFormatException ignored) {
                        // not market/code
                    }
                }
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return source.toString();
    }
}
