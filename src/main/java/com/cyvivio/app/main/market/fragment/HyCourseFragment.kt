/*
 * Loads the course list from the account server, keeps it in courses and draws it through an inner
 * adapter that reads that same list. The empty text shows when the call fails or returns nothing.
 * A card's order button packs its course into the four order-page arguments and opens the order
 * page.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseContainerActivity
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.cyvivio.common.remote.entity.LiveBean
import com.cyvivio.databinding.ItemHyProductBuyBinding
import com.cyvivio.util.AppManager
import com.cyvivio.util.ServerManager
import com.dztech.util.ImageUtils
import kotlinx.coroutines.launch

/**
 * 课程 (flag 71555): the courses (video type [TYPE_COURSE] of the account server), one card each
 * with its picture, name and teacher; "立即订购" opens the order page of the course
 * (BaseContainerActivity "product_order_fragment").
 */
class HyCourseFragment : BaseFragment() {

    /**
     * The adapter reads this list directly and each load refills it, so it must only change on the
     * main thread before a notify.
     */
    private val courses = mutableListOf<LiveBean>()
    private var emptyView: TextView? = null
    private var listView: RecyclerView? = null
    /**
     * Lazy, so the client is built and the server path read only on the first load.
     */
    private val api by lazy { UserAuthService(UserAuthApi.create(ServerManager.getServerPath())) }

    override fun getLayoutResource(): Int = R.layout.fragment_hy_course

    override fun getPageTitle(): String = getString(R.string.home_course)

    override fun initLayout(view: View?) {
        val root = view ?: requireView()
        emptyView = root.findViewById(R.id.tv_hy_course_empty)
        listView = root.findViewById<RecyclerView>(R.id.rv_hy_course)?.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The adapter is set before any data arrives, and its count is 0 until the load fills
            // courses.
            adapter = CourseAdapter()
        }
    }

    override fun initData() {
        // The view lifecycle scope cancels the call when the view is destroyed, so a late result
        // never touches dead views.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = api.getVideoPageList(TYPE_COURSE)
            // The list is cleared before the success check, so a failed call shows the empty text
            // instead of stale courses.
            courses.clear()
            if (result.isSuccess) {
                result.data?.list?.let { courses.addAll(it) }
            }
            listView?.adapter?.notifyDataSetChanged()
            emptyView?.visibility = if (courses.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun order(course: LiveBean) {
        val bundle = Bundle()
        bundle.putInt(BvpProductOrderFragment.KEY_ID, course.id)
        // The title is theme, falling back to name. For example, with theme null and name "A", the
        // order page shows "A" as both title and brief.
        bundle.putString(BvpProductOrderFragment.KEY_NAME, course.theme ?: course.name ?: "")
        bundle.putString(BvpProductOrderFragment.KEY_BRIEF, course.name ?: "")
        bundle.putString(BvpProductOrderFragment.KEY_IMAGE, course.pic ?: "")
        BaseContainerActivity.start(requireContext(), AppManager.BIG_VIEW_PRODUCT_ORDER, bundle)
    }

    private inner class CourseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = courses.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = ItemHyProductBuyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // A bare holder is enough, because onBindViewHolder binds the row's views again each
            // time.
            return object : RecyclerView.ViewHolder(item.root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = ItemHyProductBuyBinding.bind(holder.itemView)
            val course = courses[position]
            item.tvProductName.text = course.theme ?: ""
            item.tvBrief.text = course.name ?: ""
            // Clears the old picture first, so a recycled card never shows the previous course's
            // image while loading or when this course has none.
            item.ivProductImgPath.setImageDrawable(null)
            course.pic?.takeIf { it.isNotEmpty() }?.let { pic ->
                ImageUtils.displayImageCenterCrop(holder.itemView.context, pic, item.ivProductImgPath) { drawable ->
                    item.ivProductImgPath.setImageDrawable(drawable)
                    true
                }
            }
            // The listener captures this bind's course, so a recycled card orders the course it
            // currently shows.
            item.btnOrder.setOnClickListener { order(course) }
        }
    }

    companion object {
        /** Video type of the courses on the account server. */
        const val TYPE_COURSE = 2
    }
}
