/*
 * Runs the stock search screen. Each text change reposts the activity itself, as a Runnable, on a
 * main-thread Handler, and run() either asks SearchPresenter to search or, when the text is empty,
 * cancels and brings back the history page. SearchPresenter answers through the
 * SearchContract.View methods. These move to the UI thread, drop answers for a text no longer in
 * the input, and show the result fragment in place of the history. Both fragments call back
 * through SearchContract.Host to report a picked stock and to draw and handle the watchlist
 * button. Watchlist changes go through the NewOptionalPresenter built in initData, whose callbacks
 * toast and then redraw both lists.
 */
package com.cyvivio.app.main.search.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.hkstock.teletext.activity.TeletextActivity
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.warning.activity.WAdditionActivity
import com.cyvivio.app.main.optional.entity.NewOptionalBean
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.app.main.search.fragment.SearchHistoryFragment
import com.cyvivio.app.main.search.fragment.SearchResultFragment
import com.cyvivio.app.main.search.presenter.SearchContract
import com.cyvivio.app.main.search.presenter.SearchPresenter
import com.cyvivio.app.main.user.activity.LoginActivity
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.listener.SimpleTextWatcher
import net.valvarex.toolkit.CommonUtils
import java.io.Serializable

/**
 * 搜索股票：search by code, name or pinyin; the history shows while the text is empty.
 *
 * What a picked stock does depends on where the search was opened (the "type" extra): the detail
 * page opens (home, market, detail, watchlist), the detail page in method mode opens, the stock goes
 * back to the caller as the result "object" (A/B handicap, broker tracking, HK options), the
 * warning page or the teletext page opens for it. From home, market, detail and watchlist, each
 * row also has a button to add the stock to the watchlist or remove it.
 */
class SearchActivity : BaseActivity(), SearchContract.View, SearchContract.Host, Runnable {

    /**
     * Set from the "type" extra. It picks the search kind, the HK-only filter, whether rows show
     * the watchlist button and what a pick does. A value matching no constant searches all kinds,
     * hides the button and opens the detail page like TYPE_DEFAULT.
     */
    private var type = TYPE_DEFAULT
    private var groupId = 0
    private var presenter: SearchPresenter? = null
    private var optionalPresenter: NewOptionalPresenter? = null
    private var inputView: EditText? = null
    private var clearView: View? = null
    private var historyFragment: SearchHistoryFragment? = null
    private var resultFragment: SearchResultFragment? = null
    /**
     * Holds the one pending delayed search. onDestroy empties it, so no search runs after the
     * activity is gone.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutResource(): Int {
        return R.layout.activity_search
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        type = bundle?.getInt("type", TYPE_DEFAULT) ?: TYPE_DEFAULT
        // "arg" is the watchlist group a search from the watchlist adds to.
        groupId = bundle?.getInt("arg", 0) ?: 0
    }

    override fun initView() {
        // Built before the fragments are committed below, since both fragments reach it through
        // getSearchPresenter() to read and save the history.
        presenter = SearchPresenter(this)

        inputView = findViewById(R.id.search_input_id)
        clearView = findViewById(R.id.search_clear_id)
        findViewById<View>(R.id.search_cancel_id)?.setOnClickListener {
            // Callers that started the search for a result get RESULT_CANCELED and no "object"
            // extra.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // Setting empty text fires afterTextChanged, which hides this button and schedules a
        // run(); with empty text, run() returns to the history page.
        clearView?.setOnClickListener { inputView?.setText("") }

        inputView?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                clearView?.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
                // Searches 300 ms after the last key, so each word typed sends one request.
                handler.removeCallbacks(this@SearchActivity)
                handler.postDelayed(this@SearchActivity, SEARCH_DELAY)
            }
        })
        // The keyboard's search key searches at once. The pending delayed run is removed first, so
        // the same text is not requested twice.
        inputView?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handler.removeCallbacks(this)
                run()
                true
            } else {
                false
            }
        }

        // Both pages share one container, with the result page hidden so the history shows first.
        // commitNow applies this at once, so the hidden state that showResultPage checks is
        // already set when the first answer arrives.
        val history = SearchHistoryFragment()
        val result = SearchResultFragment()
        supportFragmentManager.beginTransaction()
                .add(R.id.search_content_layout_id, history)
                .add(R.id.search_content_layout_id, result)
                .hide(result)
                .commitNowAllowingStateLoss()
        historyFragment = history
        resultFragment = result
    }

    override fun initData() {
        // The add and delete callbacks are moved to the UI thread before they toast and redraw the
        // rows.
        optionalPresenter = NewOptionalPresenter(object : SimpleNewOptionalContract() {
            override fun onAddStock(list: List<NewOptionalBean>, code: Int, message: String?) {
                runOnUiThread {
                    // An add counts as a success only when code is 0 and the returned list is not
                    // empty; anything else shows the failure toast.
                    if (code == 0 && list.isNotEmpty()) {
                        CommonUtils.toast(this@SearchActivity, R.string.optional_add_success)
                    } else {
                        CommonUtils.toast(this@SearchActivity, R.string.optional_add_failed)
                    }
                    // Runs on success and failure alike, so each row's icon follows whatever the
                    // watchlist helper now holds.
                    notifyOptionalChanged()
                }
            }

            override fun onDeleteStock(groupId: Int, list: List<SimpleStock>, code: Int, message: String?) {
                runOnUiThread {
                    CommonUtils.toast(this@SearchActivity,
                            if (code == 0) R.string.optional_delete_success else R.string.optional_delete_failed)
                    notifyOptionalChanged()
                }
            }
        })
    }

    /** 执行搜索（延时任务） */
    override fun run() {
        // Trimmed, so input of only spaces counts as empty and goes back to the history page.
        val content = inputView?.text?.toString()?.trim() ?: ""
        if (content.isEmpty()) {
            // Clearing the presenter's last text makes it drop any answer still on the way, so a
            // late answer cannot replace the history page with old results.
            presenter?.cancel()
            showHistory()
        } else {
            // For example, TYPE_TELETEXT searches with KIND_ALL and hkOnly true, while TYPE_OPTION
            // uses KIND_OPTION with hkOnly false.
            presenter?.search(content, getSearchKind(), isHKOnly())
        }
    }

