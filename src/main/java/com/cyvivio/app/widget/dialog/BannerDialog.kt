/*
 * Shows a dialog with a single banner image, chosen by theme from a BannerInfo and sized to the
 * screen width. The close view only dismisses. The image dismisses and, if a link is present,
 * opens it in WebActivity. setSize runs last in onCreate, after setContentView.
 */
package com.cyvivio.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.cyvivio.R
import com.cyvivio.app.main.user.bean.BannerInfo
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.common.ThemeUtil
import com.dztech.util.ImageUtils

class BannerDialog(context: Context, var bannerInfo: BannerInfo) :
        Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_banner)
        val banner = findViewById<ImageView>(R.id.img_banner_pic)
        ImageUtils.displayNormalImage(context, if (ThemeUtil.isBlackTheme(context)) bannerInfo.imgBlack else bannerInfo.imgWhite, banner)
        findViewById<View>(R.id.img_close)?.setOnClickListener {
            dismiss()
        }
        banner?.setOnClickListener {
            dismiss()
            // A null or empty link makes the banner tap a plain dismiss.
            if (!TextUtils.isEmpty(bannerInfo.link)) {
                WebActivity.startWebActivity(context, bannerInfo.link, "详情页")
            }
        }
        setSize()
    }

    /**
     * Sets the width from the display metrics, keeps the existing height and clears the decor
     * background; it does nothing if the dialog has no window.
     */
    private fun setSize() {
        val window = window
        if (window != null) {
            val dm = window.context.resources.displayMetrics
            val params = window.attributes
            params.width = dm.widthPixels
            window.attributes = params
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
        }
    }


}
