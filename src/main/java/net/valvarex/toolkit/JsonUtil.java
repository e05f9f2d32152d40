package net.valvarex.toolkit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.valvarex.toolkit.log.LogUtils;

/**
 * JSON to beans and back, with one shared Gson. Reading never throws: text that is null or not
 * valid JSON gives null for a bean and an empty (mutable) list for a list, and is logged.
 */
public final class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * The shared instance; Gson is thread-safe. It writes NaN and infinities as they are: the app's
     * beans start their numbers at NaN (BaseStock) and are logged with beanToJson.
     */
    public static final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private JsonUtil() {
    }

    /** The bean in the JSON object text, or null. */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException | IllegalStateException e) {
            LogUtils.ERROR.e(TAG, "jsonToBean(" + clazz.getSimpleName() + ") failed: " + e.getMessage());
            return null;
        }
    }

    /** The beans of a JSON array. */
    public static <T> List<T> jsonToBeanList(JSONArray array, Class<T> clazz) {
        if (array == null) {
            return new ArrayList<>();
        }
        return jsonToBeanList(array.toString(), clazz);
    }

    /** The beans of a JSON array given as text. */
    public static <T> List<T> jsonToBeanList(String json, Class<T> clazz) {
        List<T> out = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return out;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonArray()) {
                LogUtils.ERROR.e(TAG, "jsonToBeanList(" + clazz.getSimpleName() + "): not an array");
                return out;
            }
            for (JsonElement e : root.getAsJsonArray()) {
                out.add(gson.fromJson(e, clazz));
            }
        } catch (JsonSyntaxException | IllegalStateException e) {
            LogUtils.ERROR.e(TAG, "jsonToBeanList(" + clazz.getSimpleName() + ") failed: " + e.getMessage());
        }
        return out;
    }

    /** The list of the given type (for instance from a TypeToken) in the JSON text. */
    public static <T> List<T> jsonToBeanList(String json, Type listType) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<T> list = gson.fromJson(json, listType);
            return list != null ? new ArrayList<>(list) : new ArrayList<>();
        } catch (JsonSyntaxException | IllegalStateException e) {
            LogUtils.ERROR.e(TAG, "jsonToBeanList(" + listType + ") failed: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /** The object as JSON text. */
    public static String beanToJson(Object bean) {
        return gson.toJson(bean);
    }

    /** The list as a JSON array text ("[]" for null). */
    public static String bean2JsonArray(List<?> list) {
        return gson.toJson(list != null ? list : new ArrayList<>());
    }
}
