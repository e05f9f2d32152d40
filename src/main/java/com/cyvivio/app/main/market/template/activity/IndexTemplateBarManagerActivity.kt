/*
 * Extends the index bar manager with a template tab. initContentData runs the parent setup first,
 * points the view model at the same cache type, observes its template list, wires the tab switch,
 * checks the starting tab, and only then asks for all templates. The observer redraws only while
 * the template tab is checked; otherwise the list waits in templates until the user switches tabs.
 */
package com.cyvivio.app.main.market.template.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.main.market.template.entity.ViewIndexTemplate
import com.cyvivio.app.main.market.template.viewmodel.IndexTemplateCacheViewModel
import com.cyvivio.common.ext.IndexCacheType
import net.valvarex.toolkit.UIUtils

/**
 * The K-line index bar's manager: the index tab (as [IndexBarManagerActivity]) and the template
 * tab, which lists the stored index templates (their main and sub indexes) and deletes them.
 */
class IndexTemplateBarManagerActivity : IndexBarManagerActivity() {

    /**
     * A value of 1 opens on the template tab; any other value opens on the index tab.
     */
    private var tabType = 0
    private var templates: List<ViewIndexTemplate> = emptyList()
    /**
     * Lazy, so the view model is first fetched in initContentData, scoped to this activity.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(IndexTemplateCacheViewModel::class.java) }

    override fun hasTemplateTab(): Boolean = true

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        tabType = bundle?.getInt(KEY_TAB, 0) ?: 0
    }

    override fun initContentData() {
        super.initContentData()
        // setType must come before getAllIndexTemplate so that this chart type's repository is
        // read rather than the default one.
        viewModel.setType(indexCacheType)
        viewModel.getIndexTemplateList().observe(this) { list ->
            templates = list ?: emptyList()
            if (tabGroup.checkedRadioButtonId == R.id.rb_index_bar_template) showTemplateList()
        }
        tabGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_index_bar_template) showTemplateList() else showIndexList()
        }
        // Because the listener is set before check, a newly checked button draws the starting
        // tab's list through it.
        tabGroup.check(if (tabType == 1) R.id.rb_index_bar_template else R.id.rb_index_bar_index)
        // The template tab can show the empty message until this load posts its result to the
        // observer above.
        viewModel.getAllIndexTemplate()
    }

    private fun showTemplateList() {
        listLayout.removeAllViews()
        if (templates.isEmpty()) {
            listLayout.addView(createHeader(getString(R.string.index_template_empty)))
            return
        }
        for (template in templates) {
            listLayout.addView(createTemplateRow(template))
        }
    }

    private fun createTemplateRow(template: ViewIndexTemplate): View {
        val row = LinearLayout(this)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val padding = UIUtils.dp2px(this, 12f)
        row.setPadding(padding, padding / 2, padding, padding / 2)
        val texts = LinearLayout(this)
        texts.orientation = LinearLayout.VERTICAL
        val name = TextView(this)
        name.text = template.templateName
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        val skills = TextView(this)
        skills.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // Main indexes are joined with 、 and the two sides with " | ". A null or empty side is
        // dropped, so main [A, B] with empty sub gives "A、B".
        skills.text = listOfNotNull(
            template.mainSkills?.joinToString("、"),
            template.subSkills?.joinToString("、")
        ).filter { it.isNotEmpty() }.joinToString(" | ")
        texts.addView(name)
        texts.addView(skills)
        val delete = TextView(this)
        delete.setText(R.string.index_template_delete)
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        delete.setPadding(padding, 0, 0, 0)
        // Deletion goes through the view model, which posts the new list; the observer then
        // redraws the tab.
        delete.setOnClickListener { viewModel.removeIndexTemplate(template.templateName) }
        row.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(delete)
        return row
    }

    companion object {
        fun start(context: Context?, type: IndexCacheType?, tabType: Int) {
            context ?: return
            val intent = Intent(context, IndexTemplateBarManagerActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_TAB, tabType)
            context.startActivity(intent)
        }
    }
}
