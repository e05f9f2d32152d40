/*
 * Holds the SharedPreferences file names and key strings used for stored app data: first-run
 * flags, session and account data, subscription, theme, URL and market configuration. Saved data
 * is found only by these string values, so changing a value makes entries written under the old
 * one unreachable. Constants marked public can be used anywhere. The nested Cache class keeps a
 * Context for subclasses within this package.
 */
package com.cyvivio.common;

import android.content.Context;

/**
 *
 * 共享参数存储
 */
public class PreferencesConfig{

    /** SharedPreferences 存储 文件名*/
    public static final String PREFERENCE_NAME_CONFIG = "sp_config";

    /** 通用用户数据配置文件 */
    public static final String PREFERENCE_NAME_DATA = "sp_data";

    /** 添加自选股 */
    public static final String MY_OPTIONAL = "my_optional";

    /** 缓存服务器列表数据 */
    public static final String SERVER_DATA = "server_data";
    /** 缓存行情数据 */
    public static final String MARKET_DATA = "market_data";

    /** 首次打开app标识 */
    static final String IS_FIRST_RUN       = "isFirstRun";

    /** 账户信息 */
    public static final String ACCOUNT_DATA = "account_data";

    /** 会话id */
    static final String SESSION_CODE = "session_code";

    /** 用户账户名,密码,AES秘钥 */
    static final String USER_ACCOUNT = "user_account";
    /**
     * Keys without public are package-private, so only com.cyvivio.common reads or writes them.
     */
    static final String USER_PWD = "user_pwd";
    /**
     * The stored key is user_key, which differs from the constant name; data already saved lives
     * under that value, so keep it if the constant is renamed.
     */
    static final String USER_AES_PWD = "user_key";

    /** 登录之后的用户信息 */
    static final String USER_INFO  = "user_info";

    /** 客户id */
    static final String CUSTOMER_ID = "customer_id";

    /** 搜索历史记录 */
    public static final String SEARCH_HISTORY = "search_history";

    /** 清除搜索历史记录完成标志 */
    public static final String CLEAR_SEARCH_HISTORY = "clear_history";


    /** app 配置
     *支持语言
     */
    static final String LANGUAGE_CONFIG = "language_config";
    /**是否审核开关*/
    static final String IS_EXAMINE_SWITCH = "is_examine_switch";

    /** app 配置
     *支持字体大小
     */
    static final String FONT_SIZE_CONFIG = "font_size";



    /** 首次加载主四技能 */
    public static final String IS_FIRST_LOAD_MAIN_SKILL = "isFirstLoadMainSkill";
    /** 首次加载副四技能 */
    public static final String IS_FIRST_LOAD_SUB_SKILL = "isFirstLoadSubSkill";
    /** 首次显示 "异动个股分析" 标记 */
    public static final String IS_FIRST_SHOW_AFSA = "isFirstShowAbnormalFluctuationStockAnalysis";

    //用户登录方式
    static final String USER_LOGIN_MODE = "user_login_mode";

    static final String IS_USER_PWD_SAVE = "is_user_pwd_save";

    /**
     * 是否需要显示隐私政策
     */
    public static final String IS_PRIVACY_SHOW = "is_privacy_show";

    /**
     * 是否需要显示产品协议
     */
    public static final String IS_PRODUCT_AGREEMENT = "is_product_agreement";

    //保存股票配色
    public static final String STOCK_COLOR_SETTING = "stock_color_setting";

    // 主题缓存文件名称
    public static final String THEME_DATA = "theme_data";
    // 主题缓存 模式
    static final String THEME_CONFIG = "theme_config";
    //是否初始化主题
    static final String IS_INIT_THEME = "isInitTheme";

    static final String IS_GUEST = "is_guest";
    static final String WX_OPEN_ID = "wx_open_id";
    //验证码登录
    static final String CODE_LOGIN = "code_login";
    static final String USER_WX_INFO = "user_wx_info";
    //配置订阅
    static final String FUN_SUBSCRIBE = "fun_subscribe_config";
    /**
     * The three subscription configs use separate keys, so each is saved and cleared on its own;
     * INFO_SUBSCRIBE's value carries a zx_ prefix rather than following its constant name.
     */
    static final String MARKET_SUBSCRIBE = "market_subscribe_config";
    static final String INFO_SUBSCRIBE = "zx_subscribe_config";

    // 首次显示精选标记
    public static final String IS_FIRST_SHOW_CYVIVIO_SELECTION = "isFirstShowCyvivioSelection";

    /** url地址设置*/
    static final String URL_CONFIG = "url_config";
    static final String URL_POSITION = "url_position";
    //全市场行情配置
    static final String ALL_MARKET_CONFIG = "all_market_config";

    /**
     * Static nested holder whose package-private constructor takes the Context; mContext is
     * protected so subclasses can reach it. It keeps a strong reference for the holder's whole
     * life, so an application Context avoids holding on to a shorter-lived component.
     */
    static class Cache {
        protected Context mContext;
        Cache(Context context){
            mContext = context;
        }
    }
}
