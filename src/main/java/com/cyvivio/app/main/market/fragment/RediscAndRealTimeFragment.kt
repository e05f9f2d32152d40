/*
 * Hosts one of two H5 pages inside a web child fragment, chosen by an int type passed through the
 * arguments bundle. create stores the type under "arg", readBundle copies it into type, and
 * initChildLayout reads type to pick the page key and add the child into fl_layout. readBundle
 * must therefore run before initChildLayout, or the default REAL_TIME page is shown. The
 * index-loop hooks from the base class are all left empty here.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View

import com.cyvivio.R
import com.cyvivio.app.base.AbsWebFragment
import com.cyvivio.app.base.BaseIndexLoopFragment
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.util.AppManager

class RediscAndRealTimeFragment : BaseIndexLoopFragment() {

    companion object {
        val REAL_TIME = 1
        val REDISC = 2
        fun create(type: Int): RediscAndRealTimeFragment {
            return RediscAndRealTimeFragment().apply {
                arguments = Bundle().apply {
                    putInt("arg", type)
                }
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
     * Minimal AbsWebFragment whose two child hooks do nothing; it only carries the page url in its
     * arguments under "url".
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
        // Only REAL_TIME selects the "realTime" page; REDISC and every other value take the else
        // branch and load "redisc".
        if(type == REAL_TIME) {
            val webFragment = SelectionWebFragment.create(AppManager.getH5Url(requireContext(), "realTime"))
            childFragmentManager.beginTransaction()
                .add(R.id.fl_layout, webFragment)
                .commitAllowingStateLoss()
            webFragment.onFragmentShown()
        } else {
            val webFragment = SelectionWebFragment.create(AppManager.getH5Url(requireContext(), "redisc"))
            childFragmentManager.beginTransaction()
                .add(R.id.fl_layout, webFragment)
                .commitAllowingStateLoss()
            webFragment.onFragmentShown()
        }

    }

    override fun initChildData() {

    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        bundle?.let {
            // A missing key also yields REAL_TIME, so an absent type and a null bundle behave the
            // same.
            type = it.getInt("arg", REAL_TIME)
        }
    }

    var type = REAL_TIME

    override fun getPageTitle(): String {
        // Same split as initChildLayout: any value other than REAL_TIME gets the second title.
        return when(type) {
            REAL_TIME -> "实时资讯"
            else -> "智慧复盘"
        }
    }

}
