/*
 * Handles taps on the trend chart's index tabs so that each chart type, main or sub, keeps at most
 * one checked index. onIndexClicked looks up the tapped index and passes it through the base
 * class's permission check. updateCheckedSkills then swaps it into the checked lists held by the
 * base class and returns the id it displaced. The tab strip moves to that displaced id's tab, and
 * the callback hears about the displaced main index first and then the tapped one. Each change is
 * also written through the cache manager inside ThreadUtils.doSync.
 */
package com.cyvivio.app.main.market.template.helper

import android.content.Context
import android.view.View

import com.cyvivio.R
import com.cyvivio.app.entity.ViewItem
import com.cyvivio.app.entity.impl.RightIconItem
import com.cyvivio.app.main.index.manager.IndexCacheManager
import com.cyvivio.app.widget.ScrollTabView
import com.cyvivio.app.widget.UnderlineTextView

import net.valvarex.quote.chart.entity.IndexCacheData
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.listener.TCallback

class TrendIndexScrollTabHelper(context: Context,
                                indexLayout: View,
                                callback: TCallback<IndexCacheData?>,
                                manager: IndexCacheManager)
    : AbsIndexScrollTabHelper(context, indexLayout, callback, manager) {

    private val tag = "TrendIndexScrollTabHelper"

    override fun getIndexScrollTabViewId(): Int {
        return R.id.trend_index_scroll_tab_id
    }

    override fun getIndexSettingViewId(): Int {
        return R.id.chart_trend_index_setting_id
    }

    override fun getMaxCheckedMainSkillSize(): Int {
        return 1
    }

    override fun getMaxCheckedSubSkillSize(): Int {
        return 1
    }

    override fun getMaxCheckedMainSkillTips(): Int {
        return R.string.chart_max_trend_main_skill_tips
    }

    override fun getMaxCheckedSubSkillTips(): Int {
        return R.string.chart_max_trend_sub_skill_tips
    }

    /**
     * Every index is treated as checkable, whatever the tab view or position.
     */
    override fun checkIndexCheckable(icd: IndexCacheData, scrollTabView: ScrollTabView?, position: Int): Boolean {
        return true
    }

    override fun onIndexClicked(view: UnderlineTextView?, item: ViewItem, position: Int) {
        //点选当前的指标
        val data = findIndex(item.id)
        if (data != null) {
            if (!checkIndexPermission(data, mIndexScrollTabView, position)) return
            // The view's isSelected state decides whether the index ends up checked; a null view
            // counts as unselected, so the index is unchecked.
            val lastMain = updateCheckedSkills(data, view != null && view.isSelected)
            //判断当前选中哪个tab
            val tabList = mIndexScrollTabView?.getItem(RightIconItem::class.java)
            // Stays -1 when lastMain is null or has no matching tab, and that -1 is passed to
            // setCurrentItemDefault as it is.
            var targetIndex = -1
            if (tabList != null) {
                for ((index, icon) in tabList.withIndex()) {
                    if (icon.id == lastMain) {
                        targetIndex = index
                        break
                    }
                }
                mIndexScrollTabView?.setCurrentItemDefault(targetIndex)
                if (lastMain != null) {
                    val lastIndex = findIndex(lastMain)
                    // Only a displaced main-chart index is reported, and it goes before the tapped
                    // one, so the receiver sees the old main index first.
                    if (lastIndex != null && lastIndex.isMainSkill) {
                        callback?.nextStep(lastIndex, 1, "success")
                    }
                }
            }
            callback?.nextStep(data, 1, "success")
        }
    }

    /**
     * Replaces the whole checked list for the index's chart type and returns the last previously
     * checked id that differs from the tapped one. For example, main list [A] with B tapped and
     * selected leaves [B] and returns A; A tapped with isSelected false leaves [] and returns
     * null.
     */
    private fun updateCheckedSkills(index: IndexCacheData, isSelected: Boolean): String? {
        val checkedSkills = when {
            index.isMainSkill -> {
                mCheckedMainSkillList
            }
            else -> {
                mCheckedSubSkillList
            }
        }
        //主图指标再点选一次，则取消
        //副图指标点选同一个，则取消
        var lastOne: String? = null
        checkedSkills.forEach {
            // Entries are also dropped from the combined mCheckedSkillList, so it stays in step
            // with the per-type lists.
            mCheckedSkillList.remove(it)
            if (it != index.id) lastOne = it
        }
        checkedSkills.clear()
        if (isSelected) {
            mCheckedSkillList.add(index.id)
            checkedSkills.add(index.id)
        }
        // isEmpty is the inverse of isSelected, so an unchecked index clears the stored chart
        // selection.
        writeCache(index.id, index.isMainSkill, !isSelected)
        return lastOne
    }

    private fun writeCache(indexId: String, isMainSkill: Boolean, isEmpty: Boolean) {
        ThreadUtils.doSync {
            val idList = if (isEmpty) {
                emptyList()
            } else {
                listOf(indexId)
            }
            // Clearing writes an empty list and an empty id; checking writes a one-element list
            // and that id, for example listOf("X") with "X".
            val oneId = if (isEmpty) "" else indexId
            if (isMainSkill) {
                manager?.writeMainChart(context, idList, oneId)
            } else {
                manager?.writeSubChart(context, idList, oneId)
            }
        }
    }
}
