/*
 * Builds and fills the left-hand, first-column cell of a stock quote list row, implementing the
 * list library's ViewCell contract. create() inflates the layout once and caches the child views,
 * getCellView() hands the root to the list, and handlerCell() is called on each bind with the
 * row's data cells. handlerCell reads only the first DataCell and picks one of three fillers by
 * the type of its extra payload, or falls back to plain text styling. For quotations, the cell
 * also toggles the stock in the default watchlist group through NewOptionalPresenter, and its
 * callbacks keep the add/remove icon in step with the result.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.api.entity.MyQuotation
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.util.setMaxAutoSize
import com.cyvivio.app.main.optional.entity.OptionalBean
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.app.main.optional.entity.NewOptionalBean
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

import net.valvarex.quote.list.DataCell
import net.valvarex.quote.list.ViewCell
import net.valvarex.quote.sdk.entity.BullishStockSubject

/**
 * View fields stay null until createCellView runs with a non-null context, and every later access
 * uses safe calls, so binding before creation changes nothing on screen.
 */
class QuoteFirstViewCell constructor(internal val context: Context, private val parent: ViewGroup? = null) : ViewCell {
    private var rootView: View? = null
    private var titleView: TextView? = null
    private var codeView: TextView? = null
    private var markView: ImageView? = null
    private var contentLayout: ViewGroup? = null
    internal var aiStrategyAddOptionalView: ImageView? = null
    private var serialNumberView: TextView? = null
    private var faucetFlagView: ImageView? = null
    private var clContentLayout: ViewGroup? = null

    /**
     * For callers that built the cell with a context: inflates right away and returns the same
     * instance so the call can be chained.
     */
    fun create(): ViewCell {
        createCellView(context)
        return this
    }

    override fun createCellView(context: Context?) {
        if (context == null) return
        // With attachToRoot false, parent only supplies layout params, and the list stays
        // responsible for adding the view.
        val view = LayoutInflater.from(context).inflate(R.layout.item_stock_quote_left_content, parent, false)
        titleView = view.findViewById(dz.astock.huiyangzhg.R.id.title_id)
        codeView = view.findViewById(R.id.code_id)
        markView = view.findViewById(R.id.mark_id)
        contentLayout = view.findViewById(R.id.content_layout)
        aiStrategyAddOptionalView = view.findViewById(R.id.ai_strategy_add_optional_id)
        serialNumberView = view.findViewById(R.id.tv_serial_number)
        serialNumberView?.setMaxAutoSize(10,16)
        faucetFlagView = view.findViewById(R.id.iv_faucet_flag)
        clContentLayout = view.findViewById(R.id.cl_content_layout)
        rootView = view
    }

    override fun getCellView(): View? {
        return rootView
    }

    override fun handlerCell(cells: List<DataCell>) {
        try {
            // Only the first cell is used. An empty list throws here and, like a non-Int
            // extraParams in the casts below, ends in the catch, where it is only logged and the
            // previous bind's content stays on screen.
            val dataCell = cells[0]
            val bean = dataCell.extra
            if (bean is MyQuotation) {
                // extraParams carries the row's serial number, and symbolFlag decides whether the
                // watchlist button shows.
                handleSubjectQuotation(dataCell.extraParams as Int, bean,dataCell.symbolFlag)
            } else if (bean is BullishStockSubject) {
                handleBullishStockSubject(dataCell.extraParams as Int, bean)
            } else if (bean is OptionalBean) {
                handleOptionalBean(bean)
            } else {
                titleView?.text = dataCell.text
                titleView?.textSize = dataCell.textSize
                titleView?.setTextColor(dataCell.textColor)
            }
        } catch (e: Exception) {
            LogUtils.DEBUG.e("DhOptionalFirstViewCell", "自选设值失败：$e", e)
        }
    }

