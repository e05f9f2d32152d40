/*
 * Shows the optional groups in a drag-sortable list and lets the user create and reorder them.
 * initLayout builds the presenter with a callback object, then fills an EditGroupAdapter from the
 * shared NewOptionalPresenter.helper group list. A drop moves the item in the adapter, broadcasts
 * the move locally, mirrors it in the helper, and sends the new id order through the presenter.
 * Creating a group opens a dialog whose positive button calls addGroup, and the onAddGroup
 * callback adds the result to the adapter and closes the dialog.
 */
package com.cyvivio.app.main.optional.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.optional.adapter.EditGroupAdapter
import com.cyvivio.app.main.optional.entity.AddGroupResult
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.app.widget.drag.DragSortListView
import com.cyvivio.common.AppUtil
import com.cyvivio.common.BUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils

class OptionalGroupEditFragment : BaseFragment() {

    /**
     * Holds the open create-group dialog so the add callback can dismiss it after success. It is
     * reset to null whenever it is closed.
     */
    private var mCreateGroupDialog: AlertDialog? = null
    var dragSortListView: DragSortListView? = null
    var dragSortAdapter: EditGroupAdapter? = null
    var optionalPresenter: NewOptionalPresenter? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_optional_group_edit
    }

    override fun isSetDefaultBackground(): Boolean {
        return false
    }

    override fun initData() {

    }

    override fun initLayout(rootView: View?) {
        val top = rootView?.findViewById<TextView>(R.id.optional_list_top_title_id)
        val totop = rootView?.findViewById<TextView>(R.id.optional_list_top_totop_id)
        val warning = rootView?.findViewById<TextView>(R.id.optional_list_top_warning_id)
        val newgroup = rootView?.findViewById<TextView>(R.id.oge_new_group_id)

        totop?.setText(R.string.optional_rename)
        warning?.setText(R.string.optional_delete)
        top?.setText(R.string.optional_group_name)
        // Only the left padding changes to 20dp. The other sides keep their current values.
        top?.setPadding(UIUtils.dp2px(context, 20f), top.paddingTop, top.paddingRight, top.paddingBottom)

        newgroup?.setOnClickListener {
            newGroup()
        }

        dragSortListView = rootView?.findViewById(R.id.oge_list_view_id)

        optionalPresenter = NewOptionalPresenter(object : SimpleNewOptionalContract() {
            override fun onAddGroup(groupName: String, result: AddGroupResult?, code: Int, message: String?) {
                post{
                    // Success needs both a non-null result and code 0. Otherwise the server
                    // message is shown, or a default failure text when the message is null.
                    if (result != null && code == 0) {
                        toast(R.string.optional_group_new_success)
                        val newGroup = NewOptionalPresenter.helper.createNewOptionalGroup(result)
                        dragSortAdapter?.addItem(newGroup)
                        mCreateGroupDialog?.dismiss()
                        mCreateGroupDialog = null
                        // The scroll is posted so it runs after the list has picked up the added
                        // item.
                        dragSortListView?.post {
                            dragSortListView?.smoothScrollToPosition(dragSortAdapter?.count ?: 0)
                        }
                    } else {
                        toast(message ?: UIUtils.getString(context, R.string.optional_group_new_failed))
                    }
                }
            }

            override fun onSortGroup(code: Int, message: String?) {
                // Sort, delete and rename callbacks only toast on a non-zero code. Success is
                // silent.
                if(code != 0) {
                    post {
                        toast(message ?: UIUtils.getString(context, R.string.optional_group_sort_failed))
                    }
                }
            }

            override fun onDeleteGroup(groupId: Int, code: Int, message: String?) {
                if(code != 0) {
                    post {
                        toast(message ?: UIUtils.getString(context, R.string.optional_group_delete_failed))
                    }
                }
            }

            override fun onModifyGroup(groupId: Int, newGroupName: String, code: Int, message: String?) {
                if(code != 0) {
                    post {
                        toast(message ?: UIUtils.getString(context, R.string.optional_group_rename_failed))
                    }
                }
            }
        })

        // toMutableList gives the adapter its own copy of the helper's groups, so a drop must move
        // the item in both lists (see the helper.moveGroup call below).
        dragSortAdapter = EditGroupAdapter(context, Handler(Looper.getMainLooper()), NewOptionalPresenter.helper.getAllGroup().toMutableList())
        dragSortListView?.adapter = dragSortAdapter

        dragSortListView?.setDropListener { from, to ->
            dragSortAdapter?.move(from, to)

            // 发送顺序给分组接口
            val list = dragSortAdapter?.getList() ?: emptyList()
            // Joins the group ids in their new order. For example, ids 7, 3, 9 become "7,3,9",
            // with a comma after every id but the last.
            val sb = StringBuilder()
            list.forEachIndexed { index, newOptionalGroup ->
                sb.append(newOptionalGroup.id.toString())
                if(index != list.size - 1) {
                    sb.append(",")
                }
            }
            // The adapter is moved first, so the joined ids already reflect the drop. The other
            // components and the helper are then told the same from/to positions before the server
            // call.
            doUpdateOtherComponent(from, to)

            NewOptionalPresenter.helper.moveGroup(from, to)

            optionalPresenter?.moveGroup(context, sb.toString())
        }
    }

    private fun doUpdateOtherComponent(from: Int, to: Int) {
        // Other components listening for this local broadcast receive the moved positions as the
        // "from" and "to" extras.
        val data = Intent("action.MOVE_OPTIONAL_GROUP")
        data.putExtra("from", from)
        data.putExtra("to", to)
        AppUtil.sendLocalBroadcast(BUtils.getApp(), data)
    }

    /**
     * 新建分组
     */
    private fun newGroup() {
        val title = UIUtils.getString(context, R.string.optional_group_create)
        // 获得新建分组弹窗
        mCreateGroupDialog = NewOptionalPresenter.helper.showCreateGroupDialog(context, title, "") { name, code, msg ->
            if (code == AlertDialog.BUTTON_POSITIVE) {
                // An empty name only shows a toast. mCreateGroupDialog stays set, so onAddGroup
                // can still dismiss it after a later successful add.
                if (!TextUtils.isEmpty(name)) {
                    // 请求服务端
                    optionalPresenter?.addGroup(context, name)
                } else {
                    toast(R.string.optional_group_new_input_empty)
                }
                // Logs the entered name whether or not it was empty.
                LogUtils.DEBUG.d("新建分组：$name")
            } else {
                // 关闭dialog
                mCreateGroupDialog?.dismiss()
                // Any button other than positive closes the dialog and clears the reference.
                mCreateGroupDialog = null
            }
        }.second
    }
}
