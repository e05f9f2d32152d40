package com.cyvivio.app.main.index.manager.interfaces

import android.content.Context
import net.valvarex.quote.chart.entity.Index
import net.valvarex.quote.chart.entity.IndexCacheData

/**
 * The indexes a chart type offers by default.
 */
interface IndexGetDefaultDataProvider {
    /** The index list used until the user has chosen one. */
    fun getDefaultIndexList(context: Context): List<IndexCacheData>

    /** Whether index is left out of this chart type's index groups. */
    fun isNoDefaultIndex(index: Index): Boolean
}
