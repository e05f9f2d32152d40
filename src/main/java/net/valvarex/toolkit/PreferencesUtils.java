package net.valvarex.toolkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain SharedPreferences, opened by file name in private mode, so values written here can be
 * read through any other SharedPreferences access to the same file and the other way round.
 * Writes are committed at once; they return whether the value was stored.
 */
public final class PreferencesUtils {

    private PreferencesUtils() {
    }

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String spName, String key, String defValue) {
        return sp(context, spName).getString(key, defValue);
    }

    public static boolean putString(Context context, String spName, String key, String value) {
        return sp(context, spName).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String spName, String key) {
        return getBoolean(context, spName, key, false);
    }

    public static boolean getBoolean(Context context, String spName, String key, boolean defValue) {
        return sp(context, spName).getBoolean(key, defValue);
    }

    public static boolean putBoolean(Context context, String spName, String key, boolean value) {
        return sp(context, spName).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String spName, String key, int defValue) {
        return sp(context, spName).getInt(key, defValue);
    }

    public static boolean putInt(Context context, String spName, String key, int value) {
        return sp(context, spName).edit().putInt(key, value).commit();
    }

    public static boolean remove(Context context, String spName, String key) {
        return sp(context, spName).edit().remove(key).commit();
    }
}
