/*
 * Shows a news list fed by HyHomeViewModel's focusNewsAllContent. Each emission refills two cached
 * lists: the full result and its first three items. The adapter starts with only the short list.
 * Tapping tv_more swaps in the full list and sends a local broadcast so a host can resize its
 * pager. initLayout has to run before initData, which dereferences newsRecyclerView with !! while
 * it builds the adapter and then starts observing.
 */
package com.cyvivio.app.main.home

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.info.bean.DailyPicks
import com.cyvivio.app.main.web.activity.PdfActivity
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.common.AppUtil
import com.cyvivio.util.AppManager
import net.valvarex.toolkit.log.LogUtils

class HyInfoNewsFragment : BaseFragment() {

    private var newsRecyclerView: RecyclerView? = null
    private var newsAdapter: AbsRecyclerAdapterKt<DailyPicks>? = null

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it gets its own instance
     * rather than one held by the activity or a parent.
     */
    private val homeViewModel: HyHomeViewModel by lazy {
        ViewModelProvider(this)[HyHomeViewModel::class.java]
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hy_info_news
    }

    override fun initLayout(view: View) {
        newsRecyclerView = view.findViewById(R.id.rv_news)
    }

    /**
     * These hold the latest emission: default3CountList keeps at most its first three items and
     * allCountList keeps all of them.
     */
    private val default3CountList = mutableListOf<DailyPicks>()
    private val allCountList = mutableListOf<DailyPicks>()
    override fun initData() {
        initNewsRecyclerView()
        homeViewModel.focusNewsAllContent.observe(this) { it ->
            allCountList.clear()
            default3CountList.clear()
            it?.let {
                if (it.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                }
                allCountList.addAll(it)
                // 显示数量为3条
                allCountList.forEachIndexed { index, dailyPicks ->
                    if (index < 3) {
                        default3CountList.add(dailyPicks)
                    }
                }
                // tv_more is shown only when exactly three items were kept. With exactly three
                // items in total, it still shows even though expanding adds nothing.
                if (default3CountList.size == 3) {
                    requireView().findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_more).visibility = View.GONE
                }
                newsAdapter!!.setList(default3CountList)
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            }
        }
        // The request is made after observe is registered, so its result reaches the observer
        // above; refresh reuses this call.
        homeViewModel.requestHomeFoceNews()
        setListener()
    }

    /**
     * This looks up tv_more through requireView(), so it only works while the fragment's view
     * exists.
     */
    fun setListener() {
        requireView().findViewById<TextView>(R.id.tv_more).setOnClickListener {
            // 展开更多
            AppUtil.sendLocalBroadcast(context, "HY_VIEW_PAGER_HEIGHT")
            // Once hidden here, tv_more comes back only when a new emission keeps three items.
            requireView().findViewById<TextView>(R.id.tv_more).visibility = View.GONE
            newsAdapter!!.setList(allCountList)

        }
    }

    private fun initNewsRecyclerView() {
        newsRecyclerView!!.isNestedScrollingEnabled = false
        newsRecyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val items = mutableListOf<DailyPicks>()
        // For each row the binder sets the source, the time and the title, and parses the title as
        // HTML. A null title is set to empty text so a recycled row does not keep an earlier
        // title.
        newsAdapter = object : AbsRecyclerAdapterKt<DailyPicks>(requireContext(), R.layout.item_hy_info_news, items, { holder, bean, index ->
            val tvTitle = holder.findViewById<TextView>(R.id.tv_ibv_title)
            val tvDate = holder.findViewById<TextView>(R.id.tv_ibv_time)
            val tvSource = holder.findViewById<TextView>(dz.astock.huiyangzhg.R.id.tv_ibv_name)
            val ivTipSign = holder.findViewById<ImageView>(R.id.iv_ibv_video)
            tvSource.text = bean.source_name
            tvDate.text = bean.publishedTime
            if (bean.title != null) { // 不为空
                tvTitle.text = Html.fromHtml(bean.title)
            } else {
                tvTitle.text = ""
            }

        }) {

        }
        // getItem may give null here, which is why the fallback branch uses safe calls and an
        // empty collection name.
        newsAdapter!!.setOnItemClickListener { _, _, position, _ ->
            // 跳转到详细界面
            val item = newsAdapter?.getItem(position)
            // 如果没有文件类型，就默认文本
            if (item?.content != null) {
                // If contentConverDailyContent returns null, the extension check fails and the
                // item opens as web content.
                val dailyContent = item.contentConverDailyContent()
                if (".pdf" == dailyContent?.ext) {
                    // 跳转pdf
                    val url = "http://app.example:8090" + dailyContent.url
                    PdfActivity.start(requireContext(), url, item.title, 0)
                } else {
                    // 跳转文本内容
                    WebActivity.startWebActivity(
                        context,
                        AppManager.getContentUrl(requireContext(), item.collectionName, item.id.toString()),
                        item.title
                    )
                }
            } else {
                // 跳转文本内容
                WebActivity.startWebActivity(
                    context,
                    AppManager.getContentUrl(requireContext(), item?.collectionName ?: "", item?.id.toString()),
                    item?.title
                )
            }
        }
        newsRecyclerView!!.setOnScrollListener(object : RecyclerView.OnScrollListener(){
            // canScrollVertically(-1) is false when there is nothing above the current position.
            // Because the check runs only when scrolling settles at idle, the broadcast is not
            // sent during a fling.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // let the parent intercept scrolling once the list is back at the top
                if (!newsRecyclerView!!.canScrollVertically(-1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE){
                    AppUtil.sendLocalBroadcast(
                        context,
                        "Allow ScrollView Intercept"
                    )
                    LogUtils.DEBUG.i("滑动到顶部了："+newState)
                }
            }
        })
        newsRecyclerView!!.adapter = newsAdapter
    }

    /**
     * Reading this before initData has created the adapter throws.
     */
    val adapterCount get() = newsAdapter!!.dataCount

    /**
     * The new result goes through the same observer, which puts the list back to the three-item
     * preview.
     */
    fun refresh() {
        homeViewModel.requestHomeFoceNews()
    }


}
