package com.cyvivio.app.main.info.fragment

import android.os.Bundle
import com.cyvivio.app.base.AbsWebFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.util.AppManager

/**
 * The info tab of a HK stock's detail: the stock's announcements (H5 page "announcement", the
 * code put in place of "dz_code_xxx"). The stock comes under "object".
 */
class HKStockInfoFragment : AbsWebFragment() {

    private var stock: BaseStock? = null

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        stock = bundle?.getParcelable("object")
        setUrl(AppManager.getH5StockInfoUrl("announcement").replace("dz_code_xxx", stock?.code ?: ""))
    }

    override fun needShowProgressBarBelowTitle(): Boolean = false

    override fun initChildLayout() {}

    override fun initChildData() {}
}
