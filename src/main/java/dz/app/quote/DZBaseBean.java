package dz.app.quote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base of every quote bean. A bean is filled by reflection: each JSON key sets the public field of
 * the same name, so the field names are the wire keys. Keys without a field are ignored, fields
 * without a key keep their declared default.
 */
public class DZBaseBean {

    /** Keys set by the last parse, so a partial update (a push) can be told from a full one. */
    private transient Set<String> parsedKeys;

    /**
     * True when the bean carries data. Subclasses with a list override this.
     */
    public boolean hasData() {
        return true;
    }

    /**
     * The fields parse and serialisation work on: every public instance field, inherited ones
     * included.
     */
    public Field[] getBeanFields() {
        List<Field> list = new ArrayList<>();
        // getClass().getFields() yields only public fields, inherited ones included; static ones
        // are dropped so that constants are never read or written as wire keys.
        for (Field field : getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                list.add(field);
            }
        }
        return list.toArray(new Field[0]);
    }

    /** Keys the last parse set; empty when the bean was never parsed. */
    public Set<String> getParsedKeys() {
        // Returns the stored set itself, not a copy; it is null only until the first parse with a
        // non-null object.
        return parsedKeys == null ? Collections.<String>emptySet() : parsedKeys;
    }

    /** Fills the bean from a JSON object; a JSON null leaves the field's default in place. */
    public void parse(JSONObject obj) {
        parse(obj, true);
    }

    /** Fills the bean from JSON text, skipping null values. Malformed text changes nothing. */
    public void parseSkipNullValue(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            parse(new JSONObject(json), true);
        } catch (JSONException e) {
            DZUtils.log("parseSkipNullValue: " + e);
        }
    }

    protected void parse(JSONObject obj, boolean skipNull) {
        if (obj == null) {
            return;
        }
        // A new set is built on each call, so parsedKeys holds only the latest parse; a null
        // object returns earlier and keeps the previous set.
        Set<String> keys = new HashSet<>();
        for (Field field : getBeanFields()) {
            String name = field.getName();
            if (!obj.has(name)) {
                continue;
            }
            Object value = obj.opt(name);
            // With skipNull a JSON null leaves the field and the key untouched; without it, null
            // reaches setValue, where primitive int, long, short and boolean fields refuse it and
            // object fields are set to null.
            if (skipNull && (value == null || value == JSONObject.NULL)) {
                continue;
            }
            try {
                field.setAccessible(true);
                // A key is recorded only when setValue reports a stored value; a failing field is
                // logged and the loop goes on with the rest.
                if (setValue(field, value)) {
                    keys.add(name);
                }
            } catch (Exception e) {
                DZUtils.log("parse " + getClass().getSimpleName() + "." + name + ": " + e);
            }
        }
        parsedKeys = keys;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean setValue(Field field, Object value) throws Exception {
        Class<?> type = field.getType();
        if (value == JSONObject.NULL) {
            value = null;
        }
        if (type == int.class) {
            if (value == null) return false;
            field.setInt(this, (int) toDouble(value, 0));
        } else if (type == long.class) {
            if (value == null) return false;
            field.setLong(this, (long) toDouble(value, 0));
        } else if (type == double.class) {
            field.setDouble(this, toDouble(value, Double.NaN));
        } else if (type == float.class) {
            field.setFloat(this, (float) toDouble(value, Double.NaN));
        } else if (type == boolean.class) {
            if (value == null) return false;
            field.setBoolean(this, toBoolean(value));
        } else if (type == short.class) {
            if (value == null) return false;
            field.setShort(this, (short) toDouble(value, 0));
        } else if (type == Integer.class) {
            field.set(this, value == null ? null : (int) toDouble(value, 0));
        } else if (type == Long.class) {
            field.set(this, value == null ? null : (long) toDouble(value, 0));
        } else if (type == Double.class) {
            field.set(this, value == null ? null : toDouble(value, Double.NaN));
        } else if (type == Float.class) {
            field.set(this, value == null ? null : (float) toDouble(value, Double.NaN));
        } else if (type == Boolean.class) {
            field.set(this, value == null ? null : toBoolean(value));
        } else if (type == String.class) {
            field.set(this, value == null ? null : String.valueOf(value));
        } else if (DZBaseBean.class.isAssignableFrom(type)) {
            // A non-object value leaves the nested bean field unchanged and its key unrecorded;
            // the bean type needs an accessible no-arg constructor or newInstance throws and parse
            // logs it.
            if (!(value instanceof JSONObject)) return false;
            DZBaseBean bean = (DZBaseBean) type.newInstance();
            bean.parse((JSONObject) value);
            field.set(this, bean);
        } else if (List.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray)) return false;
            // The element class comes from the field's generic type, so List<QuoteItem> builds
            // QuoteItem beans while a raw List keeps the JSON values.
            field.set(this, toList((JSONArray) value, elementType(field)));
        } else if (type == int[].class) {
            if (!(value instanceof JSONArray)) return false;
            JSONArray array = (JSONArray) value;
            int[] ints = new int[array.length()];
            // Elements that are not numbers or numeric strings become 0.
            for (int i = 0; i < ints.length; i++) ints[i] = (int) toDouble(array.opt(i), 0);
            field.set(this, ints);
        } else if (type == JSONObject.class || type == JSONArray.class || type == Object.class) {
            field.set(this, value);
        } else {
            return false;
        }
        return true;
    }

    private static Class<?> elementType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            // Only a plain class argument counts; a wildcard or type variable falls back to
            // Object.class.
            Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List toList(JSONArray array, Class<?> element) throws Exception {
        List list = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item == JSONObject.NULL) item = null;
            // Items that are not JSON objects are dropped here, so a bean list can be shorter than
            // the array; every other branch keeps one entry per index.
            if (DZBaseBean.class.isAssignableFrom(element)) {
                if (item instanceof JSONObject) {
                    DZBaseBean bean = (DZBaseBean) element.newInstance();
                    bean.parse((JSONObject) item);
                    list.add(bean);
                }
            } else if (element == String.class) {
                list.add(item == null ? null : String.valueOf(item));
            } else if (element == Integer.class) {
                // A null or unparsable item becomes 0 for Integer and Long, and NaN for Double.
                list.add((int) toDouble(item, 0));
            } else if (element == Long.class) {
                list.add((long) toDouble(item, 0));
            } else if (element == Double.class) {
                list.add(toDouble(item, Double.NaN));
            } else {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Examples: " 3.5 " gives 3.5 after trimming, true gives 1, "abc" and a JSONObject give def.
     */
    static double toDouble(Object value, double def) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        // Examples: "TRUE" and "1" give true, "yes" gives false, and null gives false because
        // String.valueOf yields "null".
        return "true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value));
    }

    /** The bean as a JSON object with every field; NaN and null become JSON null. */
    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        for (Field field : getBeanFields()) {
            try {
                field.setAccessible(true);
                // The JSON form of each value is left to DZUtils.toJsonValue; a field that fails
                // is logged and left out while the others are still written.
                obj.put(field.getName(), DZUtils.toJsonValue(field.get(this)));
            } catch (Exception e) {
                DZUtils.log("toJSONObject " + field.getName() + ": " + e);
            }
        }
        return obj;
    }

    /** All keys of a JSON object, for beans that read unknown keys. */
    protected static List<String> keysOf(JSONObject obj) {
        List<String> keys = new ArrayList<>();
        if (obj != null) {
            Iterator<String> it = obj.keys();
            while (it.hasNext()) keys.add(it.next());
        }
        return keys;
    }
}
