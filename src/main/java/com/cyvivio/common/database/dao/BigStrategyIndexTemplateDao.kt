/*
 * Room access to the big_strategy_template table; both inserts overwrite a row whose primary key
 * is already stored.
 */
package com.cyvivio.common.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.cyvivio.common.database.entity.BigStrategyIndexTemplateBean

/**
 * The big-strategy index templates, by name.
 */
@Dao
interface BigStrategyIndexTemplateDao {
    /**
     * On a primary-key conflict the stored row is deleted and this one is written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addIndexTemplate(entity: BigStrategyIndexTemplateBean)

    /**
     * Writes the whole list in one call, and each entry that conflicts replaces its stored row; an
     * empty list writes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAllIndexTemplate(entities: List<BigStrategyIndexTemplateBean>)

    /**
     * The query has no order clause, so callers must not rely on the row order.
     */
    @Query("select * from big_strategy_template")
    fun getAllIndexTemplate(): List<BigStrategyIndexTemplateBean>

    /**
     * Room returns null here when no row has that name.
     */
    @Query("select * from big_strategy_template where name = :name")
    fun getIndexTemplateByName(name: String): BigStrategyIndexTemplateBean?

    @Query("delete from big_strategy_template where name = :name")
    fun deleteIndexTemplate(name: String)

    /**
     * Clears every template, named or not.
     */
    @Query("delete from big_strategy_template")
    fun deleteAllIndexTemplate()
}
