/*
 * Names the strategy socket hy_strategy and keeps the base JSONObjectWebSocketManager behavior
 * unchanged.
 */
package com.cyvivio.app.main.market.feature.fragment

import com.dztech.http.JSONObjectWebSocketManager

class HyStrategyWebSocketManager internal constructor(url: String) : JSONObjectWebSocketManager(WS_NAME, url) {
    companion object {
        private const val WS_NAME = "hy_strategy"
    }
}
