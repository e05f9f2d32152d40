package com.cyvivio.app.main.home

import net.valvarex.toolkit.log.LogUtils

/**
 * A timer thread that calls [callback] every [intervalTime] ms until [onDestroy]. The first call
 * comes one interval after [start]. While paused ([onPause], or isPaused passed as true) the ticks
 * are skipped; [onResume] lets them through again. The callback gets this thread and the time of
 * the tick (ms since the epoch); it runs on this thread, not on the main thread.
 */
class HomeRefreshThread(
    @Volatile private var isPaused: Boolean,
    private val intervalTime: Long,
    private val callback: (HomeRefreshThread, Long) -> Unit
) : Thread("HomeRefreshThread") {

    @Volatile
    private var isDestroyed = false
    private val lock = Object()

    init {
        isDaemon = true
    }

    override fun run() {
        while (!isDestroyed) {
            synchronized(lock) {
                try {
                    lock.wait(intervalTime.coerceAtLeast(1L))
                } catch (e: InterruptedException) {
                    // onDestroy interrupts the wait; the loop condition ends the thread.
                }
            }
            if (isDestroyed) break
            if (!isPaused) {
                try {
                    callback(this, System.currentTimeMillis())
                } catch (e: Exception) {
                    LogUtils.DEBUG.e("HomeRefreshThread", e.message)
                }
            }
        }
    }

    /** Skips the ticks until [onResume]. */
    fun onPause() {
        isPaused = true
    }

    /** Lets the ticks through again. */
    fun onResume() {
        isPaused = false
    }

    /** Ends the thread; no further tick is delivered. */
    fun onDestroy() {
        isDestroyed = true
        synchronized(lock) {
            lock.notifyAll()
        }
        interrupt()
    }
}
