package com.cyvivio.app.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyvivio.util.AppManager

/**
 * Opens one page on its own, chosen by name: the page is AppManager.getFragmentByName(name), the
 * bundle becomes the page's arguments and the page's title (getPageTitle) is shown in the title
 * bar. An unknown name closes the screen.
 */
open class BaseContainerActivity : BaseFragmentActivity() {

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

    override fun createPage(): BaseFragment? = AppManager.getFragmentByName(intent.getStringExtra(KEY_NAME) ?: "")
}
