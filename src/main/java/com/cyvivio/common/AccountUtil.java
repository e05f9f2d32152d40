package com.cyvivio.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.user.bean.H5AddressBean;
import com.cyvivio.app.main.user.bean.SubscribeConfigBean;
import com.cyvivio.app.main.user.bean.UrlConfigBean;
import com.cyvivio.app.main.user.bean.UserInfoBean;
import com.cyvivio.app.main.user.bean.WxUserInfoBean;
import com.cyvivio.util.ServerManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The signed-in account: session, login state, guest, saved credentials, the server's answers
 * kept from the last login (user info, rights, server and market lists) and app switches such as
 * privacy consent and the review version.
 *
 * <p>Everything is kept in SharedPreferences under the key names of {@link PreferencesConfig}:
 * account data in "account_data", app switches in "sp_config". Rights are stored exactly as the
 * server sent them; nothing here adds to them.
 */
public class AccountUtil {

    private static final Gson GSON = new Gson();

    /** The signed-in user's rights in memory; filled at login and from the cache file. */
    private static final SubscribeCache SUBSCRIBE_CACHE = new SubscribeCache();

    /** The markets' information fetched at login; filled at login and from the cache file. */
    private static final MarketCache MARKET_CACHE = new MarketCache();

    /** Set when the server has ended the session; a new login clears it. */
    private static volatile boolean sOutdated = false;

    private AccountUtil() {
    }

