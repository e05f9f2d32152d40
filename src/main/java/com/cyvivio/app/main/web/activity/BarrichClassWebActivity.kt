package com.cyvivio.app.main.web.activity

import android.content.Context

/**
 * A class page of the legacy home's tools (HomePagerFragment). A [WebActivity] that takes its title
 * from the page.
 */
class BarrichClassWebActivity : WebActivity() {

    companion object {
        @JvmStatic
        fun startBarrichClassWebActivity(context: Context?, url: String?) {
            startWebActivity(context, url, "", true, BarrichClassWebActivity::class.java)
        }
    }
}
