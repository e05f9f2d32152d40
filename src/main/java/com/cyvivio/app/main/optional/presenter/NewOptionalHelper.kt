/*
 * Keeps an in-memory model of the user's stock watchlist groups and offers dialogs to add stocks
 * to groups or move them between groups. State lives in companion collections shared by every
 * helper instance: the ordered group list, an id-to-group map holding the same group objects, and
 * a flat list of every stock across groups with no equal entries repeated. Mutators update all
 * three together and then send a local broadcast, usually from a finally block, so listeners hear
 * about each attempt. The dialog methods hand the user's choice to a NewOptionalPresenter.
 * OptionalCache saves the group JSON to a per-account file and loads it back through replace.
 */
package com.cyvivio.app.main.optional.presenter

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import com.cyvivio.R
import com.cyvivio.app.base.BeanCache
import com.cyvivio.app.main.market.quotation.SimpleStock
import com.cyvivio.app.main.market.quotation.Stocks
import com.cyvivio.app.main.market.util.TransferUtils
import com.cyvivio.app.main.optional.entity.AddGroupResult
import com.cyvivio.app.main.optional.entity.AddOptionalParam
import com.cyvivio.app.main.optional.entity.NewOptionalBean
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import com.cyvivio.app.main.optional.entity.OptionalBean
import com.cyvivio.app.main.optional.widget.AllGroupGridLayout
import com.cyvivio.app.main.stats.StatisticsPresenter
import com.cyvivio.app.widget.dialog.CommonDialog
import com.cyvivio.app.widget.dialog.DialogManager
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.Constant
import com.cyvivio.common.listener.SimpleTextWatcher
import com.dztech.util.EncryptUtil
import net.valvarex.toolkit.FileUtils
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.UIUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.listener.TCallback
import org.json.JSONArray

class NewOptionalHelper {

    companion object {

        /**
         * Group order shown to the user; moveGroup and replace are the only code here that
         * reorders it.
         */
        private val ALL_GROUP: MutableList<NewOptionalGroup> = CopyOnWriteArrayList()
        /**
         * Union of stocks over all groups, kept free of equal duplicates by the contains checks in
         * addStocks and addStocksImpl; a stock leaves it only when no remaining group holds an
         * equal bean.
         */
        private val ALL_STOCKS = ArrayList<NewOptionalBean>()
        /**
         * Id lookup over the same group objects as ALL_GROUP, so renaming a group found here also
         * renames the one in the list; its order is not changed by moveGroup.
         */
        private val ALL_GROUP_MAP = LinkedHashMap<Int, NewOptionalGroup>()
    }

    /**
     * Create-group dialog that is currently open, kept so the asynchronous onAddGroup callbacks
     * can dismiss it once the new group exists; it stays open when creation fails.
     */
    private var mCreateGroupDialog: AlertDialog? = null

    /**
     * Rebuilds all three collections from list, holding the given group objects themselves rather
     * than copies. With two groups of the same id, both stay in ALL_GROUP but the map keeps only
     * the later one.
     */
    @Synchronized
    fun replace(list: List<NewOptionalGroup>) {
        ALL_GROUP.run {
            clear()
            addAll(list)
        }
        ALL_STOCKS.clear()
        ALL_GROUP_MAP.clear()
        list.forEach {
            ALL_GROUP_MAP[it.id] = it
            addStocks(it)
        }
    }

    /**
     * Appends each of the group's stocks to ALL_STOCKS unless an equal bean is already there, so a
     * stock held by two groups appears once.
     */
    private fun addStocks(group: NewOptionalGroup) {
        val stocks = group.stocks
        if (stocks.isNotEmpty()) {
            for (bean in stocks) {
                if (!ALL_STOCKS.contains(bean)) {
                    ALL_STOCKS.add(bean)
                }
            }
        }
    }

    /**
     * Drops from ALL_STOCKS only those of the group's stocks that no other group (compared by
     * identity) still contains; a stock shared with another group stays.
     */
    private fun deleteStocks(group: NewOptionalGroup) {
        val stocks = group.stocks
        if (stocks.isNotEmpty()) {
            ALL_STOCKS.removeAll(stocks.filter { bean -> ALL_GROUP.none { it !== group && it.stocks.contains(bean) } })
        }
    }

    /**
     * Appends the group at the end, registers it by id and merges its stocks; the broadcast
     * carries the new group id and is sent even if a step throws.
     */
    @Synchronized
    fun add(data: NewOptionalGroup) {
        try {
            checkOptionalGroupCache()
            ALL_GROUP.add(data)
            ALL_GROUP_MAP[data.id] = data
            addStocks(data)
        } finally {
            val intent = Intent("action.ADD_OPTIONAL_GROUP")
            intent.putExtra("arg", data.id)
            AppUtil.sendLocalBroadcast(BUtils.getApp(), intent)
        }
    }