    private fun getSearchKind(): Int {
        return if (type == TYPE_OPTION) SearchPresenter.KIND_OPTION else SearchPresenter.KIND_ALL
    }

    /** Teletext and broker tracking exist for HK stocks only. */
    private fun isHKOnly(): Boolean {
        return type == TYPE_TELETEXT || type == TYPE_BROKER_TRACKING
    }

    private fun showHistory() {
        // Does nothing if either fragment is not set yet.
        val history = historyFragment ?: return
        val result = resultFragment ?: return
        // refresh() rereads the stored history every time the page returns, so a stock picked
        // since then is listed first.
        supportFragmentManager.beginTransaction().hide(result).show(history).commitAllowingStateLoss()
        history.refresh()
    }

    private fun showResultPage(): SearchResultFragment? {
        val history = historyFragment ?: return null
        val result = resultFragment ?: return null
        // Commits only when the page is still hidden, so a run of answers adds no extra
        // transactions. commitNow makes the page visible before the caller fills it.
        if (result.isHidden) {
            supportFragmentManager.beginTransaction().hide(history).show(result).commitNowAllowingStateLoss()
        }
        return result
    }

    /**
     * Answers for a text that is no longer in the input are dropped.
     */
    private fun isCurrent(content: String): Boolean {
        // Compares against the trimmed input, as run() sends it. An answer for "00" that arrives
        // after the input became "007" is dropped. A missing input view also drops the answer.
        return TextUtils.equals(content, inputView?.text?.toString()?.trim())
    }

    override fun showSearchResult(content: String, list: List<BaseStock>) {
        runOnUiThread {
            // A finishing activity ignores late answers, so it no longer touches its fragments.
            if (!isFinishing && isCurrent(content)) {
                showResultPage()?.showResult(list)
            }
        }
    }

    override fun showSearchEmpty(content: String) {
        runOnUiThread {
            if (!isFinishing && isCurrent(content)) {
                showResultPage()?.showEmpty(R.string.search_no_result)
            }
        }
    }

    override fun showSearchError(content: String, message: String?) {
        runOnUiThread {
            if (!isFinishing && isCurrent(content)) {
                // The presenter's message is not shown; the page only shows the fixed failure
                // text.
                showResultPage()?.showEmpty(R.string.search_failed)
            }
        }
    }

    override fun onStockPicked(stock: BaseStock) {
        // The history is saved before any branch below, so it also records picks that finish the
        // activity at once.
        presenter?.saveHistory(this, stock)
        when (type) {
            TYPE_AB_HANDICAP, TYPE_OPTION -> {
                // The cast picks the putExtra overload. These callers must read "object" as a
                // Serializable, while broker tracking below must read it as a Parcelable.
                setResult(Activity.RESULT_OK, Intent().putExtra("object", stock as Serializable))
                finish()
            }
            TYPE_BROKER_TRACKING -> {
                setResult(Activity.RESULT_OK, Intent().putExtra("object", stock as Parcelable))
                finish()
            }
            TYPE_METHOD -> {
                // The search finishes here, so back from the method-mode detail page does not
                // return to it.
                StockDetailActivity.startMethod(this, stock)
                finish()
            }
            TYPE_ADD_WARN -> {
                WAdditionActivity.start(this, stock)
                finish()
            }
            TYPE_TELETEXT -> {
                TeletextActivity.start(this, listOf(stock), 0)
                finish()
            }
            else -> {
                // The search stays open under the detail page, so back returns to the results.
                StockDetailActivity.start(this, stock, PAGE_FROM)
            }
        }
    }

    override fun isOptionalButtonShown(): Boolean {
        return type == TYPE_DEFAULT || type == TYPE_OPTIONAL
    }

