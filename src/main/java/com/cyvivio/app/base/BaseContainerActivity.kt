package com.cyvivio.app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyvivio.R
import com.cyvivio.util.AppManager

/**
 * Opens one page on its own, chosen by name: the page is AppManager.getFragmentByName(name), the
 * bundle becomes the page's arguments and the page's title (getPageTitle) is shown in the title
 * bar. An unknown name closes the screen.
 */
open class BaseContainerActivity : AppBaseActivity() {

    companion object {
        private const val KEY_NAME = "fragment_name"
        private const val KEY_ARGS = "fragment_args"

        fun start(context: Context, name: String, bundle: Bundle) {
            val intent = Intent(context, BaseContainerActivity::class.java)
            intent.putExtra(KEY_NAME, name)
            intent.putExtra(KEY_ARGS, bundle)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var fragment: BaseFragment? = null

    override fun getContentLayoutResource(): Int = R.layout.activity_empty

    override fun initContentView(contentView: View?) {
        val name = intent.getStringExtra(KEY_NAME) ?: ""
        val page = AppManager.getFragmentByName(name)
        if (page == null) {
            finish()
            return
        }
        // Pages that set their own arguments in create() keep them; the caller's extras are added.
        val args = page.arguments ?: Bundle()
        intent.getBundleExtra(KEY_ARGS)?.let { args.putAll(it) }
        page.arguments = args
        fragment = page
        supportFragmentManager.beginTransaction()
            .replace(R.id.empty_root_layout_id, page)
            // Committed at once so the page is attached (and can read its resources for the
            // title) before initContentData.
            .commitNowAllowingStateLoss()
    }

    override fun initContentData() {
        fragment?.let {
            title = it.getPageTitle()
            // The page is the only one on this screen, so it is shown from the start.
            it.onFragmentShown()
        }
    }
}
