/*
 * Shows a two-pane quote list of CommodityMoneyFlow rows and sorts it locally. The left pane shows
 * a serial number, name and code, and the right pane comes from HyJtStrategyRightAdapter. New rows
 * arrive through switchData, which posts updateList and then sorts both adapter lists using the
 * current sortType and desc fields. onSort changes those two fields, sorts both lists again with
 * the same comparator and notifies both adapters. initChildData turns off refresh and load-more,
 * so the empty onRefresh and onLoadMore do nothing here and data comes only from callers of
 * switchData.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.adapter.HyJtStrategyRightAdapter
import com.cyvivio.app.main.market.feature.entity.CommodityMoneyFlow
import com.cyvivio.app.main.market.fragment.AbsBaseStockQuoteFragment
import com.cyvivio.app.main.market.widget.NewNestedScrollView
import com.cyvivio.app.widget.RefreshAndLoadView
import com.cyvivio.app.widget.quote.AbsSimpleLeftAdapter
import com.cyvivio.app.widget.quote.LeftAdapter
import com.cyvivio.app.widget.quote.RightAdapter
import com.cyvivio.app.widget.quote.TitleCell
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.optional.entity.NewOptionalBean
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.ListUtils
import net.valvarex.toolkit.UIUtils

class HyJTStrategyListFragment : AbsBaseStockQuoteFragment<CommodityMoneyFlow>() {

    /**
     * Host that gets scroll-to-bottom callbacks. initChildData takes it from the parent fragment,
     * or from the activity when there is no parent fragment, and leaves it null when that host
     * does not implement the interface.
     */
    private var mListener: NewNestedScrollView.OnScrollBottomListener? = null

    /**
     * Selects the column that sort compares: 1 rise range, 2 price, 3 mainNet, 4 mainRate, 5
     * tradeRate, 6 amount, 7 volumeRate. Any other value falls back to rise range. The starting
     * value of 1 makes rise range the default.
     */
    private var sortType = 1
    // 1 = descending, 0 = ascending
    private var desc = 1

    override fun getFirstColumnWidth(): Int {
        // The first column takes 35% of the screen width, truncated. For example, a 1080px screen
        // gives 378.
        return (getScreenWidth() * 0.35F).toInt()
    }

    override fun initChildData() {
        // Both helper flags return false, so load-more is disabled and the refresh view is
        // removed.
        setLoadMoreEnable(getLoadMoreEnable())
        if (!hasRefreshView()) {
            removeRefreshView()
        }
        // A host that does not implement the interface makes the cast throw, and the catch turns
        // that into a null listener. The finally block requests focus whether or not the cast
        // succeeded.
        mListener = try {
            if (parentFragment == null) {
                activity as NewNestedScrollView.OnScrollBottomListener
            } else {
                parentFragment as NewNestedScrollView.OnScrollBottomListener
            }
        } catch (ignore: Exception) {
            null
        } finally {
            UIUtils.requestFocus(getLeftListView())
            UIUtils.requestFocus(getRightListView())
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Builds the detail list from the right adapter's rows in their current sorted order. The
        // clicked position is used as an index into that list.
        val list = ArrayList<BaseStock>()
        getRightAdapter().list.forEach {
            list.add(BaseStock(it.market, it.code))
        }
        StockDetailActivity.start(
                mActivity, Bundle(), list as List<BaseStock>, position, "")
    }

    /**
     * Three columns beyond the first are shown.
     */
    override fun getShowOtherColCount() = 3

    override fun getTitleStringArrayId(): Int {
        return R.array.hy_jt_strategy_list_titles
    }

    override fun createLeftAdapter(): LeftAdapter<CommodityMoneyFlow> {
        return object : AbsSimpleLeftAdapter<CommodityMoneyFlow>(mActivity, this) {
            override fun handleConvertItemView(leftHold: LeftAdapter.LeftViewHold?, bean: CommodityMoneyFlow?): Boolean {
                val itemView = leftHold!!.itemView
                val viewHolder: TextView = itemView.findViewById(dz.astock.huiyangzhg.R.id.title_id)

                val code = itemView.findViewById<TextView>(R.id.code_id)
                val selectMask = itemView.findViewById<ImageView>(R.id.mark_id)

                val addMask = itemView.findViewById<ImageView>(R.id.ai_strategy_add_optional_id)
                val orderNum = itemView.findViewById<TextView>(R.id.tv_serial_number)
                val orderNew = itemView.findViewById<ImageView>(R.id.ai_strategy_new_mark_id)

                // The mark and the add button are hidden, but the add button still gets its icon
                // and click listener below.
                selectMask.visibility = View.GONE

                addMask.visibility = View.GONE
                orderNum.visibility = View.VISIBLE
                // This cast assumes the serial-number view sits in a LinearLayout. The left margin
                // is set to 12dp.
                val params = orderNum.layoutParams as LinearLayout.LayoutParams
                params.leftMargin = UIUtils.dp2px(orderNum.context, 12.0F)
                orderNum.layoutParams = params

                // The serial number is the last index of an equal row plus one, so duplicate equal
                // rows all show the later position. A row that is not found gets index -1 and
                // shows "0".
                var index = list.lastIndexOf(bean)
                orderNum.text = (index + 1).toString()
                // Throws if the bean is null. After this line, bean is smart-cast to non-null.
                bean!!
                viewHolder.text = bean.name.toString()
                code.text = bean.code
                val optionalHelper = NewOptionalPresenter.getHelper()
                // The default group id is read once per bind, and the click handler below acts
                // only when it is greater than zero.
                val groupID = optionalHelper.findDefaultGroupId()
                // Clears any mask filter a recycled row may still carry on its name and code text.
                viewHolder.paint.maskFilter = null
                code.paint.maskFilter = null

                addMask.isEnabled = true
                // Shows the reduce icon when the stock is already in the default group, and the
                // add icon otherwise.
                addMask.setImageDrawable(UIUtils.getDrawableByAttr(this@HyJTStrategyListFragment.context,
                        if (NewOptionalPresenter.getHelper().exist(groupID, bean.market, bean.code)) R.attr.optional_reduce_iv else R.attr.optional_add_iv))
                addMask.setOnClickListener(View.OnClickListener {
                    // Each click creates a new presenter. Its callbacks treat code 0 as success,
                    // and only then swap the icon.
                    val presenter = NewOptionalPresenter(object : SimpleNewOptionalContract() {
                        override fun onAddStock(list: MutableList<NewOptionalBean>, code: Int, message: String?) {
                            super.onAddStock(list, code, message)
                            if (code == 0) {
                                CommonUtils.toast(this@HyJTStrategyListFragment.context, R.string.optional_add_success)
                                // The icon change is posted to the view's message queue instead of
                                // being applied directly in the callback.
                                addMask.post {
                                    addMask.setImageDrawable(UIUtils.getDrawableByAttr(this@HyJTStrategyListFragment.context, R.attr.optional_reduce_iv))
                                }
                            } else {
                                CommonUtils.toast(this@HyJTStrategyListFragment.context, R.string.optional_add_failed)
                            }
                            // The button is re-enabled whether the add succeeded or failed.
                            addMask.isEnabled = true
                        }

                        override fun onDeleteStock(groupID: Int, list: List<SimpleStock>, code: Int, message: String?) {
                            super.onDeleteStock(groupID, list, code, message)
                            if (code == 0) {
                                CommonUtils.toast(this@HyJTStrategyListFragment.context, R.string.optional_delete_success)
                                addMask.post {
                                    addMask.setImageDrawable(UIUtils.getDrawableByAttr(this@HyJTStrategyListFragment.context, R.attr.optional_add_iv))
                                }
                            } else {
                                CommonUtils.toast(this@HyJTStrategyListFragment.context, R.string.optional_delete_failed)
                            }
                            // The button is re-enabled whether the delete succeeded or failed.
                            addMask.isEnabled = true
                        }
                    })

                    // When there is no positive group id, the click does nothing and the button
                    // stays enabled. Otherwise the button stays disabled until one of the
                    // callbacks above runs.
                    if (groupID > 0) {
                        addMask.isEnabled = false
                        if (NewOptionalPresenter.getHelper().exist(groupID, bean.market, bean.code)) {
                            // context!! throws if the fragment is no longer attached when clicked.
                            presenter.deleteStock(this@HyJTStrategyListFragment.context!!, groupID, SimpleStock(bean.market, bean.code))
                        } else {
                            presenter.addStock(this@HyJTStrategyListFragment.context!!, groupID, bean.market, bean.code)
                        }
                    }

                })

                return true
            }
        }
    }

    override fun createRightAdapter(): RightAdapter<CommodityMoneyFlow> {
        return HyJtStrategyRightAdapter(mActivity, this)
    }

    override fun onRefresh(refreshView: RefreshAndLoadView?) {

    }

    override fun onLoadMore() {

    }

    override fun onSort(titleCell: TitleCell?, sortValue: String?, sortType: Int) {
        // The parameter sortType shadows the field, so the field is written through this.
        desc = if ("A" == sortValue) 0 else 1
        this.sortType = sortType

        // Both lists are sorted in place with the same comparator before the adapters are
        // notified.
        sort(leftAdapter.list)
        sort(rightAdapter.list)
        leftAdapter.notifyDataSetChanged()
        rightAdapter.notifyDataSetChanged()

    }


    private fun sort(list: MutableList<CommodityMoneyFlow>?) {
        // A null or empty list is left as it is.
        if (list == null || list.isEmpty()) return
        ListUtils.sort(list, Comparator { o1, o2 ->
            when (sortType) {
                1 -> {
                    if (desc == 1) {
                        // Passing o2 first makes the order descending. For example, with rise
                        // ranges 5.0 and 2.0 and desc 1, compare(2.0, 5.0) returns -1, so the 5.0
                        // row comes first.
                        java.lang.Double.compare(o2.riseRange, o1.riseRange)
                    } else {
                        java.lang.Double.compare(o1.riseRange, o2.riseRange)
                    }
                }
                2 -> {
                    if (desc == 1) {
                        java.lang.Double.compare(o2.price, o1.price)
                    } else {
                        java.lang.Double.compare(o1.price, o2.price)
                    }
                }
                3 -> {
                    if (desc == 1) {
                        java.lang.Double.compare(o2.mainNet, o1.mainNet)
                    } else {
                        java.lang.Double.compare(o1.mainNet, o2.mainNet)
                    }
                }
                4 -> {
                    if (desc == 1) {
                        java.lang.Double.compare(o2.mainRate, o1.mainRate)
                    } else {
                        java.lang.Double.compare(o1.mainRate, o2.mainRate)
                    }
                }
                5 -> {
                    if (desc == 1) {
                        java.lang.Double.compare(o2.tradeRate, o1.tradeRate)
                    } else {
                        java.lang.Double.compare(o1.tradeRate, o2.tradeRate)
                    }
                }
                6 -> {
                    if (desc == 1) {
                        java.lang.Double.compare(o2.amount, o1.amount)
                    } else {
                        java.lang.Double.compare(o1.amount, o2.amount)
                    }
                }
                7 -> {
                    if (desc == 1) {
                        java.lang.Double.compare(o2.volumeRate, o1.volumeRate)
                    } else {
                        java.lang.Double.compare(o1.volumeRate, o2.volumeRate)
                    }
                }
                else -> {
                    // Any sortType outside 1 to 7 sorts by rise range, the same as case 1.
                    if (desc == 1) {
                        java.lang.Double.compare(o2.riseRange, o1.riseRange)
                    } else {
                        java.lang.Double.compare(o1.riseRange, o2.riseRange)
                    }
                }
            }
        })
    }

    /**
     * Read only by initChildData to keep load-more off.
     */
    private fun getLoadMoreEnable() = false

    /**
     * Read only by initChildData, which removes the refresh view because this is false.
     */
    private fun hasRefreshView() = false

    override fun needFirstTitleSort(): Boolean {
        return false
    }

    fun switchData(list: List<CommodityMoneyFlow>?) {
        // The update runs later on the view's queue. Both adapter lists are then sorted with the
        // last chosen column and direction, or by rise range descending if onSort was never
        // called.
        post {
            updateList(list, false)

            sort(leftAdapter.list)
            sort(rightAdapter.list)
        }
    }

    fun pushRefreshList() {
        // Hands the refresh to the base class's partial update and does not re-sort the rows.
        notifyPartialDataChanged()
    }
}
