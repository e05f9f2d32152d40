/*
 * Defines storage for named index templates over a DAO type D. getAll is a shared merge that puts
 * the built-in templates back at their own positions, saves the result and returns it.
 */
package com.cyvivio.app.main.market.template.repository

import android.content.Context

import com.cyvivio.app.main.market.template.entity.ViewIndexTemplate

interface TemplateCacheRepository<D> {

    fun getDao(): D?

    fun saveAll(list: List<ViewIndexTemplate>)

    fun add(data: ViewIndexTemplate)

    fun removeByName(name: String)

    fun getCacheAll(context: Context): List<ViewIndexTemplate>

    fun clearAll()

    fun isExist(name: String): Boolean

    fun getDefaultList(context: Context): List<ViewIndexTemplate>

    /**
     * Built-ins replace any stored template of the same name and are reinserted at their own
     * index. For example, defaults [A,B] with stored [A,X,B] first become [X], then [A,X], then
     * [A,B,X].
     */
    fun getAll(context: Context): MutableList<ViewIndexTemplate> {
        val cacheList = getCacheAll(context).toMutableList()
        val defaultList = getDefaultList(context)
        mutableMapOf<Int, ViewIndexTemplate>().also { map ->
            defaultList.forEachIndexed { index, viewIndexTemplate ->
                val target = cacheList.firstOrNull {
                    viewIndexTemplate.templateName == it.templateName
                }
                map[index] = viewIndexTemplate
                if (target != null) {
                    cacheList.remove(target)
                }
            }

            // The map keeps insertion order, so lower positions are filled first and each later
            // index lands where expected.
            map.forEach { entry ->
                cacheList.add(entry.key, entry.value)
            }
        }
        if (cacheList.isEmpty()) {
            cacheList.addAll(defaultList)
        }
        // The merged list is written back before it is returned.
        saveAll(cacheList)
        return cacheList
    }

}
