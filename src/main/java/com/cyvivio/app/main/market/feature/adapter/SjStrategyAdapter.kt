package com.cyvivio.app.main.market.feature.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.QuoteUtils

/**
 * Rows of a strategy pool or pick list (item_sj_strategy): name and code, latest price and change
 * (in the rise/fall colour), the price at the hit and, with [showHitTime], the day of the hit. At
 * most [maxCount] rows are shown. Row taps go to the listener set with [setOnItemClickListener]
 * (no parent view, the row, its position, the position as id).
 *
 * @param indexType the strategy the rows belong to (SjStrategyFragment sets it with the rows)
 */
class SjStrategyAdapter(
    private val context: Context,
    list: MutableList<SjStrategyData>,
    var indexType: Long = 0L,
    private val showHitTime: Boolean = true,
    private val maxCount: Int = Int.MAX_VALUE,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemClickListener: AdapterView.OnItemClickListener? = null

    /** The rows; assigning shows them. */
    var list: List<SjStrategyData> = list
        @JvmName("assignList")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Shows these rows (none for null). */
    fun setList(list: List<SjStrategyData>?) {
        this.list = ArrayList(list ?: emptyList())
    }

    fun getItem(position: Int): SjStrategyData? = list.getOrNull(position)

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = minOf(list.size, maxCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_sj_strategy, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list.getOrNull(position) ?: return
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_sj_name)?.text = item.name.ifEmpty { QuoteUtils.DEFAULT_VALUE }
        view.findViewById<TextView>(R.id.tv_sj_code)?.text = item.code
        val percent = QuoteUtils.getChangePercent(item.price, item.lastClose)
        val color = BUtils.getColor(context, if (percent.isNaN()) 0.0 else percent)
        view.findViewById<TextView>(R.id.tv_sj_price)?.apply {
            text = QuoteUtils.getPrice(item.price, 2)
            setTextColor(color)
        }
        view.findViewById<TextView>(R.id.tv_sj_change)?.apply {
            text = QuoteUtils.getPercentWithSign(percent, 2)
            setTextColor(color)
        }
        view.findViewById<TextView>(R.id.tv_sj_hit_price)?.text = QuoteUtils.getPrice(item.hitPrice, 2)
        view.findViewById<TextView>(R.id.tv_sj_hit_time)?.apply {
            visibility = if (showHitTime) View.VISIBLE else View.GONE
            text = if (item.hitTime.length > 10) {
                DateTimeUtils.formatDate(item.hitTime, "yyyy-MM-dd HH:mm:ss", "MM-dd")
            } else {
                item.hitTime
            }
        }
        view.setOnClickListener { v ->
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                onItemClickListener?.onItemClick(null, v, pos, pos.toLong())
            }
        }
    }
}
