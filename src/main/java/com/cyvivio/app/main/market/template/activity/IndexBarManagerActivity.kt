/*
 * Lets the user choose which indexes a chart type's index bar shows. readBundle takes the cache
 * type from the intent, initContentView finds the list and tab views, and initContentData builds
 * the cache manager for that type before the first showIndexList. That order ensures the manager
 * exists before any row is built. The stored enabled ids are read into one mutable set shared by
 * all rows; each tap edits that set, writes the whole set back, and redraws only its own label.
 */
package com.cyvivio.app.main.market.template.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.AppBaseActivity
import com.cyvivio.app.main.index.IndexManager
import com.cyvivio.app.main.index.IndexPermissionUtils
import com.cyvivio.app.main.index.manager.IndexCacheManager
import com.cyvivio.common.ext.IndexCacheType
import net.valvarex.quote.chart.entity.Index
import net.valvarex.quote.chart.entity.IndexCacheData
import net.valvarex.toolkit.UIUtils

/**
 * Chooses which indexes the index bar of a chart type shows: every index the type offers, by
 * group, each marked shown or hidden; a tap switches it and stores the user's list at once.
 * Showing a licensed index the user lacks opens the subscribe dialog instead.
 */
open class IndexBarManagerActivity : AppBaseActivity() {

    /**
     * Null when the intent has no type. It is then passed on as null to the cache manager and the
     * group lookups.
     */
    protected var indexCacheType: IndexCacheType? = null
    protected lateinit var listLayout: LinearLayout
    protected lateinit var tabGroup: RadioGroup
    private lateinit var cacheManager: IndexCacheManager

    override fun getContentLayoutResource(): Int = R.layout.activity_index_bar_manager

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // as? yields null for a missing extra or one of another type, instead of throwing.
        indexCacheType = bundle?.getSerializable(KEY_TYPE) as? IndexCacheType
    }

    override fun initContentView(contentView: View) {
        mTitleView?.setText(R.string.index_bar_manager_title)
        listLayout = contentView.findViewById(R.id.ll_index_bar_list)
        tabGroup = contentView.findViewById(R.id.rg_index_bar_tab)
        tabGroup.visibility = if (hasTemplateTab()) View.VISIBLE else View.GONE
    }

    override fun initContentData() {
        cacheManager = IndexCacheManager.Builder(indexCacheType).create()
        showIndexList()
    }

    /** Whether the page also lists the index templates. */
    protected open fun hasTemplateTab(): Boolean = false

    /**
     * Rebuilds the list from scratch on each call: it clears the layout, re-reads the stored ids,
     * then adds one header per group and one row per index under it. The subclass calls it again
     * when the user returns to the index tab.
     */
    protected fun showIndexList() {
        listLayout.removeAllViews()
        val group = IndexManager.getManager().getGroup(this, false, indexCacheType)
        // Entries with a null id are dropped. This set is shared by every row built below, so each
        // save writes the toggles of all rows.
        val enabled = cacheManager.readAllSkillList(this).mapNotNull { it.id }.toMutableSet()
        for (indexGroup in cacheManager.getIndexGroupList(group)) {
            listLayout.addView(createHeader(indexGroup.name ?: ""))
            for (index in indexGroup.indexList) {
                listLayout.addView(createIndexRow(index, enabled))
            }
        }
    }

    /**
     * Protected so the template tab can reuse it for its empty-list message.
     */
    protected fun createHeader(text: String): TextView {
        val header = TextView(this)
        header.text = text
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        val padding = UIUtils.dp2px(this, 12f)
        header.setPadding(padding, padding, padding, UIUtils.dp2px(this, 4f))
        return header
    }

    private fun createIndexRow(index: Index, enabled: MutableSet<String>): View {
        // A null id becomes empty; such a row is still shown, but tapping it does nothing.
        val id = index.id ?: ""
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val padding = UIUtils.dp2px(this, 12f)
        row.setPadding(padding, 0, padding, 0)
        row.minimumHeight = UIUtils.dp2px(this, 44f)
        val name = TextView(this)
        name.text = index.name ?: id
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        val state = TextView(this)
        state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        row.addView(name, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(state, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val shownColor = UIUtils.getColorByAttr(this, R.attr.popup_list_checked)
        val hiddenColor = UIUtils.getColorByAttr(this, R.attr.popup_list_normal)
        // A local function, so the click handler below can redraw this row's label from the shared
        // set.
        fun render() {
            val shown = enabled.contains(id)
            state.setText(if (shown) R.string.index_bar_shown else R.string.index_bar_hidden)
            state.setTextColor(if (shown) shownColor else hiddenColor)
        }
        render()
        row.setOnClickListener { v ->
            if (id.isEmpty()) return@setOnClickListener
            // Hiding never checks the licence; only showing does. A failed check returns before
            // the set or the store changes.
            if (enabled.contains(id)) {
                enabled.remove(id)
            } else {
                if (!IndexPermissionUtils.checkIndexPermission(this, v, index.name ?: id)) return@setOnClickListener
                enabled.add(id)
            }
            saveEnabled(enabled)
            render()
        }
        return row
    }

    /**
     * Turns the set into the stored list. Each id is looked up in the group to mark whether it is
     * a main-chart index; an id that is not found, or a null group, is stored as not main.
     * toMutableSet keeps insertion order, so an index hidden and then shown again is written last.
     */
    private fun saveEnabled(enabled: Set<String>) {
        val group = IndexManager.getManager().getGroup(this, false, indexCacheType)
        val list = ArrayList<IndexCacheData>()
        for (id in enabled) {
            val index = group?.findIndexBy(id)
            list.add(IndexCacheData(id, index?.isMainSkillType() ?: false))
        }
        cacheManager.writeAllSkillList(this, list)
    }

    companion object {
        const val KEY_TYPE = "msg_type"
        const val KEY_TAB = "tab_type"

        fun start(context: Context?, type: IndexCacheType?) {
            // A null context makes start do nothing.
            context ?: return
            val intent = Intent(context, IndexBarManagerActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }
}
