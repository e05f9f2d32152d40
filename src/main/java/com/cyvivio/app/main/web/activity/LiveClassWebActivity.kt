package com.cyvivio.app.main.web.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager

/**
 * A live room or recorded class page (AppManager.getLiveRoomUrl). Like [WebActivity], but the page
 * may turn the screen ("doRotate"): in landscape the title bar is hidden and the window goes full
 * screen, so the video fills it.
 */
class LiveClassWebActivity : WebActivity() {

    companion object {
        /**
         * @param useWebTitle true: the page's own title replaces title once the page has one
         */
        @JvmStatic
        fun startLiveClassWebActivity(context: Context?, url: String?, title: String?, useWebTitle: Boolean) {
            startWebActivity(context, url, title, useWebTitle, LiveClassWebActivity::class.java)
        }
    }

    override fun onLandscapeChanged(isLandscape: Boolean) {
        requestedOrientation = if (isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        applyOrientation(isLandscape)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onBackPressed() {
        // Back from landscape first returns to portrait.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscapeChanged(false)
            return
        }
        super.onBackPressed()
    }

    private fun applyOrientation(isLandscape: Boolean) {
        val titleBar = findViewById<View>(com.cyvivio.R.id.btn_back)?.parent as? View
        titleBar?.visibility = if (isLandscape) View.GONE else View.VISIBLE
        if (isLandscape) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
