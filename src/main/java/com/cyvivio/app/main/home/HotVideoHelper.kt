package com.cyvivio.app.main.home

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.market.feature.entity.LcType
import com.cyvivio.app.main.market.feature.entity.LcTypeLives
import com.cyvivio.app.main.web.activity.SpecialLiveClassWebActivity
import com.dztech.util.ImageUtils

/**
 * The hot videos of the legacy home: when the types arrive the videos of the first type are asked
 * for, and a tap plays a video.
 */
class HotVideoHelper(
    private val activity: Activity?,
    root: View,
    private val recyclerView: RecyclerView,
) {

    private var presenter: HomePagerPresenter? = null
    private val context = activity ?: root.context
    private val adapter = AbsRecyclerAdapterKt<LcTypeLives>(context, R.layout.item_hy_info_video, mutableListOf()) { row, video, _ ->
        row.findViewById<TextView>(R.id.tv_ibv_title).text = video.theme
        row.findViewById<TextView>(R.id.tv_ibv_name).text = ""
        row.findViewById<TextView>(R.id.tv_ibv_time).text = ""
        val image = row.findViewById<ImageView>(R.id.iv_ibv_video)
        if (video.pic.isNotEmpty()) {
            ImageUtils.displayImageCenterCrop(context, video.pic, image) { drawable ->
                image.setImageDrawable(drawable)
                true
            }
        }
    }

    init {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position, _ ->
            val video = adapter.getItem(position) ?: return@setOnItemClickListener
            if (video.url.isNotEmpty()) {
                SpecialLiveClassWebActivity.startSelf(context, video.url)
            }
        }
    }

    fun setPresenter(presenter: HomePagerPresenter) {
        this.presenter = presenter
    }

    /** The video types: the first type's videos are asked for (none shown when there is no type). */
    fun setTabList(list: List<LcType>) {
        val first = list.firstOrNull()
        if (first == null) {
            adapter.setList(emptyList())
        } else {
            presenter?.requestLcTypeLives(first.id)
        }
    }

    /** The videos to show. */
    fun setList(list: List<LcTypeLives>) {
        adapter.setList(list)
    }
}
