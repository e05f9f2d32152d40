package com.cyvivio.common.database.dao

import androidx.room.Dao

/**
 * Table of recently viewed indicators (RecentUseViewIndexBean); no screen reads it yet.
 */
@Dao
interface RecentUseViewIndexDao
