/*
 * Shows the result page inside SearchActivity. The activity makes the page visible, then calls
 * showResult or showEmpty from its SearchContract.View answers, and a tapped row goes back through
 * the host's onStockPicked. The host is looked up from the attached activity on each use, so it is
 * null while the fragment is detached. Calls made before initLayout do nothing, because every view
 * access is null-safe.
 */
package com.cyvivio.app.main.search.fragment

import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.search.adapter.SearchStockAdapter
import com.cyvivio.app.main.search.presenter.SearchContract

/**
 * 搜索结果：the stocks found for the text typed, or a line saying nothing was found.
 */
class SearchResultFragment : BaseFragment() {

    private var listView: ListView? = null
    private var emptyView: TextView? = null
    private var adapter: SearchStockAdapter? = null

    private val host: SearchContract.Host?
        get() = activity as? SearchContract.Host

    override fun getLayoutResource(): Int {
        return R.layout.fragment_search_result
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    override fun initLayout(rootView: View?) {
        listView = rootView?.findViewById(R.id.search_result_list_id)
        emptyView = rootView?.findViewById(R.id.search_result_empty_id)
        // The adapter keeps the host found at this moment and asks it about the watchlist button
        // on every bind.
        adapter = SearchStockAdapter(requireContext(), host)
        listView?.adapter = adapter
        listView?.setOnItemClickListener { _, _, position, _ ->
            adapter?.let { host?.onStockPicked(it.getItem(position)) }
        }
    }

    /**
     * Nothing loads here; the list stays empty until the activity passes the first answer.
     */
    override fun initData() {
    }

    /** 显示搜索结果 */
    fun showResult(list: List<BaseStock>) {
        adapter?.setList(list)
        listView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        // Scrolls back to the top, so the results for a new text start at their first row.
        listView?.setSelection(0)
    }

    /** 没有结果（或搜索失败时的提示） */
    fun showEmpty(textId: Int) {
        // The rows are emptied too, so the hidden list holds no results from an earlier text.
        adapter?.setList(emptyList())
        listView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyView?.setText(textId)
    }

    /** The watchlist changed: only the buttons are redrawn. */
    fun notifyOptionalChanged() {
        adapter?.notifyDataSetChanged()
    }
}
