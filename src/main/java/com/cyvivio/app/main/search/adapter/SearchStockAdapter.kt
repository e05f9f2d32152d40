/*
 * Backs a ListView with its own copy of a stock list. setList replaces the contents and redraws,
 * and getView fills a new or recycled row with the code and name. At each bind it asks the host
 * whether to show the watchlist button and which icon to use, so notifyDataSetChanged alone
 * redraws the buttons after the watchlist changes.
 */
package com.cyvivio.app.main.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.search.presenter.SearchContract
import net.valvarex.toolkit.UIUtils

/**
 * 搜索结果与搜索历史的列表：代码、名称，以及加入/移出自选的按钮（when the host shows it).
 */
class SearchStockAdapter(private val context: Context, private val host: SearchContract.Host?) : BaseAdapter() {

    private val list = ArrayList<BaseStock>()

    fun setList(data: List<BaseStock>) {
        // The rows are copied, so the caller changing its list later does not shift them under the
        // view.
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun getList(): List<BaseStock> = list

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): BaseStock = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is, so every view in it is set again below.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_search_stock, parent, false)
        val stock = getItem(position)
        view.findViewById<TextView>(R.id.search_item_code_id)?.text = stock.code
        view.findViewById<TextView>(R.id.search_item_name_id)?.text = stock.name ?: ""
        val optionalView = view.findViewById<ImageView>(R.id.search_item_optional_id)!!
        if (host != null && host.isOptionalButtonShown()) {
            optionalView.visibility = View.VISIBLE
            // The reduce icon for a stock already in the group, the add icon otherwise.
            optionalView.setImageDrawable(UIUtils.getDrawableByAttr(context,
                    if (host.isOptional(stock)) R.attr.optional_reduce_iv else R.attr.optional_add_iv))
            optionalView.setOnClickListener { host.onOptionalClicked(stock) }
        } else {
            // The listener is cleared as well as the button hidden, so a recycled row keeps no
            // click handler for another stock.
            optionalView.visibility = View.GONE
            optionalView.setOnClickListener(null)
        }
        return view
    }
}
