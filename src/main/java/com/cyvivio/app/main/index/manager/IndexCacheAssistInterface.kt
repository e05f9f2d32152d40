/*
 * Combines the default-data, cache-write and key-provider contracts into the single type that the
 * factory returns for each cache type.
 */
package com.cyvivio.app.main.index.manager

import com.cyvivio.app.main.index.manager.interfaces.IndexDataWrite
import com.cyvivio.app.main.index.manager.interfaces.IndexGetDefaultDataProvider
import com.cyvivio.app.main.index.manager.interfaces.IndexKeyProvider

interface IndexCacheAssistInterface :
    IndexGetDefaultDataProvider,
    IndexDataWrite,
    IndexKeyProvider {
}
