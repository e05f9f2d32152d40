package com.cyvivio.app.main.search.fragment

import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.search.adapter.SearchStockAdapter
import com.cyvivio.app.main.search.presenter.SearchContract

/**
 * 搜索历史：shown while the search text is empty. A tap picks the stock again; the clear button
 * empties the history.
 */
class SearchHistoryFragment : BaseFragment() {

    private var listView: ListView? = null
    private var emptyView: TextView? = null
    private var clearView: TextView? = null
    private var adapter: SearchStockAdapter? = null

    private val host: SearchContract.Host?
        get() = activity as? SearchContract.Host

    override fun getLayoutResource(): Int {
        return R.layout.fragment_search_history
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    override fun initLayout(rootView: View?) {
        listView = rootView?.findViewById(R.id.search_history_list_id)
        emptyView = rootView?.findViewById(R.id.search_history_empty_id)
        clearView = rootView?.findViewById(R.id.search_history_clear_id)

        adapter = SearchStockAdapter(requireContext(), host)
        listView?.adapter = adapter
        listView?.setOnItemClickListener { _, _, position, _ ->
            adapter?.let { host?.onStockPicked(it.getItem(position)) }
        }
        clearView?.setOnClickListener {
            host?.getSearchPresenter()?.clearHistory(requireContext())
            refresh()
        }
    }

    override fun initData() {
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Back from a detail page: the history may have a new first entry and the watchlist
        // buttons may have changed.
        refresh()
    }

    /** 重新读取并显示搜索历史 */
    fun refresh() {
        val context = context ?: return
        val list = host?.getSearchPresenter()?.readHistory(context) ?: emptyList()
        adapter?.setList(list)
        val empty = list.isEmpty()
        listView?.visibility = if (empty) View.GONE else View.VISIBLE
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
        clearView?.visibility = if (empty) View.GONE else View.VISIBLE
    }

    /** The watchlist changed: only the buttons are redrawn. */
    fun notifyOptionalChanged() {
        adapter?.notifyDataSetChanged()
    }
}