    /**
     * The index to is taken after removal: moving from 0 to 2 in [A,B,C] gives [B,C] and then
     * [B,C,A]. No broadcast is sent for this reorder.
     */
    @Synchronized
    fun moveGroup(from: Int, to: Int) {
        checkOptionalGroupCache()
        ALL_GROUP.let {
            val group = it[from]
            it.remove(group)
            it.add(to, group)
        }
    }

    /**
     * An unknown group id changes nothing, but the rename broadcast with the id and new name is
     * still sent.
     */
    @Synchronized
    fun modifyGroup(groupId: Int, newGroupName: String) {
        try {
            checkOptionalGroupCache()
            getGroupByIdImpl(groupId)?.let {
                it.name = newGroupName
            }
        } finally {
            val intent = Intent("action.RENAME_OPTIONAL_GROUP")
            intent.putExtra("arg", groupId)
            intent.putExtra("object", newGroupName)
            AppUtil.sendLocalBroadcast(BUtils.getApp(), intent)
        }
    }

    /**
     * Returns -1 when position is past the end; position must not be negative.
     */
    @Synchronized
    fun getGroupId(position: Int): Int {
        checkOptionalGroupCache()
        ALL_GROUP.let {
            return if (it.isNotEmpty() && it.size > position) {
                it[position].id
            } else {
                -1
            }
        }
    }

    /**
     * Same bounds rule as getGroupId, returning null instead of -1.
     */
    @Synchronized
    fun getGroup(position: Int): NewOptionalGroup? {
        checkOptionalGroupCache()
        ALL_GROUP.let {
            return if (it.isNotEmpty() && it.size > position) {
                it[position]
            } else {
                null
            }
        }
    }

    @Synchronized
    fun getGroupById(groupId: Int): NewOptionalGroup? {
        checkOptionalGroupCache()
        return getGroupByIdImpl(groupId)
    }

    /**
     * Returns the group for the id, or null when the id is unknown or nothing is loaded.
     */
    private fun getGroupByIdImpl(groupId: Int): NewOptionalGroup? {
        ALL_GROUP_MAP.let {
            return if (it.isNotEmpty()) {
                it[groupId]
            } else {
                null
            }
        }
    }

    /**
     * An unknown id does nothing and sends no broadcast. The group leaves the list before
     * deleteStocks runs, so its stocks are kept in ALL_STOCKS only if another group still holds
     * them.
     */
    @Synchronized
    fun deleteGroupById(groupId: Int) {
        checkOptionalGroupCache()
        getGroupByIdImpl(groupId)?.let {
            try {
                ALL_GROUP.remove(it)
                ALL_GROUP_MAP.remove(groupId)
                deleteStocks(it)
            } finally {
                val intent = Intent("action.DELETE_OPTIONAL_GROUP")
                intent.putExtra("arg", groupId)
                AppUtil.sendLocalBroadcast(BUtils.getApp(), intent)
            }
        }
    }

    /**
     * Returns a new list so callers can't reorder ALL_GROUP, though the group objects inside are
     * shared.
     */
    @Synchronized
    fun getAllGroup(): List<NewOptionalGroup> {
        checkOptionalGroupCache()
        ALL_GROUP.let {
            return if (it.isNotEmpty()) {
                ArrayList(it)
            } else {
                emptyList()
            }
        }
    }

    /**
     * Converts every pooled stock to a SimpleStock, parsing its text market code to an int, in
     * ALL_STOCKS order.
     */
    @Synchronized
    fun getAllStocks(): MutableList<SimpleStock> {
        checkOptionalGroupCache()
        ArrayList<SimpleStock>().let {
            ALL_STOCKS.forEach { simple ->
                val marketId = NumberUtils.toInt(simple.marketCode)
                it.add(SimpleStock(marketId, simple.stockCode))
            }
            return it
        }
    }

    /**
     * Returns, in the group's own order, one AddOptionalParam per group stock whose market/code
     * key is in list; null codes become empty strings. Unknown group gives an empty list.
     */
    @Synchronized
    fun getStocks(groupId: Int, list: List<OptionalBean>): List<AddOptionalParam> {

        checkOptionalGroupCache()

        getGroupByIdImpl(groupId)?.let {

            val newList: MutableList<AddOptionalParam> = ArrayList()
            // Map keyed by Stocks.getKey; each group stock is looked up with the same key built
            // from its parsed market code.
            val map = TransferUtils.transferListToMap(list)
            for (bean in it.stocks) {
                val marketId = NumberUtils.toInt(bean.marketCode)
                val key = Stocks.getKey(marketId, bean.stockCode)
                if (map[key] != null) {
                    newList.add(
                            AddOptionalParam(
                                    groupId,
                                    bean.marketCode ?: "",
                                    bean.stockCode ?: ""
                            )
                    )
                }
            }
            return newList
        }

        return emptyList()
    }

