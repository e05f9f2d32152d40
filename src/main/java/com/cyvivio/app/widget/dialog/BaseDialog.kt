package com.cyvivio.app.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.core.content.ContextCompat

/**
 * Dialog built from a layout (getLayoutResource) on a transparent window, getWidthScale() of the
 * screen wide. initView runs once the layout is set.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutResource(): Int

    abstract fun initView()

    /** @return the dialog's width as a share of the screen width. */
    open fun getWidthScale(): Float = 0.8f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutResource())
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.attributes
            params.width = (context.resources.displayMetrics.widthPixels * getWidthScale()).toInt()
            it.attributes = params
        }
        initView()
    }

    fun getString(resId: Int): String = context.getString(resId)

    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)
}
