/*
 * Fetches the live list in a coroutine, fills a recycler list with one row per live, and shows an
 * empty label when nothing came back. initData makes the first request, and every later show makes
 * another. Head images come from the bitmap cache in LivingPresenter when they are there.
 * Otherwise they are downloaded and put in that cache. A tag on each image view ties a download to
 * the row that asked for it.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.market.feature.presenter.LivingPresenter
import com.cyvivio.app.widget.RoundCornerImageView
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.common.remote.entity.LiveTeacher
import com.dztech.util.BitmapLoader
import kotlinx.coroutines.launch

/**
 * First page of all lives: every teacher's live of the day, with its state (on air, announced)
 * and begin time. The list is fetched again each time the page is shown.
 */
class SummaryLivingFragment : BaseFragment() {

    /**
     * The service is built on the first request, not when the fragment is created.
     */
    private val api by lazy { UserAuthService(UserAuthApi.getInstance()) }
    private var adapter: AbsRecyclerAdapterKt<LiveTeacher>? = null
    private var emptyView: TextView? = null

    override fun getLayoutResource(): Int = R.layout.fragment_living_list

    override fun initLayout(view: View) {
        emptyView = view.findViewById(R.id.living_empty_id)
        val list = view.findViewById<RecyclerView>(R.id.living_list_id)
        list.layoutManager = LinearLayoutManager(view.context)
        adapter = AbsRecyclerAdapterKt(view.context, R.layout.item_home_living, mutableListOf()) { row, live, _ ->
            bindRow(row, live)
        }
        list.adapter = adapter
    }

    override fun initData() {
        request()
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Requests only once initialization is done; the first load comes from initData.
        if (isInitDone) request()
    }

    private fun request() {
        // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            val result = api.getLiveList()
            // A non-zero code and null data both give an empty list, so a failed request looks the
            // same as a day with no lives.
            val lives = if (result.code == 0) result.data.orEmpty() else emptyList()
            adapter?.setList(lives)
            emptyView?.visibility = if (lives.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun bindRow(row: View, live: LiveTeacher) {
        row.findViewById<TextView>(R.id.living_title_id).text = live.name
        row.findViewById<TextView>(R.id.living_content_id).text = live.theme
        // For example, status 1 with beginDate "10:00" shows "正在直播 10:00". Any status other than 1
        // or 2 shows only the time, and a null time shows empty text.
        row.findViewById<TextView>(R.id.living_time_id).text = when (live.status) {
            1 -> "正在直播 ${live.beginDate.orEmpty()}"
            2 -> "直播预告 ${live.beginDate.orEmpty()}"
            else -> live.beginDate.orEmpty()
        }
        row.findViewById<View>(R.id.living_head_mark_id).visibility = if (live.status == 1) View.VISIBLE else View.GONE
        showHead(row.findViewById(R.id.living_head_id), live.header.orEmpty())
    }

    private fun showHead(iv: RoundCornerImageView, url: String) {
        // The tag is set first so that a later download can check whether this view still wants
        // the same url. Clearing the image keeps a recycled row from showing the previous head.
        iv.tag = url
        iv.setImageBitmap(null)
        if (url.isEmpty()) return
        val cached = LivingPresenter.get(url)
        if (cached != null) {
            iv.setImageBitmap(cached)
            return
        }
        BitmapLoader.downloadImage(url, object : BitmapLoader.HttpImageResponseAdapter() {
            override fun onSuccess(requestUrl: String?, bitmap: android.graphics.Bitmap?) {
                if (bitmap == null) return
                LivingPresenter.put(url, bitmap)
                // If the row was bound to another url in the meantime, the tag check drops the
                // bitmap, but the cache still keeps it.
                post { if (iv.tag == url) iv.setImageBitmap(bitmap) }
            }
        })
    }
}
