/*
 * Resolves the main and sub indicator name lists for a method type and hands both to a caller's
 * callback. A non-null specialBst takes precedence over the SjStrategyPresenter lookup, so while
 * it is set every method type yields the same lists.
 */
package com.cyvivio.app.main.market.chart.fragment

import android.content.Context
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter
import com.cyvivio.app.main.market.quotation.entity.BSTitle

class MethodHelper(
        var context: Context,
        /**
         * 特殊赋值需要处理，不需要从数据库中直接查询
         */
        var specialBst: BSTitle?
) {

    companion object

    fun getMainSkillList(methodType: Long): List<String> {
        // Falls back to an empty list when neither specialBst nor the lookup gives skills.
        return (specialBst ?: SjStrategyPresenter.find(methodType))?.mainSkills
                ?: ArrayList()
    }

    fun getSubSkillList(methodType: Long) : List<String> {
        return (specialBst ?: SjStrategyPresenter.find(methodType))?.subSkills
                ?: ArrayList()
    }


    fun requestAndUpdateSkill(index: Long, loadKlineData: (List<String>, List<String>) -> Unit) {
        doUpdateSkillAndLoadData(index, loadKlineData)
    }

    private fun doUpdateSkillAndLoadData(index: Long, loadKlineData: (List<String>, List<String>) -> Unit) {
        // Main list is resolved before sub list; both go to the callback in one call.
        loadKlineData(getMainSkillList(index), getSubSkillList(index))
    }

}
