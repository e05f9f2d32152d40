/*
 * Shows a paged vertical news list in a fragment. initData sets up the list, observes the view
 * model's newsData and requests page 1. Each result replaces the adapter list when it is the first
 * page and is appended for later pages. A scroll listener tracks the last visible item and, once
 * scrolling stops at the end, onLoadMoreData moves to the next page; refresh goes back to page 1.
 * pageNum is shared state: the observer reads it to choose between append and replace, so it must
 * be set before the matching request.
 */
package com.cyvivio.app.main.home

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.base.recycler.EndlessRecyclerOnScrollListener
import com.cyvivio.app.main.info.bean.HyNewsContentBean
import com.cyvivio.common.AppUtil
import net.valvarex.toolkit.log.LogUtils

class HyInfo24Fragment: BaseFragment() {

    private var newsRecyclerView: RecyclerView? = null // 24资讯 list
    private var newsAdapter: AbsRecyclerAdapterKt<HyNewsContentBean>? = null

    /**
     * Current page, starting at 1. request() increments it before fetching and refresh() resets
     * it.
     */
    private var pageNum = 1

    /**
     * Created on first use and scoped to this fragment, so the observer and every later request
     * share one view model.
     */
    private val homeViewModel by lazy {
        ViewModelProvider(this).get(HyHomeViewModel::class.java)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hy_info24
    }

    override fun initLayout(view: View) {
        newsRecyclerView = view.findViewById(R.id.rv_info24)
    }

    override fun initData() {

        // 初始化24资讯列表
        initNewsRecyclerView()

        // 获取资讯
        homeViewModel.newsData.observe(this, {
            // A null list is ignored and leaves the adapter unchanged.
            it.list?.let {
                if (pageNum > 1) {
                    newsAdapter?.appendList(it)
                } else {
                    newsAdapter?.setList(it)
                }
            }
        })
        homeViewModel.requestGetNews(pageNum)
    }

    // 24资讯
    private fun initNewsRecyclerView() {
        // Throws unless initLayout has already run, because the view is only looked up there.
        newsRecyclerView!!.let {

            it.setNestedScrollingEnabled(false) // 禁止嵌套滑动，使用NestedScrollView代替

            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // context!! throws when the fragment is detached. The adapter starts empty and is
            // filled by the newsData observer.
            newsAdapter = NewsAdapter(context!!, mutableListOf(), NewsItemBinder)
            newsAdapter?.setLoadMoreEnable(true)

            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Resolved on the first onScrolled call and cached after that.
                private var layoutManagerType: EndlessRecyclerOnScrollListener.LayoutManagerType? = null
                // Set in onScrolled and read in onScrollStateChanged. It stays 0 for a staggered
                // grid, because only the linear and grid branches below update it.
                private var lastVisibleItemPosition = 0

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // canScrollVertically(-1) is false once the list is at its top.
                    if (!newsRecyclerView!!.canScrollVertically(-1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE) {

                        // Send Broadcast，允许 NestedScrollView 拦截 move 事件
                        AppUtil.sendLocalBroadcast(context, "Allow ScrollView Intercept")
                        LogUtils.DEBUG.i("滑动到顶部了：$newState")
                    }

                    val layoutManager = recyclerView.layoutManager!!
                    val totalRowCount = layoutManager.childCount
                    // Index of the last item. For example, with 20 items this is 19, so load-more
                    // fires when the last visible position reaches 19, scrolling is idle and at
                    // least one child is laid out.
                    val totalItemCount = layoutManager.itemCount - 1
                    if (totalRowCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >= totalItemCount
                    ) {
                        // 是否已到底部
                        onLoadMoreData()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManagerType == null) {
                        layoutManagerType = when {
                            layoutManager is GridLayoutManager -> {
                                EndlessRecyclerOnScrollListener.LayoutManagerType.GridLayout
                            }
                            layoutManager is LinearLayoutManager -> {
                                EndlessRecyclerOnScrollListener.LayoutManagerType.LinearLayout
                            }
                            layoutManager is StaggeredGridLayoutManager -> {
                                EndlessRecyclerOnScrollListener.LayoutManagerType.StaggeredGridLayout
                            }
                            else -> {
                                // Any other layout manager makes the first scroll event throw.
                                throw RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager")
                            }
                        }
                    }

                    when (layoutManagerType) {
                        EndlessRecyclerOnScrollListener.LayoutManagerType.LinearLayout -> {
                            lastVisibleItemPosition =
                                (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
                        }
                        EndlessRecyclerOnScrollListener.LayoutManagerType.GridLayout -> {
                            lastVisibleItemPosition =
                                (layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: 0
                        }
                        else -> {}
                    }

                }
            })
            it.adapter = newsAdapter
        }
    }

    fun onLoadMoreData() {
        // Paging needs the adapter to allow loading more and to already hold at least one item, so
        // an empty list never requests page 2.
        if (newsAdapter!!.canLoadMore()) {
            if (newsAdapter!!.canLoadMore() && newsAdapter!!.dataCount > 0) {
                // 发送页数
                request()
            }
        }
    }

    fun request() {
        // Incremented before the request so the observer sees pageNum > 1 and appends the result.
        pageNum++
        homeViewModel.requestGetNews(pageNum)
    }

    /**
     * Resetting to 1 makes the observer replace the list instead of appending to it.
     */
    fun refresh() {
        pageNum = 1
        homeViewModel.requestGetNews(pageNum)
    }
}
