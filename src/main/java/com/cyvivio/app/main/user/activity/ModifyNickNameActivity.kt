/*
 * Edits one profile text, either the nickname or the introduction, chosen by the type extra.
 * readBundle sets type, and initView and initData then use it for the title, hint, line count and
 * prefill. save trims the input and calls the service on the IO dispatcher. On success it updates
 * the cached nickname, posts event 3 and closes.
 */
package com.cyvivio.app.main.user.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.event.MessageEvent
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * 修改个人资料的一项：昵称（type 1）或个人简介（type 2）。保存成功后发出 MessageEvent(3)（用户信息已修改）。
 */
class ModifyNickNameActivity : BaseActivity() {

    companion object {
        const val TYPE_NICK_NAME = 1
        const val TYPE_INTRODUCTION = 2

        private const val EXTRA_TYPE = "type"

        /**
         * 修改昵称。
         */
        fun startActivity(context: Context) {
            start(context, TYPE_NICK_NAME)
        }

        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, ModifyNickNameActivity::class.java)
            // Any int is passed through. Values other than 2 get the nickname title and hint, but
            // they are still sent unchanged to modifyUserInfo.
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }
    }

    private var type = TYPE_NICK_NAME
    private lateinit var etContent: EditText
    private val service = UserAuthService(UserAuthApi.instance)

    override fun getLayoutResource(): Int = R.layout.activity_modify_nick_name

    override fun readBundle(bundle: Bundle?) {
        // A missing bundle and a missing extra both fall back to the nickname type.
        type = bundle?.getInt(EXTRA_TYPE, TYPE_NICK_NAME) ?: TYPE_NICK_NAME
    }

    override fun initView() {
        setCenterTitle(if (type == TYPE_INTRODUCTION) R.string.modify_introduction_title else R.string.modify_nick_name_title)
        setBtnBack()
        // The !! throws at once if the layout lacks this field, rather than failing later in save.
        etContent = findViewById<EditText>(R.id.et_modify_content)!!
        etContent.setHint(if (type == TYPE_INTRODUCTION) R.string.modify_introduction_hint else R.string.modify_nick_name_hint)
        if (type == TYPE_INTRODUCTION) {
            etContent.minLines = 4
        }
        findViewById<android.view.View>(R.id.btn_modify_save)?.setOnClickListener { save() }
    }

    override fun initData() {
        // Only the nickname is prefilled from the cached user; the introduction starts empty.
        if (type == TYPE_NICK_NAME) {
            etContent.setText(AccountUtil.getUserInfo(this).nickName.orEmpty())
            etContent.setSelection(etContent.text.length)
        }
    }

    private fun save() {
        // Trimming makes input of only spaces count as empty, which shows the hint as a toast
        // instead of saving.
        val content = etContent.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            toast(if (type == TYPE_INTRODUCTION) R.string.modify_introduction_hint else R.string.modify_nick_name_hint)
            return
        }
        showWaitDialog()
        // lifecycleScope cancels this work if the activity is destroyed, so the dialog dismissal,
        // toast and finish below run only while it lives.
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { service.modifyUserInfo(type, content) }
            dismissWaitDialog()
            if (result.isSuccess) {
                // Only the nickname is written into the cached user info; an introduction change
                // is signalled only through the event.
                if (type == TYPE_NICK_NAME) {
                    val user = AccountUtil.getUserInfo(this@ModifyNickNameActivity)
                    user.nickName = content
                    AccountUtil.putUserInfo(this@ModifyNickNameActivity, user)
                }
                EventBus.getDefault().post(MessageEvent(3))
                toast(R.string.modify_info_success)
                finish()
            } else {
                // Shows the server's message, or the generic failure text when that is null.
                toast(result.message ?: getString(R.string.modify_info_failed))
            }
        }
    }
}
