/*
 * A settings dialog for the K-line chart: the user picks an adjustment mode with a radio group and
 * toggles the LHB and GAP items in a list, then confirms or closes. show() packs the caller's
 * KlineSettingsData and the landscape flag into the fragment arguments and keeps the callback in a
 * field on this instance only. readBundle restores data and isLandscape, which initLayout,
 * initWeight and initData all read. On confirm, getSettingsData builds a fresh KlineSettingsData
 * from the radio group and the adapter rows and passes it to callback.onConfirm before the dialog
 * closes; every dismissal then reaches callback.dismiss through onDismiss.
 */
package com.cyvivio.app.main.market.chart.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.base.recycler.SpaceItemDecoration
import com.cyvivio.app.main.market.chart.entity.KlineSettingsData
import com.cyvivio.app.main.market.chart.widget.DialogCallback
import com.cyvivio.app.main.market.template.fragment.AbsDialogFragment
import com.cyvivio.common.ext.KlineSettingsType
import com.cyvivio.databinding.FragmentKlineSettingsDialogBinding
import com.cyvivio.databinding.ItemKlineSettingsBinding
import net.valvarex.toolkit.UIUtils

class KlineSettingsDialogFragment : AbsDialogFragment(), View.OnClickListener {

    private var binding: FragmentKlineSettingsDialogBinding? = null
    private var adapter: AbsRecyclerAdapterKt<ItemKlineSettingsData>? = null

    private var data: KlineSettingsData? = null
    private var isLandscape = false

    private var callback: DialogCallback<KlineSettingsData>? = null

    override fun getAnimationResId(): Int = R.style.gradual_anim_style

    override fun getGravity(): Int = Gravity.CENTER

    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getLayoutResId(): Int = R.layout.fragment_kline_settings_dialog

    override fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initView(view: View) {
        binding = FragmentKlineSettingsDialogBinding.bind(view)

        initLayout()
        initRecyclerView()
        initWeight()


        // Tapping the dimmed area outside the card closes the dialog.
        binding?.root?.setOnClickListener { dismiss() }
        // Setting even a null listener makes the content view clickable, so taps inside the card
        // are consumed there and do not fall through to the root's dismiss.
        binding?.layoutContent?.setOnClickListener(null)

        binding?.ivClose?.setOnClickListener(this)
        binding?.tvConfirm?.setOnClickListener(this)
    }

    override fun initData() {
        // Weight choice is hidden for an index; when data is null the comparison is false and the
        // group stays visible.
        binding?.groupWeight?.visibility = if (data?.isIndex == true) View.GONE else View.VISIBLE
        adapter?.setList(getOtherDataSettingsData())
    }

    override fun readBundle(arguments: Bundle?) {
        arguments?.let {
            // A missing or wrongly typed "object" entry leaves data null, so the lists and radio
            // group fall back to their defaults.
            data = it.getSerializable("object") as? KlineSettingsData?
            isLandscape = it.getBoolean("flag", false)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_close -> dismiss()
            R.id.tv_confirm -> {
                callback?.onConfirm(getSettingsData())
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close path: after onConfirm for the confirm button, and on its own for the
        // close button or an outside tap.
        callback?.dismiss()
    }

    private fun initLayout() {
        if (isLandscape) {
            binding?.layoutContent?.layoutParams?.width = UIUtils.dp2px(context, 320f)
        }
    }

    private fun initRecyclerView() {
        binding?.let {
            val space = UIUtils.dp2px(context, 10f)
            val itemDecoration = SpaceItemDecoration(0, space, 0, space)
            adapter = createAdapter()
            it.rvContent.adapter = adapter
            it.rvContent.addItemDecoration(itemDecoration)
            it.rvContent.isNestedScrollingEnabled = false
        }
    }

    private fun createAdapter(): AbsRecyclerAdapterKt<ItemKlineSettingsData> {
        // The adapter starts with an empty list; initData fills it through setList.
        return AbsRecyclerAdapterKt(context, R.layout.item_kline_settings, ArrayList()) { itemView, bean, _ ->
            val binding = ItemKlineSettingsBinding.bind(itemView)
            binding.tvTitle.text = bean.type?.getTitle(requireContext())
            binding.cb.isChecked = bean.isChecked
            // Each toggle is written back into the row object, so adapter.list always holds the
            // current choices that getSettingsData reads on confirm.
            binding.cb.setOnCheckedChangeListener { _, checked -> bean.isChecked = checked }
        }
    }

    /**
     * An index gets only a GAP row; anything else gets LHB then GAP. Keys missing from the map
     * default to unchecked, e.g. a map of {LHB=true} for a non-index yields LHB checked and GAP
     * unchecked.
     */
    private fun getOtherDataSettingsData(): List<ItemKlineSettingsData> {
        val klineSettingsMap = data?.klineSettingsMap
        return if (data?.isIndex == true) {
            val isGapChecked = klineSettingsMap?.get(KlineSettingsType.GAP) ?: false
            listOf(KlineSettingsType.GAP to isGapChecked)
        } else {
            val isLHBChecked = klineSettingsMap?.get(KlineSettingsType.LHB) ?: false
            val isGapChecked = klineSettingsMap?.get(KlineSettingsType.GAP) ?: false
            listOf(KlineSettingsType.LHB to isLHBChecked, KlineSettingsType.GAP to isGapChecked)
        }
    }

    private fun createBundle(title: String, arg: String): Bundle {
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("arg", arg)
        return bundle
    }

    /**
     * The stored weight is matched against the radio buttons' visible label text; null or any
     * other value leaves neither button checked.
     */
    private fun initWeight() {
        val weight = this.data?.weight
        binding?.let {
            when(weight) {
                it.rbForwardWeight.text -> it.rgSwitch.check(R.id.rb_forward_weight)
                it.rbNoneWeight.text -> it.rgSwitch.check(R.id.rb_none_weight)
                else -> it.rgSwitch.clearCheck()
            }
        }
    }

    private fun getSettingsData(): KlineSettingsData {
        val data = KlineSettingsData()

        // Only an explicit none-weight selection maps to none_weight; a cleared group
        // (checkedRadioButtonId of -1) is saved as forward_weight. The weight is stored as label
        // text so initWeight can match it next time.
        val isNoneWeightChecked = binding?.rgSwitch?.checkedRadioButtonId == R.id.rb_none_weight
        data.weight = getString(
                if (isNoneWeightChecked) R.string.none_weight else R.string.forward_weight)

        val list = adapter?.list
        list?.forEach { data.klineSettingsMap[it.type] = it.isChecked }

        // 同步价格显示的开关
        list?.firstOrNull { it.type == KlineSettingsType.GAP }?.let {
            // GAP_TEXT has no row of its own, so its value is copied from the GAP row's checkbox.
            data.klineSettingsMap[KlineSettingsType.GAP_TEXT] = it.isChecked
        }
        return data
    }

    /**
     * Use this instead of the base show so the arguments and callback are in place before the
     * dialog is created.
     */
    fun show(manager: FragmentManager, tag: String?, isLandscape: Boolean,
              data: KlineSettingsData, callback: DialogCallback<KlineSettingsData>) {
        val args = Bundle()
        args.putSerializable("object", data)
        args.putBoolean("flag", isLandscape)
        arguments = args

        this.callback = callback
        super.show(manager, tag)
    }

    /**
     * Mutable so the row's checkbox listener can update isChecked in place.
     */
    data class ItemKlineSettingsData(var type: KlineSettingsType? = null, var isChecked: Boolean = false)

}
