/*
 * Lists one teacher's live classes as rows showing theme, name and begin time. The data comes from
 * a single getVideoPageList call made in a coroutine on lifecycleScope. The arguments written by
 * getInstance are read back in readBundle, and they decide whether the load runs in initData or
 * waits for onFragmentShown. The loaded flag makes sure only the first of those two paths
 * requests. A reply with a non-zero code shows the empty view, the same as a reply with no lives.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.feature.entity.LivingTitle
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.common.remote.entity.LiveBean
import kotlinx.coroutines.launch
import net.valvarex.toolkit.DateTimeUtils

/**
 * One teacher's page of all lives: the teacher's live classes (video type 1), newest first.
 * With onlyToday only the classes of the day are listed; with loadOnShown the list is fetched when
 * the page is first shown instead of when it is created.
 */
class SingleLivingFragment : BaseFragment() {

    /**
     * Argument keys shared by getInstance and readBundle. Changing one without the other loses
     * that argument.
     */
    companion object {
        private const val KEY_ID = "living_title_id"
        private const val KEY_NAME = "living_title_name"
        private const val KEY_TODAY = "only_today"
        private const val KEY_ON_SHOWN = "load_on_shown"

        /** Video type of the live classes (type 2 is courses). */
        private const val TYPE_LIVE = 1

        fun getInstance(title: LivingTitle, onlyToday: Boolean, loadOnShown: Boolean): SingleLivingFragment =
            SingleLivingFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_ID, title.id)
                    putString(KEY_NAME, title.name)
                    putBoolean(KEY_TODAY, onlyToday)
                    putBoolean(KEY_ON_SHOWN, loadOnShown)
                }
            }
    }

    /**
     * The service is built on first use, that is, on the first request.
     */
    private val api by lazy { UserAuthService(UserAuthApi.getInstance()) }
    private var livingTitle = LivingTitle()
    private var onlyToday = false
    /**
     * Defaults to true, which matches the default readBundle applies when the key is missing.
     */
    private var loadOnShown = true
    /**
     * Set before the coroutine starts, not after it finishes. A failed call therefore also counts
     * as loaded, and showing the page again does not retry.
     */
    private var loaded = false
    private var adapter: AbsRecyclerAdapterKt<LiveBean>? = null
    private var emptyView: TextView? = null

    override fun readBundle(bundle: Bundle?) {
        bundle ?: return
        livingTitle = LivingTitle(bundle.getInt(KEY_ID), bundle.getString(KEY_NAME).orEmpty())
        onlyToday = bundle.getBoolean(KEY_TODAY)
        loadOnShown = bundle.getBoolean(KEY_ON_SHOWN, true)
    }

    override fun getLayoutResource(): Int = R.layout.fragment_living_list

    override fun initLayout(view: View) {
        emptyView = view.findViewById(R.id.living_empty_id)
        val list = view.findViewById<RecyclerView>(R.id.living_list_id)
        list.layoutManager = LinearLayoutManager(view.context)
        // Each row shows the live's theme as its title, its name as the content and its beginDate
        // as the time. The head mark is always hidden on this page.
        adapter = AbsRecyclerAdapterKt(view.context, R.layout.item_home_living, mutableListOf()) { row, live, _ ->
            row.findViewById<TextView>(R.id.living_title_id).text = live.theme
            row.findViewById<TextView>(R.id.living_content_id).text = live.name
            row.findViewById<TextView>(R.id.living_time_id).text = live.beginDate
            row.findViewById<View>(R.id.living_head_mark_id).visibility = View.GONE
        }
        list.adapter = adapter
    }

    override fun initData() {
        // Loads at once when loading does not wait for the page to be shown, or when the page is
        // already visible at init.
        if (!loadOnShown || isFragmentShown) request()
    }

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Requests on a later show only after init is done, and only if nothing has been requested
        // yet.
        if (isInitDone && !loaded) request()
    }

    private fun request() {
        loaded = true
        lifecycleScope.launch {
            val result = api.getVideoPageList(TYPE_LIVE, livingTitle.id)
            // A non-zero code or a null data or list falls back to an empty list instead of
            // failing.
            var lives: List<LiveBean> = if (result.code == 0) result.data?.list.orEmpty() else emptyList()
            if (onlyToday) {
                // Uses the first ten characters of the current time text as a prefix match against
                // each beginDate. This selects the day only when both texts start with the same
                // date format. A null beginDate becomes empty and is dropped.
                val today = DateTimeUtils.getCurrentTimeString().take(10)
                lives = lives.filter { it.beginDate.orEmpty().startsWith(today) }
            }
            // Sorts by the beginDate text, not by a parsed time. With fixed-width "yyyy-MM-dd
            // HH:mm:ss", "…14:00:00" sorts before "…09:30:00", so the order is newest first. An
            // empty date sorts last.
            adapter?.setList(lives.sortedByDescending { it.beginDate.orEmpty() })
            // Visibility follows the list after filtering, so a day with no classes shows the
            // empty view.
            emptyView?.visibility = if (lives.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
