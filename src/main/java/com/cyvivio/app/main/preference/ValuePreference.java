/*
 * Seven user choices live in one SharedPreferences file, split into two groups that are saved
 * apart. write stores only the chart cycle id and position, writeOption stores only the five
 * option fields, and read loads all seven. A caller that changes an option value and then calls
 * write, or a cycle value and then calls writeOption, leaves that change unsaved. No setter saves
 * anything by itself.
 */
package com.cyvivio.app.main.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户选择的值，保存在 "pref_value" 中：K 线默认周期，以及港股期权页最近查看的标的。
 */
public class ValuePreference {

    private static final String NAME = "pref_value";

    private static final String KEY_CYCLE_ID = "default_checked_cycle_id";
    private static final String KEY_CYCLE_POSITION = "default_checked_position";
    private static final String KEY_OPTION_MARKET_ID = "option_market_id";
    private static final String KEY_OPTION_CODE = "option_code";
    private static final String KEY_OPTION_COMMODITY_CODE = "option_commodity_code";
    private static final String KEY_OPTION_NAME = "option_name";
    private static final String KEY_OPTION_FUTURES_INDEX = "option_futures_index";

    /** 图表默认选中的周期按钮 id，0 表示未选择过（取分时） */
    private int defaultCheckedCycleId = 0;
    /** 周期按钮在按钮组中的位置 */
    private int defaultCheckedPosition = 0;

    /** 期权标的，marketId 为 -1 表示没有保存过 */
    private int optionMarketId = -1;
    private String optionCode = "";
    private String optionCommodityCode = "";
    private String optionName = "";
    /** 标的是否来自期指（1 是，0 否） */
    private int optionFuturesIndex = 0;

    /**
     * The defaults are the current field values, so on a fresh install the cycle id stays 0 and
     * optionMarketId stays -1. It is called from the Preferences constructor.
     */
    void read(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        defaultCheckedCycleId = sp.getInt(KEY_CYCLE_ID, defaultCheckedCycleId);
        defaultCheckedPosition = sp.getInt(KEY_CYCLE_POSITION, defaultCheckedPosition);
        optionMarketId = sp.getInt(KEY_OPTION_MARKET_ID, optionMarketId);
        optionCode = sp.getString(KEY_OPTION_CODE, optionCode);
        optionCommodityCode = sp.getString(KEY_OPTION_COMMODITY_CODE, optionCommodityCode);
        optionName = sp.getString(KEY_OPTION_NAME, optionName);
        optionFuturesIndex = sp.getInt(KEY_OPTION_FUTURES_INDEX, optionFuturesIndex);
    }

    /**
     * 保存图表周期。
     */
    public void write(Context context) {
        // A null context skips the save and leaves the values in memory.
        if (context == null) {
            return;
        }
        // Only the two cycle keys are written; the option keys keep whatever writeOption last
        // saved.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_CYCLE_ID, defaultCheckedCycleId)
                .putInt(KEY_CYCLE_POSITION, defaultCheckedPosition)
                .apply();
    }

    /**
     * 保存期权标的。
     */
    public void writeOption(Context context) {
        if (context == null) {
            return;
        }
        // All five option keys are replaced in one edit, so no save stores only some of them.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_OPTION_MARKET_ID, optionMarketId)
                .putString(KEY_OPTION_CODE, optionCode)
                .putString(KEY_OPTION_COMMODITY_CODE, optionCommodityCode)
                .putString(KEY_OPTION_NAME, optionName)
                .putInt(KEY_OPTION_FUTURES_INDEX, optionFuturesIndex)
                .apply();
    }

    public int getDefaultCheckedCycleId() {
        return defaultCheckedCycleId;
    }

    public void setDefaultCheckedCycleId(int defaultCheckedCycleId) {
        this.defaultCheckedCycleId = defaultCheckedCycleId;
    }

    public int getDefaultCheckedPosition() {
        return defaultCheckedPosition;
    }

    /**
     * The position is saved together with the id by write; neither is checked against the button
     * group here.
     */
    public void setDefaultCheckedPosition(int defaultCheckedPosition) {
        this.defaultCheckedPosition = defaultCheckedPosition;
    }

    public int getOptionMarketId() {
        return optionMarketId;
    }

    public void setOptionMarketId(int optionMarketId) {
        this.optionMarketId = optionMarketId;
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public String getOptionCommodityCode() {
        return optionCommodityCode;
    }

    public void setOptionCommodityCode(String optionCommodityCode) {
        this.optionCommodityCode = optionCommodityCode;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public int getOptionFuturesIndex() {
        return optionFuturesIndex;
    }

    public void setOptionFuturesIndex(int optionFuturesIndex) {
        // Any int is stored as given; nothing here limits it to 1 or 0.
        this.optionFuturesIndex = optionFuturesIndex;
    }
}
