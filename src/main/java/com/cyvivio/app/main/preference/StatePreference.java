/*
 * Five UI flags are kept in memory and mirrored to one SharedPreferences file. read replaces each
 * field with its stored value, and write saves all five together. The plain setters change memory
 * only, so a change is lost unless some write follows before the process ends.
 * setTrendBuySellTickState is the only setter that saves at once.
 */
package com.cyvivio.app.main.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvivio.util.AppConfig;

/**
 * 界面的开关状态，保存在 "pref_state" 中。
 */
public class StatePreference {

    private static final String NAME = "pref_state";

    private static final String KEY_NOTIFY_ONLINE = "notify_online";
    private static final String KEY_AGREED_LOGIN_PROTOCOL = "agreed_login_protocol";
    private static final String KEY_HANDICAP_EXPANDED = "handicap_expanded";
    private static final String KEY_TREND_BUY_SELL_TICK_OPEN = "trend_buy_sell_tick_open";
    private static final String KEY_FIRST_ADDING_FIVE_AFS = "first_adding_five_afs";

    /** 个推服务是否保持在线（推送开关），默认开启 */
    private boolean notifyOnline = true;
    /** 用户是否已勾选同意登录协议 */
    private boolean agreedLoginProtocol = false;
    /** 个股盘口是否展开 */
    private boolean handicapExpanded = false;
    /** 分时图买卖逐笔抽屉是否展开 */
    private boolean trendBuySellTickOpen = AppConfig.isBuySellTickOpenDefault;
    /** 是否首次添加五只异动股 */
    private boolean firstAddingFiveAfs = true;

    /**
     * Each lookup passes the field's initial value as its default, so a key never saved keeps it;
     * on a first launch, for example, notifyOnline stays true and trendBuySellTickOpen takes
     * AppConfig.isBuySellTickOpenDefault.
     */
    void read(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        notifyOnline = sp.getBoolean(KEY_NOTIFY_ONLINE, notifyOnline);
        agreedLoginProtocol = sp.getBoolean(KEY_AGREED_LOGIN_PROTOCOL, agreedLoginProtocol);
        handicapExpanded = sp.getBoolean(KEY_HANDICAP_EXPANDED, handicapExpanded);
        trendBuySellTickOpen = sp.getBoolean(KEY_TREND_BUY_SELL_TICK_OPEN, trendBuySellTickOpen);
        firstAddingFiveAfs = sp.getBoolean(KEY_FIRST_ADDING_FIVE_AFS, firstAddingFiveAfs);
    }

    /**
     * 保存全部状态。
     */
    public void write(Context context) {
        // With no context nothing is saved, and the in-memory values are kept.
        if (context == null) {
            return;
        }
        // apply writes in the background and reports no failure. Every key is rewritten, including
        // flags that were changed earlier but never saved.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_NOTIFY_ONLINE, notifyOnline)
                .putBoolean(KEY_AGREED_LOGIN_PROTOCOL, agreedLoginProtocol)
                .putBoolean(KEY_HANDICAP_EXPANDED, handicapExpanded)
                .putBoolean(KEY_TREND_BUY_SELL_TICK_OPEN, trendBuySellTickOpen)
                .putBoolean(KEY_FIRST_ADDING_FIVE_AFS, firstAddingFiveAfs)
                .apply();
    }

    public boolean isNotifyOnline() {
        return notifyOnline;
    }

    /**
     * Only memory changes here; call write to keep it.
     */
    public void setNotifyOnline(boolean notifyOnline) {
        this.notifyOnline = notifyOnline;
    }

    public boolean isAgreedLoginProtocol() {
        return agreedLoginProtocol;
    }

    public void setAgreedLoginProtocol(boolean agreedLoginProtocol) {
        this.agreedLoginProtocol = agreedLoginProtocol;
    }

    public boolean isHandicapExpanded() {
        return handicapExpanded;
    }

    public void setHandicapExpanded(boolean handicapExpanded) {
        this.handicapExpanded = handicapExpanded;
    }

    public boolean isTrendBuySellTickOpen() {
        return trendBuySellTickOpen;
    }

    /**
     * 记录抽屉的展开状态并立即保存。
     */
    public void setTrendBuySellTickState(boolean isOpen) {
        this.trendBuySellTickOpen = isOpen;
        // Saving through the application context also stores any other flag that was set earlier
        // without a write.
        write(com.cyvivio.common.BUtils.getApp());
    }

    public boolean isFirstAddingFiveAfs() {
        return firstAddingFiveAfs;
    }

    /**
     * Like the other plain setters, this is not saved until write runs.
     */
    public void setFirstAddingFiveAfs(boolean firstAddingFiveAfs) {
        this.firstAddingFiveAfs = firstAddingFiveAfs;
    }
}
