/*
 * Search screen for brokers that returns the picked broker to the caller. Text changes are
 * debounced: doSearch stores the text and reposts this activity, which is itself the Runnable, on
 * a main-looper handler. run then sends the latest text and language to BrokerTrackingPresenter,
 * whose callback fills the list or shows the no-result text. initData posts a first request 300 ms
 * after opening. Tapping a row finishes with RESULT_OK and the broker parcelled under "object";
 * the cancel button or back key gives RESULT_CANCELED.
 */
package com.cyvivio.app.main.market.feature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.base.recycler.SpaceItemDecoration
import com.cyvivio.app.main.market.feature.entity.BtBroker
import com.cyvivio.app.main.market.feature.presenter.BrokerTrackingContractAdapter
import com.cyvivio.app.main.market.feature.presenter.BrokerTrackingPresenter
import com.cyvivio.app.widget.DzKeyboardUtil
import com.cyvivio.common.ThemeUtil
import com.cyvivio.common.listener.SimpleTextWatcher
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

import kotlinx.android.synthetic.main.activity_broker_search.*

class BrokerSearchActivity : BaseActivity(), Runnable {
    private var adapter: AbsRecyclerAdapterKt<BtBroker>? = null
    private var presenter: BrokerTrackingPresenter? = null
    // Id from the "arg" extra, or 0 when absent; the row whose brokerId matches shows the arrow
    // mark.
    private var brokerId: Int = 0
    private var brokerName: String = ""
    // Latest text typed, read by run when the delayed post fires.
    private var input: String? = ""
    // Bound to the main looper, so run starts on the UI thread, and removeCallbacks(this) can
    // cancel a pending post.
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var keyboardParent: View? = null
    private var keyboardUtil: DzKeyboardUtil? = null
    private var language: String? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_broker_search
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        brokerId = bundle?.getInt("arg") ?: 0
        brokerName = bundle?.getString("arg1") ?: ""
    }

    override fun initView() {
        tv_no_result.visibility = View.GONE
        rv.visibility = View.GONE
        val context = this
        val lm = LinearLayoutManager(context)
        rv.layoutManager = lm
        rv.addItemDecoration(SpaceItemDecoration(1, 1, 1, 1))

        et.hint = UIUtils.getString(context, R.string.bt_search_hint_input)
        btn_cancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        keyboardParent = findViewById(R.id.ll_keyboard)
        keyboardUtil = createDzKeyboardUtil()

        et.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                doSearch(s?.toString() ?: "")
            }
        })

        // Returning true consumes the touch, so the EditText does not handle it itself, and input
        // goes through clickKeyboard instead.
        et.setOnTouchListener { _, _ ->
            clickKeyboard()
            true
        }

        initDrawable()

        // Cached once and sent with every query.
        language = ThemeUtil.getLanguageForParams(context)
    }

    override fun initData() {
        presenter = BrokerTrackingPresenter(object : BrokerTrackingContractAdapter() {
            override fun onBrokerReceived(list: MutableList<BtBroker>?, code: Int, message: String?) {
                // A non-empty list shows the results and hides the no-result text; an empty one
                // does the reverse.
                runOnUiThread {
                    if (list!!.isNotEmpty()) {
                        setRecyclerView(list)
                        rv.visibility = View.VISIBLE
                        tv_no_result.visibility = View.GONE
                    } else {
                        rv.visibility = View.GONE
                        tv_no_result.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Initial query with empty input, unless typing within 300 ms has stored other text first.
        handler.postDelayed(this, 300)
    }

    private fun initDrawable() {
        val drawable = resources.getDrawable(R.mipmap.icon_top_search, null).apply {
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set here
            // to 30×30 px.
            setBounds(0, 0, 30, 30)
        }
        et.setCompoundDrawables(drawable, null, null, null)
    }

    // The first call builds the adapter from a new list filled with the results; later calls hand
    // the new results to the existing adapter and refresh it.
    private fun setRecyclerView(dataList: MutableList<BtBroker>?) {
        adapter.let {
            if (it == null) {
                val adapter = AbsRecyclerAdapterKt(this, R.layout.item_broker_search, ArrayList<BtBroker>().apply {
                    addAll(dataList!!)
                }) { itemView, item, _ ->
                    val tvName = itemView.findViewById<TextView>(dz.astock.huiyangzhg.R.id.title_id)
                    val ivArrow = itemView.findViewById<ImageView>(R.id.right_mark_id)
                    tvName.text = item.name
                    if (brokerId == item.brokerId.toInt()) {
                        ivArrow.visibility = View.VISIBLE
                    } else {
                        ivArrow.visibility = View.INVISIBLE
                    }
                }

                this.adapter = adapter

                // Returns the tapped broker to the caller and closes the screen.
                adapter.setOnItemClickListener { _, _, position, _ ->
                    val item = this.adapter!!.getItem(position)
                    val intent = Intent().apply {
                        putExtras(Bundle().apply {
                            putParcelable("object", item)
                        })
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                rv.adapter = this.adapter
            } else {
                it.setList(dataList!!)
                it.notifyDataSetChanged()
            }
        }
    }

    private fun doSearch(input: String) {
        this.input = input
        // Debounce example: typing "a" at 0 ms posts run for 800 ms; typing "ab" at 500 ms removes
        // that post, so only one request goes out, with "ab", at 1300 ms.
        handler.removeCallbacks(this)
        handler.postDelayed(this, 800)
    }

    override fun run() {
        presenter?.requestGettingBroker(input ?: "", language)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Sets the cancelled result before the default back handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_CANCELED)
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun clickKeyboard() {
        // Recreates the keyboard helper if it was never built or has been cleared.
        val keyboardUtil = keyboardUtil ?: createDzKeyboardUtil().also {
            keyboardUtil = it
        }

        // If the helper reports the system keyboard in use, the custom one is closed. Otherwise
        // the custom keyboard opens over et, the soft keyboard is hidden and et keeps focus.
        if (keyboardUtil.isUseSystemKeyboard()) {
            keyboardUtil.closeCustomKeyboard()
        } else {
            keyboardUtil.showKeyboard(et)
            UIUtils.hideSoftKeyboard(this)
            et.requestFocus()
            et.isFocusableInTouchMode = true
        }
    }

    // Needs keyboardParent, which initView sets just before the first call. The callback only logs
    // each key code and message.
    private fun createDzKeyboardUtil() = DzKeyboardUtil(this, keyboardParent!!).apply {
        setCallback { keyCode, msg ->
            LogUtils.DEBUG.d(TAG, "keyCode=" + keyCode + ", msg=" + msg)
        }
    }

    companion object {
        private const val TAG: String = "BrokerSearchActivity"
    }

}
