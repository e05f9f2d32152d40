package com.cyvivio.common

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Measures how long a task takes: collect(taskId) starts the clock, flush(taskId) logs the time
 * since then and forgets the task. Tasks are told apart by their ids, so several may run at once.
 */
object TimeUtils {

    private const val TAG = "TimeUtils"

    private val starts = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun collect(taskId: String) {
        starts[taskId] = SystemClock.elapsedRealtime()
    }

    /**
     * @return the milliseconds since collect(taskId), or -1 when the task was never collected
     */
    @JvmStatic
    fun flush(taskId: String): Long {
        val start = starts.remove(taskId) ?: return -1L
        val cost = SystemClock.elapsedRealtime() - start
        Log.d(TAG, "$taskId 耗时 ${cost}ms")
        return cost
    }
}
