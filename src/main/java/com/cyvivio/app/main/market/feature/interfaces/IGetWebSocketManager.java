package com.cyvivio.app.main.market.feature.interfaces;

import com.dztech.http.JSONObjectWebSocketManager;

/**
 * A host screen that owns the big-order server connection and lends it to its fragments.
 */
public interface IGetWebSocketManager {
    JSONObjectWebSocketManager getWebSocketManager();
}
