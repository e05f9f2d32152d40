/*
 * Shows a teacher's videos under a row of type tabs built at runtime. initLayout binds the view,
 * sets the list adapter and a tab listener. initData observes the view model's type list and video
 * list, then asks for the types. Each rebuilt tab carries its type id in its tag, and checking the
 * first tab fires the listener, which asks for that type's videos. The video observer refills the
 * shared videos list that VideoAdapter reads; both observers skip their work while binding is
 * null.
 */
package com.cyvivio.app.main.market.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.viewmodel.BvpVideoViewModel
import com.cyvivio.app.main.web.activity.LiveClassWebActivity
import com.cyvivio.app.main.web.activity.SpecialLiveClassWebActivity
import com.cyvivio.common.Constant
import com.cyvivio.common.remote.entity.LiveBean
import com.cyvivio.databinding.FragmentBvpVideoBinding
import com.cyvivio.databinding.ItemTeacherVideoBinding
import com.cyvivio.util.AppManager
import com.dztech.util.ImageUtils
import net.valvarex.toolkit.UIUtils

/**
 * 大咖观点 (flag 71333): a teacher's videos, opened from the home live pager and the H5 command
 * "goToTeacherPage". Arguments: "arg" the teacher id, "arg_two" the teacher's ucId. The type tabs
 * and the videos come from [BvpVideoViewModel]; a video with a url plays in the floating player,
 * another opens its recorded live room.
 */
class BigViewPointFragment : BaseFragment() {

    private var binding: FragmentBvpVideoBinding? = null
    private var teacherId = 0
    private var ucId = 0
    private val videos = mutableListOf<LiveBean>()

    private val viewModel by lazy {
        ViewModelProvider(this).get(BvpVideoViewModel::class.java)
    }

    override fun getLayoutResource(): Int = R.layout.fragment_bvp_video

    override fun getPageTitle(): String = getString(R.string.home_big_view_point)

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // A null bundle or a missing key leaves the id at 0.
        teacherId = bundle?.getInt("arg", 0) ?: 0
        ucId = bundle?.getInt("arg_two", 0) ?: 0
    }

    override fun initLayout(view: View?) {
        val binding = FragmentBvpVideoBinding.bind(view ?: requireView())
        this.binding = binding
        binding.rvBvpVideo.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvBvpVideo.adapter = VideoAdapter()
        // The type id is read from the tag set on each tab; a checked id with no view, or a tag
        // that is not an Int, asks for nothing.
        binding.rgBvpVideo.setOnCheckedChangeListener { group, checkedId ->
            val button = group.findViewById<RadioButton>(checkedId) ?: return@setOnCheckedChangeListener
            (button.tag as? Int)?.let { viewModel.requestVideoList(it) }
        }
    }

    override fun initData() {
        viewModel.videoTypeList.observe(this) { types ->
            val group = binding?.rgBvpVideo ?: return@observe
            // Old tabs are removed first, so a repeated type list replaces the tabs rather than
            // adding to them.
            group.removeAllViews()
            // Null types are dropped before indexing, so index 0 is the first non-null type.
            types.filterNotNull().forEachIndexed { index, type ->
                val button = RadioButton(requireContext())
                // A fresh id per tab lets the group check one tab at a time and lets the listener
                // find it by checkedId.
                button.id = View.generateViewId()
                button.text = type.name
                button.tag = type.id
                button.buttonDrawable = null
                val pad = UIUtils.dp2px(requireContext(), 12f)
                // Vertical padding is half the horizontal; if dp2px gives 24 px, the tab gets 24
                // px left and right and 12 px top and bottom.
                button.setPadding(pad, pad / 2, pad, pad / 2)
                group.addView(button, RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // Checking after addView fires the listener, so the first tab's videos are
                // requested without a tap.
                if (index == 0) group.check(button.id)
            }
        }
        viewModel.videoList.observe(this) { list ->
            videos.clear()
            // A null list leaves videos empty, and null entries are skipped.
            list?.filterNotNull()?.let { videos.addAll(it) }
            binding?.rvBvpVideo?.adapter?.notifyDataSetChanged()
            binding?.tvBvpNoData?.visibility = if (videos.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.requestTypeList(teacherId, ucId)
    }

    private fun openVideo(video: LiveBean) {
        val context = context ?: return
        val url = video.url
        if (!url.isNullOrEmpty()) {
            (context as? Activity)?.let { Constant.ACTIVITY_CUT.set(UIUtils.screenShots(it)) }
            SpecialLiveClassWebActivity.startSelf(context, url)
        } else {
            // A video without a url opens its live room, built from the video id and room id as
            // strings.
            val recordUrl = AppManager.getLiveRoomUrl(context, 2, video.id.toString(), video.liveRoomId.toString())
            LiveClassWebActivity.startLiveClassWebActivity(context, recordUrl, video.theme, true)
        }
    }

    private inner class VideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = videos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = ItemTeacherVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return object : RecyclerView.ViewHolder(item.root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The item binding is rebuilt from the recycled view on each bind rather than kept in
            // the holder.
            val item = ItemTeacherVideoBinding.bind(holder.itemView)
            val video = videos[position]
            // The title falls back from theme to name to an empty string.
            item.toolTitleId.text = video.theme ?: video.name ?: ""
            item.toolTimeId.text = video.beginDate ?: ""
            // Clearing first keeps a recycled row from showing the previous video's picture while
            // loading or when pic is empty.
            item.toolHeadId.setImageDrawable(null)
            video.pic?.takeIf { it.isNotEmpty() }?.let { pic ->
                ImageUtils.displayImageCenterCrop(holder.itemView.context, pic, item.toolHeadId) { drawable ->
                    item.toolHeadId.setImageDrawable(drawable)
                    true
                }
            }
            // The listener is set on each bind, so a tap opens the video now bound to that row.
            item.clRoot.setOnClickListener { openVideo(video) }
        }
    }
}