    /**
     * Wraps one stock in a new bean tied to groupId and goes through the same path as the list
     * version.
     */
    @Synchronized
    fun addStock(groupId: Int, market: Int, stockCode: String) {
        addStocksImpl(groupId, arrayListOf(createNewOptionalBean(groupId, market, stockCode)))
    }

    @Synchronized
    fun addStocks(groupId: Int, list: List<NewOptionalBean>) {
        addStocksImpl(groupId, list)
    }

    /**
     * Stocks new to the group are inserted as one block at the front in input order: group [X]
     * given [A,B] becomes [A,B,X]. Stocks new to the pool are appended to ALL_STOCKS. The add
     * broadcast is sent even when groupId is unknown.
     */
    private fun addStocksImpl(groupId: Int, list: List<NewOptionalBean>) {
        try {
            checkOptionalGroupCache()

            getGroupByIdImpl(groupId)?.let {
                val newStocks: MutableList<NewOptionalBean> = mutableListOf()
                val allStocks: MutableList<NewOptionalBean> = mutableListOf()
                for (bean in list) {
                    // Both checks use the bean's equals, so a bean already in the group or pool is
                    // skipped there.
                    if (!it.stocks.contains(bean)) {
                        newStocks.add(bean)
                    }
                    if (!ALL_STOCKS.contains(bean)) {
                        allStocks.add(bean)
                    }
                }
                if (newStocks.isNotEmpty()) {
                    it.stocks.addAll(0, newStocks)
                }
                if (allStocks.isNotEmpty()) {
                    ALL_STOCKS.addAll(allStocks)
                }
            }
        } finally {
            val intent = Intent("action.ADD_OPTIONAL_STOCKS")
            intent.putExtra("arg", groupId)
            AppUtil.sendLocalBroadcast(BUtils.getApp(), intent)
        }
    }

    /**
     * A known group loses the matching stocks. An unknown id of zero or below means every group;
     * an unknown positive id does nothing and sends no broadcast.
     */
    @Synchronized
    fun deleteStocks(groupId: Int, list: List<SimpleStock>) {
        checkOptionalGroupCache()

        getGroupByIdImpl(groupId)?.let {
            try {
                doDeleteStocks(it, list)
            } finally {
                val intent = Intent("action.DELETE_OPTIONAL_STOCKS")
                intent.putExtra("arg", groupId)
                AppUtil.sendLocalBroadcast(BUtils.getApp(), intent)
            }

        } ?: let {
            // 全部数据
            if (groupId <= 0) {
                // Groups are visited in turn, so a stock held by G1 and G2 survives in ALL_STOCKS
                // while G1 is cleared, since G2 still has it, and is removed from the pool when G2
                // is cleared.
                try {
                    ALL_GROUP.forEach {
                        doDeleteStocks(it, list)
                    }
                } finally {
                    val intent = Intent("action.DELETE_OPTIONAL_STOCKS")
                    intent.putExtra("arg", groupId)
                    AppUtil.sendLocalBroadcast(BUtils.getApp(), intent)
                }
            }
        }
    }

    /**
     * Picks the group's beans whose key matches an entry in list, removes them from the group,
     * then removes from the pool only those no other group still contains.
     */
    private fun doDeleteStocks(group: NewOptionalGroup, list: List<SimpleStock>) {
        val stocks = group.stocks
        val deleteList: MutableList<NewOptionalBean> = ArrayList()
        val map = TransferUtils.transferListToMap(list)

        for (bean in stocks) {
            val marketId = NumberUtils.toInt(bean.marketCode)
            val key = Stocks.getKey(marketId, bean.stockCode)
            if (map[key] != null) {
                deleteList.add(bean)
            }
        }

        stocks.removeAll(deleteList)

        ALL_STOCKS.removeAll(deleteList.filter { bean -> ALL_GROUP.none { it !== group && it.stocks.contains(bean) } })
    }

    /**
     * Same remove-then-insert semantics as moveGroup; the broadcast carries the group id with from
     * and to.
     */
    @Synchronized
    fun moveStocks(groupId: Int, from: Int, to: Int) {
        checkOptionalGroupCache()

        getGroupByIdImpl(groupId)?.let {
            try {
                it.stocks.let { list ->
                    val bean = list[from]
                    list.remove(bean)
                    list.add(to, bean)
                }
            } finally {
                val intent = Intent("action.MOVE_OPTIONAL_STOCKS")
                intent.putExtra("arg", groupId)
                intent.putExtra("from", from)
                intent.putExtra("to", to)
                AppUtil.sendLocalBroadcast(BUtils.getApp(), intent)
            }
        }
    }

