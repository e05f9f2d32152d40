/*
 * Holds one page's push registrations together with the lifecycle flags that decide whether they
 * count. Each registration change and most lifecycle callbacks call PushConnection.update, which
 * re-syncs the shared socket. Only a helper that is created, started and shown adds its stocks.
 * onDestroy clears the registrations and removes the helper from the connection.
 */
package com.cyvivio.app.main.market.util;

import com.cyvivio.app.main.market.quotation.WebSocketContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个页面的旧行情推送：页面登记要推送的品种（{@link WebSocketContract.PushParameter}），可见且活动时
 * 订阅、收到的推送按品种分给各参数的接收方。连接由各页面共用（{@link PushConnection}）。
 */
public class PushHelper {

    private final String name;
    private final int serverType;
    private final List<WebSocketContract.PushParameter> parameters = new ArrayList<>();
    private boolean created;
    /**
     * started and shown begin true, so onCreate alone is enough to make the helper active.
     */
    private boolean started = true;
    private boolean shown = true;
    /**
     * Read on the socket thread when pushes are dispatched; it drops pushes but does not change
     * the subscription.
     */
    private boolean interceptPush;

    public PushHelper(String name) {
        this(null, name, 1);
    }

    public PushHelper(String name, int serverType) {
        this(null, name, serverType);
    }

    /** owner 为所属页面，只用于日志。 */
    public PushHelper(Object owner, String name, int serverType) {
        // For example, an owner of class QuoteFragment with the name "list" gives
        // "QuoteFragment/list".
        this.name = owner == null ? name : owner.getClass().getSimpleName() + "/" + name;
        this.serverType = serverType;
    }

    public String getName() {
        return name;
    }

    public int getServerType() {
        return serverType;
    }

    //<editor-fold desc="订阅">
    public void registerParameter(WebSocketContract.PushParameter parameter) {
        if (parameter == null) return;
        synchronized (parameters) {
            // A parameter already listed (by equals) is not added twice, but update still runs.
            if (!parameters.contains(parameter)) parameters.add(parameter);
        }
        update();
    }

    public void unregisterParameter(WebSocketContract.PushParameter parameter) {
        synchronized (parameters) {
            parameters.remove(parameter);
        }
        update();
    }

    /** 去掉原有登记，只留这一组。 */
    public void clearAndRegister(WebSocketContract.PushParameter parameter) {
        synchronized (parameters) {
            parameters.clear();
            if (parameter != null) parameters.add(parameter);
        }
        update();
    }

    /** 去掉全部登记。 */
    public void unregister() {
        synchronized (parameters) {
            parameters.clear();
        }
        update();
    }

    /** 为 true 时收到的推送丢弃（如列表滚动中）。 */
    public void setNeedInterceptPush(boolean needInterceptPush) {
        this.interceptPush = needInterceptPush;
    }

    public boolean isNeedInterceptPush() {
        return interceptPush;
    }

    List<WebSocketContract.PushParameter> getParameters() {
        synchronized (parameters) {
            // A copy, so the socket thread can iterate it without holding the lock while the page
            // changes the list.
            return new ArrayList<>(parameters);
        }
    }

    /** 正在订阅：已创建、活动且可见。 */
    boolean isActive() {
        return created && started && shown;
    }

    private void update() {
        PushConnection.get().update(this);
    }
    //</editor-fold>

    //<editor-fold desc="页面生命周期">
    public void onCreate() {
        created = true;
        update();
    }

    public void onStart() {
        started = true;
        update();
    }

    public void onResume() {
        // onResume sets started just as onStart does, so a page that forwards only onResume still
        // subscribes.
        started = true;
        update();
    }

    public void onPause() {
    }

    public void onStop() {
        started = false;
        update();
    }

    public void onFragmentShown() {
        shown = true;
        update();
    }

    public void onFragmentHidden() {
        shown = false;
        update();
    }

    public void onDestroyView() {
        // The view's end is handled as the page's end: registrations are cleared and the helper is
        // removed, so it must register again after a later onCreate.
        onDestroy();
    }

    public void onDestroy() {
        created = false;
        synchronized (parameters) {
            parameters.clear();
        }
        PushConnection.get().remove(this);
    }
    //</editor-fold>
}
