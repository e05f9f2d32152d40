/*
 * Edits one watchlist group: a drag-sortable list of its stocks with check boxes, select-all, move
 * and delete, plus a second page holding the group editor fragment. Rows are rebuilt from the
 * presenter helper's cached group in loadRows. Checks live in a key set that outlives each
 * rebuild. Server requests go through NewOptionalPresenter, whose callbacks post to the main
 * thread, set isChanged on success and reload the rows. Names come from cached or requested
 * quotations and fall back to the stock code.
 */
package com.cyvivio.app.main.optional.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.optional.entity.AddOptionalParam
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import com.cyvivio.app.main.optional.entity.OptionalBean
import com.cyvivio.app.main.optional.fragment.OptionalGroupEditFragment
import com.cyvivio.app.main.optional.presenter.IViewContract
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.app.widget.dialog.DialogManager
import com.cyvivio.app.widget.drag.DragSortListView
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.NumberUtils

/**
 * 编辑自选, with two pages. 自选股: the stocks of one group in the group's order, each with a
 * check box, a "top" button and a drag handle; below them select all, move the checked stocks to
 * another group and delete them. 分组管理: OptionalGroupEditFragment (new, rename, delete and drag
 * the groups). Every change goes to the server first and shows here once it agrees (the helper's cache
 * is updated by the presenter). When anything changed, the result is RESULT_OK, so the watchlist
 * reloads.
 */
class OptionalEditActivity : BaseActivity() {

