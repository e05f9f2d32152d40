package com.cyvivio.app.main.optional.adapter

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.cyvivio.R
import com.cyvivio.app.main.optional.entity.NewOptionalGroup
import com.cyvivio.app.main.optional.presenter.NewOptionalPresenter
import com.cyvivio.app.main.optional.presenter.SimpleNewOptionalContract
import com.cyvivio.app.widget.dialog.DialogManager
import net.valvarex.toolkit.CommonUtils
import net.valvarex.toolkit.UIUtils

/**
 * 分组编辑列表（OptionalGroupEditFragment 的 DragSortListView）：one row per group with its name,
 * a rename button, a delete button (not for the default group) and a drag handle.
 *
 * The list is the adapter's own copy; rename and delete go to the server from here and change the
 * row only when the server agrees. Server answers may come off the main thread, so every change to
 * the rows is posted to handler.
 */
class EditGroupAdapter(
        private val context: Context,
        private val handler: Handler,
        private val list: MutableList<NewOptionalGroup>
) : BaseAdapter() {

    private var mRenameDialog: AlertDialog? = null

    private val presenter = NewOptionalPresenter(object : SimpleNewOptionalContract() {
        override fun onModifyGroup(groupId: Int, newGroupName: String, code: Int, message: String?) {
            handler.post {
                if (code == 0) {
                    list.find { it.id == groupId }?.name = newGroupName
                    notifyDataSetChanged()
                    mRenameDialog?.dismiss()
                    mRenameDialog = null
                } else {
                    // The name dialog stays open so the name can be changed and sent again.
                    CommonUtils.toast(context, message ?: UIUtils.getString(context, R.string.optional_group_rename_failed))
                }
            }
        }

        override fun onDeleteGroup(groupId: Int, code: Int, message: String?) {
            handler.post {
                if (code == 0) {
                    list.removeAll { it.id == groupId }
                    notifyDataSetChanged()
                } else {
                    CommonUtils.toast(context, message ?: UIUtils.getString(context, R.string.optional_group_delete_failed))
                }
            }
        }
    })

    /** 新建的分组加在最后 */
    fun addItem(group: NewOptionalGroup) {
        list.add(group)
        notifyDataSetChanged()
    }

    /** 拖动排序：the row at from goes to index to of the list after removal */
    fun move(from: Int, to: Int) {
        if (from == to || from !in list.indices || to !in 0..list.size) {
            return
        }
        val group = list.removeAt(from)
        list.add(to.coerceAtMost(list.size), group)
        notifyDataSetChanged()
    }

    fun getList(): List<NewOptionalGroup> = list

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): NewOptionalGroup = list[position]

    override fun getItemId(position: Int): Long = list[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_optional_group_edit, parent, false)
        val group = getItem(position)
        view.findViewById<TextView>(R.id.oge_item_name_id)?.text = group.name
        view.findViewById<View>(R.id.oge_item_rename_id)?.setOnClickListener { rename(group) }
        val deleteView = view.findViewById<View>(R.id.oge_item_delete_id)!!
        // The default group cannot be deleted.
        if (group.isDefault == 1) {
            deleteView.visibility = View.INVISIBLE
            deleteView.setOnClickListener(null)
        } else {
            deleteView.visibility = View.VISIBLE
            deleteView.setOnClickListener { delete(group) }
        }
        return view
    }

    private fun rename(group: NewOptionalGroup) {
        val title = UIUtils.getString(context, R.string.optional_group_rename)
        mRenameDialog = NewOptionalPresenter.helper.showCreateGroupDialog(context, title, group.name) { name, code, _ ->
            if (code == DialogInterface.BUTTON_POSITIVE) {
                when {
                    TextUtils.isEmpty(name) -> CommonUtils.toast(context, R.string.optional_group_new_input_empty)
                    // The same name needs no request.
                    TextUtils.equals(name, group.name) -> {
                        mRenameDialog?.dismiss()
                        mRenameDialog = null
                    }
                    else -> presenter.renameGroup(context, group.id, name)
                }
            } else {
                mRenameDialog?.dismiss()
                mRenameDialog = null
            }
        }.second
    }

    private fun delete(group: NewOptionalGroup) {
        val content = context.getString(R.string.optional_group_delete_confirm, group.name)
        DialogManager.showCancellation(context, content) { _, which, _ ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                presenter.deleteGroup(context, group.id)
            }
        }
    }
}
