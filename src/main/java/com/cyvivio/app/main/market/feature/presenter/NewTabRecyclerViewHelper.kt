package com.cyvivio.app.main.market.feature.presenter

import android.content.Context
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.widget.UnderlineTextView

/**
 * A row of text tabs (in a horizontal scroll view) over one list: tapping tab i checks it and asks
 * the creator for that tab's rows, which arrive through updateContent. The creator makes the tab
 * views, the list's adapter and the colours.
 *
 * @param T a tab's data.
 * @param D a row's data.
 */
class NewTabRecyclerViewHelper<T, D>(
    private val context: Context,
    private val scrollView: HorizontalScrollView?,
    private val tabLayout: LinearLayout,
    recyclerView: RecyclerView,
    private val creator: Creator<T, D>,
) {

    /** What the page gives the helper. */
    interface Creator<T, D> {
        fun createAdapter(): AbsRecyclerAdapterKt<D>

        fun initRecyclerView(view: RecyclerView)

        fun createTabView(position: Int, data: T): View

        fun createParams(): P

        /** The rows of this tab are wanted (tabData null when there is no tab). */
        fun requestTabContentList(position: Int, tabData: T?)
    }

    /** Title colours of an unchecked and the checked tab, the underline and the divider colour. */
    data class P(
        val defaultTitleColor: Int,
        val checkedTitleColor: Int,
        val defaultIndicatorColor: Int,
        val dividerColor: Int,
    )

    private val params = creator.createParams()
    private val adapter = creator.createAdapter()
    private val titles = ArrayList<T>()
    private val tabViews = ArrayList<View>()
    private var checked = -1

    init {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        creator.initRecyclerView(recyclerView)
        recyclerView.adapter = adapter
    }

    /** New tabs; the first is checked and its rows asked for (none when the list is empty). */
    fun updateTitle(list: List<T>) {
        titles.clear()
        titles.addAll(list)
        tabViews.clear()
        tabLayout.removeAllViews()
        list.forEachIndexed { index, data ->
            val tab = creator.createTabView(index, data)
            tab.setOnClickListener { check(index) }
            tabLayout.addView(tab)
            tabViews.add(tab)
        }
        checked = -1
        if (list.isEmpty()) {
            adapter.setList(emptyList())
        } else {
            check(0)
        }
    }

    /** The rows of the checked tab. */
    fun updateContent(list: List<D>) {
        adapter.setList(list)
    }

    private fun check(position: Int) {
        if (position == checked) return
        checked = position
        tabViews.forEachIndexed { index, view ->
            val on = index == position
            view.isSelected = on
            if (view is TextView) {
                view.setTextColor(if (on) params.checkedTitleColor else params.defaultTitleColor)
            }
            if (view is UnderlineTextView) {
                view.setUnderlineVisible(on)
                view.setUnderlineColor(params.defaultIndicatorColor)
            }
        }
        tabViews.getOrNull(position)?.let { tab ->
            scrollView?.post { scrollView.smoothScrollTo(maxOf(0, tab.left - tab.width), 0) }
        }
        creator.requestTabContentList(position, titles.getOrNull(position))
    }
}
