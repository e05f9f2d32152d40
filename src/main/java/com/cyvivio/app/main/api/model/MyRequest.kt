/*
 * Base class for this app's plugin requests; its companion holds the request-type codes that
 * subclasses return from getReqType.
 */
package com.cyvivio.app.main.api.model

import net.valvarex.quote.sdk.extra.PluginRequest

abstract class MyRequest(url: String) : PluginRequest(url) {
    companion object {
        const val RT_STOCK_LIST_DATE = 3009

        const val RT_BROKER_AND_ORG_AMOUNT = 3022

        /** 大盘指数 */
        const val RT_MERCH_INDEX = 1200

        /** 板块 */
        const val RT_BOARD = 1274

        /** 个股所属板块 */
        const val RT_STOCK_CORRELATION_BLOCK = 1421

        const val RT_SHORT_LINE = 1287
    }
}
