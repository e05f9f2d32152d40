/*
 * Shows a paged list of an index's member stocks, ranked by percentage change, either on the
 * normal ranking or the 3-minute one, under a title header. The launch arguments arrive through
 * start and readBundle. initContentData creates the presenter, and each page request goes out with
 * the begin/count window. Results come back through onResultCallback and feed the shared dataList
 * that the inline adapter binds. In 3-minute mode the first load waits for onWsOpen instead of
 * being sent from initContentData.
 */
package com.cyvivio.app.main.market.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerViewActivity
import com.cyvivio.app.base.recycler.AbsRecyclerViewAdapter
import com.cyvivio.app.base.recycler.SpaceItemDecoration
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.presenter.IndexStocksPresenterKt
import com.cyvivio.app.main.market.fragment.NewIndexStocksFragment
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.UIUtils

class MoreIndexStocksActivity: AbsRecyclerViewActivity<BaseStock>(),
    IndexStocksPresenterKt.IIndexStocksCallback {
    /**
     * stock, desc and count are passed unchanged to every presenter request, and begin is the row
     * offset of the page being asked for.
     */
    private var stock: SimpleStock = SimpleStock(0, "")
    private var begin = 0
    private var count = 20
    private var title = ""
    private var desc: Int = 1
    private var presenter: IndexStocksPresenterKt? = null
    private val dataList = mutableListOf<BaseStock>()
    private var is3Minutes = false

    companion object {
        /**
         * Packs the arguments under the keys readBundle reads back ("object", "title", "arg",
         * "type"), and always adds FLAG_ACTIVITY_NEW_TASK, so a non-Activity context also works.
         */
        fun start(c: Context, title: String, is3Minute: Boolean, stock: SimpleStock, desc: Int) {
            val bundle = Bundle()
            bundle.putParcelable("object", stock)
            bundle.putString("title", title)
            bundle.putInt("arg", desc)
            bundle.putBoolean("type", is3Minute)
            val intent = Intent(c, MoreIndexStocksActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            c.startActivity(intent)
        }
    }

    /**
     * Only a null bundle gets the defaults here; when the bundle exists, a missing "arg" reads as
     * 0 and a missing "type" as false, because Bundle getInt/getBoolean return those rather than
     * null.
     */
    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        stock = bundle?.getParcelable("object") ?: SimpleStock(0, "")
        desc = bundle?.getInt("arg") ?: 1
        is3Minutes = bundle?.getBoolean("type") ?: false
        title = bundle?.getString("title") ?: ""
    }

    /**
     * A refresh restarts from offset 0 and asks again for whichever ranking matches the mode.
     */
    override fun onRefresh() {
        begin = 0
        if (is3Minutes)
            presenter?.request3MinutesSymbolPctRanking(desc, begin, count, stock)
        else
            presenter?.requestSymbolPctRanking(desc, begin, count, stock)
    }

    override fun initContentData() {
        this.setTitle(title)
        // Wrap the list in a vertical layout with the title header on top
        val listLc = LinearLayout(this)
        listLc.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        listLc.orientation = LinearLayout.VERTICAL
        LayoutInflater.from(this)
            .inflate(R.layout.item_sj_index_stocks_title_layout, listLc, true)
        // The RecyclerView is detached from the root frame and re-added below the inflated header
        // inside listLc, which is then placed at index 0 of the root.
        val root = this.findViewById<FrameLayout>(R.id.recycle_view_root_layout_id)
        root.let {
            it.removeView(mRecyclerView)
            listLc.addView(mRecyclerView)
            root.addView(listLc, 0)
        }
        // In 3-minute mode nothing is requested here; onWsOpen does that, and it does nothing
        // until presenter has been assigned on this line.
        presenter = IndexStocksPresenterKt(is3Minutes,"MoreIndexRanking",this)
        if (!is3Minutes)
            presenter?.requestSymbolPctRanking(desc, begin, count, stock)
    }

    override fun createRecyclerViewAdapter(): AbsRecyclerViewAdapter<BaseStock, out RecyclerView.ViewHolder> {
        // The adapter is built over dataList and reuses the row holder type from
        // NewIndexStocksFragment.
        return object : AbsRecyclerViewAdapter<BaseStock, NewIndexStocksFragment.VH>(this,dataList) {
            override fun onCreateViewHolderImpl(
                parent: ViewGroup,
                viewType: Int
            ): NewIndexStocksFragment.VH {
                LogUtils.DEBUG.d("NewIndexStocks","onCreateViewHolderImpl()")
                val view = LayoutInflater.from(this.context).inflate(R.layout.item_market_hot_stk, parent, false)
                return NewIndexStocksFragment.VH(view)
            }

            override fun onBindViewHolderImpl(holder: NewIndexStocksFragment.VH, position: Int) {
                val item = mAdapter.getItem(position)
                val dec = Stocks.getDecByMarket(item.marketId)
                holder.nameView?.text = if (TextUtils.isEmpty(item.name)) "--" else item.name
                holder.codeView?.text = if (TextUtils.isEmpty(item.code)) "--" else item.code
                holder.priceView?.textSize = 18.toFloat()
                holder.nameCodeLayout?.let {
                    holder.nameCodeLayout?.setPadding(UIUtils.dp2px(context,15f), it.paddingTop, it.paddingEnd, it.paddingBottom)
                }
                // A price of NaN or 0.0 falls back to the last close: price 0.0 with lastClose
                // 12.5 shows 12.5 formatted to the market's decimal count, and a NaN lastClose
                // shows "--".
                if (item.price.isNaN() || item.price == 0.0) {
                    holder.priceView?.text = if (item.lastClose.isNaN()) "--" else NumberUtils.format(item.lastClose,dec,true)
                } else {
                    holder.priceView?.text = NumberUtils.format(item.price,dec,true)
                }
                // In 3-minute mode the percentage is taken from buyPrice0 rather than changePct;
                // this one value sets both the label and the colour of the price and the
                // percentage.
                val pct = if (is3Minutes) item.buyPrice0 else item.changePct
                //涨跌幅
                holder.changePctView?.text = if (pct.isNaN())
                    "--" else NumberUtils.formatPercentWithSign(pct, 2)
                val color = BUtils.getColor(this.context, pct, R.attr.quote_list_item_title)
                holder.priceView?.setTextColor(color)
                holder.changePctView?.setTextColor(color)
                holder.itemView.setOnClickListener{
                    StockDetailActivity.start(this.context, item)
                }
            }

            /**
             * Only the first row gets a distinct view type, but both types are built by the same
             * holder and layout.
             */
            override fun getItemViewTypeImpl(position: Int): Int {
                return if (position==0) 0 else 1
            }
        }
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return SpaceItemDecoration(0, 0, 0, 0)
    }

    override fun requestMoreData(t: BaseStock?) {
        // The next page starts after the rows already held: with 20 rows loaded, begin becomes 20
        // and 20 more are requested, and a null t resets begin to 0.
        begin = t?.let{ mAdapter.dataCount }?:0
        if (is3Minutes)
            presenter?.request3MinutesSymbolPctRanking(desc, begin, count, stock)
        else
            presenter?.requestSymbolPctRanking(desc, begin, count, stock)
    }

    /**
     * The update is posted with runOnUiThread before it touches the list, and a null or empty
     * result goes to the empty-list path.
     */
    override fun onResultCallback(list: List<BaseStock>?) {
        runOnUiThread {
            if (list?.isNotEmpty() == true) {
                onUpdateDataList(list, 0, "")
            } else {
                onUpdateEmptyList("")
            }
        }
    }

    /**
     * Every socket-open event sends a 3-minute request at the current begin offset, whatever the
     * mode.
     */
    override fun onWsOpen() {
        presenter?.request3MinutesSymbolPctRanking(desc, begin, count, stock)
    }

}
