/*
 * Builds a panel where three radio buttons and a drop-down list of extra types together choose the
 * integer request type for an embedded AbnormalFundListFragment. onCreateView inflates the layout,
 * and onViewCreated binds the views, fills the drop-down and, when the context is a
 * FragmentActivity, adds the fragment with the current type. initData must run after
 * onViewCreated, since it dereferences those views with !!. A radio click clears the drop-down
 * selection and restores its default label, while a drop-down pick maps its label to a number and
 * unchecks every radio button; both paths pass the new type to the fragment and reload page 0.
 */
package com.cyvivio.app.main.market.feature.provider

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cyvivio.R
import com.cyvivio.app.base.AbstractViewProvider
import com.cyvivio.app.main.market.entity.Field
import com.cyvivio.app.main.market.feature.fragment.AbnormalFundListFragment
import com.cyvivio.app.main.market.widget.DropDownViewHelper
import net.valvarex.toolkit.UIUtils

/**
 * @desc Abnormal fund view provider.
 */
class AbnormalFundViewProvider(context: Context, parentView: ViewGroup?) : AbstractViewProvider(context, parentView) {
    /**
     * Request types set by the radio buttons; drop-down picks use numbers parsed from the values
     * array instead.
     */
    companion object {
        const val OPTIONAL = -1
        const val HSI_STOCKS = 1
        const val OPTION_SOURCE = 2
    }

    private var hsiStockRb :RadioButton? = null
    private var optionalRb: RadioButton? = null
    private var optionSourceRb:RadioButton?=null

    private var typeView: TextView? = null
    private var typeContentView: FrameLayout? = null
    private val dropDownViewHelper = DropDownViewHelper()

    private var fragment: AbnormalFundListFragment? = null
    /**
     * items and itemValues are parallel arrays, label at index i pairing with value at index i,
     * and getType depends on that pairing.
     */
    private val items = ArrayList<String>()
    private val itemValues = ArrayList<String>()
    /**
     * Holds the chosen drop-down label, or null while a radio button is the active choice; it is
     * handed to the helper as the selected item.
     */
    private var checkValue: String? = null
    private var requestType = HSI_STOCKS

    init {
        items.addAll(context.resources.getStringArray(R.array.abnormal_fun_types))
        itemValues.addAll(context.resources.getStringArray(R.array.abnormal_fun_type_values))
        checkValue = null
        dropDownViewHelper.setLeftPadding(UIUtils.dp2px(context, 30f))
        // Lets the drop-down show no selection, which is its state after every radio click sets
        // checkValue to null.
        dropDownViewHelper.setCanSelectedItemNull(true)
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.item_abnormal_fund_ranking, parentView)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        hsiStockRb = view.findViewById(R.id.abnormal_fund_hsi_stocks_id)
        optionalRb = view.findViewById(R.id.abnormal_fund_optionals_id)
        optionSourceRb=view.findViewById(R.id.abnormal_fund_hk_option_source_id)
        typeView = view.findViewById(R.id.abnormal_fund_type_id)
        typeContentView = view.findViewById(R.id.abnormal_fund_type_content_id)
        dropDownViewHelper.inflate(context, typeContentView, items, checkValue)
        // Tapping the open list container outside an item closes it.
        typeContentView!!.setOnClickListener {
            if (typeContentView!!.visibility== View.VISIBLE) {
                typeContentView!!.visibility = View.GONE
            }
        }
        if (context is FragmentActivity) {
            fragment = AbnormalFundListFragment()
            val bundle = Bundle()
            bundle.putParcelable("object", Field(1, 1))
            // No click has happened yet, so the fragment starts with HSI_STOCKS.
            bundle.putInt("type", requestType)
            fragment!!.arguments = bundle
            (context as FragmentActivity).supportFragmentManager.beginTransaction()
                    .add(R.id.abnormal_fund_list_layout_id, fragment!!)
                    .commitAllowingStateLoss()
        }
    }

    override fun initData() {
        hsiStockRb!!.isChecked = true
        hsiStockRb!!.setOnClickListener { onRadioButtonChecked(HSI_STOCKS, hsiStockRb!!) }
        optionalRb!!.setOnClickListener { onRadioButtonChecked(OPTIONAL, optionalRb!!) }
        optionSourceRb!!.setOnClickListener { onRadioButtonChecked(OPTION_SOURCE, optionSourceRb!!) }
        typeView!!.setOnClickListener {
            if (typeContentView!!.visibility== View.VISIBLE) {
                typeContentView!!.visibility = View.GONE
            } else {
                typeContentView!!.visibility = View.VISIBLE
            }
        }
        // An empty type only closes the list and leaves the request type unchanged.
        dropDownViewHelper.setOnItemSelectedListener { _, type, _ ->
            if (!TextUtils.isEmpty(type)) {
                onMoreButtonChecked(type)
            }

            typeContentView!!.visibility = View.GONE
        }
    }

    override fun onViewShown(){
        if (typeContentView!=null){
            typeContentView!!.visibility = View.GONE
        }
    }

    private fun onRadioButtonChecked(type: Int,rb: RadioButton) {
        checkValue = null
        requestType = type
        // Restoring the default label, colour and background shows that the drop-down is no longer
        // the active choice.
        typeView!!.setText(R.string.feature_ab_abnormal_fund4)
        typeView!!.setTextColor(UIUtils.getColorByAttr(context, R.attr.feature_ab_cycle_rb_normal))
        typeView!!.setBackgroundResource(R.drawable.shape_rb_normal)
        typeContentView!!.visibility = View.GONE
        // Passing the null checkValue clears the drop-down's selected item.
        dropDownViewHelper.updateList(items, checkValue)
        if (fragment != null) {
            fragment!!.setType(requestType)
        }
        if (fragment != null) {
            // setType must run before this, so that page 0 is reloaded with the new type.
            fragment!!.request(0)
        }
        // Buttons are compared by reference, so only the clicked button stays checked.
        if (hsiStockRb != rb ) {
            hsiStockRb!!.isChecked = false
        }
        if (optionalRb != rb) {
            optionalRb!!.isChecked = false
        }

        if (optionSourceRb != rb) {
            optionSourceRb!!.isChecked = false
        }
    }

    private fun onMoreButtonChecked(text: String) {
        checkValue = text
        // If the label is not found, the current request type is kept.
        requestType = getType(text, requestType)
        typeView!!.text = text
        typeView!!.setTextColor(UIUtils.getColorByAttr(context, R.attr.feature_ab_cycle_rb_checked))
        typeView!!.setBackgroundResource(R.drawable.shape_rb_checked)
        hsiStockRb!!.isChecked = false
        optionalRb!!.isChecked = false
        optionSourceRb!!.isChecked = false
        if (fragment != null) {
            fragment!!.setType(requestType)
        }
        if (fragment != null) {
            fragment!!.request(0)
        }
    }

    /**
     * Linear search by label; for example, if items[2] equals the text and itemValues[2] is "5",
     * the result is 5. A value that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private fun getType(checkValue: String?, defaultType: Int): Int {
        val count = items.size
        for (i in 0 until count) {
            if (items[i] == checkValue) {
                val value: String = itemValues[i]
                return Integer.parseInt(value)
            }
        }
        return defaultType
    }
}
