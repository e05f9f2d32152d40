package com.cyvivio.app.main.market.entity

/**
 * One tab of a tab bar of the market pages (涨幅榜, 跌幅榜, ...): its name and whether it is the
 * selected one.
 */
class MarketTabItem(var tabName: String) {
    var select: Boolean = false
}
