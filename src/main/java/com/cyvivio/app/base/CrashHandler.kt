package com.cyvivio.app.base

import net.valvarex.toolkit.log.LogUtils

/**
 * Logs an uncaught exception before handing it on to the handler that was installed before
 * [init] (the platform's, or the crash reporter's), so the process still ends as it would.
 */
object CrashHandler : Thread.UncaughtExceptionHandler {

    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init() {
        if (Thread.getDefaultUncaughtExceptionHandler() === this) return
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        LogUtils.ERROR.loge("uncaught exception in thread " + t.name, e)
        previous?.uncaughtException(t, e)
    }
}