    /**
     * A serial number of 0 means the row is unnumbered: the serial view is hidden and the content
     * gets 10dp of left padding. For example, serialNumber 3 shows "3" and leaves the padding
     * alone. A flag of 0 shows the watchlist button and any other value hides it.
     */
    private fun handleSubjectQuotation(serialNumber: Int, bean: MyQuotation, flag:Int = 0) {
        titleView?.text = bean.name
        codeView?.text = bean.code
        serialNumberView?.let {
            it.text = serialNumber.toString()
            it.visibility = if (serialNumber > 0) View.VISIBLE else View.GONE
        }

        aiStrategyAddOptionalView?.let{
            it.visibility = if(flag == 0) View.VISIBLE else View.GONE
        }
        markView?.visibility = View.GONE
        codeView?.visibility = View.VISIBLE
        faucetFlagView?.visibility = View.VISIBLE
        if (serialNumber == 0) {
            clContentLayout?.setPadding(UIUtils.dp2px(context, 10f),0,0,0)
        }
        // A block_rank of 1, 2 or 3 picks the matching flag icon; any other rank hides the flag
        // that was made visible just above.
        when (bean.block_rank) {
            1 -> {
                faucetFlagView?.setImageResource(R.mipmap.icon_gdd_faucet_flag_1)
            }
            2 -> faucetFlagView?.setImageResource(R.mipmap.icon_gdd_faucet_flag_2)
            3 -> faucetFlagView?.setImageResource(R.mipmap.icon_gdd_faucet_flag_3)
            else -> {
                faucetFlagView?.visibility = View.GONE
            }
        }
        // The first icon shows membership in the default group at bind time: the reduce icon if
        // the stock is already there, the add icon otherwise.
        val myGroupId = NewOptionalPresenter.helper.findDefaultGroupId()
        val exist = NewOptionalPresenter.helper.exist(myGroupId, bean.market_id, bean.code)
        val add = UIUtils.getDrawableByAttr(context, if (exist) R.attr.optional_reduce_iv else R.attr.optional_add_iv)
        aiStrategyAddOptionalView?.setImageDrawable(add)

        aiStrategyAddOptionalView?.setOnClickListener{
            // A new presenter is made on each click. Its callbacks change the icon only when code
            // is 0, and they always re-enable the button, undoing the disable done before the
            // request.
            val presenter = NewOptionalPresenter(object : SimpleNewOptionalContract() {
                override fun onAddStock(list: MutableList<NewOptionalBean>, code: Int, message: String?) {
                    super.onAddStock(list, code, message)
                    if (code == 0) {
                        CommonUtils.toast(context, R.string.optional_add_success)
                        // post queues the icon change on the view's message queue, so it runs on
                        // the UI thread.
                        aiStrategyAddOptionalView?.post {
                            val drawableByAttr = UIUtils.getDrawableByAttr(context, R.attr.optional_reduce_iv)
                            aiStrategyAddOptionalView?.setImageDrawable(drawableByAttr)
                        }

                    } else {
                        CommonUtils.toast(context, R.string.optional_add_failed)
                    }
                    aiStrategyAddOptionalView?.setEnabled(true)
                }

                override fun onDeleteStock(groupId: Int, list: List<SimpleStock>, code: Int, message: String?) {
                    super.onDeleteStock(groupId, list, code, message)
                    if (code == 0) {
                        CommonUtils.toast(context, R.string.optional_delete_success)
                        aiStrategyAddOptionalView?.post {
                            val drawableByAttr = UIUtils.getDrawableByAttr(context, R.attr.optional_add_iv)
                            aiStrategyAddOptionalView?.setImageDrawable(drawableByAttr)
                        }

                    } else {
                        CommonUtils.toast(context, R.string.optional_delete_failed)

                    }
                    aiStrategyAddOptionalView?.setEnabled(true)
                }
            })
            // With no default group (an id of 0 or below) the click does nothing. Membership is
            // checked again here instead of reusing the bind-time value, because an earlier click
            // may have changed it.
            if(myGroupId > 0) {
                // The button stays disabled until a callback arrives, so repeated taps cannot send
                // overlapping add and delete requests.
                aiStrategyAddOptionalView?.setEnabled(false)
                val exist = NewOptionalPresenter.helper.exist(myGroupId, bean.market_id, bean.code)
                if (exist) {
                    presenter.deleteStock(context, myGroupId, SimpleStock(bean.market_id, bean.code))
                } else {
                    presenter.addStock(context, myGroupId, bean.market_id, bean.code)
                }
            }
        }
    }

    /**
     * For block rows the serial number is shown even when it is 0, the code is hidden, and a null
     * isNew counts as not new.
     */
    private fun handleBullishStockSubject(serialNumber: Int, bean: BullishStockSubject) {
        titleView?.text = bean.blockName
        codeView?.text = bean.blockCode
        serialNumberView?.let {
            it.text = serialNumber.toString()
            it.visibility = View.VISIBLE
        }
        markView?.visibility = View.GONE
        codeView?.visibility = View.GONE

        val newSymbol = (bean.isNew?:0) == 1

        faucetFlagView?.visibility = if (newSymbol) View.VISIBLE else View.GONE
        if(newSymbol){
            faucetFlagView?.setImageResource(UIUtils.getResourceIdByAttr(context, R.attr.new_symbol_icon))
        }
        // Tapping the row opens the detail screen with a one-item list at index 0; a missing
        // blockMarket falls back to 0.
        rootView?.setOnClickListener {
            val list = arrayListOf<BaseStock>()
            list.add(BaseStock(bean.blockMarket ?: 0, bean.blockCode))
            StockDetailActivity.start(context,Bundle(), list, 0, "")
        }
    }

    /**
     * A missing name or code shows as "--". Text size and padding are fixed values here instead of
     * coming from the DataCell.
     */
    private fun handleOptionalBean(bean: OptionalBean) {
        contentLayout?.setPadding(UIUtils.dp2px(context, 12f),0,0,0)
        titleView?.textSize = 16f
        titleView?.text = bean.name ?: "--"
        markView?.let {
            val markIcon = BUtils.getMarkIcon(bean.mark)
            it.setImageResource(markIcon)
        }
        codeView?.text = bean.code ?: "--"
    }
}
