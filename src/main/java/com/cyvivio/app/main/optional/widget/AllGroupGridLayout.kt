/*
 * Shows every optional group as one checkable row in a single-column grid, except the group whose
 * id equals hideGroupId. The group list is loaded once in init, but the rows only exist after
 * create() runs. create() reads measuredWidth, so call it after the view has been measured, and
 * set isSingleMode before it. In single mode the change listener keeps one box checked across
 * itemViewList. Callers read the result back through the two getter methods.
 */
package com.cyvivio.app.main.optional.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.CheckBox
import android.widget.GridLayout
import com.cyvivio.R
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import net.valvarex.toolkit.UIUtils

class AllGroupGridLayout(context: Context, private var checkedGroupId: Int, private var hideGroupId: Int) : GridLayout(context) {

    private val dataList = mutableListOf<NewOptionalGroup>()//所有自选分组数据源
    private val itemViewList = mutableListOf<CheckBox>()//分组item列表
    /**
     * Read twice: once per box in create() to pick its drawable, and again on every check change
     * to decide whether the boxes behave as a radio group.
     */
    var isSingleMode = true
    companion object{
        const val MAX_COLS = 1//每行最多1个
    }

    init {
        columnCount = MAX_COLS
        dataList.addAll(NewOptionalPresenter.helper.getAllGroup())
    }

    fun create(){
        // measuredWidth is 0 until the view is measured, so calling create() earlier gives
        // zero-width rows.
        val minHeight = getItemHeight()
        val width = measuredWidth / MAX_COLS

        for (group in dataList) {
            // -1 turns hiding off; otherwise the matching group gets no row.
            if (hideGroupId != -1 && group.id == hideGroupId) {
                continue
            }
            val params = GridLayout.LayoutParams()
            val checkBox = createCheckBox(group.name)
            params.width = width
            params.height = minHeight
            // The group is stored as the tag so the getters can map checked boxes back to groups.
            checkBox.tag = group
            checkBox.isChecked = false
            checkBox.setSingleLine()
            checkBox.ellipsize = TextUtils.TruncateAt.MIDDLE
            // The listener is attached before the initial state is set below, so the initial check
            // already runs the single-mode logic against the boxes added so far.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isSingleMode) {
                    if (isChecked) {
                        checked(checkBox)
                    } else {
                        // Unchecking the only checked box rechecks it, so the user cannot empty
                        // the selection in single mode.
                        checkedOnly(checkBox)
                    }
                }
            }

            // An id of 0 means no preselection was requested, so the group flagged isDefault == 1
            // is checked instead.
            if (checkedGroupId != 0) {
                checkBox.isChecked = (checkedGroupId == group.id)//根据分组id
            } else {
                checkBox.isChecked = group.isDefault == 1
            }

            addView(checkBox, params)
            itemViewList.add(checkBox)
        }
    }

    private fun checked(cb: CheckBox) {
        for (checkBox in itemViewList) {
            // Each uncheck fires that box's own listener, which goes through checkedOnly; cb is
            // already checked at that point.
            if (checkBox != cb) checkBox.isChecked = false
        }
        cb.isChecked = true
    }

    private fun checkedOnly(cb: CheckBox) {
        if (itemViewList.none { it.isChecked }) {
            cb.isChecked = true
        }
    }

    /**
     * 单选，获取选择的分组
     */
    fun getCheckedOptionalGroup(): NewOptionalGroup? {
        // Returns the first checked box in display order, or null if none is checked.
        for (checkBox in itemViewList) {
            if (checkBox.isChecked) {
                return checkBox.tag as NewOptionalGroup
            }
        }
        return null
    }

    /**
     * 多选，获取选择的分组
     */
    fun getCheckedOptionalGroups(): List<NewOptionalGroup> {
        return itemViewList
            .filter { it.isChecked }
            .map { it.tag as NewOptionalGroup }
    }

    /**
     * 获取最大高度
     */
    fun getMaxHeight(): Int {
        // With MAX_COLS = 1, five groups give 5 rows × 40dp. The count uses dataList, so it still
        // includes a hidden group.
        return getNewRowCount() * getItemHeight()
    }

    /**
     * 计算所有分组所需的行数
     */
    private fun getNewRowCount(): Int {
        val oldGroupSize = dataList.size
        // Ceiling division: 7 groups with 3 columns would give 2 rows plus 1 for the remainder, so
        // 3 rows.
        val remainder = oldGroupSize % MAX_COLS
        val result = oldGroupSize / MAX_COLS
        return if (remainder == 0) {
            result
        } else {
            result + 1
        }
    }

    private fun getItemHeight(): Int {
        return UIUtils.dp2px(context, 40f)
    }

    private fun createCheckBox(name: String): CheckBox {
        val cb = CheckBox(context)
        cb.text = name
        cb.textSize = 14f
        cb.gravity = Gravity.CENTER_VERTICAL
        cb.setPadding(UIUtils.dp2px(context, 4f), 0, UIUtils.dp2px(context, 17f), 0)
        cb.setTextColor(UIUtils.getColorStateList(context, R.color.selector_text_modify_group_stocks))
        // The default check mark is removed and a right-hand selector drawable shows the state
        // instead.
        cb.buttonDrawable = null
        cb.setCompoundDrawablesWithIntrinsicBounds(0, 0, getDrawableResId(), 0)
        cb.setBackgroundColor(Color.TRANSPARENT)
        return cb
    }

    private fun getDrawableResId() : Int {
        return if (isSingleMode) {
            R.drawable.selector_cb_white_solid_blue
        } else {
            R.drawable.selector_index_switch_radio_icon
        }
    }

}
