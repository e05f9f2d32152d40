package com.cyvivio.app.main.market.template.entity

/**
 * An index template as shown in the template bar: a name with the main and sub indexes it
 * selects, and whether it needs an index licence.
 */
interface ViewIndexTemplate {
    val templateName: String

    var mainSkills: List<String>?

    var subSkills: List<String>?

    fun needPermission(): Boolean
}
