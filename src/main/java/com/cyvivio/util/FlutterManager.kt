package com.cyvivio.util

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.cyvivio.common.BUtils
import com.idlefish.flutterboost.FlutterBoostRouteOptions

/**
 * Entry to the Flutter pages (teachers, articles, smart funding) and the chat (IM) login.
 *
 * The Flutter module is not part of this build, so this is a plain stand-in: no engine is
 * started and no Flutter page opens. Callers run as usual; every request is only logged, and a
 * Flutter intent for a notification opens the app itself with the route in its extras.
 */
object FlutterManager {

    private const val TAG = "FlutterManager"

    /** Extra of the intent made by createFlutterIntent: the Flutter page it stands for. */
    const val EXTRA_PAGE_NAME = "flutter_page_name"

    /** Would start the Flutter engine; there is none in this build. */
    fun initFlutterBoost(application: Application) {
        Log.i(TAG, "initFlutterBoost: no Flutter engine in this build")
    }

    /** Would open a Flutter page; logs the route instead. */
    fun openFlutterPage(context: Context?, pageName: String?, arguments: Map<String, Any?>?) {
        Log.i(TAG, "openFlutterPage($pageName, ${arguments?.keys}): no Flutter engine in this build")
    }

    fun createFlutterBoostRouteOptions(pageName: String?, arguments: Map<String, Any>?, uniqueId: String?): FlutterBoostRouteOptions =
        FlutterBoostRouteOptions.Builder()
            .pageName(pageName)
            .arguments(arguments ?: emptyMap())
            .build()

    /**
     * An intent for a notification that would open the route: here it opens the app (its launch
     * activity) and carries the page name.
     */
    fun createFlutterIntent(options: FlutterBoostRouteOptions?): Intent {
        val context: Context = BUtils.getApp()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().setPackage(context.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(EXTRA_PAGE_NAME, options?.pageName())
        return intent
    }

    /** Would sign in to the chat of the Flutter module with the account's IM credentials. */
    fun loginIMUser(username: String?, password: String?) {
        Log.i(TAG, "loginIMUser($username): no chat module in this build")
    }

    fun logoutIMUser() {
        Log.i(TAG, "logoutIMUser: no chat module in this build")
    }
}
