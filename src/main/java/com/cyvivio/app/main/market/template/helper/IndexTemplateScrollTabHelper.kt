/*
 * Couples an indicator tab strip from the base helper with a second strip of saved indicator
 * templates, plus a switch that shows only one strip at a time. fill and refresh ask the view
 * model for all templates, and fillTemplateList rebuilds the template tabs from a list and
 * restores the saved selection. Choosing a template checks permission for every indicator in it,
 * writes its main and sub lists through the manager, replaces the checked lists, rewrites the
 * stored skill list and broadcasts a chart refresh. Choosing a single indicator instead clears the
 * template selection. The visible strip is stored per customer id.
 */
package com.cyvivio.app.main.market.template.helper

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.entity.ViewItem
import com.cyvivio.app.main.index.IndexPermissionUtils
import com.cyvivio.app.main.index.manager.IndexCacheManager
import com.cyvivio.app.main.market.chart.fragment.AbstractChartFragment
import com.cyvivio.app.main.market.template.entity.ViewIndexTemplate
import com.cyvivio.app.main.market.template.viewmodel.IndexTemplateCacheViewModel
import com.cyvivio.app.main.stats.BuriedPointManager
import com.cyvivio.app.widget.ScrollTabView
import com.cyvivio.app.widget.UnderlineTextView
import com.cyvivio.app.widget.dialog.NewDialogManager
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil

import net.valvarex.quote.chart.entity.IndexCacheData
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.PreferencesUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.AvoidDoubleClickListener
import net.valvarex.toolkit.listener.TCallback

