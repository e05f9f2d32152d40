package com.cyvivio.app.main.web.bean

/**
 * The user's display settings given to the page (getUserConfiguration, updateUserConfiguration):
 * theme, language, font size index and the rise colour ("red"/"green" as ThemeUtil says).
 */
class JsConfigBean {
    var theme: String? = null
    var language: String? = null
    var font_size: Int = 0
    var raise: String? = null
}
