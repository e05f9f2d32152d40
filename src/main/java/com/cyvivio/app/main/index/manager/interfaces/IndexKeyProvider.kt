package com.cyvivio.app.main.index.manager.interfaces

/**
 * Supplies the storage keys under which chart selections and first-load flags are cached.
 */
interface IndexKeyProvider {
    /**
     * 获取主图缓存key
     * @return key
     */
    fun getMainChartKey(): String

    /**
     * 获取副图缓存key
     * @return key
     */
    fun getSubChartKey(): String

    /**
     * 获取所有默认指标的缓存key
     * @return key
     */
    fun getAllChartKey(): String

    /**
     * 获取第一次加载主图的缓存key
     * @return key
     */
    fun getFirstLoadMainIndexKey(): String

    /**
     * 获取第一次加载副图的缓存key
     * @return key
     */
    fun getFirstLoadSubIndexKey(): String

    /**
     * 获取当前处于哪一个模板的缓存key
     */
    fun getSelectedTemplateKey(): String? {
        // Defaults to null, so implementations without templates need not override it.
        return null
    }
}