    /**
     * From the watchlist the search works on the group it came from (the default group when none
     * was given); elsewhere on all groups (0).
     */
    private fun getOptionalGroupId(): Int {
        // For example, from the watchlist with groupId 5 the search works on group 5. With groupId
        // 0 it uses the default group. Any other type gives 0.
        return if (type == TYPE_OPTIONAL) {
            if (groupId > 0) groupId else NewOptionalPresenter.helper.findDefaultGroupId()
        } else {
            0
        }
    }

    override fun isOptional(stock: BaseStock): Boolean {
        return NewOptionalPresenter.helper.exist(getOptionalGroupId(), stock.marketId, stock.code)
    }

    override fun onOptionalClicked(stock: BaseStock) {
        // Guests have no watchlist: they are sent to log in.
        if (AccountUtil.isGuest(this)) {
            LoginActivity.startActivity(this)
            return
        }
        val gid = getOptionalGroupId()
        // A stock already in the group is removed from the gid group, even when gid is 0.
        // Otherwise it is added straight to a positive group; with no group, the picker dialog
        // opens, and its callback only redraws the rows.
        if (isOptional(stock)) {
            optionalPresenter?.deleteStock(this, gid, SimpleStock(stock.marketId, stock.code))
        } else if (gid > 0) {
            optionalPresenter?.addStock(this, gid, stock.marketId, stock.code)
        } else {
            // Not bound to a group: the group picker opens with the default group checked.
            NewOptionalPresenter.helper.addOptionalDialog(this, stock.marketId, stock.code, 0) { _, _ ->
                runOnUiThread { notifyOptionalChanged() }
            }
        }
    }

    override fun getSearchPresenter(): SearchPresenter? {
        return presenter
    }

    /**
     * Both pages are redrawn, including the hidden one, so it shows the right icons once it
     * becomes visible.
     */
    private fun notifyOptionalChanged() {
        historyFragment?.notifyOptionalChanged()
        resultFragment?.notifyOptionalChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, which includes the delayed search.
        handler.removeCallbacksAndMessages(null)
        // The presenter forgets its last text and drops the view, so answers that arrive later
        // reach nothing.
        presenter?.onDestroy()
        optionalPresenter?.onDestroy()
    }

    companion object {
        /**
         * These values travel in the "type" extra and are compared one by one in this class, so
         * each must stay distinct.
         */
        const val TYPE_DEFAULT = 0
        const val TYPE_OPTIONAL = 1
        const val TYPE_METHOD = 2
        const val TYPE_AB_HANDICAP = 3
        const val TYPE_BROKER_TRACKING = 4
        const val TYPE_ADD_WARN = 5
        const val TYPE_OPTION = 6
        const val TYPE_TELETEXT = 7

        /** HKOptionActivity reads the result whatever the request code. */
        const val REQUEST_CODE_OPTION = 1004

        /**
         * Milliseconds between the last text change and the search.
         */
        private const val SEARCH_DELAY = 300L
        /**
         * Passed to the detail page as the page it was opened from.
         */
        private const val PAGE_FROM = "Search"

        /**
         * groupId travels as "arg". The default of 0 leaves the search with no group, and only
         * TYPE_OPTIONAL reads it.
         */
        private fun start(context: Context, type: Int, groupId: Int = 0) {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("arg", groupId)
            BaseActivity.start(context, false, bundle, SearchActivity::class.java)
        }

        private fun startForResult(activity: Activity, type: Int, requestCode: Int) {
            // Only "type" is put in the intent and no "arg" is set; none of the result types uses
            // a group.
            val intent = Intent(activity, SearchActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivityForResult(intent, requestCode)
        }

        /** 搜索后打开详情 */
        @JvmStatic
        fun start(context: Context) {
            start(context, TYPE_DEFAULT)
        }

        /** 从自选打开：加入的是 groupId 分组 */
        @JvmStatic
        fun startFromOptional(context: Context, groupId: Int) {
            start(context, TYPE_OPTIONAL, groupId)
        }

        /** 从方法模式的详情打开：选中后以方法模式打开详情 */
        @JvmStatic
        fun startFromMethod(context: Context) {
            start(context, TYPE_METHOD)
        }

        /** 选中的股票作为结果 "object" 返回 */
        @JvmStatic
        fun startFromABHandicap(activity: Activity, requestCode: Int) {
            startForResult(activity, TYPE_AB_HANDICAP, requestCode)
        }

        /** 只搜港股，选中的股票作为结果 "object" 返回 */
        @JvmStatic
        fun startFromBrokerTracking(activity: Activity, requestCode: Int) {
            startForResult(activity, TYPE_BROKER_TRACKING, requestCode)
        }

        /** 选中后打开预警设置 */
        @JvmStatic
        fun startFromAddWarn(context: Context) {
            start(context, TYPE_ADD_WARN)
        }

        /** 搜索期权，选中的作为结果 "object" 返回 */
        @JvmStatic
        fun startFromOption(activity: Activity) {
            startForResult(activity, TYPE_OPTION, REQUEST_CODE_OPTION)
        }

        /** 只搜港股，选中后打开电传 */
        @JvmStatic
        fun startFromTeletext(context: Context) {
            start(context, TYPE_TELETEXT)
        }
    }
}
