/*
 * Room entity for a named index template that also serves as a ViewIndexTemplate. Its stored
 * fields back that interface's members.
 */
package com.cyvivio.common.database.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.cyvivio.app.main.market.template.entity.ViewIndexTemplate

import org.jetbrains.annotations.NotNull

@Keep
@Entity(tableName = "index_template")
open class IndexTemplateBean @Ignore constructor(
    @PrimaryKey
    @NotNull
    var name: String = "",
    mainSkills: List<String>? = null,
    subSkills: List<String>? = null,
    var needPermission: Boolean = false
) : ViewIndexTemplate {

    constructor() : this("")

    override var mainSkills: List<String>? = mainSkills

    override var subSkills: List<String>? = subSkills

    @Ignore
    override fun needPermission() = needPermission
    override val templateName: String get() = name
}
