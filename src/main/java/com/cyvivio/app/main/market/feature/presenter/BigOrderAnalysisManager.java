package com.cyvivio.app.main.market.feature.presenter;

import com.cyvivio.app.base.APIConfig;
import com.dztech.http.JSONObjectWebSocketManager;

import java.util.Observer;

/**
 * The JSON WebSocket to the big-order (plugin) server used by the big-order analysis and fund
 * flow pages: requests go out as JSON text, replies reach the observers as JSONObjects carrying
 * "ReqType", "status" and "Msg".
 */
public class BigOrderAnalysisManager extends JSONObjectWebSocketManager {

    public BigOrderAnalysisManager(String name) {
        super(name, APIConfig.getBigOrderServerWebSocketPath());
    }

    @Override
    protected String[] getStatusMessageKeys() {
        return new String[]{"status", "Msg"};
    }

    /**
     * Stops telling observer about the connection and its replies.
     */
    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }
}
