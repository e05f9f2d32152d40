package com.cyvivio.app.main.market.template.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cyvivio.app.main.market.template.entity.ViewIndexTemplate
import com.cyvivio.app.main.market.template.repository.IndexTemplateCacheFactory
import com.cyvivio.app.main.market.template.repository.TemplateCacheRepository
import com.cyvivio.common.BUtils
import com.cyvivio.common.ext.IndexCacheType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The index templates of one chart type (set with [setType]): read, checked and added off the
 * main thread; [getIndexTemplateList] gets the current list.
 */
class IndexTemplateCacheViewModel : ViewModel() {

    private val indexTemplateList = MutableLiveData<List<ViewIndexTemplate>>()
    private var type: IndexCacheType? = null
    private var repository: TemplateCacheRepository<*> = IndexTemplateCacheFactory().createRepository(null)

    fun setType(type: IndexCacheType?) {
        this.type = type
        repository = IndexTemplateCacheFactory().createRepository(type)
    }

    fun getType(): IndexCacheType? = type

    fun getIndexTemplateList(): MutableLiveData<List<ViewIndexTemplate>> = indexTemplateList

    /** Reads every template (built-in ones first) and posts the list. */
    fun getAllIndexTemplate() {
        viewModelScope.launch(Dispatchers.IO) {
            indexTemplateList.postValue(repository.getAll(BUtils.getApp()))
        }
    }

    /** Whether a template of this name is stored. */
    fun isIndexTemplateExist(name: String): Boolean {
        return runBlocking(Dispatchers.IO) { repository.isExist(name) }
    }

    /** Stores a template and posts the new list. */
    fun addIndexTemplate(template: ViewIndexTemplate) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.add(template)
            indexTemplateList.postValue(repository.getAll(BUtils.getApp()))
        }
    }

    /** Removes a template by name and posts the new list. */
    fun removeIndexTemplate(name: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.removeByName(name)
            indexTemplateList.postValue(repository.getAll(BUtils.getApp()))
        }
    }
}
