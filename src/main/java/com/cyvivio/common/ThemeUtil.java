package com.cyvivio.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cyvivio.R;

import java.util.Locale;

/**
 * Theme, rise/fall colour and language settings.
 *
 * <p>The theme config is one number that holds both choices, in pairs:
 * 1/2 black theme, 3/4 white theme, 5/6 follow the system's dark mode; the odd value of each pair
 * shows a rise in red, the even one in green. ThemeSetActivity moves between pairs with
 * {@link #switchType(int, int)}, UpDownSetActivity inside a pair.
 *
 * <p>Language: simplified or traditional Chinese, by the saved choice or else by the system locale.
 */
public class ThemeUtil {

    public static final int THEME_BLACK_RED_UP = 1;
    public static final int THEME_BLACK_GREEN_UP = 2;
    public static final int THEME_WHITE_RED_UP = 3;
    public static final int THEME_WHITE_GREEN_UP = 4;
    public static final int THEME_SYSTEM_RED_UP = 5;
    public static final int THEME_SYSTEM_GREEN_UP = 6;

    /** Config used until the user chooses one: white theme, rise in red. */
    public static final int DEFAULT_THEME_CONFIG = THEME_WHITE_RED_UP;

    /** Saved language: none saved follows the system. */
    public static final int LANGUAGE_SYSTEM = 0;
    public static final int LANGUAGE_SIMPLIFIED = 1;
    public static final int LANGUAGE_TRADITIONAL = 2;

    /** Font size of H5 pages: an index into R.array.font_size; 1 is the standard size. */
    public static final int DEFAULT_FONT_SIZE = 1;

    private ThemeUtil() {
    }

