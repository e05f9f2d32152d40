package com.cyvivio.app.main.market.chart.entity

/**
 * A mark on a K-line day: type 1 bought, 2 on the dragon-tiger list, 3 sold.
 */
data class TransactionBean(var type: Int) {
    companion object {
        const val TYPE_BUY = 1
        const val TYPE_ON_LIST = 2
        const val TYPE_SELL = 3
    }
}
