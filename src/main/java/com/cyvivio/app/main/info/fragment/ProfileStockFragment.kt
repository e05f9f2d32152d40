package com.cyvivio.app.main.info.fragment

import android.os.Bundle
import com.cyvivio.app.base.AbsWebFragment
import com.cyvivio.util.AppManager

/**
 * The company profile tab of a stock's detail: the H5 profile page ("brief") of the stock, whose
 * address carries the code in place of "dz_code_xxx".
 */
class ProfileStockFragment : AbsWebFragment() {

    private var code: String? = null

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        code = bundle?.getString("code")
        setUrl(AppManager.getH5StockInfoUrl("brief").replace("dz_code_xxx", code ?: ""))
    }

    override fun needShowProgressBarBelowTitle(): Boolean = false

    override fun initChildLayout() {}

    override fun initChildData() {}

    companion object {
        @JvmStatic
        fun createFragment(code: String?): ProfileStockFragment {
            return ProfileStockFragment().apply {
                arguments = Bundle().apply { putString("code", code) }
            }
        }
    }
}
