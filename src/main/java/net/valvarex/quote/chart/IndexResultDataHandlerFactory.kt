/*
 * Picks a result handler by index name: one name gets NoMaxIndexResultDataHandler, another gets
 * null, which callers must handle, and every other name gets IndexResultDataHandlerImpl.
 */
package net.valvarex.quote.chart

class IndexResultDataHandlerFactory {
    companion object {
        fun create(indexName: String): IndexResultDataHandler? {
            return when (indexName) {
                "主力吸筹" ->
                    NoMaxIndexResultDataHandler()
                "做T神器" ->
                    null
                else ->
                    IndexResultDataHandlerImpl()
            }
        }
    }
}
