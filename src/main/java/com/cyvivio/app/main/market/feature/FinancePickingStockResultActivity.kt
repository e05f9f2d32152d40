/*
 * Shows the result of a finance stock-picking query. start packs the command's params and title
 * into the intent, and readBundle reads them back. The presenter is built lazily from those
 * params. initView installs a FinancePickingStockListFragment, and replies come back through
 * onPickingStockResult, which updates the count line and passes the rows or the error on to that
 * fragment. Column titles are pushed to the fragment only when they differ from the last ones
 * shown.
 */
package com.cyvivio.app.main.market.feature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.main.market.feature.entity.FpsSymbol
import com.cyvivio.app.main.market.feature.fragment.FinancePickingStockListFragment
import com.cyvivio.app.main.market.feature.presenter.FinancePickingStockPresenter
import com.cyvivio.app.main.market.feature.presenter.IFinancePickingStockView
import com.cyvivio.app.main.web.bean.CommandBean

/**
 * 财务选股结果: the stocks meeting the conditions chosen on the H5 finance stock-picking page
 * (command "openFinancialStockPickingStockTable"), how many they are, and a table of them whose
 * columns are the conditions' (FinancePickingStockListFragment, which asks this page's presenter).
 */
class FinancePickingStockResultActivity : BaseActivity(), IFinancePickingStockView {

    companion object {
        private const val KEY_PARAMS = "params"
        private const val KEY_TITLE = "title"

        fun start(context: Context, commandBean: CommandBean) {
            val intent = Intent(context, FinancePickingStockResultActivity::class.java)
            intent.putExtra(KEY_PARAMS, commandBean.params)
            intent.putExtra(KEY_TITLE, commandBean.getParamsElement(KEY_TITLE))
            // Starting an activity from a Context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var params = "{}"
    private var title = ""
    /**
     * Being lazy, the presenter takes whatever params holds at its first access, so readBundle
     * must have run by then; otherwise it is built with "{}".
     */
    private val pickingPresenter by lazy { FinancePickingStockPresenter(this, params) }
    private var listFragment: FinancePickingStockListFragment? = null
    private var countView: TextView? = null
    private var shownTitles: List<String>? = null

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // A missing bundle or key leaves the empty JSON object, and a missing title leaves the
        // title view with its layout text.
        params = bundle?.getString(KEY_PARAMS) ?: "{}"
        title = bundle?.getString(KEY_TITLE).orEmpty()
    }

    override fun getLayoutResource(): Int = R.layout.activity_finance_picking_stock_result

    override fun initView() {
        findViewById<View>(R.id.finance_picking_back_id).setOnClickListener { finish() }
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.finance_picking_title_id).text = title
        }
        countView = findViewById(R.id.finance_picking_count_id)
        val fragment = FinancePickingStockListFragment()
        listFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.finance_picking_list_layout_id, fragment)
            .commitAllowingStateLoss()
    }

    override fun initData() {
        // The list asks for its first page itself once it is made.
    }

    override fun getPresenter(): FinancePickingStockPresenter = pickingPresenter

    override fun onPickingStockResult(titles: List<String>, list: List<FpsSymbol>, total: Int, code: Int, msg: String?) {
        // A reply that arrives before initView has made the fragment is dropped.
        val fragment = listFragment ?: return
        // On a nonzero code only the fragment hears of it, and the count line keeps its last
        // value.
        if (code != 0) {
            fragment.onUpdateError(code, msg)
            return
        }
        countView?.text = "共${total}只股票符合条件"
        // Kotlin's != compares the lists by equals, so a later page with equal titles does not
        // rebuild the table's columns.
        if (titles != shownTitles) {
            shownTitles = titles
            fragment.setTitles(titles)
        }
        fragment.onUpdateDataList(list, code, msg)
    }
}
