/*
 * Keeps one stock's tick list by merging fetched pages and live pushes, and hands each result to
 * an optional DataReceiver. subscribeTick clears the list, asks the client for the push
 * subscription and registers this object as a push receiver; once the subscription answers, the
 * first page is fetched. Every page or push goes through compound, which adds unseen ticks, sorts,
 * trims the oldest and delivers a copy on the main thread or the live set on the caller's thread.
 * The synchronized block guards tickList. unsubscribeTick undoes the subscription and drops any
 * delivery not yet run.
 */
package net.valvarex.quote.sdk

import android.os.Handler
import android.os.Looper

import dz.app.quote.bean.DZQuoteTick

import net.valvarex.quote.sdk.entity.Tick
import net.valvarex.quote.sdk.entity.TickSet
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.ListUtils

class TickHelper(
    val stock: SimpleStock,
    val client: QuoteClient,
    val tickType: QuoteClient.TickType = QuoteClient.TickType.TRADING,
    val dataReceiver: DataReceiver? = null
) : TickPush {

    companion object {
        /**
         * Bounds used by setMaxTickCount to clamp the retained tick count.
         */
        const val MIN_TICK_COUNT = 100
        const val MAX_TICK_COUNT = 2000
    }

    interface DataReceiver {
        companion object {
            /**
             * Values passed to onSubscribeResult: 1 after a subscribe answer and 2 after an
             * unsubscribe answer.
             */
            const val SUCCESS = 0
            const val SUBSCRIBE = 1
            const val UNSUBSCRIBE = 2
        }

        fun onSubscribeResult(subscribeType: Int, code: Int, message: String?)

        /**
         * update data
         * @param newData new data
         * @param pushTicks newly added ticks
         * @param isPush is push result(The last moment)
         * @param isMainThread is in main thread
         * @param code result code, 0 on success
         * @param message result message
         */
        fun updateData(
            newData: TickSet,
            pushTicks: List<Tick>,
            isPush: Boolean,
            isMainThread: Boolean,
            code: Int,
            message: String
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    var isGottenTick = false

    @Suppress("MemberVisibilityCanBePrivate")
    var isSubscribed = false

    /**
     * True delivers a copied TickSet through handler on the main looper; false calls the receiver
     * directly with the shared tickSet.
     */
    private var usingMainThreadUpdating = true

    private val handler = Handler(Looper.getMainLooper())

    private val tickList = mutableListOf<Tick>()

    /**
     * Shared set whose dataList is tickList itself, so changes to tickList show through it.
     */
    private val tickSet = TickSet(DZQuoteTick())

    private var maxTickCount = MAX_TICK_COUNT

    init {
        tickSet.tickType = tickType.ordinal
        tickSet.marketId = stock.marketId
        tickSet.code = stock.code
        tickSet.dataList = tickList
        setMaxTickCount(MAX_TICK_COUNT)
    }

    // ------------------------------------------------------------------------

    fun setMaxTickCount(maxTickCount: Int = MAX_TICK_COUNT) {
        // Clamped to the bounds, for example 50 becomes 100 and 5000 becomes 2000.
        this.maxTickCount = when {
            maxTickCount < MIN_TICK_COUNT -> MIN_TICK_COUNT
            maxTickCount > MAX_TICK_COUNT -> MAX_TICK_COUNT
            else -> maxTickCount
        }
    }

    fun setUsingMainThreadUpdating(isMainThread: Boolean = true) {
        this.usingMainThreadUpdating = isMainThread
    }

    private fun requestTickList(lastTickTime: String? = null, count: Int = 50) {
        // With no time given, the current time string is the anchor.
        val rangeType =
            QuoteClient.RangeType(QuoteClient.Range.LAST,
                null,
                lastTickTime ?: DateTimeUtils.getCurrentTimeString(),
                count
            )
        client.requestTickList(stock, tickType, rangeType, object : UpdateAdapter<TickSet>() {
            override fun onUpdateDataList(dataList: List<TickSet>?, code: Int, message: String?) {
                // An empty answer still counts as gotten, and an empty set is merged so the
                // receiver is still notified.
                isGottenTick = code == 0
                if (!dataList.isNullOrEmpty()) compound(dataList[0], false)
            }

            override fun onUpdateEmptyList(message: String?) {
                isGottenTick = true
                compound(TickSet(DZQuoteTick()), false)
            }
        })
    }

    private fun compound(tickSet: TickSet, isPush: Boolean) {
        // Holds the shared set's lock so pushes and page results do not edit tickList at the same
        // time.
        synchronized(this.tickSet) {
            // keep only ticks not already in the list
            val oldMap = ListUtils.toMap(tickList)
            // Keeps only incoming ticks whose key is absent from the map built from the current
            // list, so repeats are not added twice.
            val newList =
                ArrayList<Tick>().apply { tickSet.dataList.forEach { if (oldMap[it.key] == null) add(it) } }

            tickList.addAll(newList)
            // Both lists are ordered by longTime, and by index when times match, so index 0 is the
            // earliest tick.
            sort(tickList)
            sort(newList)
            if (maxTickCount >= MIN_TICK_COUNT) {
                val removeCount = tickList.size - maxTickCount
                // Drops the earliest ticks: 2050 ticks with a maximum of 2000 removes the first
                // 50.
                if (removeCount > 0) for (index in 0 until removeCount) tickList.removeAt(0)
            }
            if (usingMainThreadUpdating) {
                // Copied while the lock is held, because the posted block runs later and tickList
                // may change by then.
                val postedSet = snapshotTickSet()
                handler.post {
                    dataReceiver?.updateData(
                        postedSet,
                        newList,
                        isPush,
                        true,
                        0,
                        "success"
                    )
                }
            } else dataReceiver?.updateData(this.tickSet, newList, isPush, false, 0, "success")
        }
    }

    fun requestMoreTickList(lastTickTime: String? = null, count: Int = 50) {
        if (lastTickTime.isNullOrEmpty())
            // With no time given, the earliest held tick's time, cut at the dot, anchors the next
            // page. With an empty list, the current time is used.
            requestTickList(if (tickList.isNotEmpty()) getTime(tickList[0].time) else lastTickTime, count)
        else requestTickList( lastTickTime, count)
    }

    override fun onTickListPush(list: List<TickSet>?) {
        // Pushes are ignored when no receiver exists, and only sets whose key matches this stock
        // are merged.
        if (dataReceiver == null || list == null) return
        for (tmp in list) {
            if (tmp.key == stock.key) compound(tmp, true)
        }
    }

    private fun getPushParamsList() = arrayListOf(
        QuoteClient.PushParams(
            stock.marketId,
            stock.code ?: "",
            arrayListOf(getPushType())
        )
    )

    private fun getPushType() = when (tickType) {
        QuoteClient.TickType.TRADING -> QuoteClient.PushType.TICK
        QuoteClient.TickType.PREV_TRADING -> QuoteClient.PushType.TICK_PREV
        QuoteClient.TickType.POST_TRADING -> QuoteClient.PushType.TICK_POST
    }

    fun subscribeTick() {
        if (!isSubscribed) {
            // Clearing before the request makes the first page start from an empty list.
            tickList.clear()
            client.requestAddingSubscriptionPush( getPushParamsList(), object : UpdateAdapter<String>() {
                override fun onUpdateDataList(dataList: List<String>, code: Int, message: String?) {
                    if (code == 0) isSubscribed = true
                    // The first page is fetched even when the subscription code is not 0.
                    requestTickList()
                    dataReceiver?.onSubscribeResult(1, code, message)
                }
            })

            // Registered at once, so pushes can arrive before the subscription answer.
            client.addOnPushReceiver(this)
        }
    }

    fun unsubscribeTick() {
        client.requestRemovingSubscriptionPush( getPushParamsList(), object : UpdateAdapter<String>() {
            override fun onUpdateDataList(dataList: List<String>, code: Int, message: String?) {
                if (code == 0) isSubscribed = false
                dataReceiver?.onSubscribeResult( 2, code, message)
            }
        })

        client.removePushReceiver(this)
        isSubscribed = false
        tickList.clear()
        // Drops pending main-thread deliveries so the receiver gets no updates after
        // unsubscribing.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Removes everything from the first dot, for example "09:30:01.500" becomes "09:30:01". A time
     * with no dot is returned unchanged.
     */
    private fun getTime(time: String?) = if (time.isNullOrEmpty() || !time.contains('.')) time else time.substring(0, time.indexOf('.'))

    private fun sort(dataList: MutableList<Tick>) {
        dataList.sortWith { o1, o2 -> if (o1.longTime == o2.longTime) o1.index.compareTo(o2.index) else o1.longTime.compareTo(o2.longTime) }
    }

    /**
     * Builds a fresh set with its own copy of tickList for main-thread delivery.
     */
    private fun snapshotTickSet() = TickSet(DZQuoteTick()).apply {
        tickType = this@TickHelper.tickSet.tickType
        marketId = this@TickHelper.tickSet.marketId
        code = this@TickHelper.tickSet.code
        dataList = ArrayList(this@TickHelper.tickList)
    }

}
