/*
 * Shows a list of video items from HyHomeViewModel, at first only the first three, with a "more"
 * view that expands it to the full list. The videoList observer refreshes both backing lists and
 * toggles the empty and "more" views. Tapping an item opens either the item's own URL or a
 * recorded live-room URL built by AppManager. A scroll listener sends a local broadcast when the
 * list is idle at its top. initData must create the adapter before observing, since the observer
 * and listeners dereference videoAdapter with !!.
 */
package com.cyvivio.app.main.home

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.web.activity.LiveClassWebActivity
import com.cyvivio.app.main.web.activity.SpecialLiveClassWebActivity
import com.cyvivio.common.AppUtil
import com.cyvivio.common.Constant
import com.cyvivio.common.remote.entity.LiveBean
import com.cyvivio.util.AppManager
import com.dztech.util.ImageUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

/**
 * 资讯视频片段
 */
class HyInfoVideoFragment : BaseFragment() {

    private var videoRecyclerView: RecyclerView? = null
    private var videoAdapter: AbsRecyclerAdapterKt<LiveBean>? = null

    /*默认的3条数据*/
    private val default3CountList = mutableListOf<LiveBean>()

    /*所有的数据*/
    private var allCountList: MutableList<LiveBean> = mutableListOf()

    /**
     * Created on first use and scoped to this fragment, so refresh() and the observer share one
     * instance.
     */
    private val homeViewModel: HyHomeViewModel by lazy {
        ViewModelProvider(this).get(HyHomeViewModel::class.java)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hy_info_video
    }

    override fun initLayout(view: View) {
        videoRecyclerView = view.findViewById(R.id.rv_video)
    }

    /**
     * The adapter is built first because the observer writes to videoAdapter!!.list, and
     * requestHomeVideo(20) asks for up to 20 items.
     */
    override fun initData() {
        initNewsRecyclerView()
        homeViewModel.videoList.observe(this) { liveBeanList ->

            allCountList.clear()
            default3CountList.clear()

            // A null list falls through to the run branch, which only shows the empty text and
            // leaves the adapter's current list unchanged.
            liveBeanList?.apply {
                if (isEmpty()) {
                    view!!.findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                }
                // Keeps the first three items; for example 5 items give 3 here, and 2 items give
                // 2.
                forEachIndexed { index, liveBean ->
                    if (index < 3) {
                        default3CountList.add(liveBean)
                    }
                }

                // "More" is shown whenever three items were kept, including when the list has
                // exactly 3 items; with 2 it is hidden.
                if (default3CountList.size == 3) {
                    view!!.findViewById<TextView>(R.id.tv_more).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<TextView>(R.id.tv_more).visibility = View.GONE
                }

                // allCountList now refers to the emitted list itself, which the "more" click later
                // hands to the adapter.
                allCountList = this as MutableList<LiveBean>

                // Only the first three items are shown until "more" is tapped.
                videoAdapter!!.list = default3CountList
            } ?: run {
                view!!.findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            }
        }
        homeViewModel.requestHomeVideo(20)

        setListener()
    }

    /**
     * Needs the fragment's view to exist; a tap sends the "HY_VIEW_PAGER_HEIGHT" local broadcast,
     * hides the button and swaps in the full list.
     */
    fun setListener() {
        view!!.findViewById<TextView>(R.id.tv_more).setOnClickListener {
            AppUtil.sendLocalBroadcast(context, "HY_VIEW_PAGER_HEIGHT")
            view!!.findViewById<TextView>(R.id.tv_more).visibility = View.GONE
            videoAdapter!!.list = allCountList
        }
    }

    private fun initNewsRecyclerView() {
        videoRecyclerView!!.apply {
            // Nested scrolling is turned off for this list.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@HyInfoVideoFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        videoAdapter = object : AbsRecyclerAdapterKt<LiveBean>(
            context, R.layout.item_hy_info_video,
            mutableListOf(), { holder, item, i ->
                val title = holder.findViewById<TextView>(R.id.tv_ibv_title)
                val time = holder.findViewById<TextView>(R.id.tv_ibv_time)
                val host = holder.findViewById<TextView>(dz.astock.huiyangzhg.R.id.tv_ibv_name)
                val videoImage = holder.findViewById<ImageView>(R.id.iv_ibv_video)
                // The image is loaded only when pic is non-null.
                item.pic?.let {
                    LogUtils.DEBUG.i("视频的路径：$it")

                    ImageUtils.displayImageCenterCrop(this@HyInfoVideoFragment.context, it, videoImage) { drawable ->
                        videoImage.setImageDrawable(drawable)
                        true
                    }
                }
                host.text = item.name
                time.text = item.beginDate
                title.text = item.theme
            }) {}
        // An item with a non-null url stores a screenshot of the current Activity in
        // Constant.ACTIVITY_CUT before opening SpecialLiveClassWebActivity; otherwise a
        // recorded-video URL is built from the item's id and liveRoomId.
        videoAdapter!!.setOnItemClickListener { adapter, view, position, _ ->
            val videoBean = videoAdapter!!.getItem(position)!!
            /*跳转学习视频*/
            if (videoBean.url != null) {
                Constant.ACTIVITY_CUT.set(UIUtils.screenShots(context as Activity))
                SpecialLiveClassWebActivity.startSelf(context!!, videoBean.url!!)
            } else {
                val recordUrl = AppManager.getLiveRoomUrl(
                    context!!,
                    2,
                    videoBean.id.toString(),
                    videoBean.liveRoomId.toString()
                )
                LogUtils.DEBUG.i("录播视频地址：$recordUrl")
                LiveClassWebActivity.startLiveClassWebActivity(
                    context,
                    recordUrl,
                    videoBean.theme,
                    true
                )
            }
        }
        videoRecyclerView!!.setOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 已滑动到顶部且停止滚动时，通知外层ScrollView允许拦截事件
                if (!videoRecyclerView!!.canScrollVertically(-1) && newState == 0) {
                    AppUtil.sendLocalBroadcast(context, "Allow ScrollView Intercept")
                    LogUtils.DEBUG.i("滑动到顶部了：$newState")
                }
            }
        })
        videoRecyclerView!!.adapter = videoAdapter
    }

    /**
     * Reports the adapter's dataCount, so it reads three before "more" is tapped even if more
     * items were loaded.
     */
    val adapterCount get() = videoAdapter!!.dataCount

    /**
     * Requests the data again, and the observer then resets the view to the first three items.
     */
    fun refresh() {
        homeViewModel.requestHomeVideo(20)
    }

}
