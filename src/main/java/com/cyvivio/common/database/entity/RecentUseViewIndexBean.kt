package com.cyvivio.common.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import org.jetbrains.annotations.NotNull

/**
 * An indicator the user viewed lately, by name, with the time of its last use.
 */
@Entity(tableName = "recent_use_view_index")
data class RecentUseViewIndexBean(
    @PrimaryKey
    @NotNull
    var name: String = "",
    var time: Long = 0L
)
