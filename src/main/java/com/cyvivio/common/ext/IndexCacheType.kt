/*
 * Serializable set of index cache types; the companion's getDefault always returns DEFAULT_KLINE.
 */
package com.cyvivio.common.ext

import java.io.Serializable

enum class IndexCacheType : Serializable {
    DEFAULT_KLINE,
    BIG_STRATEGY,
    DEFAULT_TREND,
    NORTH_FUND_MODEL;

    companion object {
        fun getDefault(): IndexCacheType {
            return DEFAULT_KLINE
        }
    }
}
