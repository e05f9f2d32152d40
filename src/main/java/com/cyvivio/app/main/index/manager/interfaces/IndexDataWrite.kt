package com.cyvivio.app.main.index.manager.interfaces

import android.content.Context
import com.cyvivio.app.main.index.manager.IndexCacheManager

/**
 * Seeds a chart type's main and sub index lists the first time they are read.
 */
interface IndexDataWrite {
    fun writeMainIndexFirstly(context: Context, indexCacheManager: IndexCacheManager)

    fun writeSubIndexFirstly(context: Context, indexCacheManager: IndexCacheManager)
}
