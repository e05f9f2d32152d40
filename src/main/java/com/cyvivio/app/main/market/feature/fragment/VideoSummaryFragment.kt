package com.cyvivio.app.main.market.feature.fragment

import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.feature.entity.LivingClassDetail

/**
 * Summary tab of the live class page: the class name, when it runs and how often it was viewed
 * and liked. The host hands in the class whenever it has (new) details.
 */
class VideoSummaryFragment : BaseFragment() {

    companion object {
        fun getInstance(): VideoSummaryFragment = VideoSummaryFragment()
    }

    private var detail: LivingClassDetail? = null
    private var nameView: TextView? = null
    private var timeView: TextView? = null
    private var countView: TextView? = null

    override fun getLayoutResource(): Int = R.layout.fragment_video_summary

    override fun initLayout(view: View) {
        nameView = view.findViewById(R.id.video_summary_name_id)
        timeView = view.findViewById(R.id.video_summary_time_id)
        countView = view.findViewById(R.id.video_summary_count_id)
    }

    override fun initData() {
        show()
    }

    /** Shows this class; kept until the views exist when they do not yet. */
    fun setLivingClassDetail(livingClassDetail: LivingClassDetail) {
        detail = livingClassDetail
        post { show() }
    }

    private fun show() {
        val d = detail ?: return
        nameView?.text = d.name
        timeView?.text = if (d.endDate.isEmpty()) d.beginDate else "${d.beginDate} - ${d.endDate}"
        countView?.text = "${d.showCount}次浏览  ${d.upCount}人点赞"
    }
}