    private static SharedPreferences account(Context context) {
        return context.getSharedPreferences(PreferencesConfig.ACCOUNT_DATA, Context.MODE_PRIVATE);
    }

    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences(PreferencesConfig.PREFERENCE_NAME_CONFIG, Context.MODE_PRIVATE);
    }

    //<editor-fold desc="login state">

    /**
     * Marks the session as ended by the server (true) or valid again after a login (false).
     */
    public static void setOutdated(boolean outdated) {
        sOutdated = outdated;
    }

    /**
     * Logged in: a session code is stored and the server has not ended the session.
     */
    public static boolean isLogin(Context context) {
        return context != null && !sOutdated && !TextUtils.isEmpty(getSessionCode(context));
    }

    public static String getSessionCode(Context context) {
        return account(context).getString(PreferencesConfig.SESSION_CODE, "");
    }

    /** Session code read through the application context. */
    public static String getSessionCode() {
        return getSessionCode(BUtils.getApp());
    }

    /** Login name of the last login; "" before any. */
    public static String getAccount(Context context) {
        return account(context).getString(PreferencesConfig.USER_ACCOUNT, "");
    }

    /**
     * What the last login was made with: the password, the SMS code or the WeChat openId, by
     * login mode (see getLoginMode). Used to log in again automatically.
     */
    public static String getPassword(Context context) {
        return account(context).getString(PreferencesConfig.USER_PWD, "");
    }

    /**
     * How the last login was made: 0 password, 1 SMS code, 4 one-key, 5 WeChat; -1 before any.
     */
    public static int getLoginMode(Context context) {
        return account(context).getInt(PreferencesConfig.USER_LOGIN_MODE, -1);
    }

    public static int getCustomerId(Context context) {
        return (int) account(context).getLong(PreferencesConfig.CUSTOMER_ID, 0L);
    }

    public static void saveCustomerId(Context context, long customerId) {
        account(context).edit().putLong(PreferencesConfig.CUSTOMER_ID, customerId).apply();
    }

    /**
     * Mobile number of the stored user info; the login name when the info has none.
     */
    public static String getMobile(Context context) {
        String info = account(context).getString(PreferencesConfig.USER_INFO, "");
        if (!TextUtils.isEmpty(info)) {
            try {
                String mobile = new JSONObject(info).optString("mobile", "");
                if (!TextUtils.isEmpty(mobile) && !"null".equals(mobile)) {
                    return mobile;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getAccount(context);
    }

    /**
     * A guest: logged in with the guest account (APIConfig.getGuestAccount). Guests get no push,
     * no watchlist changes and no teletext.
     */
    public static boolean isGuest(Context context) {
        if (context == null) {
            return false;
        }
        return account(context).getBoolean(PreferencesConfig.IS_GUEST, false)
                || TextUtils.equals(APIConfig.getGuestAccount(), getAccount(context));
    }

    public static void saveWxOpenId(Context context, String openId) {
        account(context).edit().putString(PreferencesConfig.WX_OPEN_ID, openId).apply();
    }
    //</editor-fold>

    //<editor-fold desc="login and logout">

    /**
     * Stores a login: the user info, session code, login name, what the login was made with
     * (user.getPwd(): password, SMS code or openId) and how (login mode), whether it is the guest
     * account, and the review version when the login brought one. Clears the "session ended"
     * mark.
     */
    public static void onLogin(Context context, UserInfoBean user) {
        if (context == null || user == null) {
            return;
        }
        String account = firstNonEmpty(user.getLoginName(), user.getAccount(), user.getMobile());
        SharedPreferences.Editor editor = account(context).edit()
                .putString(PreferencesConfig.USER_INFO, userInfoJson(user))
                .putString(PreferencesConfig.SESSION_CODE, user.getSessionCode() == null ? "" : user.getSessionCode())
                .putString(PreferencesConfig.USER_PWD, user.getPwd() == null ? "" : user.getPwd())
                .putInt(PreferencesConfig.USER_LOGIN_MODE, user.getLoginMode())
                .putBoolean(PreferencesConfig.IS_GUEST, TextUtils.equals(APIConfig.getGuestAccount(), account));
        if (!TextUtils.isEmpty(account)) {
            editor.putString(PreferencesConfig.USER_ACCOUNT, account);
        }
        editor.apply();
        if (user.getAndroidVersion() != null) {
            putExamineStatus(context, user.getAndroidVersion());
        }
        setOutdated(false);
    }

    /**
     * Ends the login: session, saved login secret and mode, guest mark, rights and server lists
     * are removed. The login name, user info and a remembered password stay, so the login screen
     * can fill them in.
     */
    public static void onLogout(Context context) {
        if (context == null) {
            return;
        }
        account(context).edit()
                .remove(PreferencesConfig.SESSION_CODE)
                .remove(PreferencesConfig.USER_PWD)
                .remove(PreferencesConfig.USER_LOGIN_MODE)
                .remove(PreferencesConfig.IS_GUEST)
                .remove(PreferencesConfig.WX_OPEN_ID)
                .remove(PreferencesConfig.FUN_SUBSCRIBE)
                .remove(PreferencesConfig.URL_CONFIG)
                .remove(PreferencesConfig.URL_POSITION)
                .apply();
        SUBSCRIBE_CACHE.clear();
    }

    /**
     * The stored user info; an empty bean when there is none.
     */
    public static UserInfoBean getUserInfo(Context context) {
        String json = account(context).getString(PreferencesConfig.USER_INFO, "");
        UserInfoBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = GSON.fromJson(json, UserInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean != null ? bean : new UserInfoBean();
    }

    /** Replaces the stored user info (e.g. after the user changed it). */
    public static void putUserInfo(Context context, UserInfoBean user) {
        if (context == null || user == null) {
            return;
        }
        account(context).edit().putString(PreferencesConfig.USER_INFO, userInfoJson(user)).apply();
    }

    /** The user info as JSON, without the login secret (that is kept under USER_PWD only). */
    private static String userInfoJson(UserInfoBean user) {
        JsonObject json = GSON.toJsonTree(user).getAsJsonObject();
        json.remove("pwd");
        return json.toString();
    }

    /** WeChat profile kept for binding a phone number; null when there is none. */
    public static WxUserInfoBean getWxUserInfo(Context context) {
        String json = account(context).getString(PreferencesConfig.USER_WX_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, WxUserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
    //</editor-fold>

    //<editor-fold desc="remembered password">

    /** Whether the user asked to remember the password. */
    public static boolean isSavePwd(Context context) {
        return account(context).getBoolean(PreferencesConfig.IS_USER_PWD_SAVE, false);
    }

    /** Stores the remembered password, already encrypted by the caller. */
    public static void saveAESPwd(Context context, String encryptedPwd) {
        account(context).edit().putString(PreferencesConfig.USER_AES_PWD, encryptedPwd).apply();
    }

    public static String getAESPwd(Context context) {
        return account(context).getString(PreferencesConfig.USER_AES_PWD, "");
    }
    //</editor-fold>

    //<editor-fold desc="app switches">

    /**
     * True once the user has agreed to the privacy policy; SDKs that collect data start only
     * then.
     */
    public static boolean getPrivacyStatus(Context context) {
        return config(context).getBoolean(PreferencesConfig.IS_PRIVACY_SHOW, false);
    }

    /** Saves the privacy-policy answer (true = agreed). */
    public static void putPrivacyStatus(Context context, boolean agreed) {
        config(context).edit().putBoolean(PreferencesConfig.IS_PRIVACY_SHOW, agreed).apply();
    }

    /**
     * The version the server has under review (the login's extend.androidVersion); "" when none.
     * When it equals this build's version (APIConfig.getVersion) the app runs as the review
     * build and hides some modules.
     */
    public static String getExamineStatus(Context context) {
        return config(context).getString(PreferencesConfig.IS_EXAMINE_SWITCH, "");
    }

    private static void putExamineStatus(Context context, String androidVersion) {
        config(context).edit().putString(PreferencesConfig.IS_EXAMINE_SWITCH, androidVersion == null ? "" : androidVersion).apply();
    }

    /** True for the review build (see getExamineStatus). */
    public static boolean checkReviewVersion(Context context) {
        return context != null && TextUtils.equals(getExamineStatus(context), APIConfig.getVersion());
    }

    /** Same as checkReviewVersion: the app is under review. */
    public static boolean isChecking(Context context) {
        return checkReviewVersion(context);
    }
    //</editor-fold>

    //<editor-fold desc="H5 addresses">

    /**
     * Domain of the H5 pages: "serviceIp" of the H5 map sent at login, else the account server.
     */
    public static String getH5ServerUrl(Context context) {
        H5AddressBean bean = ServerManager.INSTANCE.getH5AddressImp();
        Map<String, String> map = bean == null ? null : bean.getHyUrMap();
        String domain = map == null ? null : map.get("serviceIp");
        if (TextUtils.isEmpty(domain)) {
            domain = ServerManager.INSTANCE.getServerPath();
        }
        return domain.endsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
    }

    /**
     * A page of the H5 domain with the session and theme the page needs:
     * domain + path + "?t=<session>&theme=<black|white>".
     */
    public static String getH5ServerCompleteUrl(Context context, String path) {
        return getH5ServerUrl(context) + path
                + (path != null && path.contains("?") ? "&" : "?")
                + "t=" + getSessionCode(context)
                + "&theme=" + ThemeUtil.getThemeForHtml(context);
    }

    /** Advertising pages live on the same H5 domain. */
    public static String getH5AdServerUrl(Context context, String path) {
        return getH5ServerCompleteUrl(context, path);
    }
    //</editor-fold>

    //<editor-fold desc="rights">

    /** The rights in memory (see SubscribeCache). */
    public static SubscribeCache getSubscribeCache() {
        return SUBSCRIBE_CACHE;
    }

    /**
     * Stores the rights list exactly as getRightList answered it.
     */
    public static void putSubscribeConfig(Context context, SubscribeConfigBean bean) {
        List<SubscribeConfigBean.FunBean> fun = bean == null ? null : bean.getFun();
        account(context).edit()
                .putString(PreferencesConfig.FUN_SUBSCRIBE, GSON.toJson(fun == null ? new ArrayList<>() : fun))
                .apply();
    }

    /**
     * The stored rights list; empty when none is stored.
     */
    public static List<SubscribeConfigBean.FunBean> getFunSubscribeConfig(Context context) {
        String json = account(context).getString(PreferencesConfig.FUN_SUBSCRIBE, "");
        List<SubscribeConfigBean.FunBean> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = GSON.fromJson(json, new TypeToken<List<SubscribeConfigBean.FunBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list != null ? list : new ArrayList<>();
    }
    //</editor-fold>

    //<editor-fold desc="server and market lists">

    /** Quote HTTP servers have serverType 1. */
    private static final int SERVER_TYPE_QUOTE = 1;

    /**
     * Stores the server list of getPcServerInfo and starts again from its first quote server.
     */
    public static void putAllUrlConfig(Context context, List<UrlConfigBean.Server> servers) {
        account(context).edit()
                .putString(PreferencesConfig.URL_CONFIG, GSON.toJson(servers == null ? new ArrayList<>() : servers))
                .putInt(PreferencesConfig.URL_POSITION, 0)
                .apply();
    }

    private static List<UrlConfigBean.Server> getAllUrlConfig(Context context) {
        String json = account(context).getString(PreferencesConfig.URL_CONFIG, "");
        List<UrlConfigBean.Server> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = GSON.fromJson(json, new TypeToken<List<UrlConfigBean.Server>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list != null ? list : new ArrayList<>();
    }

    /** The quote HTTP servers (serverType 1) of the stored list. */
    public static List<UrlConfigBean.Server> getQuoteServers(Context context) {
        List<UrlConfigBean.Server> quoteServers = new ArrayList<>();
        for (UrlConfigBean.Server server : getAllUrlConfig(context)) {
            if (server != null && server.getServerType() == SERVER_TYPE_QUOTE) {
                quoteServers.add(server);
            }
        }
        return quoteServers;
    }

    /**
     * The quote server in use: the one at the stored position among the quote servers, else the
     * first not marked as failing; null when none is stored. Its type tells the quote level
     * (1 and 2 are Level-2).
     */
    public static UrlConfigBean.Server getUrlConfig(Context context) {
        if (context == null) {
            return null;
        }
        List<UrlConfigBean.Server> servers = getQuoteServers(context);
        if (servers.isEmpty()) {
            return null;
        }
        int position = account(context).getInt(PreferencesConfig.URL_POSITION, 0);
        if (position >= 0 && position < servers.size() && !servers.get(position).isErrServer()) {
            return servers.get(position);
        }
        for (UrlConfigBean.Server server : servers) {
            if (!server.isErrServer()) {
                return server;
            }
        }
        return servers.get(0);
    }

    /**
     * Address of the quote HTTP server in use, "http://ip:httpPort"; before a login has stored
     * one, the base address of ServerManager.
     */
    public static String getQuotationUrl() {
        UrlConfigBean.Server server = getUrlConfig(BUtils.getApp());
        if (server == null || TextUtils.isEmpty(server.getIp())) {
            return ServerManager.INSTANCE.getServerPath();
        }
        return "http://" + server.getIp() + ":" + server.getHttpPort();
    }


    /** The markets' information in memory (see MarketCache). */
    public static MarketCache getMarketCache() {
        return MARKET_CACHE;
    }

    /** Stores the server's market list answer as it came. */
    public static void putAllMarketConfig(Context context, String responseString) {
        account(context).edit().putString(PreferencesConfig.ALL_MARKET_CONFIG, responseString == null ? "" : responseString).apply();
    }
    //</editor-fold>

    /** The signed-in customer's id (0 when signed out), for callers without a context at hand. */
    public static int getCustomerId() {
        return getCustomerId(BUtils.getApp());
    }

    /** The server's market list answer stored by putAllMarketConfig; "" before a login stored one. */
    public static String getAllMarketConfig(Context context) {
        return account(context).getString(PreferencesConfig.ALL_MARKET_CONFIG, "");
    }

    /** The "remember password" choice of the login page, read by isSavePwd. */
    public static void setSavePwd(Context context, boolean isSave) {
        account(context).edit().putBoolean(PreferencesConfig.IS_USER_PWD_SAVE, isSave).apply();
    }

    /** Keeps the WeChat profile for binding a phone number (read by getWxUserInfo); null clears it. */
    public static void putWxUserInfo(Context context, WxUserInfoBean info) {
        account(context).edit().putString(PreferencesConfig.USER_WX_INFO, info == null ? "" : GSON.toJson(info)).apply();
    }
}