    /**
     * The group being edited, read from the "arg" extra; 0 when the extra is absent.
     */
    private var groupId = 0
    private var action = ""
    private var listView: DragSortListView? = null
    private var selectAllView: CheckBox? = null
    private var deleteView: TextView? = null
    private var moveView: TextView? = null
    private var presenter: NewOptionalPresenter? = null
    private val adapter = EditAdapter()
    /**
     * Presenter callbacks do their UI work through this main-thread handler; onDestroy drops any
     * posts still pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    /** 股票名称，按 Stocks.getKey */
    private val names = HashMap<String, String>()
    /** 勾选的股票，按 Stocks.getKey */
    private val checkedKeys = LinkedHashSet<String>()
    /**
     * Set by any successful top, sort, delete or move; finish() turns it into RESULT_OK.
     */
    private var isChanged = false
    /**
     * Created on the first visit to the group page and kept for later visits.
     */
    private var groupFragment: OptionalGroupEditFragment? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_optional_edit
    }

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        groupId = bundle?.getInt("arg", 0) ?: 0
        // "select_all" opens the page with every stock checked.
        action = bundle?.getString("action") ?: ""
    }

    override fun initView() {
        setCenterTitle(R.string.optional_edit)
        setBtnBack()
        // Done only closes the page; every change was already sent when it was made.
        setBtnRight(R.string.optional_edit_done) { finish() }

        listView = findViewById(R.id.optional_edit_list_id)
        selectAllView = findViewById(R.id.optional_edit_select_all_id)
        deleteView = findViewById(R.id.optional_edit_delete_id)
        moveView = findViewById(R.id.optional_edit_move_id)

        listView?.adapter = adapter
        listView?.setOnItemClickListener { _, _, position, _ ->
            adapter.toggle(position)
        }
        listView?.setDropListener { from, to ->
            onDrop(from, to)
        }
        selectAllView?.setOnClickListener {
            // The box already holds its new state when the click arrives. Checked selects every
            // row; unchecked clears all checks.
            adapter.selectAll(selectAllView?.isChecked == true)
        }
        deleteView?.setOnClickListener { deleteChecked() }
        moveView?.setOnClickListener { moveChecked() }

        findViewById<View>(R.id.optional_edit_tab_stocks_id)?.setOnClickListener { showPage(false) }
        findViewById<View>(R.id.optional_edit_tab_groups_id)?.setOnClickListener { showPage(true) }
        showPage(false)
    }

    /**
     * The group page is created the first time it is shown. Back on the stock page the rows are
     * read again, since groups may have been renamed or deleted meanwhile.
     */
    private fun showPage(isGroupPage: Boolean) {
        findViewById<View>(R.id.optional_edit_stock_layout_id)?.visibility = if (isGroupPage) View.GONE else View.VISIBLE
        findViewById<View>(R.id.optional_edit_group_layout_id)?.visibility = if (isGroupPage) View.VISIBLE else View.GONE
        findViewById<View>(R.id.optional_edit_tab_stocks_id)?.alpha = if (isGroupPage) 0.5f else 1f
        findViewById<View>(R.id.optional_edit_tab_groups_id)?.alpha = if (isGroupPage) 1f else 0.5f
        if (isGroupPage) {
            // The fragment is added once, and commitAllowingStateLoss avoids an exception if the
            // state was already saved.
            if (groupFragment == null) {
                val fragment = OptionalGroupEditFragment()
                supportFragmentManager.beginTransaction()
                        .add(R.id.optional_edit_group_layout_id, fragment)
                        .commitAllowingStateLoss()
                groupFragment = fragment
            }
        } else {
            loadRows()
        }
    }

    override fun initData() {
        presenter = NewOptionalPresenter(object : SimpleNewOptionalContract() {
            override fun onTopStock(groupId: Int, stock: SimpleStock, code: Int, message: String?) {
                // A code of 0 means success. Either way the rows are reread from the cache, so a
                // stock the server moved to the top shows first.
                handler.post {
                    if (code == 0) {
                        isChanged = true
                    } else {
                        CommonUtils.toast(this@OptionalEditActivity, R.string.optional_setup_top_err)
                    }
                    loadRows()
                }
            }

            override fun onSortStock(groupId: Int, from: Int, to: Int, code: Int, message: String?) {
                handler.post {
                    // On success the rows already show the new order from adapter.move, so they
                    // are not reloaded.
                    if (code == 0) {
                        isChanged = true
                    } else {
                        // The server kept the old order: the rows go back to the cached order.
                        CommonUtils.toast(this@OptionalEditActivity, message ?: getString(R.string.optional_edit_sort_failed))
                        loadRows()
                    }
                }
            }

            override fun onDeleteStock(groupId: Int, list: List<SimpleStock>, code: Int, message: String?) {
                handler.post {
                    if (code == 0) {
                        isChanged = true
                        // The deleted stocks lose their checks before the reload, which would also
                        // drop them because they left the group.
                        list.forEach { checkedKeys.remove(Stocks.getKey(it.marketId, it.code)) }
                        CommonUtils.toast(this@OptionalEditActivity, R.string.optional_delete_success)
                    } else {
                        CommonUtils.toast(this@OptionalEditActivity, message ?: getString(R.string.optional_delete_failed))
                    }
                    loadRows()
                }
            }

            // The code is not checked; any answer reloads the rows, so stocks moved away
            // disappear.
            override fun onQueryGroup(list: List<NewOptionalGroup>, code: Int, message: String?) {
                // After a move the groups are read again from the server.
                handler.post { loadRows() }
            }
        })

        loadRows()
        // This must come after loadRows, since selectAll only checks rows already in the adapter.
        // With an empty cache nothing gets checked.
        if (action == "select_all") {
            adapter.selectAll(true)
        }
        requestNames()
    }

    private fun getGroup(): NewOptionalGroup? {
        // Null when the cache has no such group; loadRows then shows an empty list.
        return NewOptionalPresenter.helper.getGroupById(groupId)
    }

    /** 从缓存的分组读取股票（分组内的顺序） */
    private fun loadRows() {
        val rows = ArrayList<SimpleStock>()
        getGroup()?.stocks?.forEach {
            // The market code text becomes the numeric market id, and a null stock code becomes an
            // empty one.
            rows.add(SimpleStock(NumberUtils.toInt(it.marketCode), it.stockCode ?: ""))
        }
        // Checks of stocks that left the group are dropped.
        val keys = rows.map { Stocks.getKey(it.marketId, it.code) }.toSet()
        // For example, if stock B was checked and then deleted on the server, its key goes here.
        checkedKeys.retainAll(keys)
        // setList ends in notifyDataSetChanged, which also refreshes the bottom counts.
        adapter.setList(rows)
    }

    /**
     * Names come from the last quotations of the group; when there are none, the group's
     * quotations are requested once.
     */
    private fun requestNames() {
        val cached = NewOptionalPresenter.OPTIONAL_MAP[groupId]
        if (!cached.isNullOrEmpty()) {
            putNames(cached)
            return
        }
        // Errors and empty answers are ignored; the rows then keep showing their codes in place of
        // names.
        presenter?.requestSymbolListByGroupId(this, groupId, object : IViewContract {
            override fun showOptionalList(errorCode: Int, optionalList: List<OptionalBean>?, appendItem: Boolean) {
                handler.post { putNames(optionalList ?: emptyList()) }
            }

            override fun showErrorOptional(errorCode: Int, errorMessage: String?) {
            }

            override fun showEmptyOptional(errorCode: Int) {
            }
        })
    }

    private fun putNames(list: List<OptionalBean>) {
        list.forEach {
            val name = it.name
            if (!name.isNullOrEmpty()) {
                names[Stocks.getKey(it.marketId, it.code)] = name
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun onDrop(from: Int, to: Int) {
        // Dropping a row on its own place is no change, so nothing is sent.
        if (from == to) return
        // The row moves locally first. The full new order with from/to then goes to the server,
        // and a failure restores the cached order.
        adapter.move(from, to)
        presenter?.sortStocks(this, groupId, adapter.getList(), from, to)
    }

    private fun onTopClicked(position: Int) {
        // The first row is already at the top.
        if (position <= 0) return
        val group = getGroup() ?: return
        presenter?.topStocks(this, groupId, group.isDefault, adapter.getItem(position))
    }

    private fun getCheckedStocks(): List<SimpleStock> {
        // Checked stocks come in row order, not in the order they were checked.
        return adapter.getList().filter { checkedKeys.contains(Stocks.getKey(it.marketId, it.code)) }
    }

    private fun deleteChecked() {
        val checked = getCheckedStocks()
        if (checked.isEmpty()) {
            CommonUtils.toast(this, R.string.optional_edit_none_checked)
            return
        }
        DialogManager.showCancellation(this, getString(R.string.optional_edit_delete_confirm, checked.size)) { _, which, _ ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Runs only on the positive button; the answer arrives in onDeleteStock.
                presenter?.deleteStocks(this, groupId, checked)
            }
        }
    }

    private fun moveChecked() {
        val checked = getCheckedStocks()
        if (checked.isEmpty()) {
            CommonUtils.toast(this, R.string.optional_edit_none_checked)
            return
        }
        // Each param names this group as the source, with the market id as text.
        val params = checked.map { AddOptionalParam(groupId, it.marketId.toString(), it.code) }
        // The group picker hides this group; it shows its own toast for the answer.
        NewOptionalPresenter.helper.modifyOptionalDialog(this, groupId, 0, params, object : SimpleNewOptionalContract() {
            override fun onMoveStock(groupId: Int, newGroupId: Int, stocks: List<AddOptionalParam>, code: Int, message: String?) {
                // Only success refreshes. queryGroup's answer reaches onQueryGroup, which reloads
                // the rows, so the moved stocks leave and their checks are dropped.
                if (code == 0) {
                    isChanged = true
                    presenter?.queryGroup(this@OptionalEditActivity)
                }
            }
        })
    }

    private fun updateBottomView() {
        val count = checkedKeys.size
        deleteView?.text = getString(R.string.optional_edit_delete, count)
        moveView?.text = getString(R.string.optional_edit_move, count)
        // The box is checked only when the list is not empty and every row is checked. For
        // example, 3 of 3 checks it, while 0 of 0 leaves it unchecked.
        selectAllView?.isChecked = adapter.count > 0 && count == adapter.count
    }

    override fun finish() {
        if (isChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending posts are removed so a late callback cannot reload rows on a destroyed page.
        handler.removeCallbacksAndMessages(null)
        presenter?.onDestroy()
    }

    private inner class EditAdapter : BaseAdapter() {
        private val list = ArrayList<SimpleStock>()

        fun setList(data: List<SimpleStock>) {
            list.clear()
            list.addAll(data)
            notifyDataSetChanged()
        }

        fun getList(): List<SimpleStock> = list

        fun move(from: Int, to: Int) {
            // An out-of-range source is ignored. The target is clamped after removal, so moving
            // from 0 to 5 in a 3-row list puts the row last, at index 2.
            if (from !in list.indices) return
            val stock = list.removeAt(from)
            list.add(to.coerceIn(0, list.size), stock)
            notifyDataSetChanged()
        }

        fun toggle(position: Int) {
            val stock = getItem(position)
            val key = Stocks.getKey(stock.marketId, stock.code)
            // remove returns false when the key is absent, so this one step flips the check either
            // way.
            if (!checkedKeys.remove(key)) {
                checkedKeys.add(key)
            }
            notifyDataSetChanged()
        }

        fun selectAll(selected: Boolean) {
            checkedKeys.clear()
            if (selected) {
                list.forEach { checkedKeys.add(Stocks.getKey(it.marketId, it.code)) }
            }
            notifyDataSetChanged()
        }

        /**
         * Every list or check change passes through here, which keeps the bottom counts and the
         * select-all box in step.
         */
        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            updateBottomView()
        }

        override fun getCount(): Int = list.size

        override fun getItem(position: Int): SimpleStock = list[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Recycled rows are reused, so every field and listener below is set again on each
            // bind.
            val view = convertView
                    ?: LayoutInflater.from(this@OptionalEditActivity).inflate(R.layout.item_optional_edit, parent, false)
            val stock = getItem(position)
            val key = Stocks.getKey(stock.marketId, stock.code)
            // The code stands in for the name until a quotation supplies one.
            view.findViewById<TextView>(R.id.optional_edit_item_name_id)?.text = names[key] ?: stock.code
            view.findViewById<TextView>(R.id.optional_edit_item_code_id)?.text = stock.code
            val checkBox = view.findViewById<CheckBox>(R.id.optional_edit_item_check_id)!!
            checkBox.isChecked = checkedKeys.contains(key)
            // A fresh listener binds this position, replacing the one left on a reused view.
            checkBox.setOnClickListener { toggle(position) }
            view.findViewById<View>(R.id.optional_edit_item_top_id)?.setOnClickListener { onTopClicked(position) }
            return view
        }
    }

    companion object {
        /** HyOptionalFragment reloads the watchlist for this request code with RESULT_OK. */
        const val REQUEST_CODE = 0x7d1

        /**
         * @param groupId 编辑的分组
         * @param action "select_all" opens with every stock checked
         */
        @JvmOverloads
        @JvmStatic
        fun start(context: Context, groupId: Int, action: String = "") {
            val intent = Intent(context, OptionalEditActivity::class.java)
            intent.putExtra("arg", groupId)
            intent.putExtra("action", action)
            // Only an Activity context can receive the result; any other context starts the page
            // without one.
            if (context is Activity) {
                context.startActivityForResult(intent, REQUEST_CODE)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
