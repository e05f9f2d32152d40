/*
 * Hosts HomeInfoFragment full screen for the type passed to start, which is news by default, with
 * paging on and home mode off. The type also picks the title: "工具" for TYPE_TOOLS and "资讯" for any
 * other value.
 */
package com.cyvivio.app.main.info.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.main.info.fragment.HomeInfoFragment

/**
 * The info page: the whole news list, page by page ([TYPE_NEWS]), or the tools list ([TYPE_TOOLS]).
 */
class InfoActivity : BaseActivity() {

    companion object {
        const val TYPE_NEWS = 10
        const val TYPE_TOOLS = 11
        private const val KEY_TYPE = "type"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, type: Int = TYPE_NEWS) {
            context ?: return
            val intent = Intent(context, InfoActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            // Starting from a context that is not an Activity needs the new-task flag; a null
            // context opens nothing.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var type = TYPE_NEWS

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // A missing bundle or key falls back to TYPE_NEWS. Any other value is passed on to the
        // fragment unchanged.
        type = bundle?.getInt(KEY_TYPE, TYPE_NEWS) ?: TYPE_NEWS
    }

    override fun getLayoutResource(): Int = R.layout.activity_info

    override fun initView() {
        findViewById<View>(R.id.info_back_id).setOnClickListener { finish() }
        findViewById<TextView>(R.id.info_title_id).text = if (type == TYPE_TOOLS) "工具" else "资讯"
    }

    override fun initData() {
        // commitAllowingStateLoss lets the swap go through even after the state was saved, at the
        // cost of losing it on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.info_content_layout_id, HomeInfoFragment.getInstance(loadMore = true, inHome = false, type = type))
            .commitAllowingStateLoss()
    }
}
