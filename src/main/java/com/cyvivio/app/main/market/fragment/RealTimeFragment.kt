/*
 * Shows a web page in a child SelectionWebFragment added inside the layout of
 * BaseIndexLoopFragment. The index hooks this subclass overrides are all empty.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View
import com.cyvivio.R
import com.cyvivio.app.base.AbsWebFragment
import com.cyvivio.app.base.BaseIndexLoopFragment
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.util.AppManager

class RealTimeFragment : BaseIndexLoopFragment() {

    override fun getChildLayoutResource(): Int {
        return R.layout.fragment_redisc_and_real_time
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
    }

    override fun initChildLayout(view: View?) {
        val appToolsFragment: SelectionWebFragment? =
            SelectionWebFragment.create(AppManager.getH5Url(context!!, "realTime"))
        // commitAllowingStateLoss lets the add go through even after the state is saved.
        childFragmentManager.beginTransaction().add(R.id.fl_layout, appToolsFragment!!)
            .commitAllowingStateLoss()
        // Called right after the commit is queued, without waiting for the child to attach.
        appToolsFragment.onFragmentShown()
    }

    override fun initChildData() {
    }

    override fun switchIndexChild() {
    }

    override fun updateIndexQuteChild(symbol: Symbol) {
    }

    override fun closeTimeChild() {
    }

    override fun getPageTitle(): String {
        return "实时资讯"
    }

    companion object {

        /**
         * @return A new instance of fragment RealTimeFragment.
         */
        fun create(): RealTimeFragment {
            val fragment = RealTimeFragment()
            val arguments = Bundle()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Its own hooks are empty; create places the page URL under "url" in its arguments.
     */
    class SelectionWebFragment : AbsWebFragment() {
        override fun initChildLayout() {
        }

        override fun initChildData() {
        }

        companion object {
            /**
             * create an instance of this fragment.
             */
            fun create(url: String): SelectionWebFragment {
                val fragment = SelectionWebFragment()
                val bundle = Bundle()
                bundle.putString("url", url)
                fragment.arguments = bundle
                return fragment
            }
        }
    }

}
