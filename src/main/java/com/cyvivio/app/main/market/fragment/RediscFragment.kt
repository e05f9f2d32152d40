/*
 * Shows a single H5 page, always the "redisc" one, in a nested web child fragment, and logs a
 * click count when its data phase starts. create attaches an empty bundle, so readBundle has
 * nothing of its own to read. initChildLayout adds the child into fl_layout, and initChildData
 * builds its tracking label from getPageTitle. Both the page and the label come from fixed keys
 * and resources rather than from arguments.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View

import com.cyvivio.R
import com.cyvivio.app.base.AbsWebFragment
import com.cyvivio.app.base.BaseIndexLoopFragment
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.stats.BuriedPointManager
import com.cyvivio.util.AppManager

class RediscFragment: BaseIndexLoopFragment() {

    companion object {
        fun create(): RediscFragment {
            return RediscFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun closeTimeChild() {

    }

    override fun updateIndexQuteChild(symbol: Symbol) {

    }

    override fun switchIndexChild() {

    }

    override fun getChildLayoutResource(): Int {
        return R.layout.fragment_redisc_and_real_time
    }

    /**
     * Same shape as the nested class in RediscAndRealTimeFragment: hooks that do nothing, with the
     * url passed under "url".
     */
    class SelectionWebFragment: AbsWebFragment() {
        companion object {
            fun create(url: String): SelectionWebFragment {
                return SelectionWebFragment().apply {
                    arguments = Bundle().apply {
                        putString("url", url)
                    }
                }
            }
        }

        override fun initChildLayout() {

        }

        override fun initChildData() {

        }

    }

    override fun initChildLayout(view: View?) {
        val webFragment = SelectionWebFragment.create(AppManager.getH5Url(requireContext(), "redisc"))
        childFragmentManager.beginTransaction()
            .add(R.id.fl_layout, webFragment)
            .commitAllowingStateLoss()
        webFragment.onFragmentShown()

    }

    override fun getPageTitle(): String {

        return getString(R.string.home_menu_smart_review)
    }

    override fun initChildData() {
        // The label is the page title joined to a second string with "-", sent as a one-element
        // list.
        val labels = getPageTitle() + "-" + getString(R.string.morning_ginseng)
        BuriedPointManager.submitClickCount(listOf(labels))
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)

    }

}
