package com.cyvivio.app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyvivio.R
import com.cyvivio.util.AppManager

/**
 * Opens one page on its own: the page is AppManager.getFragmentByFlag(flag), the bundle becomes the
 * page's arguments and the page's title (getPageTitle) is shown in the title bar. An unknown flag
 * closes the screen.
 */
open class BaseFragmentActivity : AppBaseActivity() {

    companion object {
        private const val KEY_FLAG = "fragment_flag"
        private const val KEY_ARGS = "fragment_args"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, flag: Int, bundle: Bundle = Bundle()) {
            val intent = Intent(context, BaseFragmentActivity::class.java)
            intent.putExtra(KEY_FLAG, flag)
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
        val page = createPage()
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

    /** The page this screen hosts, or null when the intent names none. */
    protected open fun createPage(): BaseFragment? = AppManager.getFragmentByFlag(intent.getIntExtra(KEY_FLAG, 0))

    override fun initContentData() {
        fragment?.let {
            title = it.getPageTitle()
            // The page is the only one on this screen, so it is shown from the start.
            it.onFragmentShown()
        }
    }
}