    /**
     * Finds the first bean whose text market code equals the decimal form of stock.marketId and
     * whose code matches, and moves it to the front. Without a match the order is kept, but the
     * broadcast is still sent.
     */
    @Synchronized
    fun topStocks(groupId: Int, stock: SimpleStock) {
        checkOptionalGroupCache()

        getGroupByIdImpl(groupId)?.let {
            try {
                for ((index, bean) in it.stocks.withIndex()) {
                    if (TextUtils.equals(bean.marketCode, stock.marketId.toString()) && TextUtils.equals(bean.stockCode, stock.code)) {
                        it.stocks[index].run {
                            it.stocks.remove(this)
                            it.stocks.add(0, this)
                        }
                        // The loop must stop here because the list it walks has just been
                        // reordered.
                        break
                    }
                }
            } finally {
                val intent = Intent("action.TOP_OPTIONAL_STOCKS")
                intent.putExtra("arg", groupId)
                AppUtil.sendLocalBroadcast(BUtils.getApp(), intent)
            }
        }
    }

    /**
     * Only notifies listeners that stocks moved between groups; any exception is printed and
     * swallowed.
     */
    @Synchronized
    fun modifyGroupStocks() {
        try {
            checkOptionalGroupCache()
            val intent = Intent("action.MOVE_GROUP_OPTIONAL_STOCKS")
            AppUtil.sendLocalBroadcast(BUtils.getApp(), intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the edit field and the dialog so callers can keep the dialog and close it later. The
     * number 8 is passed to the input dialog as given.
     */
    fun showCreateGroupDialog(
            context: Context, title: String = "", content: String = "",
            callback: TCallback<String>?
    ): Pair<EditText, AlertDialog> {
        val hint = UIUtils.getString(context, R.string.optional_group_input_name)
        val confirm = UIUtils.getString(context, R.string.btn_confirm)
        val pair = DialogManager.showInputDialog(
                context, title, hint, content,
                UIUtils.getString(context, R.string.btn_cancel), confirm, true,
                8, callback
        )
        // Each pass removes the last character while the text is longer than 8. Because setText
        // calls this watcher again, pasting 10 characters trims to 9 and then to 8, with a toast
        // on each pass and the cursor kept at the end.
        pair.first.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val oldContent = s.toString()
                if (oldContent.length > 8) {
                    val newContent = oldContent.substring(0, oldContent.length - 1)
                    pair.first.setText(newContent)
                    pair.first.setSelection(pair.first.text.length)
                    net.valvarex.toolkit.CommonUtils.ignoreToastFitCenter(context, R.string.optional_group_name_max_length)
                }
            }
        })
        return pair
    }

    /**
     * New groups start with an empty stock list; the other fields come straight from the server
     * result.
     */
    fun createNewOptionalGroup(result: AddGroupResult): NewOptionalGroup {
        return NewOptionalGroup(
                result.groupId, result.groupName, result.customerId,
                result.orderNo, result.isDefault, ArrayList()
        )
    }

    /**
     * The constant 1 values are passed as they stand; only the market, code and group id vary.
     */
    private fun createNewOptionalBean(groupId: Int, market: Int, code: String): NewOptionalBean {
        return NewOptionalBean(1, market.toString(), code, 1, groupId)
    }

