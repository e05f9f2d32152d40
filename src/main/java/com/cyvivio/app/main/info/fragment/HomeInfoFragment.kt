/*
 * Shows news items, or tools when the type is TYPE_TOOLS, in a RecyclerView with an empty-state
 * text. readBundle reads what getInstance stores. initLayout builds the adapter and, only for a
 * paging news list outside the home page, a scroll listener that asks for the next page at the
 * bottom. initData asks for page 1. News pages come from api.getNews in a lifecycleScope
 * coroutine, with pageNum, total and loading as shared state. Tools come from one POST through
 * HttpUtils callbacks. In the home short list, either source is cut to HOME_COUNT items.
 */
package com.cyvivio.app.main.info.fragment

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.info.activity.HKInfoContentActivity
import com.cyvivio.app.main.info.activity.SpecialInfoContentActivity
import com.cyvivio.common.AccountUtil
import com.dztech.http.HttpUtils
import com.dztech.http.VolleyResponseListener
import net.valvarex.toolkit.JsonUtil
import org.json.JSONArray
import org.json.JSONObject
import com.cyvivio.app.main.info.bean.InfoTabItemBean
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import kotlinx.coroutines.launch

/**
 * The news list (资讯), or with argument "type" [TYPE_TOOLS] the tools list: newest first, a tap
 * opens the article. Arguments: "what" whether further pages load at the bottom (the info page)
 * or only the first page shows; "what1" whether it is the short list inside the home page (the
 * first [HOME_COUNT] items).
 */
class HomeInfoFragment : BaseFragment() {

    companion object {
        private const val HOME_COUNT = 5
        const val TYPE_NEWS = 10
        const val TYPE_TOOLS = 11
        private const val COLLECTION_TOOLS = "home-tools"

        /**
         * Stores the flags under "what", "what1" and "type"; readBundle reads them back, and type
         * defaults to news.
         */
        fun getInstance(loadMore: Boolean, inHome: Boolean, type: Int = TYPE_NEWS): HomeInfoFragment = HomeInfoFragment().apply {
            arguments = Bundle().apply {
                putBoolean("what", loadMore)
                putBoolean("what1", inHome)
                putInt("type", type)
            }
        }
    }

    /**
     * Created lazily, so the service exists only once the first news page is asked for.
     */
    private val api by lazy { UserAuthService(UserAuthApi.getInstance()) }
    private var loadMore = true
    private var inHome = false
    private var type = TYPE_NEWS
    /**
     * pageNum is the last news page that loaded, total is the server's item count, and loading
     * blocks overlapping news requests.
     */
    private var pageNum = 1
    private var total = 0
    private var loading = false
    private var adapter: AbsRecyclerAdapterKt<InfoTabItemBean>? = null
    private var emptyView: TextView? = null

    override fun readBundle(bundle: Bundle?) {
        // A null bundle or a missing key gives true, false and TYPE_NEWS, the same values as the
        // field initialisers.
        loadMore = bundle?.getBoolean("what", true) ?: true
        inHome = bundle?.getBoolean("what1", false) ?: false
        type = bundle?.getInt("type", TYPE_NEWS) ?: TYPE_NEWS
    }

    override fun getLayoutResource(): Int = R.layout.fragment_home_info

