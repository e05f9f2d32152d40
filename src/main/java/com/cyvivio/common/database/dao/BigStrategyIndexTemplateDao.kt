package com.cyvivio.common.database.dao

import androidx.room.Dao

/**
 * Table of big-strategy indicator templates (BigStrategyIndexTemplateBean); no screen reads it
 * yet.
 */
@Dao
interface BigStrategyIndexTemplateDao
