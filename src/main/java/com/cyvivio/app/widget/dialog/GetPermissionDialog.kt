/*
 * A fixed-text heading, the given content text and one full-width button that closes the dialog,
 * all built in code without a layout file. The rounded panel sits on a transparent window 80% of
 * the screen wide.
 */
package com.cyvivio.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyvivio.R
import net.valvarex.toolkit.UIUtils

/**
 * Tells the user which trial right was granted (content) and closes on its button.
 */
class GetPermissionDialog(context: Context, private val content: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A single 20 dp value sets the panel padding, half of it the gap above the content and
        // all of it the gap below.
        val padding = UIUtils.dp2px(context, 20f)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(UIUtils.getColorByAttr(context, R.attr.app_background))
                // The GradientDrawable rounds the panel's corners by 8 dp, and the transparent
                // window keeps them from being drawn over.
                cornerRadius = UIUtils.dp2px(context, 8f).toFloat()
            }
        }
        root.addView(TextView(context).apply {
            text = "恭喜您"
            textSize = 18f
            gravity = Gravity.CENTER
        })
        root.addView(TextView(context).apply {
            text = content
            textSize = 15f
            gravity = Gravity.CENTER
            setLineSpacing(0f, 1.2f)
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = padding / 2
            bottomMargin = padding
        })
        root.addView(TextView(context).apply {
            setText(R.string.btn_ok)
            textSize = 16f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            background = GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, R.color.btn_blue))
                cornerRadius = UIUtils.dp2px(context, 20f).toFloat()
            }
            // The button only dismisses; no result is passed back to the caller.
            setOnClickListener { dismiss() }
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context, 40f)))
        setContentView(root)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            // Example: a screen 1080 px wide gives a window width of 864 px.
            params.width = (context.resources.displayMetrics.widthPixels * 0.8f).toInt()
            it.attributes = params
        }
    }
}
