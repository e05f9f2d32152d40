package com.cyvivio.app.main.home.helper

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.app.main.home.bean.HomeMenuBean
import net.valvarex.toolkit.UIUtils

/**
 * The pages of the home feature menu (ViewPager2): one grid of entries a page, five to a row. The
 * grid's items come from [helper]'s per-page adapter, which reads [dataList] at that position.
 */
internal class HomeMenuPagerAdapter(
    private val context: Context,
    private val dataList: List<List<HomeMenuBean>>,
    private val helper: HomeMenuHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val grid = GridView(context)
        // ViewPager2 needs its pages to fill it.
        grid.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        grid.numColumns = COLUMNS
        grid.gravity = Gravity.CENTER
        grid.stretchMode = GridView.STRETCH_COLUMN_WIDTH
        grid.verticalSpacing = UIUtils.dp2px(context, 12f)
        grid.isVerticalScrollBarEnabled = false
        grid.selector = android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT)
        return HomeMenuPageViewHolder(grid)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as? GridView)?.adapter = helper.createGridViewAdapter(context, position)
    }

    companion object {
        /** Entries in a row; a page of ten fills two rows. */
        private const val COLUMNS = 5
    }
}
