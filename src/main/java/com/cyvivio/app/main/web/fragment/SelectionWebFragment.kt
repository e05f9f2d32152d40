package com.cyvivio.app.main.web.fragment

import android.os.Bundle
import com.cyvivio.app.base.AbsWebFragment

/**
 * An H5 page as a tab of a native page (e.g. the "mailbox" tab of the limit-up and dragon-tiger
 * page). The page address is the "url" argument; AbsWebFragment loads and runs it.
 */
class SelectionWebFragment : AbsWebFragment() {

    override fun initChildLayout() {
    }

    override fun initChildData() {
    }

    companion object {
        fun create(url: String): SelectionWebFragment {
            val fragment = SelectionWebFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }
}