    /**
     * @param hideGroupId 隐藏的分组id
     */
    private fun showAddGroupDialog(context: Context, title: String, groupId: Int, hideGroupId: Int, callback: TCallback<MutableList<NewOptionalGroup>>?) {
        // Multi-select dialog. Positive returns the checked groups; any other button, and a cancel
        // (reported as BUTTON_NEUTRAL), returns an empty list, which callers use to tell the
        // create-group button apart.
        showAllGroupDialog(context, title, groupId, hideGroupId, false) { di, which, view ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                callback?.nextStep(view.getCheckedOptionalGroups().toMutableList(), which, "click ok")
            } else {
                callback?.nextStep(mutableListOf(), which, "createGroup or cancel")
            }
            di?.dismiss()
        }
    }

    /**
     * @param hideGroupId 隐藏的分组id
     */
    private fun showModifyGroupDialog(context: Context, title: String, groupId: Int, hideGroupId: Int, callback: TCallback<NewOptionalGroup?>?) {
        // Single-select dialog that returns the checked group on positive and null otherwise; the
        // group hideGroupId is passed to the grid to be hidden.
        showAllGroupDialog(context, title, groupId, hideGroupId) { di, which, view ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                callback?.nextStep(view.getCheckedOptionalGroup(), which, "click ok")
            } else {
                callback?.nextStep(null, which, "createGroup or cancel")
            }
            di?.dismiss()
        }
    }

    /**
     * Builds the group grid inside a ScrollView and shows it as a full-width dialog pinned to the
     * bottom. The left button is labelled for creating a group and the right for OK; a cancel
     * calls back with a null dialog and BUTTON_NEUTRAL.
     */
    private fun showAllGroupDialog(context: Context, title: String, groupId: Int, hideGroupId: Int, isSingleMode: Boolean = true, callback: (di: DialogInterface?, which: Int, view: AllGroupGridLayout) -> Unit) {

        val view = AllGroupGridLayout(context, groupId, hideGroupId)
        view.isSingleMode = isSingleMode

        val sv = ScrollView(context)
        sv.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        sv.addView(view)

        val builder = CommonDialog.Builder(context)

        // 分组列表滚动区域的最大高度
        val keyboardHeight = net.valvarex.toolkit.UIUtils.dp2px(context, 270F)

        // keyboardHeight is the 270 dp cap on the scroll area, applied below once the grid is laid
        // out.
        val dialog = builder.setTitle(title)
                .setRightButton(R.string.btn_ok)
                .setLeftButton(R.string.optional_group_create)
                .setCommonView(sv)
                .setCancelButtonColor(net.valvarex.toolkit.UIUtils.getColorByAttr(context,R.attr.dialog_cancel))
                .setOnCancelListener { callback.invoke(null, DialogInterface.BUTTON_NEUTRAL, view) }
                .setListener { di, which ->
                    callback.invoke(di, which, view)

                }.create()


        // Runs after the ScrollView is attached, so the grid's measured max height is known; only
        // a taller grid fixes the scroll height at the cap.
        sv.post {
            view.create()
            if (view.getMaxHeight() > keyboardHeight) {

                val lp = sv.layoutParams
                if (lp != null) {
                    lp.height = keyboardHeight
                    sv.layoutParams = lp
                }
            }
        }

        // 窗口高度取屏幕高度的0.7与内容高度中的较小值
        val maxHeight = (net.valvarex.toolkit.UIUtils.getScreenRect(context).height() * 0.7f).toInt()
        // Window height is the smaller of the cap plus three 40 dp rows and 70% of screen height.
        // At 3 px per dp this is min(810 + 360, 0.7 × 2400) = min(1170, 1680) = 1170 px.
        val wrapContentHeight = keyboardHeight + net.valvarex.toolkit.UIUtils.dp2px(context, 40f) * 3

        val contentHeight = min(wrapContentHeight,maxHeight )
        val attributes = dialog.window?.attributes

        attributes?.width = net.valvarex.toolkit.UIUtils.getScreenRect(context).width()
        attributes?.height = contentHeight
        attributes?.gravity = Gravity.BOTTOM
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        // The dialog's views are only looked up after show, since they are restyled through
        // findViewById on the shown dialog.
        dialog.show()


        //修改样式
        val container = dialog.findViewById<View?>(R.id.dialog_common_main_id)
        // The container is given the same height as the window, and the button bar is pinned to
        // its bottom instead of following the content.
        container?.setBackgroundResource(R.drawable.bg_shape_dialog)
        val lp = container?.layoutParams
        lp?.height = contentHeight
        val bottomLayout = container?.findViewById<View>(R.id.dialog_bottom_layout_id)
        val rlpBottom = bottomLayout?.layoutParams as RelativeLayout.LayoutParams
        rlpBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        rlpBottom.removeRule(RelativeLayout.ALIGN_TOP)

        //确定按钮修改背景和文字颜色

        container!!.findViewById<View>(R.id.confirm_layout_id)?.setBackgroundResource(R.drawable.btn_gradient)
        container.findViewById<Button>(R.id.confirm)?.setTextColor(Color.WHITE)
        container.findViewById<View>(R.id.close_id)?.run {
            visibility = View.VISIBLE
            setOnClickListener {
                dialog.dismiss()
            }
        }

        // The divider is moved to sit above the button bar, matching the bar's move to the bottom.
        val divideParams = container.findViewById<View>(R.id.divide_id)?.layoutParams as RelativeLayout.LayoutParams
        divideParams.addRule(RelativeLayout.ABOVE, R.id.dialog_bottom_layout_id)
        divideParams.removeRule(RelativeLayout.BELOW)
    }

    /**
     * Compares against the decimal text of market, so the stored market code must be in that plain
     * form to match.
     */
    fun exist(market: Int, code: String): Boolean {
        return exist(ALL_STOCKS, market, code)
    }

    /**
     * A positive id checks only that group, and an unknown one gives false; zero or below checks
     * the pool of all groups.
     */
    fun exist(groupId: Int, market: Int, code: String): Boolean {
        checkOptionalGroupCache()
        return if (groupId > 0) {
            getGroupByIdImpl(groupId)?.let {
                return exist(it.stocks, market, code)
            } ?: false
        } else {
            exist(market, code)
        }
    }

    private fun exist(list: List<NewOptionalBean>, market: Int, code: String): Boolean {
        if (list.isNotEmpty()) {
            for (bean in list) {
                if (TextUtils.equals(market.toString(), bean.marketCode)
                        && TextUtils.equals(code, bean.stockCode)
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the groupId stored on the first matching bean in ALL_STOCKS, or -1. For a stock in
     * several groups this is the copy that reached the pool first.
     */
    @Synchronized
    fun findGroupId(market: Int, code: String): Int {
        ALL_STOCKS.let {
            if (it.isNotEmpty()) {
                for (bean in it) {
                    if (TextUtils.equals(market.toString(), bean.marketCode)
                            && TextUtils.equals(code, bean.stockCode)
                    ) {
                        return bean.groupId
                    }
                }
            }
            return -1
        }
    }

    /**
     * First group in list order with isDefault equal to 1, or -1 when none is marked.
     */
    @Synchronized
    fun findDefaultGroupId(): Int {
        checkOptionalGroupCache()

        for (group in ALL_GROUP) {
            if (group.isDefault == 1) {
                return group.id
            }
        }

        return -1
    }

    @JvmOverloads
    fun addOptionalDialog(context: Context, market: Int, stockCode: String, groupId: Int = 0, callback: com.cyvivio.common.listener.Callback? = null) {
        addOptionalDialog(context, listOf(SimpleStock(market, stockCode)), groupId, callback)
    }

    /**
     * Shows the group picker for stockList. The create-group button opens a name dialog, and on
     * success the picker reopens with the new group preselected. OK with groups chosen adds the
     * stocks in the background. Any other outcome passes the button code to callback.
     */
    @JvmOverloads
    fun addOptionalDialog(context: Context, stockList: List<SimpleStock>, groupId: Int = 0, callback: com.cyvivio.common.listener.Callback? = null) {
        val title = UIUtils.getString(context, R.string.optional_stocks_adding)

        // A new presenter is built for each dialog result; its contract callbacks turn server
        // results into toasts and into the caller's callback.
        val listener = TCallback<MutableList<NewOptionalGroup>> { list, code, message ->
            val presenter = NewOptionalPresenter(object : SimpleNewOptionalContract() {
                override fun onAddStock(list: MutableList<NewOptionalBean>, code: Int, message: String?) {
                    // Code 0 is success; a recognised error code maps to its own message; anything
                    // else shows the generic failure text.
                    val messageId = when {
                        code == 0 -> R.string.optional_add_success
                        else -> {
                            when {
                                !Constant.isUnknownErrorCode(code) -> Constant.checkErrorMessageByCode(code)
                                else -> R.string.optional_add_failed
                            }
                        }

                    }

                    (context as? Activity)?.let {
                        // The toast is posted to the UI thread only when context is an Activity;
                        // otherwise no toast is shown, but callback still runs.
                        it.runOnUiThread {
                            net.valvarex.toolkit.CommonUtils.showToast(context, messageId)
                        }
                    }

                    callback?.nextStep(code, message)
                }

                override fun onAddGroup(groupName: String, result: AddGroupResult?, code: Int, message: String?) {
                    val messageId = if (code == 0 && result != null) {
                        R.string.optional_group_new_success
                    } else {
                        R.string.optional_group_new_failed
                    }
                    net.valvarex.toolkit.CommonUtils.showToast(context, messageId)
                    // On success the picker reopens with the new group id, then the create dialog
                    // is closed. On failure callback gets code 1 and the create dialog stays open.
                    if (result != null && code == 0) {
                        addOptionalDialog(context, stockList, result.groupId, callback)

                        mCreateGroupDialog?.dismiss()
                        mCreateGroupDialog = null
                    } else {
                        callback?.nextStep(1, message)
                    }
                }
            })

            // An empty selection with BUTTON_NEGATIVE means the create-group button was pressed,
            // because showAddGroupDialog returns an empty list for every non-positive result.
            if (list.isEmpty() && code == DialogInterface.BUTTON_NEGATIVE) {
                val content = ""
                val pair =
                        showCreateGroupDialog(
                                context,
                                net.valvarex.toolkit.UIUtils.getString(context, R.string.optional_group_create),
                                content
                        ) { content, code, message ->
                            if (code == DialogInterface.BUTTON_POSITIVE) {
                                // An empty name only shows a toast; no request is sent.
                                if (!TextUtils.isEmpty(content)) {
                                    presenter.addGroup(context, content)
                                } else {
                                    CommonUtils.toast(context, R.string.optional_group_new_input_empty)
                                }
                            } else {
                                // Cancelling the name dialog ends the flow and reports the button
                                // code to callback.
                                mCreateGroupDialog?.dismiss()
                                mCreateGroupDialog = null
                                callback?.nextStep(code, message)
                            }
                        }
                mCreateGroupDialog = pair.second
            } else if (list.isNotEmpty() && code == DialogInterface.BUTTON_POSITIVE) {
                // The add request runs off the main thread with every selected group id, which is
                // why onAddStock posts its toast to the UI thread.
                ThreadUtils.doSyncInBackground {
                    presenter.addStocks(context, list.map { it.id }, stockList)
                }
            } else {
                // Reached on cancel, and on OK with nothing checked; only the code and message go
                // to callback.
                callback?.nextStep(code, message)
            }
        }

        showAddGroupDialog(context, title, groupId, -1, listener)
    }

    /**
     * Shows a single-select picker with the source group hidden and targetGroupId preselected,
     * then moves list into the chosen group. Creating a group reopens the picker with the new
     * group as target.
     */
    @JvmOverloads
    fun modifyOptionalDialog(context: Context, sourceGroupId: Int = 0, targetGroupId: Int = 0, list: List<AddOptionalParam>, otherListener: SimpleNewOptionalContract?) {
        val title = UIUtils.getString(context, R.string.optional_group_rename)

        // Plain lambda used as the picker callback; group is null for every non-positive result.
        val listener = { group: NewOptionalGroup?, code: Int, message: String ->
            val presenter = NewOptionalPresenter(object : SimpleNewOptionalContract() {
                override fun onAddGroup(groupName: String, result: AddGroupResult?, code: Int, message: String?) {
                    val messageId = if (code == 0 && result != null) {
                        R.string.optional_group_new_success
                    } else {
                        R.string.optional_group_new_failed
                    }
                    net.valvarex.toolkit.CommonUtils.showToast(context, messageId)
                    if (result != null && code == 0) {
                        modifyOptionalDialog(context, sourceGroupId, result.groupId, list, otherListener)
                        mCreateGroupDialog?.dismiss()
                        mCreateGroupDialog = null
                    }
                }

                override fun onMoveStock(groupId: Int, newGroupId: Int, stocks: List<AddOptionalParam>, code: Int, message: String?) {
                    val defMsg = UIUtils.getString(
                            context,
                            if (code == 0)
                                R.string.optional_group_modify_success
                            else
                                R.string.optional_group_modify_failed
                    )
                    // The server message wins over the default text; the result is then forwarded
                    // unchanged to otherListener.
                    net.valvarex.toolkit.CommonUtils.showToast(context, message ?: defMsg)
                    otherListener?.onMoveStock(groupId, newGroupId, stocks, code, message)
                }
            })

            if (group == null && code == DialogInterface.BUTTON_NEGATIVE) {
                // Same create-group flow as addOptionalDialog, except that cancel and failure
                // report nothing to a callback.
                val content = ""

                val pair = showCreateGroupDialog(
                        context, UIUtils.getString(
                        context,
                        R.string.optional_group_create
                ), content
                ) { content, code, message ->
                    if (code == DialogInterface.BUTTON_POSITIVE) {
                        if (!TextUtils.isEmpty(content)) {
                            presenter.addGroup(context, content)
                        } else {
                            net.valvarex.toolkit.CommonUtils.toast(context, R.string.optional_group_new_input_empty)
                        }
                    } else {
                        mCreateGroupDialog?.dismiss()
                        mCreateGroupDialog = null
                    }
                }
                mCreateGroupDialog = pair.second

            } else if (group != null && code == DialogInterface.BUTTON_POSITIVE) {
                // Choosing the source group again sends no request and shows no toast.
                if (sourceGroupId != group.id) {
                    presenter.moveStocks(context, sourceGroupId, group.id, list)
                }
            }
        }

        showModifyGroupDialog(context, title, targetGroupId, sourceGroupId, listener)
    }

    /**
     * Only announces that the group list is empty; callers go on working on the empty collections.
     */
    private fun checkOptionalGroupCache() {
        if (ALL_GROUP.isEmpty()) {
            AppUtil.sendLocalBroadcast(BUtils.getApp(), "action.NO_OPTIONAL_GROUP_CACHE")
        }
    }

    /**
     * Prefers the first stock of the default group; otherwise the first stock of the first group
     * in list order that has any; null when no group has stocks.
     */
    @Synchronized
    fun findFirstStock(): SimpleStock? {
        var simpleStock: SimpleStock? = findFirstStockBy(getGroupByIdImpl(findDefaultGroupId()))
        if (null == simpleStock) {
            val list = ALL_GROUP
            if (list.isNotEmpty()) {
                for (group in list) {
                    simpleStock = findFirstStockBy(group)
                    if (null != simpleStock) {
                        return simpleStock
                    }
                }
            }
        }
        return simpleStock
    }

    /**
     * Returns from the first pass of the loop, so the result is the group's first stock or null.
     */
    private fun findFirstStockBy(group: NewOptionalGroup?): SimpleStock? {
        if (null != group) {
            val stocks = group.stocks
            if (stocks.isNotEmpty()) {
                for (bean in stocks) {
                    val marketId = NumberUtils.toInt(bean.marketCode)
                    return SimpleStock(marketId, bean.stockCode)
                }
            }
        }
        return null
    }

    /**
     * Holds the group JSON array to be written to disk, and on read pushes parsed groups into the
     * shared helper.
     */
    class OptionalCache(var array: JSONArray) : BeanCache<NewOptionalGroup>() {

        /**
         * Stores newArray on the shared NewOptionalPresenter.cache, not on this instance, and
         * writes it to the file named after the current account; failures are logged, not thrown.
         */
        fun write(context: Context, newArray: JSONArray) {
            try {
                NewOptionalPresenter.cache.array = newArray
                NewOptionalPresenter.cache.writeFileCache(context, AccountUtil.getAccount(context))
            } catch (e: NullPointerException) {
                LogUtils.ERROR.e("NewOptionalHelper\$OptionalCache", "缓存分组数据空异常>>$e")
            } catch (e: Exception) {
                LogUtils.ERROR.e("NewOptionalHelper\$OptionalCache", "缓存分组数据其他异常>>$e")
            }
        }

        /**
         * Overwrites <account>_optionals.txt with the Base64 text of the JSON array, written as
         * GBK. Failures are both reported to statistics and logged.
         */
        @Synchronized
        override fun writeFileCache(context: Context, fileNameOnly: String) {
            try {
                val cacheFile = FileUtils.getFileDir(
                        context,
                        fileNameOnly + "_optionals.txt"
                )
                // base64
                val content = EncryptUtil.stringToBase64(array.toString())
                FileUtils.writeFileGBK(cacheFile.absolutePath, content, false)

                LogUtils.ERROR.d("NewOptionalHelper\$OptionalCache", "用户${fileNameOnly}写入自选分组缓存完成")
            } catch (e: Exception) {
                StatisticsPresenter.statisticsMessage(context, "用户${fileNameOnly}写入自选分组失败，原因>>$e")
                LogUtils.ERROR.e("NewOptionalHelper\$OptionalCache", "用户${fileNameOnly}写入自选分组失败，原因>>$e")
            }
        }

        /**
         * Reverses writeFileCache: reads the file, Base64-decodes it and parses a list of
         * NewOptionalGroup. A missing file, an empty list or a parse error leaves the in-memory
         * groups untouched.
         */
        @Synchronized
        override fun readFileCache(context: Context, fileNameOnly: String) {
            try {
                val cacheFile = FileUtils.getFileDir(
                        context,
                        fileNameOnly + "_optionals.txt"
                )
                val stringBuilder =
                        FileUtils.readFileGBK(cacheFile.absolutePath)
                if (stringBuilder != null) {

                    val fileToString = EncryptUtil.base64ToString(stringBuilder.toString())
                    val list = JsonUtil.jsonToBeanList(
                            JSONArray(fileToString),
                            NewOptionalGroup::class.java
                    )
                    // Only a non-empty list replaces the in-memory groups, so an empty file can't
                    // wipe groups that are already loaded.
                    if (list != null && list.isNotEmpty()) {
                        this.beanList.clear()
                        NewOptionalPresenter.helper.replace(list)
                    }
                    LogUtils.ERROR.d("NewOptionalHelper\$OptionalCache", "读取自选分组完成！$fileNameOnly")
                } else {
                    LogUtils.ERROR.e("NewOptionalHelper\$OptionalCache", "读取自选分组失败，原因：没有缓存,$fileNameOnly")
                }
            } catch (e: Exception) {
                LogUtils.ERROR.e(
                    "NewOptionalHelper\$OptionalCache",
                    "读取自选分组失败，原因${e.message}, $fileNameOnly", e
                )
            }
        }
    }
}
