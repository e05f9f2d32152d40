/*
 * Room DAO for the index_template table, keyed by template name. Inserts replace any row with the
 * same name. Reads return all rows or a single row by name, and deletes remove one row or all of
 * them.
 */
package com.cyvivio.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.cyvivio.common.database.entity.IndexTemplateBean

@Dao
interface IndexTemplateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addIndexTemplate(entity: IndexTemplateBean)

    /**
     * REPLACE overwrites rows with the same name (TemplateCacheRepository.getAll writes the whole merged list back).
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAllIndexTemplate(entities: List<IndexTemplateBean>)

    /**
     * RANDOM() shuffles the rows on every call, so callers cannot rely on any order.
     */
    @Query("select * from index_template order by RANDOM()")
    fun getAllIndexTemplate(): List<IndexTemplateBean>

    /**
     * Returns null when no row has this name.
     */
    @Query("select * from index_template where name = :name")
    fun getIndexTemplateByName(name: String): IndexTemplateBean?

    @Query("delete from index_template where name = :name")
    fun deleteIndexTemplate(name: String)

    @Query("delete from index_template")
    fun deleteAllIndexTemplate()
}
