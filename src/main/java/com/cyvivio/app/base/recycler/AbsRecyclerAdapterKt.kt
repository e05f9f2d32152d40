package com.cyvivio.app.base.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R

/**
 * RecyclerView adapter for one row layout (layoutId); each row is filled by the binder
 * o(rowView, item, position). With load-more enabled a footer row follows the data: it reads
 * "loading" while more can be loaded and "no more" after setLoadingNothing().
 */
open class AbsRecyclerAdapterKt<T>(
    protected val context: Context?,
    private val layoutId: Int,
    list: MutableList<T>,
    private val o: (View, T, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }

    /** Clicks on views inside a row, for adapters that hand their rows a listener. */
    interface OnItemViewClickListener<T> {
        fun onViewClick(view: View, position: Int, data: T)
    }

    /** The rows. Assigning a list shows it. */
    var list: MutableList<T> = list
        @JvmName("assignList")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Number of data rows (the footer not counted). */
    val dataCount: Int
        get() = list.size

    private var loadMoreEnable = false
    private var loadingNothing = false
    private var canLoadMoreMinCount = 0
    private var onItemClickListener: AdapterView.OnItemClickListener? = null

    /** Shows these rows instead of the current ones. */
    fun setList(list: List<T>?) {
        loadingNothing = false
        this.list = ArrayList(list ?: emptyList())
    }

    /** Adds a further page of rows at the end. */
    fun appendList(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        val start = this.list.size
        this.list.addAll(list)
        notifyItemRangeInserted(start, list.size)
        if (loadMoreEnable) notifyItemChanged(this.list.size)
    }

    /** @return the row's item, or null when position is not a data row. */
    fun getItem(position: Int): T? = list.getOrNull(position)

    /**
     * Row clicks; the listener gets no AdapterView (parent is null), the row view, its position
     * and the position as id.
     */
    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        onItemClickListener = listener
    }

    /** Turns the load-more footer on or off. */
    fun setLoadMoreEnable(enable: Boolean) {
        loadMoreEnable = enable
        notifyDataSetChanged()
    }

    /** Loading more is offered only once the list holds at least this many rows. */
    fun setCanLoadMoreMinCount(count: Int) {
        canLoadMoreMinCount = count
    }

    /** There is nothing more to load; the footer says so. */
    fun setLoadingNothing() {
        loadingNothing = true
        if (loadMoreEnable && dataCount > 0) notifyItemChanged(dataCount)
    }

    /** @return true while another page may be requested. */
    fun canLoadMore(): Boolean = loadMoreEnable && !loadingNothing && dataCount >= canLoadMoreMinCount

    private fun hasFooter(): Boolean = loadMoreEnable && dataCount > 0

    override fun getItemCount(): Int = dataCount + if (hasFooter()) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (hasFooter() && position == dataCount) TYPE_FOOTER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context ?: parent.context)
        return if (viewType == TYPE_FOOTER) {
            val footer = inflater.inflate(R.layout.list_footer_more, parent, false)
            footer.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            FooterHolder(footer).also {
                it.moreView?.gravity = android.view.Gravity.CENTER
                val padding = (12 * parent.resources.displayMetrics.density).toInt()
                it.moreView?.setPadding(0, padding, 0, padding)
            }
        } else {
            ItemHolder(inflater.inflate(layoutId, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FooterHolder) {
            holder.moreView?.text = if (canLoadMore()) "正在加载..." else "没有更多了"
            return
        }
        val item = list.getOrNull(position) ?: return
        o(holder.itemView, item, position)
        holder.itemView.setOnClickListener { v ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemClickListener?.onItemClick(null, v, pos, pos.toLong())
            }
        }
    }

    /** Holder of a data row. */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** Holder of the load-more footer. */
    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val moreView: TextView? = itemView.findViewById(R.id.tv_more)
    }
}