    override fun initLayout(view: View) {
        emptyView = view.findViewById(R.id.home_info_empty_id)
        val list = view.findViewById<RecyclerView>(R.id.home_info_list_id)
        list.layoutManager = LinearLayoutManager(view.context)
        // In the home short list the RecyclerView takes no part in nested scrolling; elsewhere it
        // does.
        list.isNestedScrollingEnabled = !inHome
        adapter = AbsRecyclerAdapterKt<InfoTabItemBean>(view.context, R.layout.item_home_tools, mutableListOf()) { row, item, _ ->
            row.findViewById<TextView>(R.id.tool_title_id).text = item.title
            row.findViewById<TextView>(R.id.tool_time_id).text = item.time
            row.findViewById<View>(R.id.tool_head_id).visibility = View.GONE
        }.also {
            it.setOnItemClickListener { _, _, position, _ ->
                it.getItem(position)?.let { item ->
                    if (item.strId.isNotEmpty()) {
                        HKInfoContentActivity.startActivity(context, item, SpecialInfoContentActivity::class.java)
                    } else {
                        HKInfoContentActivity.startActivity(context, item)
                    }
                }
            }
            // Same condition as the scroll listener below: only a paging news list outside the
            // home page shows the load-more footer.
            it.setLoadMoreEnable(loadMore && !inHome && type == TYPE_NEWS)
        }
        list.adapter = adapter
        if (loadMore && !inHome && type == TYPE_NEWS) {
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // When canScrollVertically(1) is false the list is at its bottom, so after
                    // page 2 it asks for page 3. While a request is running, requestPage returns
                    // at once, so repeated scroll events send one request.
                    if (!recyclerView.canScrollVertically(1) && adapter?.canLoadMore() == true) requestPage(pageNum + 1)
                }
            })
        }
    }

    override fun initData() {
        request()
    }

    /** Shows the first page again. */
    fun request() {
        // Before initLayout there is no adapter, so a call here does nothing.
        if (adapter == null) return
        requestPage(1)
    }

    private fun requestPage(page: Int) {
        // Tools have no pages and no loading guard, so any page number reloads the whole tools
        // list.
        if (type == TYPE_TOOLS) {
            requestTools()
            return
        }
        // The flag is set before the coroutine starts and cleared as soon as the result arrives,
        // so a second call in between returns at once.
        if (loading) return
        loading = true
        lifecycleScope.launch {
            val result = api.getNews(page)
            loading = false
            val data = result.data
            // On failure pageNum and total keep their values. The empty text is updated only for
            // page 1, and a failed later page leaves the list as it was.
            if (result.code != 0 || data == null) {
                if (page == 1) showEmpty(adapter?.dataCount == 0)
                return@launch
            }
            // pageNum moves forward only on success, so after a failure the next scroll asks for
            // the same page again.
            pageNum = page
            total = data.total
            val items = data.list.orEmpty().map {
                // The content field is parsed as HTML and shown as plain text in the title.
                val text = Html.fromHtml(it.content).toString()
                InfoTabItemBean(id = it.id, title = text, time = it.time)
            }
            if (page == 1) {
                // Page 1 replaces the list. In the home page only the first HOME_COUNT show, so 20
                // items become 5. Later pages are appended.
                adapter?.setList(if (inHome) items.take(HOME_COUNT) else items)
            } else {
                adapter?.appendList(items)
            }
            // Load-more stops when a page comes back empty or the listed count reaches total, for
            // example 45 listed with a total of 45.
            if (items.isEmpty() || (adapter?.dataCount ?: 0) >= total) adapter?.setLoadingNothing()
            // The empty text follows the adapter's whole count, not just this page.
            showEmpty(adapter?.dataCount == 0)
        }
    }

    /** The tools, newest first (one list, no pages). */
    private fun requestTools() {
        // The request asks for collection "home-tools" sorted by time, newest first; the
        // sessionCode header is sent only when non-empty.
        val body = JSONObject().put("collection", COLLECTION_TOOLS).put("rawQuery", JSONObject().put("_sort", "time:DESC"))
        val headers = HashMap<String, String>()
        AccountUtil.getSessionCode()?.takeIf { it.isNotEmpty() }?.let { headers["sessionCode"] = it }
        HttpUtils.post(APIConfig.getServerPath() + "/intercept", body, headers, object : VolleyResponseListener() {
            override fun onSuccessCode(response: JSONObject?) {
                val items = try {
                    // A missing "data" array becomes an empty one, and a parse error or a null
                    // result gives an empty list.
                    JsonUtil.jsonToBeanList(response?.optJSONArray("data") ?: JSONArray(), InfoTabItemBean::class.java) ?: emptyList()
                } catch (e: Exception) {
                    emptyList<InfoTabItemBean>()
                }
                post {
                    adapter?.setList(if (inHome) items.take(HOME_COUNT) else items)
                    // Unlike the news path, the empty text here follows the new list itself.
                    showEmpty(items.isEmpty())
                }
            }

            override fun onErrorCode(code: Int, msg: String?) {
                // On error the current list stays, and the empty text shows only if nothing is
                // listed.
                post { showEmpty(adapter?.dataCount == 0) }
            }
        })
    }

    private fun showEmpty(empty: Boolean) {
        emptyView?.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
