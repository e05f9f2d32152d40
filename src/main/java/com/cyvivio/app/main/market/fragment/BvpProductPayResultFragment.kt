package com.cyvivio.app.main.market.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.common.AppUtil
import com.cyvivio.util.ServerManager

/**
 * 支付结果 (BaseContainerActivity "product_pay_result_fragment"): the outcome of an order of the
 * course named in [BvpProductOrderFragment.KEY_NAME]. No payment is taken in the app, so the page
 * says the order waits for customer service, whose number it offers to call.
 */
class BvpProductPayResultFragment : BaseFragment() {

    private var name = ""

    override fun getLayoutResource(): Int = R.layout.fragment_bvp_product_pay_result

    override fun getPageTitle(): String = getString(R.string.home_product_pay_result)

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        name = bundle?.getString(BvpProductOrderFragment.KEY_NAME).orEmpty()
    }

    override fun initLayout(view: View?) {
        val root = view ?: requireView()
        val tel = ServerManager.getCustomerServiceTel()
        root.findViewById<TextView>(R.id.tv_bppr_title)?.text = "订购申请已提交"
        root.findViewById<TextView>(R.id.tv_bppr_message)?.apply {
            text = "《$name》的订购需由客服为您办理，请致电 $tel"
            setOnClickListener { (activity as? Activity)?.let { AppUtil.callCustomerServiceTel(it) } }
        }
        root.findViewById<Button>(R.id.btn_bppr_back)?.setOnClickListener { activity?.finish() }
    }

    override fun initData() {
    }
}
