/*
 * Supplies the fixed left column of an AI strategy stock list to LeftAdapter:
 * createConvertItemView inflates the row, and handleConvertItemView fills stock name, code, a
 * strategy tag chosen from indexType and an optional add checkbox. The checkbox mirrors and writes
 * back AiStrategyListStock.isSelected, and each toggle is forwarded to the nullable
 * OnCheckChangeListener with the checkbox and its row item.
 */
package com.cyvivio.app.main.market.feature.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.AiStrategyListStock
import com.cyvivio.app.main.market.feature.interfaces.OnCheckChangeListener
import com.cyvivio.app.widget.quote.IConvert
import com.cyvivio.app.widget.quote.LeftAdapter
import net.valvarex.toolkit.UIUtils

class AiStrategyLeftAdapter(
        context: Context,
        convert: IConvert<AiStrategyListStock>,
        val listener: OnCheckChangeListener<AiStrategyListStock>?,
        var needShowCheckBox: Boolean = false) : LeftAdapter<AiStrategyListStock>(
        context,
        convert
) {

    override fun createConvertItemView(inflater: LayoutInflater?): View {
        return inflater!!.inflate(R.layout.item_ai_strategy_list_left, null, false)
    }

    override fun handleConvertItemView(leftHold: LeftAdapter.LeftViewHold?, cell: AiStrategyListStock?): Boolean {
        val name = leftHold!!.itemView!!.findViewById<TextView>(R.id.ai_strategy_stock_name_id)
        val code = leftHold.itemView!!.findViewById<TextView>(R.id.ai_strategy_stock_code_id)
        val typeView = leftHold.itemView!!.findViewById<TextView>(R.id.ai_strategy_type_id)
        val add = leftHold.itemView!!.findViewById<CheckBox>(R.id.ai_strategy_add_optional_id)

        name.text = cell!!.stockName
        code.text = cell.stockCode

        // Values 1 and 4 both use the mark2 text, colour and shape, 2 uses mark3, 3 uses mark4,
        // and any other value, such as 0, falls back to mark1.
        when (cell.indexType) {
            1 -> {
                set(typeView, R.string.strategy_ai_mark2, R.attr.strategy_ai_mark2_text, R.drawable.shape_ai_strategy_mark2)
            }
            2 -> {
                set(typeView, R.string.strategy_ai_mark3, R.attr.strategy_ai_mark3_text, R.drawable.shape_ai_strategy_mark3)
            }
            3 -> {
                set(typeView, R.string.strategy_ai_mark4, R.attr.strategy_ai_mark4_text, R.drawable.shape_ai_strategy_mark4)
            }
            4 -> {
                set(typeView, R.string.strategy_ai_mark2, R.attr.strategy_ai_mark2_text, R.drawable.shape_ai_strategy_mark2)
            }
            else -> {
                set(typeView, R.string.strategy_ai_mark1, R.attr.strategy_ai_mark1_text, R.drawable.shape_ai_strategy_mark1)
            }
        }

        // 先移除监听，避免设置选中状态时触发回调
        add.setOnCheckedChangeListener(null)
        if (needShowCheckBox) {
            add.visibility = View.VISIBLE
            add.isChecked = cell.isSelected
        } else {
            // Hiding the checkbox also clears isSelected on each row as it is bound, so selections
            // are dropped for rows rebound while needShowCheckBox is false.
            cell.isSelected = false
            add.isChecked = false
            add.visibility = View.GONE
        }
        // This lambda captures the current cell, so it has to be replaced on every bind of a
        // recycled view, or taps would update the row item that view showed before.
        add.setOnCheckedChangeListener { _, check ->
            cell.isSelected = check
            listener?.onCheckChanged(add, cell)
        }

        return true
    }

    private fun set(tv: TextView, resId: Int, colorRes: Int, bgRes: Int) {
        tv.setText(resId)
        tv.setBackgroundResource(bgRes)
        tv.setTextColor(UIUtils.getColorByAttr(mContext, colorRes))
    }
}