class IndexTemplateScrollTabHelper(
    context: Context,
    indexLayout: View?,
    callback: TCallback<IndexCacheData?>?,
    manager: IndexCacheManager?,
    private val updateSkills: (List<String>, List<String>) -> Unit,
    private val objectMark: AbstractChartFragment.ObjectMark,
    private val viewModel: IndexTemplateCacheViewModel
) : AbsIndexScrollTabHelper(context, indexLayout, callback, manager) {
    companion object {
        private const val KEY_INDEX_TAB_ID = "key_index_tab_id"
    }

    /**
     * Name of the selected template, or null when none is selected; matched against templateName
     * when tabs are rebuilt.
     */
    private var mCurrentTemplate: String? = null
    /**
     * One-shot flag: the next fillTemplateList that finds the selected template applies it again,
     * then resets this to false.
     */
    var needUpdateCurrentTemplateCheckedIndex = false
    private val userId = AccountUtil.getCustomerId(context)
    private val mTemplateList = mutableListOf<ViewIndexTemplate>()

    /**
     * Id of the visible strip; init replaces it with the stored value.
     */
    var currentTabId = R.id.rb_index

    /**
     * Kotlin runs initializers and init blocks in declaration order, so initLayout runs before the
     * view lookups below are assigned.
     */
    init {
        initLayout()
    }

    /**
     * Each lookup is null when indexLayout is null, and every later use is null-safe.
     */
    private var mTemplateScrollTabView: ScrollTabView? = indexLayout?.findViewById(R.id.template_scroll_tab_id)
    private var mIndexSettingView: View? = indexLayout?.findViewById(R.id.chart_index_setting_id)
    private var mAddTemplateView: View? = indexLayout?.findViewById(R.id.chart_new_template_id)
    private var mSwitchView: TextView? = indexLayout?.findViewById(R.id.tv_switch)

    /**
     * Runs after the lookups above, so the listeners and initSelectedTabView see the assigned
     * views.
     */
    init {
        mAddTemplateView?.setOnClickListener(object : AvoidDoubleClickListener() {
            override fun onAvoidDoubleClick(view: View?) {
                addTemplateClicked()
            }
        })
        mSwitchView?.setOnClickListener(object : AvoidDoubleClickListener() {
            override fun onAvoidDoubleClick(view: View?) {
                // The dialog returns the chosen radio id; onClickSwitch applies and stores it.
                NewDialogManager.showIndicatorSwitchDialog(indexLayout, currentTabId) { id: Int -> onClickSwitch(id, userId) }
            }
        })
        initSelectedTabView()
    }

    override fun fill() {
        super.fill()
        readTemplateList()
    }

    /**
     * Returns without effect if the id is unknown or permission fails; otherwise the template
     * selection is cleared first, because a single indicator replaces the template.
     */
    override fun onIndexClicked(view: UnderlineTextView?, item: ViewItem, position: Int) {
        val data = findIndex(item.id) ?: return
        if (!checkIndexPermission(data, mIndexScrollTabView, position)) {
            return
        }
        unSelectTemplate()
        callback?.nextStep(data, 0, "success")
    }

    /**
     * Clears the selection in memory and in the manager; selectedPosition -1 means no tab is
     * selected, so there is nothing to reset.
     */
    fun unSelectTemplate() {
        mCurrentTemplate = null
        manager?.setSelectedTemplate(context, null)
        val currentPosition = mTemplateScrollTabView?.selectedPosition
        if (currentPosition == null || currentPosition == -1) {
            return
        }
        mTemplateScrollTabView?.setCurrentItemDefault(currentPosition)
    }

    override fun refresh(needReloadIndex: Boolean) {
        super.refresh(needReloadIndex)
        readTemplateList()
    }

    private fun readTemplateList() {
        viewModel.getAllIndexTemplate()
    }

    /**
     * Template names serve as both item id and label. Example: list [A, B] with saved name "B"
     * gives selectedTemplateIndex 1, so tab 1 is selected; with no match, tab 0 is shown in its
     * default state.
     */
    fun fillTemplateList(list: List<ViewIndexTemplate>) {
        mTemplateList.clear()
        mTemplateList.addAll(list)
        mCurrentTemplate = manager?.getSelectedTemplate(context)
        var selectedTemplateIndex = -1
        val items = mTemplateList.mapIndexed { index, template ->
            val rightIcon = if (template.needPermission())
                // Only templates that need permission get the VIP icon.
                UIUtils.getResourceIdByAttr(context, R.attr.index_vip_icon) else null
            val isSelected = template.templateName == mCurrentTemplate
            if (isSelected) {
                selectedTemplateIndex = index
            }
            ViewItem.createItem(template.templateName, template.templateName, isSelected, rightIcon)
        }
        mTemplateScrollTabView?.addTabs(items) { _, item, position ->
            onTemplateButtonClick(item, position)
        }
        if (selectedTemplateIndex != -1) {
            mTemplateScrollTabView?.setCurrentItem(selectedTemplateIndex)
            if (needUpdateCurrentTemplateCheckedIndex) {
                needUpdateCurrentTemplateCheckedIndex = false
                // Reapplying goes through the tap path, so permission is checked again.
                onTemplateButtonClick(items[selectedTemplateIndex], selectedTemplateIndex)
            }
        } else {
            mTemplateScrollTabView?.setCurrentItemDefault(0)
        }
    }

    /**
     * Checks main indicators, then sub indicators; after the first failure isPass stays false and
     * the remaining names are not checked.
     */
    private fun checkTemplatePermission(bean: ViewIndexTemplate, view: View?): Boolean {
        var isPass = true
        bean.mainSkills?.forEach { indexName ->
            if (isPass) {
                isPass = IndexPermissionUtils.checkIndexPermission(context, view, indexName)
            }
        }
        bean.subSkills?.forEach { indexName ->
            if (isPass) {
                isPass = IndexPermissionUtils.checkIndexPermission(context, view, indexName)
            }
        }
        return isPass
    }

    /**
     * The userId parameter shadows the field. Any id other than rb_index or rb_template hides both
     * strips and shows the none2 label. The preference key is the constant plus the id, e.g. 42
     * gives "key_index_tab_id42".
     */
    private fun onClickSwitch(id: Int, userId: Int) {
        currentTabId = id
        val res = when (id) {
            R.id.rb_index -> R.string.index
            R.id.rb_template -> R.string.template
            else -> R.string.none2
        }
        mSwitchView?.setText(res)
        mIndexScrollTabView?.also {
            it.visibility = if (id == R.id.rb_index) View.VISIBLE else View.GONE
        }
        mTemplateScrollTabView?.also {
            it.visibility = if (id == R.id.rb_template) View.VISIBLE else View.GONE
        }
        PreferencesUtils.putInt(context, KEY_INDEX_TAB_ID + userId, KEY_INDEX_TAB_ID, currentTabId)
    }

    private fun addTemplateClicked() {
        // A template needs at least one checked main and one checked sub indicator.
        if (mCheckedMainSkillList.isEmpty() || mCheckedSubSkillList.isEmpty()) {
            CommonUtils.toast(context, R.string.min_count_main_sub_index_error)
            return
        }
        // The dialog gets copies of the checked lists, not the live lists.
        NewDialogManager.showNewTemplateDialog(
            indexLayout,
            ArrayList(mCheckedMainSkillList),
            ArrayList(mCheckedSubSkillList)
        ) { window, mainSkills, subSkills, templateName ->
            if (templateName.isEmpty()) {
                CommonUtils.toast(context, R.string.template_name_hint)
            } else if (viewModel.isIndexTemplateExist(templateName)) {
                CommonUtils.toast(context, R.string.template_name_unique_error)
            } else {
                val cacheType = manager?.indexCacheType
                val template = ViewIndexTemplate.create(templateName, false, mainSkills, subSkills, cacheType)
                viewModel.addIndexTemplate(template)
                CommonUtils.toast(context, R.string.save_successfully)
                window.dismiss()
                // fill runs the base fill and requests the templates again, so the new tab
                // appears.
                fill()
            }
        }
    }

    /**
     * Keeps stored entries named in neither list, then appends the main names flagged true and the
     * sub names flagged false. Example: stored [MA, MACD, KDJ], main [MA], sub [KDJ] gives [MACD,
     * MA(true), KDJ(false)]. The merged list is saved, and charts are told to refresh through a
     * local broadcast that carries objectMark.
     */
    private fun refreshSkillList(mainSkills: List<String>, subList: List<String>) {
        val skills = manager?.readAllSkillList(context) ?: emptyList()
        val modifyList = mutableListOf<IndexCacheData>()
        skills.forEach { data ->
            if (!mainSkills.contains(data.name) && !subList.contains(data.name)) {
                modifyList.add(data)
            }
        }
        mainSkills.forEach {
            modifyList.add(IndexCacheData(it, true))
        }
        subList.forEach {
            modifyList.add(IndexCacheData(it, false))
        }
        mSkillList.clear()
        mSkillList.addAll(modifyList)
        manager?.writeAllSkillList(context, modifyList)
        val intent = Intent("chart.view.refresh")
        intent.putExtra("object", objectMark)
        AppUtil.sendLocalBroadcast(context, intent)
    }

    private fun onTemplateButtonClick(item: ViewItem, position: Int) {
        // Looks up the tab's template by name; a tap with no matching template is ignored.
        val template = mTemplateList.firstOrNull { item.id == it.templateName } ?: return

        if (checkTemplatePermission(template, indexLayout)) {
            selectedTemplate(template)
        } else {
            // When permission fails, the tapped tab goes back to its default state, so it does not
            // look selected.
            mTemplateScrollTabView?.setCurrentItemDefault(position)
        }
    }

    private fun selectedTemplate(bean: ViewIndexTemplate) {
        BuriedPointManager.submitIndexChanged(
            bean.mainSkills ?: arrayListOf(),
            bean.subSkills ?: arrayListOf()
        )
        mCurrentTemplate = bean.templateName
        manager?.setSelectedTemplate(context, mCurrentTemplate)
        val mainSkills = bean.mainSkills ?: emptyList()
        val subSkills = bean.subSkills ?: emptyList()
        // first() needs both lists to be non-empty. The full list is written, and its first entry
        // becomes the current chart.
        manager?.writeMainChart(context, mainSkills, mainSkills.first())
        manager?.writeSubChart(context, subSkills, subSkills.first())

        // The checked lists are replaced, not merged, so they match the template exactly.
        mCheckedSkillList.clear()
        mCheckedSubSkillList.clear()
        mCheckedMainSkillList.clear()
        mCheckedSkillList.addAll(mainSkills)
        mCheckedSkillList.addAll(subSkills)
        mCheckedMainSkillList.addAll(mainSkills)
        mCheckedSubSkillList.addAll(subSkills)

        // The order is: notify the caller, reload skills in the base class, then write the merged
        // list and broadcast.
        updateSkills(mainSkills, subSkills)
        readAllSkills()
        refreshSkillList(mainSkills, subSkills)
    }

    fun initSelectedTabView() {
        // When nothing is stored, the current value, rb_index, is used.
        onClickSwitch(PreferencesUtils.getInt(context, KEY_INDEX_TAB_ID + userId, KEY_INDEX_TAB_ID, currentTabId), userId)
    }

    override fun getIndexScrollTabViewId(): Int {
        return R.id.index_scroll_tab_id
    }

    override fun getIndexSettingViewId(): Int {
        return R.id.chart_index_setting_id
    }

    /**
     * Limits: one main indicator and five sub indicators.
     */
    override fun getMaxCheckedMainSkillSize(): Int {
        return 1
    }

    override fun getMaxCheckedMainSkillTips(): Int {
        return R.string.chart_max_main_skill_tips
    }

    override fun getMaxCheckedSubSkillSize(): Int {
        return 5
    }

    override fun getMaxCheckedSubSkillTips(): Int {
        return R.string.chart_max_sub_skill_tips
    }
}
