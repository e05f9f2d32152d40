/*
 * Drives a scrolling tab strip of chart indicators and tracks which main-chart and sub-chart
 * indicators are checked. fill and refresh first rebuild the checked-name lists, then build one
 * tab per indicator that the cache manager returns, marking a tab checked when its id is already
 * checked. In the base onIndexClicked, a tab click looks up the indicator, runs the permission
 * check and then the count check, which toggles it in the checked lists, and forwards it to
 * callback only when both pass. mCheckedSkillList is kept as main plus sub; subclasses supply the
 * view ids, the limits and the tip string resources.
 */
package com.cyvivio.app.main.market.template.helper

import android.content.Context
import android.view.View
import com.cyvivio.R
import com.cyvivio.app.entity.ViewItem
import com.cyvivio.app.main.index.IndexPermissionUtils
import com.cyvivio.app.main.index.manager.IndexCacheManager
import com.cyvivio.app.main.market.chart.presenter.IGetCheckedIndexCallback
import com.cyvivio.app.widget.ScrollTabView
import com.cyvivio.app.widget.UnderlineTextView
import com.cyvivio.util.AppConfig
import com.cyvivio.util.toCnNum
import net.valvarex.quote.chart.entity.IndexCacheData
import net.valvarex.quote.chart.view.IndexConst
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.AvoidDoubleClickListener
import net.valvarex.toolkit.listener.TCallback

/**
 * 指标抽象
 */
