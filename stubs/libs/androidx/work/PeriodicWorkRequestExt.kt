// Stand-in for androidx.work:work-runtime-ktx (PeriodicWorkRequestKt), which no registry here serves.
// work-runtime itself is served and on the class path; this only adds the reified builder function.
package androidx.work

import java.util.concurrent.TimeUnit

/** Builds a periodic request for the worker class [W], repeating every [repeatInterval] [repeatIntervalTimeUnit]. */
inline fun <reified W : ListenableWorker> PeriodicWorkRequestBuilder(
    repeatInterval: Long,
    repeatIntervalTimeUnit: TimeUnit
): PeriodicWorkRequest.Builder = PeriodicWorkRequest.Builder(W::class.java, repeatInterval, repeatIntervalTimeUnit)
