/*
 * A stock chart fragment for a chosen strategy ("method"). It takes a BSTitle from
 * Constant.METHOD_FIW_TL, clears METHOD_STOCK_TL, and uses that title to pick the starting K-line
 * cycle and the method name shown on the chart. It then asks MethodHelper for the method's main
 * and sub skills and reloads the chart once they arrive. The first call to each skill-list getter
 * returns the method's list and later calls defer to the parent. checkedCycleId follows radio
 * clicks and is handed to the tab helper and, on resume, to
 * AbstractChartFragment.mCurrentSelectId.
 */
package com.cyvivio.app.main.market.chart.fragment

import android.view.View
import com.cyvivio.R
import com.cyvivio.app.base.wrap.StockDetailWrapData
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import com.cyvivio.app.main.market.template.helper.AbsIndexScrollTabHelper
import com.cyvivio.common.Constant
import net.valvarex.quote.chart.layer.InjectionObject
import net.valvarex.quote.chart.layer.MethodNameCallback

class MethodChartFragment : StockChartFragment() {

    private var methodHelper: MethodHelper? = null
    /** 传递到fiw的固定指标  */
    private var fiwBSTitle: BSTitle? = null

    private var methodType: Long = 0
    private var firstLoadMethodMainSkill = true
    private var firstLoadMethodSubSkill = true
    /** 点击的切换图表  */
    var checkedCycleId = R.id.chart_day_k

    override fun initIndexParentLayout(view: View?, mIndexLinearLayout: View?) {
        fiwBSTitle = Constant.METHOD_FIW_TL.get()
        Constant.METHOD_STOCK_TL.set(null)
        methodHelper = MethodHelper(requireContext(), fiwBSTitle)

        // 创建完成后 切换
        checkedCycleId = if (fiwBSTitle != null) fiwBSTitle!!.klineCycleId else R.id.chart_day_k
        // Posted so the cycle switch runs after the current initialization finishes.
        post { checkCycleById(checkedCycleId) }

        val injectionObject = InjectionObject()
        injectionObject.setMethodNameCallback(object : MethodNameCallback {
            override fun getValue(): String {
                // The name is resolved on each call, so a methodType assigned after this callback
                // is installed is still picked up.
                return if (fiwBSTitle != null) {
                    fiwBSTitle!!.name
                } else {
                    SjStrategyPresenter.find(methodType).name
                }
            }
        })
        mSqc.setKlineInjectionObject(injectionObject)
        // 根据方法id添加固定指标
        methodType = getMethodType()
        // The request runs in a posted task; its result replaces every cached skill on the chart
        // and then loads data for the cycle that is checked at that moment.
        updateSkill(methodType)
    }

    override fun initFillIndexScrollTabHelper(indexTabHelper: AbsIndexScrollTabHelper?) {
        // 根据方法id添加周期、固定指标
        post {
            indexTabHelper?.run {
                // The helper reads the selected cycle back through getCheckedIndexId, which
                // returns checkedCycleId.
                setIGetCheckedIndexCallback(this@MethodChartFragment)
                fill()
            }
        }
    }

    override fun doRefreshIndexWhileFragmentShown() {
        // 不执行
    }

    override fun onRadioButtonClicked(view: Int) {
        checkedCycleId = view
    }

    override fun getCheckedIndexId(): Int {
        return checkedCycleId
    }

    override fun isMethodType(): Boolean {
        return true
    }

    /**
     * 获取方法类型
     */
    private fun getMethodType(): Long {
        return try {
            // Missing wrap data gives 0, and any exception, including a failed cast to
            // StockDetailWrapData, is caught and also gives 0.
            mIGetWrapData?.let {
                (it.getWrapData(StockDetailWrapData::class.java) as StockDetailWrapData).methodType
            } ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * 根据method更新核心指标和辅助指标
     * @param sjStrateId  id
     */
    private fun updateSkill(sjStrateId: Long) {
        post(Runnable {
            methodHelper?.requestAndUpdateSkill(sjStrateId) { mainSkillList, subSkillList ->
                mSqc.removeAllCacheSkillsAndAddingNewSkills(mainSkillList, subSkillList)
                loadData(checkedCycleId)
            }
        })
    }

    public override fun getMainSkillList(): List<String>? {
        // The flag is cleared even when the helper returns null, so the method's list is offered
        // only on the first call; afterwards, or on null, the parent's list is used, with an empty
        // list in place of null.
        if (firstLoadMethodMainSkill) {
            firstLoadMethodMainSkill = false
            methodHelper?.getMainSkillList(methodType)?.let { return it }
        }
        return super.getMainSkillList() ?: ArrayList()
    }

    public override fun getSubSkillList(): List<String>? {
        if (firstLoadMethodSubSkill) {
            firstLoadMethodSubSkill = false
            // Same one-shot pattern as getMainSkillList, with its own flag.
            methodHelper?.getSubSkillList(methodType)?.let { return it }
        }
        return super.getSubSkillList() ?: ArrayList()
    }

    override fun statistics(command: String?) {
    }

    override fun onResume() {
        // Published before super.onResume runs.
        AbstractChartFragment.mCurrentSelectId = checkedCycleId
        super.onResume()
    }

}
