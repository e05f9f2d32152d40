package dz.app.quote;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Switches and JSON helpers shared by the quote library.
 */
public final class DZUtils {

    private static final String TAG = "QuoteLib";

    private static volatile boolean debug = false;
    private static volatile boolean pushDebug = false;
    private static volatile String debugName = "";

    private DZUtils() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isPushDebug() {
        return pushDebug;
    }

    public static void setPushDebug(boolean isPushDebug) {
        pushDebug = isPushDebug;
    }

    /** A name added to the library's log lines, so logs of several users can be told apart. */
    public static void setDebugName(String name) {
        debugName = name == null ? "" : name;
    }

    public static String getDebugName() {
        return debugName;
    }

    static void log(String msg) {
        if (debug) {
            Log.d(TAG, debugName.isEmpty() ? msg : "[" + debugName + "] " + msg);
        }
    }

    /**
     * Serialises the primitive, boxed and String fields of a bean to JSON text. Values that mean
     * "no value" are written as JSON null: NaN, null and, for int and long fields, -1 (the markers
     * DZQuotePushSnapshots sets). When the bean was parsed, only the keys it was parsed from are
     * written, so fields a push never carried are not copied over real values.
     */
    public static String toJsonByClassBaseType(Object bean) {
        JSONObject obj = new JSONObject();
        if (bean == null) {
            return obj.toString();
        }
        Set<String> only = bean instanceof DZBaseBean ? ((DZBaseBean) bean).getParsedKeys() : null;
        Field[] fields = bean instanceof DZBaseBean ? ((DZBaseBean) bean).getBeanFields() : bean.getClass().getFields();
        for (Field field : fields) {
            if (only != null && !only.isEmpty() && !only.contains(field.getName())) {
                continue;
            }
            Class<?> type = field.getType();
            if (!(type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class)) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(bean);
                if ((type == int.class || type == long.class) && ((Number) value).longValue() == -1L) {
                    value = null;
                }
                obj.put(field.getName(), toJsonValue(value));
            } catch (Exception e) {
                log("toJsonByClassBaseType " + field.getName() + ": " + e);
            }
        }
        return obj.toString();
    }

    /** A value org.json can hold: NaN and infinities become JSON null, beans become objects. */
    public static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
            return JSONObject.NULL;
        }
        if (value instanceof Float && (((Float) value).isNaN() || ((Float) value).isInfinite())) {
            return JSONObject.NULL;
        }
        if (value instanceof DZBaseBean) {
            return ((DZBaseBean) value).toJSONObject();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof int[]) {
            JSONArray array = new JSONArray();
            for (int i : (int[]) value) array.put(i);
            return array;
        }
        return value;
    }

    /**
     * Reads rows of positional values into maps keyed by the field names: row i, column j becomes
     * {@code fields[j] -> rows[i][j]}. A row that is an object is taken key by key. The returned
     * list prints as a JSON array, so its text can be handed to a JSON parser.
     */
    public static List<Map<String, Object>> readContents(List<String> fields, JSONArray rows) {
        JsonRows result = new JsonRows();
        if (rows == null) {
            return result;
        }
        for (int i = 0; i < rows.length(); i++) {
            Object row = rows.opt(i);
            Map<String, Object> map = new LinkedHashMap<>();
            if (row instanceof JSONArray) {
                JSONArray values = (JSONArray) row;
                int count = fields == null ? 0 : Math.min(fields.size(), values.length());
                for (int j = 0; j < count; j++) {
                    Object value = values.opt(j);
                    map.put(fields.get(j), value == JSONObject.NULL ? null : value);
                }
            } else if (row instanceof JSONObject) {
                JSONObject values = (JSONObject) row;
                for (String key : DZBaseBean.keysOf(values)) {
                    Object value = values.opt(key);
                    map.put(key, value == JSONObject.NULL ? null : value);
                }
            } else {
                continue;
            }
            result.add(map);
        }
        return result;
    }

    /** A list of rows whose text is JSON. */
    private static final class JsonRows extends ArrayList<Map<String, Object>> {
        @Override
        public String toString() {
            JSONArray array = new JSONArray();
            for (Map<String, Object> row : this) {
                JSONObject obj = new JSONObject();
                for (Map.Entry<String, Object> entry : row.entrySet()) {
                    try {
                        obj.put(entry.getKey(), toJsonValue(entry.getValue()));
                    } catch (Exception ignored) {
                        // a key org.json refuses is left out
                    }
                }
                array.put(obj);
            }
            return array.toString();
        }
    }

    /** The JSON array form of a list of field names. */
    public static JSONArray toJsonArray(List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String item : list) array.put(item);
        }
        return array;
    }
}
