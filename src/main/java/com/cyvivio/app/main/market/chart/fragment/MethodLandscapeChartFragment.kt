/*
 * Landscape K-line chart for a method type whose indicator lists come from bst, taken from
 * METHOD_THL while the bundle is read. On init it posts one step that resets the cycle to day K,
 * replaces the skills cached in mSqc with bst's lists and loads data. The first call to each skill
 * getter returns bst's list, and later calls return what mSqc currently holds. The checked cycle
 * is tracked here because the click override records the id without calling super.
 */
package com.cyvivio.app.main.market.chart.fragment

import android.os.Bundle
import com.cyvivio.R
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import net.valvarex.toolkit.log.LogUtils

/**
 * 技术方法（世基选股池） - K线图横屏
 */
class MethodLandscapeChartFragment : StockChartLandscapeFragment() {

    private var methodType: Long = 0L
    private var bst: BSTitle? = null
    /** [checkedCycleId] [周期id]: [未处理id] [pager] 页面会调用 [getCheckedIndexId] 获取,
     * [StockChartLandscapeFragment] 调用 [onRadioButtonClicked(int)] 会吞消不继续传递 **/
    private var checkedCycleId = R.id.chart_day_k

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // A missing bundle or absent key both yield 0L.
        methodType = bundle?.getLong("method_type") ?: 0L
        bst = METHOD_THL.get()
        LogUtils.DEBUG.d("世基选股池横屏","methodType=$methodType")
    }

    override fun initAllIndexType() {
        super.initAllIndexType()
        updateSkill()
        hideOtherView()
    }

    override fun onRadioButtonClicked(id: Int) {
        // Only records the id for getCheckedIndexId; no super call, so the base click handling is
        // not run.
        checkedCycleId = id
    }

    override fun getCheckedIndexId(): Int = checkedCycleId

    private fun updateSkill() {
        // Inside the deferred block the checked id is set before the radio handler, skill cache
        // and loadData use it.
        post {
            checkedCycleId = R.id.chart_day_k
            mRadioButtonHandler.setCheckedById(checkedCycleId)
            // Missing bst lists become empty lists, clearing the cached skills.
            mSqc.removeAllCacheSkillsAndAddingNewSkills(
                    bst?.mainSkills ?: arrayListOf(),
                    bst?.subSkills ?: arrayListOf()
            )
            loadData(checkedCycleId)
        }
    }

    /**
     * One-shot flags: each flips to true on first use and is never reset, so only the first getter
     * call reads bst.
     */
    private var isMainSkillListCalled = false
    private var isSubSkillListCalled = false

    override fun getMainSkillList(): List<String> {
        if (!isMainSkillListCalled) {
            isMainSkillListCalled = true
            return bst?.mainSkills ?: ArrayList()
        }
        return mSqc.getMainSkillListOnly()
    }

    override fun getSubSkillList(): List<String> {
        if (!isSubSkillListCalled) {
            isSubSkillListCalled = true
            return bst?.subSkills ?: ArrayList()
        }
        return mSqc.getSkillListOnly()
    }

    private fun hideOtherView() {

    }

    override fun isMethodType(): Boolean = true

}
