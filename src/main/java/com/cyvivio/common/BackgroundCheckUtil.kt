/*
 * Tracks whether the whole app is in the background and reacts, from a periodic WorkManager job,
 * once it has stayed there too long. The lifecycle observer sets an in-memory flag and timestamp
 * on the singleton, and the worker reads them. Once the configured timeout has passed, the worker
 * cancels all work and posts MessageEvent 5 and 6 on the default EventBus.
 */
package com.cyvivio.common

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.cyvivio.common.event.MessageEvent
import com.cyvivio.util.AppConfig
import net.valvarex.toolkit.log.LogUtils
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class BackgroundCheckUtil private constructor(context: Context) {
    private val appConfig = AppConfig
    private var isInBackground = false
    private var backgroundTime = 0L

    companion object {
        @Volatile
        private var instance: BackgroundCheckUtil? = null

        /**
         * Double-checked locking on the volatile instance creates at most one object, and only the
         * application context is used, so no activity is held.
         */
        fun getInstance(context: Context): BackgroundCheckUtil {
            return instance ?: synchronized(this) {
                instance ?: BackgroundCheckUtil(context.applicationContext).also { instance = it }
            }
        }
    }

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        startBackgroundCheck(context)
    }

    private fun startBackgroundCheck(context: Context) {
        // The interval is in minutes, and WorkManager raises periodic intervals below 15 minutes
        // to that minimum; the timeout check can therefore fire up to one interval late.
        val interval = appConfig.getCheckInterval(context)
        val workRequest = PeriodicWorkRequestBuilder<BackgroundCheckWorker>(
            interval.toLong(), TimeUnit.MINUTES
        ).build()
        
        WorkManager.getInstance(context).enqueue(workRequest)
    }

    private fun killAppProcess(context: Context) {
        WorkManager.getInstance(context).cancelAllWork()
        EventBus.getDefault().post(MessageEvent(5))
        EventBus.getDefault().post(MessageEvent(6))
    }

    inner class AppLifecycleObserver : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            isInBackground = false
            // Zero marks the foreground; the worker requires backgroundTime > 0 before it compares
            // times.
            backgroundTime = 0
        }

        override fun onStop(owner: LifecycleOwner) {
            isInBackground = true
            backgroundTime = System.currentTimeMillis()
        }
    }

    class BackgroundCheckWorker(
        context: Context,
        params: WorkerParameters
    ) : Worker(context, params) {

        override fun doWork(): Result {
            val context = applicationContext
            val instance = BackgroundCheckUtil.getInstance(context)

            LogUtils.DEBUG.e("BackgroundCheckWorker","doWork, isInBackground=${instance.isInBackground}, backgroundTime=${instance.backgroundTime}")

            if (instance.isInBackground && instance.backgroundTime > 0) {
                val currentTime = System.currentTimeMillis()
                val backgroundTimeout = instance.appConfig.getBackgroundTimeout(context)

                LogUtils.DEBUG.e("BackgroundCheckWorker","currentTime=${currentTime}, backgroundTimeout=${backgroundTimeout}")

                // The timeout is in hours: 2 gives 2*60*60*1000 = 7,200,000 ms, so a stop at time
                // T triggers on the first run at or after T + 7,200,000.
                if (currentTime - instance.backgroundTime >= backgroundTimeout * 60 * 60 * 1000) {
                    LogUtils.DEBUG.e("BackgroundCheckWorker","killAppProcess")
                    instance.killAppProcess(context)
                }
            }
            // Success is returned in every case, so the periodic job keeps running until
            // cancelAllWork is called.
            return Result.success()
        }
    }
}
