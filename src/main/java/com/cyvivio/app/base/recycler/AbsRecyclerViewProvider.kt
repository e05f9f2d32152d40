package com.cyvivio.app.base.recycler

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvivio.R
import com.cyvivio.app.base.AbstractViewProvider

/**
 * A view page holding a list (rows of layoutId filled by binder), with pull-to-refresh
 * (needSwipeRefreshLayout), loading more when the end is reached (requestMoreData) and a result
 * text for an empty or failed load. request() loads the first page; it runs when the page is shown.
 */
abstract class AbsRecyclerViewProvider<T>(
    context: Context,
    private val layoutId: Int,
    private val binder: (View, T, Int) -> Unit
) : AbstractViewProvider(context, null) {

    /** The list's adapter, set once the view is built. */
    protected var recyclerAdapter: AbsRecyclerAdapterKt<T>? = null
    /** True while a further page is being loaded (its rows are appended). */
    protected var isMore = false

    private var recyclerView: RecyclerView? = null
    private var resultView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var refreshLayout: SwipeRefreshLayout? = null

    /** Number of rows shown. */
    val count: Int
        get() = recyclerAdapter?.dataCount ?: 0

    /** @return false for a list without pull-to-refresh. */
    open fun needSwipeRefreshLayout(): Boolean = true

    /**
     * Loads the page after the rows shown.
     *
     * @param data   the last row shown.
     * @param length the number of rows shown.
     */
    abstract fun requestMoreData(data: T?, length: Int)

    /** A row was tapped. */
    open fun onItemClickImpl(v: View, position: Int) {}

    override fun onCreateView(inflater: LayoutInflater): View {
        val content = inflater.inflate(R.layout.item_recycler_view, parentView, false)
        if (!needSwipeRefreshLayout()) return content
        return SwipeRefreshLayout(context).also {
            it.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            it.setOnRefreshListener {
                isMore = false
                request()
                post { it.isRefreshing = false }
            }
            refreshLayout = it
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        recyclerView = view.findViewById(R.id.recycle_view_id)
        resultView = view.findViewById(R.id.tv_result_id)
        progressBar = view.findViewById(R.id.progress_bar_id)
        resultView?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        val adapter = AbsRecyclerAdapterKt(context, layoutId, ArrayList(), binder)
        adapter.setLoadMoreEnable(true)
        adapter.setOnItemClickListener { _, itemView, position, _ -> onItemClickImpl(itemView, position) }
        recyclerAdapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(view: View) {
                if (!isMore && adapter.canLoadMore() && adapter.dataCount > 0) {
                    isMore = true
                    requestMoreData(adapter.getItem(adapter.dataCount - 1), adapter.dataCount)
                }
            }
        })
    }

    override fun onViewShown() {
        request()
    }

    /** Shows the list and hides the result text. */
    fun showRecyclerView() {
        recyclerView?.visibility = View.VISIBLE
        resultView?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        refreshLayout?.isRefreshing = false
    }

    fun setResultText(text: String?) {
        resultView?.text = text
    }

    /** Shows the result text (empty or failed load) instead of the list. */
    fun showResultText() {
        recyclerView?.visibility = View.GONE
        resultView?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        refreshLayout?.isRefreshing = false
    }
}
