package com.cyvivio.app.main.market.template.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * A dialog fragment laid out from one layout: subclasses give the layout, the window's size,
 * gravity and animation, read their arguments in [readBundle], and fill the view in [initView]
 * and [initData].
 */
abstract class AbsDialogFragment : DialogFragment() {

    abstract fun getLayoutResId(): Int

    abstract fun initView(view: View)

    abstract fun initData()

    /** Reads the fragment's arguments before its view is made. */
    open fun readBundle(arguments: Bundle?) {}

    /** Window animation style, 0 for none. */
    open fun getAnimationResId(): Int = 0

    open fun getGravity(): Int = Gravity.BOTTOM

    open fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        readBundle(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(getWidth(), getHeight())
            window.setGravity(getGravity())
            val animation = getAnimationResId()
            if (animation != 0) window.setWindowAnimations(animation)
        }
    }
}
