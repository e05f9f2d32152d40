/*
 * Shows a list of selected stocks for one selection type and date, and keeps their prices current
 * through quote pushes. The type comes from the bundle key "arg" set by create, and defaults to
 * 20. initLayout builds the list, the pull-to-refresh and the push helper, and sets dateTime to
 * today. initData then observes the view model and sends the first request. Each delivered list
 * replaces stockSelectionList, rebuilds indexList and re-registers the push subscription, whose
 * callback writes new prices into that list; the push helper also follows show, hide and view
 * destruction.
 */
package com.cyvivio.app.main.market.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.adapter.SjStrategyAdapter
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.quotation.WebSocketContract
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.market.util.PushHelper
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.market.viewmodel.HySelectionViewModel
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.QuoteUtils
import java.text.SimpleDateFormat
import java.util.Date

class HySelectionFragment: BaseFragment(){
    var mPushHelper:PushHelper? = null
    private var mSelectionTypeId = 20
    private var selectionViewModel: HySelectionViewModel?=null
    private var adapter: SjStrategyAdapter?=null
    /**
     * Market and code of each row in the current list, in list order, passed to the push
     * subscription and rebuilt on every delivery.
     */
    private val indexList: MutableList<BaseStock> = java.util.ArrayList()
    /**
     * Date sent with each request; pull-to-refresh reuses whatever value is stored here.
     */
    var dateTime:String = ""
    var stockSelectionList:MutableList<SjStrategyData> = ArrayList()
    override fun readBundle(bundle: Bundle?) {
        if (bundle != null) {
            mSelectionTypeId = bundle.getInt("arg", 20)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so the same view model instance is returned while the fragment
        // exists.
        selectionViewModel =ViewModelProvider(this).get(HySelectionViewModel::class.java)
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun initLayout(view: View?) {
        requireView().findViewById<RecyclerView>(R.id.rv_hy_selection)
            .layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter =
            SjStrategyAdapter(
                requireContext(),
                mutableListOf(),
                0,
                false,
                10
            ).apply {
                // Opens the detail screen for the tapped row's market and code; nothing happens if
                // getItem returns null.
                setOnItemClickListener { _, _, position, _ ->
                    val item = this@HySelectionFragment.adapter?.getItem(position)
                    if (item != null) {
                        StockDetailActivity.start(
                            context,
                            BaseStock(item.market, item.code)
                        )
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rv_hy_selection).adapter=adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.srf_hy_selection).setOnRefreshListener {
            selectionViewModel?.requestList(mSelectionTypeId, dateTime)

        }
        // Formats the current time with the default locale and time zone as yyyy-MM-dd, which is
        // the first request's date.
        val  f = SimpleDateFormat("yyyy-MM-dd")
        val time = System.currentTimeMillis()

        val s = f.format(Date(time))
        dateTime =s
        // mPushHelper exists only from here until onDestroyView sets it to null, so every use of
        // it is null-safe.
        mPushHelper = PushHelper(this, "投资机会", 1)
        mPushHelper!!.onCreate()
    }

    override fun initData() {
        // Each delivery stops the refresh spinner, shows the rows, and toggles the empty-data
        // text.
        selectionViewModel?.stockSelectionList?.observe(this, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srf_hy_selection).isRefreshing =false
            // The delivered list itself is kept, so later pushes change the prices in these same
            // entries.
            stockSelectionList = it as MutableList<SjStrategyData>
            adapter?.setList(stockSelectionList)
            indexList.clear()
            if (it.isNotEmpty()) {
                for (i in it.indices) {
                    val data = it[i]
                    indexList.add(BaseStock(data.market, data.code))
                }
                requireView().findViewById<TextView>(R.id.tv_hy_no_selection).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tv_hy_no_selection).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_hy_no_selection).text= getString(R.string.cyvivio_selection_empty_data)
            }
            // The pushParameter getter builds a new parameter from the just-rebuilt indexList, so
            // the subscription matches the rows now shown.
            mPushHelper?.clearAndRegister(pushParameter)
        })
        // Uses the dateTime value present now, which is today's date once initLayout has run.
        selectionViewModel?.requestList(mSelectionTypeId, dateTime)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hy_selection
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    /**
     * Stores the date so later refreshes use it, and requests the list for it at once.
     */
    fun setDateTimeString(dataTime:String){
        dateTime = dataTime
        selectionViewModel?.requestList(mSelectionTypeId, dataTime)
    }
    companion object{
        fun create(type: Int): HySelectionFragment {
            val fragment: HySelectionFragment =  HySelectionFragment()
            val bundle = Bundle()
            bundle.putInt("arg", type)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * A getter, so every read creates a new parameter and a new callback.
     */
    private val pushParameter: WebSocketContract.PushParameter
        get() = WebSocketContract.PushParameter(indexList, 1, object :
            WebSocketContract.SimplePushAdapter() {
            override fun onQuoteListPush(list: List<Symbol>, requestCode: Int) {
                if (list.isNotEmpty()) {
                    LogUtils.DEBUG.i("投资机会推送成功")
                    // Rows are matched by the key from QuoteUtils.getKey for their market and
                    // code; a row with no match, or with a NaN price, keeps its old price.
                    val map: Map<String, Symbol> = TransferUtils.newCopyPush(list)
                    for (data in stockSelectionList) {
                        val symbol = map[QuoteUtils.getKey(data.market, data.code)]
                        if (symbol != null && !java.lang.Double.isNaN(
                                symbol.price)) {
                            data.price = symbol.price
                        }
                    }
                    // The adapter is refreshed through post rather than directly inside the push
                    // callback.
                    post{
                        adapter?.setList(stockSelectionList)
                    }

                    LogUtils.DEBUG.i("投资机会推送成功")
                }
            }
        })

    override fun onFragmentShown(isInitDone: Boolean) {
        super.onFragmentShown(isInitDone)
        // Forwarded only after initialization is done, so the helper is not called before
        // initLayout has created it.
        if (isInitDone) {
            mPushHelper?.onFragmentShown()
        }
    }

    override fun onFragmentHidden(isInitDone: Boolean) {
        super.onFragmentHidden(isInitDone)
        if (isInitDone) {
            mPushHelper?.onFragmentHidden()
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The push helper is released whenever the view is destroyed.
        mPushHelper?.onDestroyView()
        mPushHelper = null
    }

}
