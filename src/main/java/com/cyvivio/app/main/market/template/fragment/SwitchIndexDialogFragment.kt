/*
 * A bottom dialog listing the user's stored index ids for the main or sub chart of one cache type.
 * show keeps the options both in fields and in arguments, so readBundle in onCreate can restore
 * them after recreation, while the callback lives only in a field. initView sets the title and the
 * confirm button, and initData builds one row per id and colours the checked ones. Every path that
 * ends in a choice goes through confirm. confirm sets the confirmed flag, so onDismiss reports
 * dismiss only when nothing was chosen.
 */
package com.cyvivio.app.main.market.template.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.cyvivio.R
import com.cyvivio.app.main.index.IndexPermissionUtils
import com.cyvivio.app.main.index.manager.IndexCacheManager
import com.cyvivio.app.main.market.chart.widget.DialogCallback
import com.cyvivio.common.ext.IndexCacheType
import com.cyvivio.util.AppConfig
import net.valvarex.toolkit.UIUtils

/**
 * Switches the index of a chart from its title: lists the user's indexes of that chart (main or
 * sub) of the chart type, the current one checked. A tap on a licensed index the user lacks shows
 * the subscribe dialog and changes nothing. With multiple main indexes allowed
 * ([AppConfig.isMainSkillMultiChoice]) the main chart's choices are confirmed with the button;
 * otherwise a tap chooses at once. The callback gets the chosen ids (onConfirm) or dismiss.
 */
class SwitchIndexDialogFragment : AbsDialogFragment() {

    private var isMain = true
    private var currentIndex = -1
    private var indexCacheType: IndexCacheType? = null
    private var currentName: String? = null
    /**
     * Held only in memory; it is not put into the arguments.
     */
    private var callback: DialogCallback<Set<String>>? = null
    private var confirmed = false
    /**
     * Insertion-ordered, so ids reach the callback in the order they were checked.
     */
    private val checked = LinkedHashSet<String>()

    override fun getLayoutResId(): Int = R.layout.dialog_switch_index

    override fun getGravity(): Int = Gravity.BOTTOM

    fun show(
        manager: FragmentManager, tag: String?, isMain: Boolean, index: Int,
        type: IndexCacheType?, name: String?, callback: DialogCallback<Set<String>>?
    ) {
        this.isMain = isMain
        this.currentIndex = index
        this.indexCacheType = type
        this.currentName = name
        this.callback = callback
        arguments = Bundle().apply {
            putBoolean("isMain", isMain)
            putInt("index", index)
            putSerializable("type", type)
            putString("name", name)
        }
        show(manager, tag)
    }

    override fun readBundle(arguments: Bundle?) {
        arguments ?: return
        isMain = arguments.getBoolean("isMain", isMain)
        currentIndex = arguments.getInt("index", currentIndex)
        // Falls back to the field when the extra is missing or of another type.
        indexCacheType = arguments.getSerializable("type") as? IndexCacheType ?: indexCacheType
        currentName = arguments.getString("name", currentName)
    }

    private fun isMultiChoice() = isMain && AppConfig.isMainSkillMultiChoice()

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_title)?.setText(
            if (isMain) R.string.switch_main_index_title else R.string.switch_sub_index_title
        )
        view.findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
        val confirm = view.findViewById<TextView>(R.id.tv_switch_index_confirm)
        confirm.visibility = if (isMultiChoice()) View.VISIBLE else View.GONE
        // Passes a copy, so later taps cannot change the set the callback received.
        confirm.setOnClickListener { confirm(LinkedHashSet(checked)) }
    }

    override fun initData() {
        val context = requireContext()
        val manager = IndexCacheManager.Builder(indexCacheType).create()
        // Keeps only entries of this chart (main or sub) that have a non-empty id, deduplicated in
        // stored order.
        val ids = manager.readAllSkillList(context)
            .filter { it.isMainSkill == isMain && !it.id.isNullOrEmpty() }
            .map { it.id!! }
            .distinct()
        // currentName is treated as an id. It marks the matching row as checked, and in
        // multi-choice mode it is part of the confirmed result even if no row lists it.
        currentName?.let { if (it.isNotEmpty()) checked.add(it) }
        val list = requireView().findViewById<LinearLayout>(R.id.ll_switch_index_list)
        list.removeAllViews()
        val normal = UIUtils.getColorByAttr(context, R.attr.popup_list_normal)
        val selected = UIUtils.getColorByAttr(context, R.attr.popup_list_checked)
        val height = UIUtils.dp2px(context, 44f)
        val rows = ArrayList<TextView>()
        for (id in ids) {
            val row = TextView(context)
            row.text = id
            row.gravity = Gravity.CENTER
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            row.setOnClickListener { v ->
                if (!IndexPermissionUtils.checkIndexPermission(context, v, id)) return@setOnClickListener
                if (isMultiChoice()) {
                    // remove returns false when the id was absent, so this one line toggles it.
                    // Every row is then recoloured from the set.
                    if (!checked.remove(id)) checked.add(id)
                    rows.forEach { it.setTextColor(if (checked.contains(it.text.toString())) selected else normal) }
                } else {
                    // Single choice: only the tapped id is sent, and the dialog closes.
                    confirm(linkedSetOf(id))
                }
            }
            row.setTextColor(if (checked.contains(id)) selected else normal)
            rows.add(row)
            list.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
        }
    }

    private fun confirm(result: Set<String>) {
        confirmed = true
        callback?.onConfirm(result)
        // Allowing state loss lets the dismiss go through even after the activity's state has been
        // saved.
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // Also runs after a confirm, so the flag keeps dismiss from being reported as well.
        if (!confirmed) callback?.dismiss()
    }
}
