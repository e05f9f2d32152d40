package com.cyvivio.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * One broadcast registration: a callback for a set of actions, either in-app (local broadcasts,
 * registerLocal/unregisterLocal) or system-wide (register/unregister). A registration can be
 * removed and made again with the same actions.
 *
 * Actions are given one by one or as an array (Kotlin callers pass `arrayOf(...)`).
 */
class BroadcastRegister private constructor(
    private val context: Context?,
    private val callback: Callback?,
    actions: Array<out String?>
) {

    /** Receives every broadcast of the registered actions. */
    fun interface Callback {
        fun onReceive(context: Context, intent: Intent)
    }

    private val actions: List<String> = actions.filterNotNull()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            callback?.onReceive(context, intent)
        }
    }

    private var registered = false

    private fun createFilter() = IntentFilter().apply { actions.forEach { addAction(it) } }

    /** Registers again for in-app broadcasts; does nothing while registered. */
    @Synchronized
    fun registerLocal() {
        if (!registered && context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, createFilter())
            registered = true
        }
    }

    @Synchronized
    fun unregisterLocal() {
        if (registered && context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            registered = false
        }
    }

    /** Registers again for system broadcasts; does nothing while registered. */
    @Synchronized
    fun register() {
        if (!registered && context != null) {
            // From Android 13 a receiver states whether other apps may send to it; system
            // broadcasts still arrive at a not-exported one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, createFilter(), Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, createFilter())
            }
            registered = true
        }
    }

    @Synchronized
    fun unregister() {
        if (registered && context != null) {
            try {
                context.unregisterReceiver(receiver)
            } catch (ignored: IllegalArgumentException) {
                // Already removed by the system.
            }
            registered = false
        }
    }

    @Synchronized
    fun isRegistered(): Boolean = registered

    companion object {
        /** Registers callback for the in-app broadcasts of the actions. */
        @JvmStatic
        fun registerLocal(context: Context?, callback: Callback?, vararg actions: String?): BroadcastRegister =
            BroadcastRegister(context, callback, actions).apply { registerLocal() }

        @JvmStatic
        @JvmName("registerLocalArray")
        fun registerLocal(context: Context?, callback: Callback?, actions: Array<String>): BroadcastRegister =
            BroadcastRegister(context, callback, actions).apply { registerLocal() }

        /** Registers callback for system broadcasts of the actions (e.g. screen on/off). */
        @JvmStatic
        fun register(context: Context?, callback: Callback?, vararg actions: String?): BroadcastRegister =
            BroadcastRegister(context, callback, actions).apply { register() }

        @JvmStatic
        @JvmName("registerArray")
        fun register(context: Context?, callback: Callback?, actions: Array<String>): BroadcastRegister =
            BroadcastRegister(context, callback, actions).apply { register() }
    }
}
