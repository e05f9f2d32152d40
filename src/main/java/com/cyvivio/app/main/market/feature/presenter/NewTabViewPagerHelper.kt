package com.cyvivio.app.main.market.feature.presenter

/**
 * Styling of the text tabs above a pager (the live class page's summary and chat tabs).
 */
class NewTabViewPagerHelper {

    /**
     * Colours and text sizes (sp) of an unchecked and a checked tab, and the underline colour of
     * the checked one.
     */
    data class P(
        val defaultColor: Int,
        val selectedColor: Int,
        val utvDefaultColor: Int,
        val defaultTextSize: Float,
        val selectedTextSize: Float,
    )
}