    private static SharedPreferences themeData(Context context) {
        return context.getSharedPreferences(PreferencesConfig.THEME_DATA, Context.MODE_PRIVATE);
    }

    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences(PreferencesConfig.PREFERENCE_NAME_CONFIG, Context.MODE_PRIVATE);
    }

    //<editor-fold desc="theme and rise/fall colour">

    /**
     * @return 1 to 6, see the class comment; anything else saved reads as the default.
     */
    public static int getThemeConfig(Context context) {
        int type = themeData(context).getInt(PreferencesConfig.THEME_CONFIG, DEFAULT_THEME_CONFIG);
        return type >= THEME_BLACK_RED_UP && type <= THEME_SYSTEM_GREEN_UP ? type : DEFAULT_THEME_CONFIG;
    }

    public static void putThemeConfig(Context context, int type) {
        themeData(context).edit().putInt(PreferencesConfig.THEME_CONFIG, type).apply();
    }

    /**
     * Moves a config to another theme and keeps its rise colour.
     *
     * @param category 0 white, 1 black, 2 follow the system
     * @param type     the current config
     * @return e.g. switchType(0, 2) gives 4 and switchType(1, 3) gives 1; an unknown category
     * returns type unchanged
     */
    public static int switchType(int category, int type) {
        int redUp = isRedUp(type) ? 0 : 1;
        switch (category) {
            case 0:
                return THEME_WHITE_RED_UP + redUp;
            case 1:
                return THEME_BLACK_RED_UP + redUp;
            case 2:
                return THEME_SYSTEM_RED_UP + redUp;
            default:
                return type;
        }
    }

    /** Odd configs show a rise in red. */
    private static boolean isRedUp(int type) {
        return type % 2 == 1;
    }

    /** True when rises are shown in red (configs 1, 3 and 5). */
    public static boolean isRedUp(Context context) {
        return isRedUp(getThemeConfig(context));
    }

    /**
     * Whether the app is drawn in its black theme: configs 1/2, or 5/6 while the system is in
     * dark mode. A null context reads as the default (white).
     */
    public static boolean isBlackTheme(Context context) {
        return context != null && isBlack(context, getThemeConfig(context));
    }

    /** Whether a config draws the black theme in this context (5/6 follow its night mode). */
    private static boolean isBlack(Context context, int type) {
        if (type == THEME_SYSTEM_RED_UP || type == THEME_SYSTEM_GREEN_UP) {
            int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return night == Configuration.UI_MODE_NIGHT_YES;
        }
        return type == THEME_BLACK_RED_UP || type == THEME_BLACK_GREEN_UP;
    }

    /**
     * True when the status bar needs light icons, i.e. on the black theme.
     */
    public static boolean isStatusDarkFont(Context context) {
        return isBlackTheme(context);
    }

    /**
     * Applies a config to an activity before its views are made: AppTheme or AppTheme.Black,
     * with the rise colours swapped (RiseGreen overlays) when a rise is shown in green.
     */
    public static void setThemeType(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        boolean black = isBlack(activity, type);
        activity.setTheme(black ? R.style.AppTheme_Black : R.style.AppTheme);
        if (!isRedUp(type)) {
            activity.getTheme().applyStyle(black ? R.style.RiseGreen_Black : R.style.RiseGreen, true);
        }
    }

    /** Theme name handed to H5 and Flutter pages: "black" or "white". */
    public static String getThemeForHtml(Context context) {
        return isBlackTheme(context) ? "black" : "white";
    }

    /** Rise colour handed to H5 pages: "red" or "green". */
    public static String getRaiseForHtml(Context context) {
        return isRedUp(context) ? "red" : "green";
    }

    /**
     * Text of a config for the settings row: the theme part only.
     */
    public static String getThemeString(Context context, int type) {
        switch (type) {
            case THEME_BLACK_RED_UP:
            case THEME_BLACK_GREEN_UP:
                return "黑色";
            case THEME_SYSTEM_RED_UP:
            case THEME_SYSTEM_GREEN_UP:
                return isTW(context) ? "跟隨系統" : "跟随系统";
            default:
                return "白色";
        }
    }

    /** True until the first-run theme choice has been made (see saveInitTheme). */
    public static boolean isInitTheme(Context context) {
        return themeData(context).getBoolean(PreferencesConfig.IS_INIT_THEME, true);
    }

    public static void saveInitTheme(Context context, boolean isInitTheme) {
        themeData(context).edit().putBoolean(PreferencesConfig.IS_INIT_THEME, isInitTheme).apply();
    }
    //</editor-fold>

    //<editor-fold desc="font size of H5 pages">
    public static int getFontSize(Context context) {
        return config(context).getInt(PreferencesConfig.FONT_SIZE_CONFIG, DEFAULT_FONT_SIZE);
    }

    public static void putFontSizeConfig(Context context, int fontSize) {
        config(context).edit().putInt(PreferencesConfig.FONT_SIZE_CONFIG, fontSize).apply();
    }
    //</editor-fold>

    //<editor-fold desc="language">

    /** The saved language choice, see LANGUAGE_*. */
    public static int getLanguageConfig(Context context) {
        return config(context).getInt(PreferencesConfig.LANGUAGE_CONFIG, LANGUAGE_SYSTEM);
    }

    /**
     * True when the app shows traditional Chinese: chosen so, or, with no choice saved, when the
     * system locale is traditional (script Hant, or region TW, HK or MO).
     */
    public static boolean isTW(Context context) {
        if (context == null) {
            return false;
        }
        int language = getLanguageConfig(context);
        if (language == LANGUAGE_TRADITIONAL) {
            return true;
        }
        if (language == LANGUAGE_SIMPLIFIED) {
            return false;
        }
        return isTraditional(Locale.getDefault());
    }

    private static boolean isTraditional(Locale locale) {
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        if ("Hant".equals(locale.getScript())) {
            return true;
        }
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }

    /** Language code sent in request bodies: "zh-Hant" or "zh-Hans". */
    public static String getLanguageForParams(Context context) {
        return isTW(context) ? "zh-Hant" : "zh-Hans";
    }

    /** Language number sent to the quote servers: 1 traditional, 0 simplified. */
    public static int getLanguageForRequest(Context context) {
        return isTW(context) ? 1 : 0;
    }

    /**
     * Picks the traditional name on traditional Chinese when there is one, else the simplified.
     */
    public static String getLanguageNameFor(Context context, String twName, String name) {
        return isTW(context) && !TextUtils.isEmpty(twName) ? twName : name;
    }

    private static Locale getAppLocale(Context context) {
        return isTW(context) ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
    }

    /**
     * Applies the app's language to the context's resources, so strings load in simplified or
     * traditional Chinese.
     */
    @SuppressWarnings("deprecation")
    public static void setLanguageConfig(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        configuration.setLocale(getAppLocale(context));
        resources.updateConfiguration(configuration, metrics);
    }

    /**
     * Applies the language again only when the context's resources show another one, e.g. after
     * returning from a screen that changed it.
     */
    @SuppressWarnings("deprecation")
    public static void fitLanguageConfig(Context context) {
        if (context == null) {
            return;
        }
        Locale current = context.getResources().getConfiguration().locale;
        if (current == null || !current.equals(getAppLocale(context))) {
            setLanguageConfig(context);
        }
    }
    //</editor-fold>
}