abstract class AbsIndexScrollTabHelper(
    protected val context: Context,
    protected val indexLayout: View?,
    protected val callback: TCallback<IndexCacheData?>?,
    protected val manager: IndexCacheManager?) {
    protected var mIndexScrollTabView: ScrollTabView? = null
    private var mIndexSettingView: View? = null
    private var mOnIndexSettingClickListener: AvoidDoubleClickListener? = null
    private var mGetCallback: IGetCheckedIndexCallback? = null
    private var switchSkillCallback: ((String, String) -> Unit)? = null

    /**
     * 主图附图所有指标数据
     */
    protected val mSkillList: MutableList<IndexCacheData> = ArrayList()
    /**
     * 图上所有选中的指标名
     */
    protected val mCheckedSkillList: MutableList<String> = ArrayList()
    /**
     * 图上选中的主图指标名
     */
    protected val mCheckedMainSkillList: MutableList<String> = ArrayList()
    /**
     * 图上选中的副图指标名
     */
    protected val mCheckedSubSkillList: MutableList<String> = ArrayList()
    /**
     * 副图所有指标名
     */
    private val mSubSkillList: MutableList<String> = ArrayList()

    /**
     * Runs from the base constructor, so subclass overrides of the id getters run before subclass
     * property initializers; they should return constants rather than read subclass fields.
     */
    init {
        initLayout()
    }

    /**
     * The listener receives (removed id, added id) when a full main-indicator selection swaps its
     * oldest entry for the clicked one.
     */
    fun setSwitchSkillCallback(onSwitch: ((String, String) -> Unit)) {
        switchSkillCallback = onSwitch
    }

    protected fun initLayout() {
        mIndexScrollTabView = indexLayout?.findViewById(getIndexScrollTabViewId())
        mIndexSettingView = indexLayout?.findViewById(getIndexSettingViewId())
        // Clicks pass through the double-click guard and then go to mOnIndexSettingClickListener;
        // until that listener is set, clicks are ignored.
        mIndexSettingView?.setOnClickListener(object : AvoidDoubleClickListener() {
            override fun onAvoidDoubleClick(v: View) {
                indexSettingClicked(v)
            }
        })
    }

    protected abstract fun getIndexScrollTabViewId(): Int

    protected abstract fun getIndexSettingViewId(): Int

    private fun indexSettingClicked(view: View) {
        mOnIndexSettingClickListener?.onAvoidDoubleClick(view)
    }

    /**
     * readSkills must run before fillImpl, because the tabs' checked state is taken from the lists
     * that readSkills fills.
     */
    open fun fill() {
        readSkills()
        fillImpl()
    }

    /**
     * Each list is overridden independently: if the callback supplies only a main list, the sub
     * list still comes from the cache.
     */
    fun readSkills() {
        // 读取缓存的主图附图指标，回调提供时以回调的为准
        val mainSkillList = readMainChart().toMutableList()
        val subSkillList = readSubChart().toMutableList()
        mGetCallback?.let { callback ->
            val mainSkillListInCache = callback.mainSkillList
            val subSkillListInCache = callback.subSkillList
            if (mainSkillListInCache != null) {
                mainSkillList.clear()
                mainSkillList.addAll(mainSkillListInCache)
            }
            if (subSkillListInCache != null) {
                subSkillList.clear()
                subSkillList.addAll(subSkillListInCache)
            }
        }
        // All three lists are rebuilt together so that mCheckedSkillList stays equal to the main
        // names followed by the sub names, including any duplicates.
        mCheckedSkillList.clear()
        mCheckedMainSkillList.clear()
        mCheckedSubSkillList.clear()
        mCheckedSkillList.addAll(mainSkillList)
        mCheckedSkillList.addAll(subSkillList)
        mCheckedMainSkillList.addAll(mainSkillList)
        mCheckedSubSkillList.addAll(subSkillList)
    }

    fun readMainChart(): List<String> {
        return manager?.readMainChart(context) ?: emptyList()
    }

    fun readSubChart(): List<String> {
        return manager?.readSubChart(context) ?: emptyList()
    }

    /**
     * Tab order follows mSkillList, so tab position i always refers to mSkillList[i]; the swap and
     * skill-switch code depend on this.
     */
    private fun fillImpl() {
        readAllSkills()
        // 从所有的skill中生成标签项
        val items: MutableList<ViewItem> = ArrayList(mSkillList.size)
        for (icd in mSkillList) {
            val content = icd.name
            var drawableRid: Int? = null
            // Indicators that need permission get the themed VIP icon next to their name.
            if (IndexPermissionUtils.checkIndexNeedPermission(icd.id)) {
                drawableRid = UIUtils.getResourceIdByAttr(context, R.attr.index_vip_icon)
            }
            val id = icd.id
            val checked = isChecked(icd)
            items.add(ViewItem.createItem(content, id, checked, drawableRid))
        }
        mTabList.clear()
        mTabList.addAll(items)
        mIndexScrollTabView?.setSupportedScrollWhileClicking(false)
        mIndexScrollTabView?.addTabs(items) { clickedView, item, position -> onIndexClicked(clickedView as? UnderlineTextView, item, position) }
    }

    /**
     * 指标标签项
     */
    private val mTabList = mutableListOf<ViewItem>()

    /**
     * Both lists follow the manager's order; mSubSkillList holds only the ids of non-main
     * indicators and drives the sub-indicator cycling.
     */
    protected fun readAllSkills() {
        val allSkills = manager?.readAllSkillList(context) ?: emptyList()
        mSubSkillList.clear()

        for (c in allSkills) {
            if (!c.isMainSkill) {
                mSubSkillList.add(c.id)
            }
        }

        mSkillList.clear()
        mSkillList.addAll(allSkills)
    }

    private fun isChecked(icd: IndexCacheData): Boolean {
        return mCheckedSkillList.contains(icd.id)
    }

    /**
     * The callback's nextStep receives code 0 only after the permission and count checks both
     * pass.
     */
    protected open fun onIndexClicked(clickedView: UnderlineTextView?, item: ViewItem, position: Int) {
        val icd = findIndex(item.id) ?: return
        val passOfPermission = checkIndexPermission(icd, mIndexScrollTabView, position)
        if (!passOfPermission) {
            return
        }
        callback?.nextStep(icd, 0, "success")
    }

    protected fun findIndex(id: String): IndexCacheData? {
        for (skill in mSkillList) {
            if (skill.id == id) {
                return skill
            }
        }
        return null
    }

    /**
     * A denied permission resets the clicked tab on mIndexScrollTabView itself, not on the passed
     * view, and stops before any checked list is touched.
     */
    protected open fun checkIndexPermission(icd: IndexCacheData, scrollTabView: ScrollTabView?, position: Int): Boolean {
        if (IndexPermissionUtils.checkIndexPermission(context, scrollTabView, icd.id)) {
            val passOfCount = checkIndexCheckable(icd, scrollTabView, position)
            if (!passOfCount) {
                return false
            }
        } else {
            mIndexScrollTabView?.setCurrentItemDefault(position)
            return false
        }
        return true
    }

    protected abstract fun getMaxCheckedSubSkillSize(): Int

    protected abstract fun getMaxCheckedMainSkillSize(): Int

    protected abstract fun getMaxCheckedSubSkillTips(): Int

    protected abstract fun getMaxCheckedMainSkillTips(): Int

    /**
     * Clicking a checked indicator unchecks it and returns true, so the click still reaches the
     * callback; adding an indicator is limited per chart.
     */
    protected open fun checkIndexCheckable(icd: IndexCacheData, scrollTabView: ScrollTabView?, position: Int): Boolean {
        val id = icd.id

        if (icd.isMainSkill) {
            if (mCheckedMainSkillList.contains(id)){
                mCheckedMainSkillList.remove(id)
                mCheckedSkillList.remove(id)
            }else{
                //新增行为
                //已选个数达到最大可选数时，交换或提示
                if (mCheckedMainSkillList.size > getMaxCheckedMainSkillSize() -1) {
                    // In multi-choice mode, or when the combined list is empty or already holds
                    // this id, the click is refused with a tip; otherwise the code falls through
                    // to a swap.
                    if (AppConfig.isMainSkillMultiChoice()
                            || mCheckedSkillList.isEmpty()
                            || mCheckedSkillList.contains(id)
                    ) {
                        // 非选择状态下选中了超过上限的指标,则toast提示并取消
                        scrollTabView?.setCurrentItemDefault(position)
                        val tips = context.getString(getMaxCheckedMainSkillTips())
                        CommonUtils.toast(context, tips.format(1.toCnNum()))
                        return false
                    }
                    //选择状态下的交换效果
                    val lastRemove = mCheckedMainSkillList.first()
                    mCheckedMainSkillList.remove(lastRemove)
                    mCheckedSkillList.remove(lastRemove)
                    mCheckedMainSkillList.add(id)
                    mCheckedSkillList.add(id)

                    // The tab index equals the mSkillList index, so this resets the tab of the
                    // indicator that was swapped out.
                    mSkillList.forEachIndexed{ i, o ->
                        if (o.id == lastRemove){
                            mIndexScrollTabView?.setCurrentItemDefault(i)
                        }
                    }
                    switchSkillCallback?.invoke(lastRemove, id)
                    // The swap is reported only through switchSkillCallback; returning false keeps
                    // callback.nextStep from firing as well.
                    return false
                } else {
                    mCheckedMainSkillList.add(id)
                    mCheckedSkillList.add(id)
                }
            }
        } else {
            if (mCheckedSubSkillList.contains(id)){
                mCheckedSubSkillList.remove(id)
                mCheckedSkillList.remove(id)
            }else{
                // Unlike main indicators, a full sub-indicator selection is never swapped: the tab
                // is reset and the tip is shown.
                if (mCheckedSubSkillList.size > getMaxCheckedSubSkillSize() - 1) {
                    scrollTabView?.setCurrentItemDefault(position)
                    CommonUtils.toast(context, getMaxCheckedSubSkillTips())
                    return false
                }
                mCheckedSubSkillList.add(id)
                mCheckedSkillList.add(id)
            }
        }

        return true
    }

    /**
     * 根据传的指标值切换正在选中的指标
     *
     * @param skill    指标名称
     * @param callback 指标更新回调
     */
    private fun changeCheckingSkillImpl(skill: String, callback: TCallback<String?>?) {
        // Scans every tab id: the match is selected and scrolled into view, while every other
        // sub-indicator tab is reset. Main-indicator tabs are left as they are.
        val skillNames = transferSkillList()
        var index = 0
        for (name in skillNames) {
            if (name == skill) { // 找到指标
                mIndexScrollTabView?.setCurrentItem(index)
                // The setting view's measured width is passed with the scroll, and 0 is used when
                // there is no setting view.
                mIndexScrollTabView?.scrollToTarget(index, mIndexSettingView?.measuredWidth ?: 0)
                // 保存选择的指标
                manager?.writeSubChart(context, arrayListOf(skill), "")
                // Removing the old sub entries from the combined list keeps it equal to main plus
                // the single new sub indicator.
                mCheckedSkillList.removeAll(mCheckedSubSkillList)
                mCheckedSubSkillList.clear()
                mCheckedSubSkillList.add(skill)
                mCheckedSkillList.add(skill)
                callback?.nextStep(skill, 0, "")
            } else {
                if (mSubSkillList.contains(name)) { //  取消上一个选中的指标
                    mIndexScrollTabView?.setCurrentItemDefault(index)
                }
            }
            index++
        }
    }

    private fun transferSkillList(): List<String> {
        val list: MutableList<String> = mutableListOf()
        for (c in mSkillList) {
            list.add(c.id)
        }
        return list
    }

    fun setOnIndexSettingClickListener(listener: AvoidDoubleClickListener?) {
        this.mOnIndexSettingClickListener = listener
    }

    fun setIGetCheckedIndexCallback(callback: IGetCheckedIndexCallback?) {
        this.mGetCallback = callback
    }

    fun setVisibility(visibility: Int) {
        indexLayout?.visibility = visibility
    }

    fun refresh() {
        refresh(false)
    }

    /**
     * The modify flags are cleared as soon as they are read, so a later refresh only reloads the
     * checked lists if the flags are set again or a reload is forced. The tabs are rebuilt from
     * the manager every time.
     */
    open fun refresh(needReloadIndex: Boolean) {
        // getAllSkillListModifyState can return null when there is no manager, which counts as
        // unchanged.
        val changed = manager?.getAllSkillListModifyState()
        val paramChanged = IndexConst.INDEX_PARAM_CHANGED.get()
        if (changed == true) {
            manager?.saveAllSkillListModifyState(false)
        }
        if (paramChanged == true) {
            IndexConst.INDEX_PARAM_CHANGED.set(false)
        }
        if (changed == true || paramChanged == true || needReloadIndex) {
            readSkills()
        }
        fillImpl()
    }

    /**
     * Returns a copy, so callers cannot change the internal selection.
     */
    fun getCheckedMainSkillList(): List<String> {
        val list: MutableList<String> = ArrayList(mCheckedMainSkillList.size)
        list.addAll(mCheckedMainSkillList)
        return list
    }

    fun getCheckedSubSkillList(): List<String> {
        val list: MutableList<String> = ArrayList(mCheckedSubSkillList.size)
        list.addAll(mCheckedSubSkillList)
        return list
    }

    /**
     * 获取副图所有的指标名
     */
    fun getAllSubSkillListInChart(): List<String> {
        val list: MutableList<String> = arrayListOf()
        list.addAll(mSubSkillList)
        return list
    }

    /**
     * 改变选中的指标
     *
     * @param callback 改变后的回调
     */
    fun changeCheckingSkillBy(callback: TCallback<String?>?): Boolean {
        // Only works with exactly one checked sub indicator; with none, or more than one, it
        // returns false and changes nothing.
        if (mCheckedSubSkillList.size == 1) {
            var index = -1 // 找出选中指标的位置
            val first = mCheckedSubSkillList[0]
            val skillNames = transferSkillList()
            var position = 0
            for (name in skillNames) {
                if (first == name) {
                    index = position // 获取选中指标的位置
                    break
                }
                position++
            }
            // Steps forward through the tab ids, wrapping around, until it reaches a sub
            // indicator. Example: tabs [MA, MACD, KDJ, RSI] with RSI checked: 3 becomes 4, wraps
            // to 0 (MA is not a sub indicator, so it is skipped), then 1 selects MACD.
            if (index != -1) { // 找到选中指标的索引获取换到第一个需要选中的指标
                do {
                    index += 1
                    if (index >= skillNames.size) {
                        index = 0
                    } // 超出副图指标总数，取第一个位置（闭环）
                } while (!mSubSkillList.contains(skillNames[index]))
                // 如果该指标为副图指标，则进行切换
                changeCheckingSkillImpl(skillNames[index], callback)
                return true
            }
        }
        // Also reached when the checked sub indicator is not among the current tabs.
        return false
    }
}
