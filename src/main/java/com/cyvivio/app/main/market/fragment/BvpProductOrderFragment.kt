/*
 * Shows one course's name, brief and picture from the page arguments and, on confirm, hands its id
 * and name on to the result page and closes itself. initLayout fills the views from the fields
 * that readBundle sets, so the arguments must be read first; a missing argument leaves 0 or an
 * empty string.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseContainerActivity
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.util.AppManager
import com.dztech.util.ImageUtils

/**
 * 订单确认 (BaseContainerActivity "product_order_fragment"): the course picked on the course page
 * (arguments [KEY_ID], [KEY_NAME], [KEY_BRIEF], [KEY_IMAGE]). The app takes no payment: confirming
 * opens the result page, which tells the user to finish the order with customer service.
 */
class BvpProductOrderFragment : BaseFragment() {

    private var productId = 0
    private var name = ""
    private var brief = ""
    private var image = ""

    override fun getLayoutResource(): Int = R.layout.fragment_bvp_product_order

    override fun getPageTitle(): String = getString(R.string.home_product_order)

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // A null bundle and a missing key both give 0.
        productId = bundle?.getInt(KEY_ID, 0) ?: 0
        name = bundle?.getString(KEY_NAME).orEmpty()
        brief = bundle?.getString(KEY_BRIEF).orEmpty()
        image = bundle?.getString(KEY_IMAGE).orEmpty()
    }

    /**
     * When no view is passed in, the fragment's own view is used.
     */
    override fun initLayout(view: View?) {
        val root = view ?: requireView()
        root.findViewById<TextView>(R.id.tv_bpo_name)?.text = name
        root.findViewById<TextView>(R.id.tv_bpo_brief)?.text = brief
        root.findViewById<ImageView>(R.id.iv_bpo_image)?.let { iv ->
            if (image.isNotEmpty()) {
                // The callback puts the loaded drawable into the view itself.
                ImageUtils.displayImageCenterCrop(requireContext(), image, iv) { drawable ->
                    iv.setImageDrawable(drawable)
                    true
                }
            }
        }
        root.findViewById<Button>(R.id.btn_bpo_confirm)?.setOnClickListener {
            // Only the id and the name are passed on, because the result page reads only the name.
            val bundle = Bundle()
            bundle.putInt(KEY_ID, productId)
            bundle.putString(KEY_NAME, name)
            BaseContainerActivity.start(requireContext(), AppManager.PRODUCT_PAY_RESULT, bundle)
            // Closes the host activity right after the result page is started, so this
            // confirmation is not left behind it.
            activity?.finish()
        }
    }

    override fun initData() {
    }

    /**
     * These keys are shared by the course list that fills this page and by the result page that
     * reads the name.
     */
    companion object {
        const val KEY_ID = "product_id"
        const val KEY_NAME = "product_name"
        const val KEY_BRIEF = "product_brief"
        const val KEY_IMAGE = "product_image"
    }
}
