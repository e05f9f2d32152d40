package com.cyvivio.app.main.market.feature.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.feature.entity.LivingTitle
import net.valvarex.toolkit.DateTimeUtils

/**
 * Interaction tab of the live class page: whose live it is and whether it is about to begin, on
 * air or over, from the class's begin and end times (yyyy-MM-dd HH:mm:ss). The host checks the
 * state again each time the tab is opened (checkLiving).
 */
class LivingRecordFragment : BaseFragment() {

    companion object {
        private const val KEY_ID = "living_title_id"
        private const val KEY_NAME = "living_title_name"

        fun getInstance(title: LivingTitle): LivingRecordFragment = LivingRecordFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_ID, title.id)
                putString(KEY_NAME, title.name)
            }
        }
    }

    private var livingTitle = LivingTitle()
    private var beginDate = ""
    private var endDate = ""
    private var titleView: TextView? = null
    private var stateView: TextView? = null

    override fun readBundle(bundle: Bundle?) {
        bundle ?: return
        livingTitle = LivingTitle(bundle.getInt(KEY_ID), bundle.getString(KEY_NAME).orEmpty())
    }

    override fun getLayoutResource(): Int = R.layout.fragment_living_record

    override fun initLayout(view: View) {
        titleView = view.findViewById(R.id.living_record_title_id)
        stateView = view.findViewById(R.id.living_record_state_id)
    }

    override fun initData() {
        checkLiving()
    }

    /** The class now shown: its teacher (or name) and its times. */
    fun updateLivingTitle(title: LivingTitle, beginDate: String, endDate: String) {
        livingTitle = title
        this.beginDate = beginDate
        this.endDate = endDate
        post { checkLiving() }
    }

    /** Shows the title and whether the class is about to begin, on air or over. */
    fun checkLiving() {
        titleView ?: return
        titleView?.text = livingTitle.name
        val now = DateTimeUtils.getCurrentTime()
        val begin = if (beginDate.isEmpty()) 0L else DateTimeUtils.convert2Time(beginDate, "yyyy-MM-dd HH:mm:ss")
        val end = if (endDate.isEmpty()) 0L else DateTimeUtils.convert2Time(endDate, "yyyy-MM-dd HH:mm:ss")
        stateView?.text = when {
            begin <= 0L -> "暂无直播"
            now < begin -> "即将直播 $beginDate"
            end <= 0L || now < end -> "正在直播"
            else -> "直播已结束"
        }
    }
}
