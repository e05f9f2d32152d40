package com.cyvivio.app.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A page built from a plain view instead of a fragment, for hosts that switch between pages
 * themselves (for example in a ViewSwitcher). build() creates the view once (onCreateView,
 * onViewCreated with the argument bundle, initData) and each time the page is displayed
 * onViewShown is called.
 */
abstract class AbstractViewProvider(val context: Context, val parentView: ViewGroup?) {

    private var argument: Bundle? = null
    private var rootView: View? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * @param bundle handed to onViewCreated when the view is built.
     */
    fun setArgument(bundle: Bundle?) {
        argument = bundle
    }

    /**
     * Builds the view on the first call and returns the same view afterwards; the page counts as
     * displayed.
     */
    fun build(): View {
        val view = rootView ?: onCreateView(LayoutInflater.from(context)).also {
            rootView = it
            onViewCreated(it, argument)
            initData()
        }
        onViewShown()
        return view
    }

    /**
     * Called when the already built page is displayed again.
     */
    fun setDisplayView() {
        if (rootView != null) {
            onViewShown()
        }
    }

    abstract fun onCreateView(inflater: LayoutInflater): View

    abstract fun onViewCreated(view: View, bundle: Bundle?)

    abstract fun initData()

    /** 页面显示时调用。 */
    open fun onViewShown() {
    }

    /** 重新请求页面数据。 */
    open fun request() {
    }

    /** 用新的数据（例如新选择的股票）刷新页面。 */
    open fun refreshView(obj: Any?) {
    }

    /** Runs the task on the main thread. */
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
