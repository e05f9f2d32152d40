/*
 * Persists chart indicator settings and market-data caches in per-account SharedPreferences files.
 * It also resolves indicator display names, descriptions and main-chart flags from the cached
 * indicator Group. Three file names are in play: getName holds full skill lists and version
 * strings, getIndexName holds the main and sub chart id lists and the weight type, and
 * getIndexCallbackName holds K-line, finance, symbol, ranking and close-time data. Two static
 * ConcurrentHashMaps sit in front of the K-line and symbol entries and are filled on save or first
 * read. removeNoPermissionIndex filters stored chart lists on a background thread after
 * setDefaultSkillsAndRemoveNoPermissionIndex has written defaults on the caller's thread.
 */
package com.cyvivio.app.main.index;

import android.content.Context;
import android.text.TextUtils;

import com.cyvivio.R;
import com.cyvivio.app.main.index.manager.IndexCacheManager;
import com.cyvivio.app.main.market.chart.utils.ChartUtils;
import com.cyvivio.app.main.market.quotation.LhRankingBrokerOrgFund;
import com.cyvivio.app.main.market.quotation.entity.Finance;
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.database.DataBaseManager;
import com.cyvivio.common.database.dao.TrendIndexDao;
import com.cyvivio.common.ext.IndexCacheType;
import com.cyvivio.util.AppManager;
import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.PreferencesUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.valvarex.quote.chart.entity.Group;
import net.valvarex.quote.chart.entity.Index;
import net.valvarex.quote.chart.entity.IndexCacheData;
import net.valvarex.quote.chart.view.IndexConst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexCacheUtils {
    private static final String INDEX_NAME = "index_name";
    private static final String INDEX_CALLBACK = "index_callback";

    /**
     * Keys for full IndexCacheData lists, stored as JSON object arrays in the getName file and
     * read back by readSkillListBy.
     */
    private static final String KEY_ALL_SKILLS = "key_all_skill";
    private static final String KEY_ALL_SKILLS_BIG_STRATEGY = "key_all_skill_big_strategy";
    /**
     * Keys for main and sub chart id lists, stored as JSON string arrays in the getIndexName file
     * and read through getNewSkillList.
     */
    private static final String KEY_MAIN_CHART = "main_chart_view";
    private static final String KEY_BIG_STRATEGY_MAIN_CHART = "big_strategy_main_chart_view";
    private static final String KEY_SUB_CHART = "sub_chart_view";
    private static final String KEY_BIG_STRATEGY_SUB_CHART = "big_strategy_sub_chart_view";

    /**
     * K-line and finance entries live in the getIndexCallbackName file, not in the index-name
     * file.
     */
    private static final String KEY_INDEX_K_LINE = "index_k_line";
    private static final String KEY_INDEX_FINANCE_PARAMS = "index_finance_params";
    /**
     * 拼接key之后，用于保存龙虎榜数据，格式参考{@link LhRankingBrokerOrgFund}
     */
    public static final String KEY_INDEX_PARAMS2 = "index_params2";
    /**
     * Int weight type for the main chart; readWeightType falls back to 1 when nothing is stored.
     */
    private static final String KEY_MAIN_CHART_WEIGHT = "main_chart_weight_view";
    /**
     * Holds only the last symbol saved, whatever its key, because every save writes to this one
     * key.
     */
    public static final String KEY_CURRENT_STOCK_SYMBOL_PARAMS = "current_stock_symbol_params";
    /**
     * 本地缓存的指标Group，对应{@link IndexConst#USER_GROUP}
     */
    public static final String KEY_GROUP = "key_cache_group";
    /**
     * Trend counterparts of SP_GROUP and KEY_GROUP, used by getCacheIndexBy when isTrend is true
     * and no in-memory group is found.
     */
    public static final String KEY_GROUP_TREND = "key_cache_group_trend";
    public static final String SP_GROUP = "index_cache_group";
    public static final String SP_GROUP_TREND = "index_cache_group_trend";
    /**
     * 现版本指标文件版本
     */
    private static final String KEY_INDEX_VERSION = "key_index_version";
    /**
     * Trend version key, kept in the same getName file as KEY_INDEX_VERSION.
     */
    private static final String KEY_TREND_INDEX_VERSION = "key_trend_index_version";

    /**
     * Names of the skill-list files; a logged-in account gets SP_NAME_USER plus its account,
     * everyone else shares the guest file.
     */
    private static final String SP_NAME_GUEST = "index_cache_guest";
    private static final String SP_NAME_USER = "index_cache_user_";

    /**
     * 指标最多22个
     */
    public static final int MAX_INDEX_COUNT = 22;
    public static final int MAX_SUB_SKILL_COUNT = 5;
    public static final int MAX_MAIN_SKILL_COUNT = 1;
    /**
     * 内存缓存K线集合
     */
    private static final Map<String, KlineDataSet> KLINE_DATA_SET_MAP = new ConcurrentHashMap<>();
    /**
     * 内存缓存当前股票Symbol
     */
    private static final Map<String, Symbol> CURRENT_STOCK_SYMBOL_MAP = new ConcurrentHashMap<>();


    private IndexCacheUtils(){}


    /**
     * Uses AppUtil.isLogin, while getIndexName and getIndexCallbackName use AccountUtil.isGuest,
     * so the three file names are picked by separate checks.
     */
    private static String getName(Context context){
        if (AppUtil.isLogin(context)){
            return SP_NAME_USER + AccountUtil.getAccount(context);
        }else {
            return SP_NAME_GUEST;
        }
    }

    /**
     * 本地指标文件的版本号
     */
    public static String readIndexFileVersion(Context context) {
        // Returns "2.3" when no version has been written, so a fresh install reads the same value
        // writeIndexFileVersion stores.
        return context.getSharedPreferences(getName(context), Context.MODE_PRIVATE).getString(KEY_INDEX_VERSION, "2.3");
    }


    public static void writeIndexFileVersion(Context context) {
        context.getSharedPreferences(getName(context), Context
                .MODE_PRIVATE)
                .edit()
                .putString(KEY_INDEX_VERSION, "2.3")
                .apply();
    }

    public static String readTrendIndexFileVersion(Context context) {
        return context.getSharedPreferences(getName(context), Context.MODE_PRIVATE).getString(KEY_TREND_INDEX_VERSION, "2.3");
    }


    /**
     * Stores "1.0" under the trend key, while readTrendIndexFileVersion defaults to "2.3" when the
     * key is absent.
     */
    public static void writeTrendIndexFileVersion(Context context) {
        context.getSharedPreferences(getName(context), Context
                .MODE_PRIVATE)
                .edit()
                .putString(KEY_TREND_INDEX_VERSION, "1.0")
                .apply();
    }

    /**
     * An empty result, from a missing key, an unparsable value or an array with no objects, falls
     * back to the defaults from AppManager; nothing is written back.
     */
    public static List<IndexCacheData> readAllSkillList(Context context){
        List<IndexCacheData> list = readSkillListBy(context, KEY_ALL_SKILLS, false);
        if (!list.isEmpty()){
            return list;
        }
        return getAllDefaultSkillList(context);
    }

    /**
     * Keeps list order; a repeated id overwrites the value but keeps its first position, e.g. ids
     * A, B, A give keys A, B with the second A as the value.
     */
    public static LinkedHashMap<String, IndexCacheData> toMap(List<IndexCacheData> list){
        LinkedHashMap<String, IndexCacheData> map = new LinkedHashMap<>(list.size());
        for (IndexCacheData data : list){
            map.put(data.id, data);
        }
        return map;
    }

    /**
     * 获取启用的指标列表
     */
    public static List<IndexCacheData> getEnableSkillList(Context context){
        // Currently returns every skill from readAllSkillList without filtering on any enabled
        // flag.
        return readAllSkillList(context);
    }



    public static List<IndexCacheData> readSkillListBy(Context context, String key, boolean isTrend){
        return readSkillListByImpl(context, key, isTrend);
    }

    /**
     * Only the stored attributes come from JSON; name, desc and isMainSkill are recomputed on
     * every read from resources and the current indicator Group.
     */
    private static List<IndexCacheData> readSkillListByImpl(Context context, String key, boolean isTrend){
        // 获取指标数据，一定不为null
        String string = context.getSharedPreferences(getName(context), Context
                .MODE_PRIVATE)
                .getString(key, "[]");

        try {
            JSONArray arrays = new JSONArray(string);
            int len = arrays.length();
            List<IndexCacheData> list = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject obj = arrays.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than failing the whole
                // read.
                if (obj == null){
                    continue;
                }
                IndexCacheData data = new IndexCacheData();
                data.toAttrs(obj);
                data.name = getSkillName(context, data.id, isTrend);
                data.desc = getSkillDesc(context, data.id, isTrend);
                setMainSkill(data.id, data, isTrend);
                list.add(data);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>(0);
    }

    /**
     * 将json数组写入到本地
     * @param context 上下文
     * @param list json数组源数据
     */
    public static void writeSkillList(Context context, List<IndexCacheData> list, String key){
        // An empty list writes nothing, so any previously stored list stays in place.
        if (list.isEmpty()){
            return;
        }

        JSONArray array = new JSONArray();
        for (IndexCacheData data : list){
            array.put(data.toJson());
        }
        context.getSharedPreferences(getName(context), Context.MODE_PRIVATE)
                .edit()
                .putString(key, array.toString())
                .apply();
    }

    /**
     * 获取所有默认指标
     */
    public static List<IndexCacheData> getAllDefaultSkillList(Context context){
        // The copy is a new list, but its elements are the same objects AppManager returns, so the
        // name, desc and flag set below change those shared objects too.
        List<IndexCacheData> list = new ArrayList<>(AppManager.INSTANCE.getDefaultIndexList());
        for (IndexCacheData data : list){
            data.name = getSkillName(context, data.id);
            data.desc = getSkillDesc(context, data.id);
            setMainSkill(data.id, data);
        }
        return list;
    }

    /**
     * A HashMap loses the default order, and for duplicate ids the later entry wins; use toMap
     * when order matters.
     */
    public static Map<String, IndexCacheData> getAllDefaultSkillMap(Context context){
        List<IndexCacheData> list = getAllDefaultSkillList(context);
        Map<String, IndexCacheData> map = new HashMap<>(32);
        for (IndexCacheData data : list){
            map.put(data.id, data);
        }
        return map;
    }

    /**
     * 获取默认大策略指标列表
     */
    public static List<IndexCacheData> getBigStrategyAllDefaultSkillList(Context context) {
        // Same enrichment as getAllDefaultSkillList, over the big-strategy default list.
        List<IndexCacheData> list = new ArrayList<>(AppManager.INSTANCE.getBigStrategyDefaultIndexList());
        for (IndexCacheData data : list) {
            data.name = getSkillName(context, data.id);
            data.desc = getSkillDesc(context, data.id);
            setMainSkill(data.id, data);
        }
        return list;
    }


    public static String getSkillName(Context context, String skills){
        return getSkillName(context, skills, false);
    }

    /**
     * A fixed set of built-in ids map to string resources. Any other id is looked up in the cached
     * Group; if that fails or throws, the id itself is returned as the name.
     */
    public static String getSkillName(Context context, String skills, boolean isTrend){
        try {
            if ("三线出击".equals(skills)){
                return ChartUtils.getString(context, R.string.index_3line);
            }else if ("主力吸筹".equals(skills)){
                return ChartUtils.getString(context, R.string.index_zlxc_line);
            }else if ("主力出货".equals(skills)){
                return ChartUtils.getString(context, R.string.index_zlch_line);
            }else if ("庄家抬轿".equals(skills)){
                return ChartUtils.getString(context, R.string.index_zjtj_line);
            }else if ("趋势柱线".equals(skills)){
                return ChartUtils.getString(context, R.string.index_qszx_line);
            }else if ("狙击手".equals(skills)){
                return ChartUtils.getString(context, R.string.jjs_line);
            }else if ("济安线".equals(skills)){
                return ChartUtils.getString(context, R.string.index_janx_line);
            }else if ("ICHI".equals(skills)){
                return ChartUtils.getString(context, R.string.index_ymjh_line);
            }else if ("金盾指标".equals(skills)){
                return ChartUtils.getString(context, R.string.index_cyvivio_line);
            }else if ("VOL".equals(skills)){
                return ChartUtils.getString(context, R.string.index_volume);
            }

            // Reached only for ids not matched above; a null Group or an unknown id drops through
            // to return the raw id.
            Index index = getCacheIndexBy(skills, isTrend);
            if (index != null){
                return index.name;
            }
        }catch (Exception ignored){}
        return skills;

    }

    public static String getSkillDesc(Context context, String skills){
        return getSkillDesc(context, skills, false);
    }

    /**
     * 根据指标id，获取指标的描述信息
     * @param context
     * @param skills 指标名称
     * @return
     */
    public static String getSkillDesc(Context context, String skills, boolean isTrend){
        // Covers more built-in ids than getSkillName. For "VOL" it returns the same resource used
        // as the name. Unmatched ids use the Group's desc, and the id itself is the final
        // fallback.
        try {
            if ("三线出击".equals(skills)){
                return ChartUtils.getString(context, R.string.index_3line_desc);
            }else if ("主力吸筹".equals(skills)){
                return ChartUtils.getString(context, R.string.index_zlxc_line_desc);
            }else if ("主力出货".equals(skills)){
                return ChartUtils.getString(context, R.string.index_zlch_line_desc);
            }else if ("庄家抬轿".equals(skills)){
                return ChartUtils.getString(context, R.string.index_zjtj_line_desc);
            }else if ("趋势柱线".equals(skills)){
                return ChartUtils.getString(context, R.string.index_qszx_line_desc);
            }else if ("狙击手".equals(skills)){
                return ChartUtils.getString(context, R.string.jjs_line_desc);
            }else if ("济安线".equals(skills)){
                return ChartUtils.getString(context, R.string.index_janx_line_desc);
            }else if ("ICHI".equals(skills)){
                return ChartUtils.getString(context, R.string.index_ymjh_line_desc);
            }else if ("MA".equals(skills)){
                return ChartUtils.getString(context, R.string.ma_line_desc);
            }else if ("金盾指标".equals(skills)){
                return ChartUtils.getString(context, R.string.index_cyvivio_line_desc);
            }else if ("BOLL".equals(skills)){
                return ChartUtils.getString(context, R.string.index_boll_line_desc);
            }else if ("EMA".equals(skills)){
                return ChartUtils.getString(context, R.string.index_ema_line_desc);
            }else if ("SAR".equals(skills)){
                return ChartUtils.getString(context, R.string.index_sar_line_desc);
            }else if ("SMA".equals(skills)){
                return ChartUtils.getString(context, R.string.index_sma_line_desc);
            }else if ("PBX".equals(skills)){
                return ChartUtils.getString(context, R.string.index_pbx_line_desc);
            }else if ("MIKE".equals(skills)){
                return ChartUtils.getString(context, R.string.index_mike_line_desc);
            }else if ("KD".equals(skills)){
                return ChartUtils.getString(context, R.string.index_kd_line_desc);
            }else if ("ASI".equals(skills)){
                return ChartUtils.getString(context, R.string.index_asi_line_desc);
            }else if ("PSY".equals(skills)){
                return ChartUtils.getString(context, R.string.index_psy_line_desc);
            }else if ("CR".equals(skills)){
                return ChartUtils.getString(context, R.string.index_cr_line_desc);
            }else if ("VR".equals(skills)){
                return ChartUtils.getString(context, R.string.index_vr_line_desc);
            }else if ("BRAR".equals(skills)){
                return ChartUtils.getString(context, R.string.index_brar_line_desc);
            }else if ("VOL".equals(skills)){
                return ChartUtils.getString(context, R.string.index_volume);
            }

            // A found Index may carry a null desc, which is returned as is rather than falling
            // back to the id.
            Index index = getCacheIndexBy(skills, isTrend);
            if (index != null){
                return index.desc;
            }
        }catch (Exception ignored){}
        return skills;
    }

    /**
     * 根据缓存的指标设置是否为主图指标
     * @param skills
     * @param indexData
     */
    public static void setMainSkill(String skills, IndexCacheData indexData){
        setMainSkill(skills, indexData, false);
    }

    /**
     * 根据缓存的指标设置是否为主图指标
     * @param skills
     * @param indexData
     */
    public static void setMainSkill(String skills, IndexCacheData indexData, boolean isTrend){
        // When no Index is found the flag is left unchanged, so a default or stored isMainSkill
        // survives.
        Index index = getCacheIndexBy(skills, isTrend);
        if (index != null){
            indexData.isMainSkill = index.isMainSkillType();
        }
    }

    /**
     * 将某个指标写入缓存
     * @param context
     * @param s
     */
    public static void write(Context context, String s, String key) {
        // Appends one id to the JSON string array under key. An id already present causes no
        // write; e.g. stored ["MA"] plus "BOLL" gives ["MA","BOLL"], while "MA" again leaves
        // listStr null.
        try {
            if (TextUtils.isEmpty(s)){
                return;
            }
            // 取出缓存
            String source =
                    PreferencesUtils.getString(context, getIndexName(context), key, null);

            // Stays null when the id is a duplicate, which is what skips the write below.
            String listStr = null;
            if (!TextUtils.isEmpty(source)) {
                JSONArray array = new JSONArray(source);
                if (!contains(array, s)) {
                    array.put(s);
                    listStr = array.toString();
                }
            } else {
                JSONArray array = new JSONArray();
                array.put(s);
                listStr = array.toString();
            }

            if(!TextUtils.isEmpty(listStr)){
                boolean done = PreferencesUtils.putString(context,
                        getIndexName(context),
                        key ,listStr);
                if (!done){
                    LogUtils.DEBUG.e("IndexCacheUtils", "写入指标：" + s+ "失败！"+"当前所有标标>>"+listStr);
                }else {
                    LogUtils.DEBUG.e("IndexCacheUtils", "写入指标：" + s+ "成功！"+"当前所有指标>>"+listStr);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null or empty array and for an empty value, since empty values never
     * match.
     */
    private static boolean contains(JSONArray array, String value){
        if (array == null || array.length() <= 0){
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            String s = array.optString(i);
            if (!TextUtils.isEmpty(value)){
                if (TextUtils.equals(value, s)){
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 直接将list数据写到sp内存
     * @param context
     * @param list
     */
    public static void write(Context context, List<String> list, String key, String defaultIndexType) {
        // Replaces the whole list. A null or empty list stores "[" + defaultIndexType + "]", so an
        // empty defaultIndexType stores "[]".
        String spName = getIndexName(context);
        if (list == null || list.isEmpty()){
            PreferencesUtils.putString(context, spName, key, "[" + defaultIndexType + "]");
            return;
        }
        try{
            JSONArray array = new JSONArray();
            for (String value : list){
                array.put(value);
            }
            boolean done = PreferencesUtils.putString(context, spName, key, array.toString());
            if (!done){
                net.valvarex.toolkit.log.LogUtils.DEBUG.e("IndexCacheUtils", "写入指标列表失败：" + array);
            }else {
                net.valvarex.toolkit.log.LogUtils.DEBUG.e("IndexCacheUtils", "写入指标列表成功：" + array);
            }
        }catch (Exception ignored){
            PreferencesUtils.putString(context, spName, key, "[" + defaultIndexType + "]");
        }
    }

    /**
     * 保存指标的财务参数
     * @param context
     * @param financeParams
     */
    public static void saveIndexFinanceParams(Context context, Finance financeParams) {
        String callbackName = getIndexCallbackName(context);
        // Overwrites any earlier finance params; only one Finance is kept per account file.
        PreferencesUtils.putString(context, callbackName, KEY_INDEX_FINANCE_PARAMS, JsonUtil.beanToJson(financeParams));
    }

    public static Finance getIndexFinanceParams(Context context) {
        String callbackName = getIndexCallbackName(context);
        String kLineParams = PreferencesUtils.getString(context, callbackName, KEY_INDEX_FINANCE_PARAMS, "");
        // Returns null both when nothing was stored and when jsonToBean cannot build a Finance.
        if (!"".equals(kLineParams) && kLineParams != null) {
            Finance finance = JsonUtil.jsonToBean(kLineParams, Finance.class);
            return finance;
        }
        return null;
    }

    /**
     * 保存指标的k线数据
     * @param context
     * @param klineDataSetMap
     */
    public static void saveIndexKline(Context context, Map<String, KlineDataSet> klineDataSetMap) {
        String callbackName = getIndexCallbackName(context);
        // An empty map is ignored, so neither the stored JSON nor the memory cache is cleared by
        // it.
        if (!klineDataSetMap.isEmpty()) {
            PreferencesUtils.putString(context, callbackName, KEY_INDEX_K_LINE, net.valvarex.toolkit.JsonUtil.beanToJson(klineDataSetMap));
            // Clear then putAll, so the memory cache mirrors exactly the latest saved map.
            KLINE_DATA_SET_MAP.clear();
            KLINE_DATA_SET_MAP.putAll(klineDataSetMap);
        }
    }

    public static Map<String, KlineDataSet> getIndexKline(Context context) {
        // A non-empty memory cache wins even if the stored JSON differs, e.g. after another
        // account's data was loaded.
        if (!KLINE_DATA_SET_MAP.isEmpty()){
            return KLINE_DATA_SET_MAP;
        }
        String callbackName = getIndexCallbackName(context);
        String kLineParams = PreferencesUtils.getString(context, callbackName, KEY_INDEX_K_LINE, "");
        if (!"".equals(kLineParams) && kLineParams != null) {
            Type type = new TypeToken<Map<String, KlineDataSet>>() {
            }.getType();
            // On this first read the parsed map is returned, while its entries are also copied
            // into KLINE_DATA_SET_MAP, so later calls return the shared cache map instead.
            Map<String, KlineDataSet> map = net.valvarex.toolkit.JsonUtil.gson.fromJson(kLineParams, type);
            KLINE_DATA_SET_MAP.putAll(map);
            return map;
        }
        return new HashMap<>();
    }

    /**
     * 移除本地保存的缓存数据
     *
     * @param context
     */
    public static void removeKlineCacheData(Context context) {
        // Clears the K-line memory cache and stored JSON, the plain ranking key, and every ranking
        // key written by saveLhRankingBrokerOrgFund, such as "index_params2_" + key.
        try {
            KLINE_DATA_SET_MAP.clear();
            String callbackName = getIndexCallbackName(context);
            PreferencesUtils.remove(context, callbackName, KEY_INDEX_PARAMS2);
            PreferencesUtils.remove(context, callbackName, KEY_INDEX_K_LINE);
            // Removing keys while looping is done over the keys of the map returned by getAll, not
            // by editing that map.
            for (String spKey : context.getSharedPreferences(callbackName, Context.MODE_PRIVATE).getAll().keySet()) {
                if (spKey.startsWith(KEY_INDEX_PARAMS2 + "_")) {
                    PreferencesUtils.remove(context, callbackName, spKey);
                }
            }
        } catch (Exception e) {
            LogUtils.DEBUG.e(e.getMessage());
        }

    }

    /**
     * Time (ms) of the last market close the charts were loaded after, kept in the per-account
     * callback file; 0 when none is kept, so callers fall back to the market's hours.
     */
    public static long getLastCloseTime(Context context) {
        return context.getSharedPreferences(getIndexCallbackName(context), Context.MODE_PRIVATE).getLong("last_close_time", 0L);
    }

    /**
     * These readers return ids in stored order, or an empty list when nothing is stored.
     */
    public static List<String> readSubChart(Context context) {
        return getNewSkillList(context, KEY_SUB_CHART);
    }
    public static List<String> readMainChart(Context context) {
        return getNewSkillList(context, KEY_MAIN_CHART);
    }

    public static List<String> readBigStrategySubChart(Context context) {
        return getNewSkillList(context, KEY_BIG_STRATEGY_SUB_CHART);
    }

    public static List<String> readBigStrategyMainChart(Context context) {
        return getNewSkillList(context, KEY_BIG_STRATEGY_MAIN_CHART);
    }


    /**
     * Returns the raw stored JSON string, or null when absent, without parsing.
     */
    public static String readSubChartSource(Context context) {
        return PreferencesUtils.getString(context, getIndexName(context), KEY_SUB_CHART, null);
    }

    /**
     * Parses the stored JSON array into strings; optString turns non-string entries into their
     * text form. A missing, empty or malformed value gives an empty list.
     */
    public static List<String> getNewSkillList(Context context, String skillName) {
        String subChartSource = PreferencesUtils.getString(context, getIndexName(context), skillName, null);
        if (!TextUtils.isEmpty(subChartSource)){
            try{
                JSONArray array = new JSONArray(subChartSource);
                int len = array.length();
                List<String> result = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    result.add(array.optString(i));
                }

                return result;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return new ArrayList<>(0);
    }

    public static int readWeightType(Context context){
        return PreferencesUtils.getInt(context, getIndexName(context), KEY_MAIN_CHART_WEIGHT, 1);
    }

    public static void writeWeightType(Context context, int type){
        PreferencesUtils.putInt(context, getIndexName(context), KEY_MAIN_CHART_WEIGHT, type);
    }

    /**
     * 判断图表是不是主图指标
     * @param skills
     * @return
     */
    public static boolean isMainSkill(String skills){
        // False both for ids that are not main-chart indicators and for ids missing from the
        // Group.
        Index index = getCacheIndexBy(skills);
        return index != null && index.isMainSkillType();
    }

    public static Index getCacheIndexBy(String skills){
        return getCacheIndexBy(skills, false);
    }

    /**
     * The source is chosen by isTrend: the trend DAO's Group, or IndexConst.USER_GROUP. Only when
     * that Group is null is the JSON copy in SP_GROUP or SP_GROUP_TREND parsed.
     */
    public static Index getCacheIndexBy(String skills, boolean isTrend){
        Group indexGroup = null;
        if (isTrend) {
            TrendIndexDao dao =  DataBaseManager.INSTANCE.getTrendIndexDao();
            if (dao != null) {
                indexGroup = dao.getGroup();
            }
        }else {
            indexGroup = IndexConst.USER_GROUP.get();
        }

        // A non-null Group that lacks the id returns null here without trying the stored JSON.
        if (indexGroup != null){
            return indexGroup.findIndexBy(skills);
        }else {
            String group_file_name;
            String group_key;
            if (isTrend) {
                group_file_name = SP_GROUP_TREND;
                group_key = KEY_GROUP_TREND;
            }else {
                group_file_name = SP_GROUP;
                group_key = KEY_GROUP;
            }

            // Uses the application context, so this lookup needs no caller context and reads the
            // same file for every account.
            Context context = AppUtil.getApp().getApplicationContext();
            String group = PreferencesUtils.getString(context, group_file_name, group_key, "");
            // 从本地缓存读取指标Group
            indexGroup = net.valvarex.toolkit.JsonUtil.jsonToBean(group, Group.class);
            if (indexGroup != null){
                return indexGroup.findIndexBy(skills);
            }
        }
        return null;
    }

    /**
     * 删除已经没有权限的指标数据
     * @param context
     */
    public static void removeNoPermissionIndex(final Context context, final IndexCacheManager cacheManager) {
        // Runs on a new thread, so the caller returns before the lists are filtered. Nothing
        // orders it against other writes to the same keys.
        new Thread() {
            @Override
            public void run() {
                if (cacheManager == null) {
                    return;
                }
                try {
                    // 主图指标
                    List<String> mainChartList = cacheManager.readMainChart(context);
                    List<String> newList = getHasPermissionSkillList(mainChartList, context);
                    // Passing "" as the default type means a list that loses every id is stored as
                    // "[]".
                    cacheManager.writeMainChart(context, newList, "");

                    // 副图指标
                    List<String> subChartList = cacheManager.readSubChart(context);
                    newList = getHasPermissionSkillList(subChartList, context);
                    cacheManager.writeSubChart(context, newList, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * 写入默认指标，并删除无权限的指标
     */
    public static void setDefaultSkillsAndRemoveNoPermissionIndex(final Context context, final IndexCacheType  indexCacheType){
        // firstWriteIndex runs on the caller's thread, so the defaults are stored before the
        // filtering thread reads them.
        IndexCacheManager cacheManager = new IndexCacheManager.Builder(indexCacheType).create();
        cacheManager.firstWriteIndex(context);
        removeNoPermissionIndex(context, cacheManager);
    }

    /**
     * 获取用户有权限的指标列表
     * @param skills 所有指标列表
     * @param context
     * @return 有权限指标列表
     */
    private static List<String> getHasPermissionSkillList(List<String> skills, Context context) {
        // Old ids are renamed first and then checked, so a kept entry is stored under its new id;
        // e.g. "JJS" with permission 1 is saved under the renamed id.
        List<String> list = new ArrayList<>();

        for(String id : skills) {
            String newId = checkOutdatedIndexId(id);
            int per = IndexPermissionUtils.getIndexPermission(context, newId);
            // Only a permission value of exactly 1 keeps an id; any other value drops it.
            if(per == 1) {
                list.add(newId);
            }
        }
        return list;
    }


    // 校验某些老版本的ID，指标改过名字
    private static String checkOutdatedIndexId(String id){
        // Maps legacy short ids to their current ids; any unmatched id, including null, is
        // returned unchanged.
        if ("JJS".equals(id)) {
            return "狙击手";
        }else if ("ZJTJ".equals(id)) {
            return "庄家抬轿";
        }else if ("SXCJ".equals(id)) {
            // 三线出击
            return "三线出击";
        }else if ("ZLXC".equals(id)) {
            // 主力吸筹
            return "主力吸筹";
        }else if ("ZLXC2".equals(id)) {
            return "主力吸筹2";
        }else if ("ZLCH".equals(id)) {
            // 主力出货
            return "主力出货";
        }else if ("JANX".equals(id)) {
            return "济安线";
        }else if ("QSZX".equals(id)) {
            // 趋势柱线
            return "趋势柱线";
        }else if ("CYVIVIO".equals(id)) {
            // 金盾指标
            return "金盾指标";
        }

        return id;
    }

    /**
     * Names the file that holds chart id lists and the weight type; every account gets its own
     * file and all guests share one.
     */
    public static String getIndexName(Context context) {
        if(AccountUtil.isGuest(context)){
            return "index_name_guest";
        }else {
            return "index_name_" + AccountUtil.getAccount(context);
        }
    }

    private static String getIndexCallbackName(Context context) {

        // A null context falls back to BUtils.getApp(), so callers without a context can still
        // reach the account's file.
        if (context == null){
            context = BUtils.getApp();
        }

        if (AccountUtil.isGuest(context)){
            return "index_callback_guest";
        }else {
            return "index_callback_" + AccountUtil.getAccount(context);
        }
    }

    /**
     * 保存当前选择进入的股票
     * 内存中以key-value方式保存，同时写入SP
     * @param context 上下文参数，SP存储用
     * @param symbol Symbol对象
     */
    public static void saveCurrentStockSymbolParams(Context context, Symbol symbol) {
        // A null symbol skips the memory cache, but the stored entry is still overwritten with
        // whatever beanToJson returns for null.
        if (symbol != null){
            String key = symbol.getKey();
            CURRENT_STOCK_SYMBOL_MAP.put(key, symbol);
        }
        if (context == null){
            context = BUtils.getApp();
        }
        String callbackName = getIndexCallbackName(context);
        PreferencesUtils.putString(context, callbackName,
                KEY_CURRENT_STOCK_SYMBOL_PARAMS,
                net.valvarex.toolkit.JsonUtil.beanToJson(symbol));
    }

    public static Symbol getCurrentStockSymbolParams(Context context, String key){
        // On a memory miss this returns the last symbol saved under
        // KEY_CURRENT_STOCK_SYMBOL_PARAMS, which may belong to a different key, and it is not put
        // back into memory.
        Symbol symbol = CURRENT_STOCK_SYMBOL_MAP.get(key);
        if (symbol != null) {
            return symbol;
        }
        String callbackName = getIndexCallbackName(context);
        String klineParams = PreferencesUtils.getString(context, callbackName, KEY_CURRENT_STOCK_SYMBOL_PARAMS, "");
        if(!"".equals(klineParams) && klineParams != null) {
            return net.valvarex.toolkit.JsonUtil.jsonToBean(klineParams, Symbol.class);
        }
        return null;
    }


    /**
     * 保存龙虎榜数据
     *
     * @param context
     * @param key
     * @param brokerOrgFundList
     */

    public static void saveLhRankingBrokerOrgFund(Context context, String key, List<LhRankingBrokerOrgFund> brokerOrgFundList) {
        // Each ranking list gets its own key, "index_params2_" plus key, which
        // removeKlineCacheData later finds by that prefix.
        String callbackName = getIndexCallbackName(context);
        net.valvarex.toolkit.PreferencesUtils.putString(context, callbackName, KEY_INDEX_PARAMS2+"_"+key,
                net.valvarex.toolkit.JsonUtil.beanToJson(brokerOrgFundList));
    }

    public static List<LhRankingBrokerOrgFund> getLhRankingBrokerOrgFund(Context context, String key) {
        String callbackName = getIndexCallbackName(context);
        String lhRankingParamsStr = net.valvarex.toolkit.PreferencesUtils.getString(context, callbackName, KEY_INDEX_PARAMS2+"_"+key,
                "");
        // Returns an empty list when nothing is stored under this key.
        if (!TextUtils.isEmpty(lhRankingParamsStr)) {
            return net.valvarex.toolkit.JsonUtil.jsonToBeanList(lhRankingParamsStr, new TypeToken<List<LhRankingBrokerOrgFund>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

}
