/*
 * Runs index calculations on one lazily started background HandlerThread and hands the results
 * back on the main looper. Callers submit a MessageEx through post or postDelayed, which start the
 * thread when none exists and queue a Message whose what equals messageEx.what. cancel removes
 * queued messages by that what. handleMessage sends each message down one of two paths: the
 * main-chart path gathers every result into one list and posts it once, while the sub-chart path
 * posts a one-element list for each result callback. The public entry points synchronize on this
 * object, so thread setup, teardown and queueing never interleave. After quit, the next submission
 * starts a fresh thread.
 */
package com.cyvivio.app.main.market.chart.presenter

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.market.chart.handler.IndexCallbackHandlerFactoryCreator
import com.cyvivio.app.main.market.chart.utils.IndexMathTool
import com.cyvivio.common.TimeUtils
import com.fx.provider.IndexContentGeneratorFactory

import java.util.concurrent.CopyOnWriteArrayList

import net.valvarex.quote.chart.ComputeIndexRequestWrapper
import net.valvarex.quote.chart.FinanceDataProvider
import net.valvarex.quote.chart.IndexKlineDataProvider
import net.valvarex.quote.chart.IndexTransfer
import net.valvarex.toolkit.log.LogUtils

/**
 * Implements Handler.Callback so the worker Handler created in startImpl delivers its messages to
 * handleMessage on the worker thread.
 */
object CalculateIndexThreadManager : Handler.Callback {

    /**
     * Both fields stay null until the first start or post, and quit sets them back to null.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    /**
     * Every listener callback goes through this handler, so onResult always runs on the main
     * thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    private var isInitSuccess = false
    private var isInitializing = false

    @Synchronized
    fun start() {
        startImpl()
    }

    /**
     * Callers must already hold this object's lock. A thread is created only when isInitState
     * reports that no live worker exists, so repeated calls are no-ops.
     */
    private fun startImpl() {
        //是初始化状态并且不是初始化中
        if (isInitState() && !isInitializing) {
            isInitializing = true
            // The identity hash of a new object serves only as a name suffix to tell restarted
            // threads apart; it is not guaranteed to be unique.
            val index = Any().hashCode()
            val ht = HandlerThread("CalculateIndex#$index")
            handlerThread = ht
            ht.start()
            // ht.start() has to come first, because ht.looper waits until the started thread has
            // prepared its looper.
            handler = Handler(ht.looper, this)
            isInitSuccess = true
            isInitializing = false
            log("HandlerThread 正在初始化...")
        } else {
            log("HandlerThread 正在运行...")
        }
    }

    @Synchronized
    fun quit() {
        // quitSafely still runs messages that are already due but discards delayed ones that are
        // not yet due. Clearing the references makes the next post start a new thread.
        handlerThread?.quitSafely()
        handlerThread = null
        handler = null
        isInitializing = false
        isInitSuccess = false
        log("HandlerThread 已结束！")
    }

    /**
     * Returns true only for MessageEx payloads. Any other message is left to the Handler's default
     * handling.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.obj is MessageEx) {
            val messageEx = msg.obj as MessageEx
            val tid = Thread.currentThread().name
            val what = "${if (messageEx.isMainSkill()) "主图" else "副图"}指标"
            val ucid = "[${messageEx.marketId},${messageEx.code}]"
            log("[${tid}]开始计算${what}${ucid}")
            if (messageEx.isMainSkill()) {
                val taskId = "计算主图指标${ucid}"
                // Each calculation is bracketed by collect and flush under a task id built from
                // the chart kind and [marketId,code].
                TimeUtils.collect(taskId)
                calculateMainStill(tid, messageEx)
                TimeUtils.flush(taskId)
            } else {
                val taskId = "计算副图指标${ucid}"
                TimeUtils.collect(taskId)
                calculateSubSkill(tid, messageEx)
                TimeUtils.flush(taskId)
            }
            log("[${tid}]结束计算${what}${ucid}")
            return true
        }
        return false
    }

    @Synchronized
    fun post(messageEx: MessageEx) {
        // Starts the worker on demand, so callers never need to call start first.
        if (isInitState()) {
            startImpl()
        }
        log("提交${if (messageEx.isMainSkill()) "主图" else "副图"}计算任务，what=${messageEx.what}")
        handler?.sendMessage(createMessage(messageEx))
    }

    @Synchronized
    fun postDelayed(messageEx: MessageEx, delays: Long) {
        if (isInitState()) {
            startImpl()
        }
        log("提交${if (messageEx.isMainSkill()) "主图" else "副图"}延迟计算任务，what=${messageEx.what}")
        handler?.sendMessageDelayed(createMessage(messageEx), delays)
    }

    @Synchronized
    fun cancel(what: Int) {
        log("取消任务，what=${what}")
        // Removes every pending message with this what, delayed ones included. A calculation that
        // is already running is not stopped.
        handler?.removeMessages(what)
    }

    private fun createMessage(messageEx: MessageEx): Message {
        val msg = Message.obtain()
        msg.obj = messageEx
        msg.what = messageEx.what
        return msg
    }

    private fun isInitState(): Boolean {
        // True when no thread has been created yet, or when threadId is -1, which HandlerThread
        // reports before its run loop has begun.
        return handlerThread == null || handlerThread?.threadId == -1
    }

    /**
     * Errors are always logged. Verbose lines appear only in debug or pre builds.
     */
    private fun log(msg: String, isError: Boolean = false) {
        if (isError) {
            LogUtils.ERROR.e("指标计算", msg)
        } else if (APIConfig.isDebugType() || APIConfig.isPreType()) {
            LogUtils.ERROR.v("指标计算", msg)
        }
    }

    /**
     * Null results are skipped. If the third of three skills throws, the loop stops and the
     * listener still receives the first two results, because the post below runs even after an
     * exception or when nothing was collected.
     */
    private fun calculateMainStill(tid: String, me: MessageEx) {
        //1.收集结果
        val indexList = CopyOnWriteArrayList<IndexTransfer>()
        try {
            //2.取指标名称
            val skillList = me.skillList
            // Trend skills read the data as minute data; all other skills use the kline type
            // carried in the message.
            val cdp: IndexKlineDataProvider = if (me.isTrendSkill()) {
                MinuteIndexKlineDataProvider(me.dataList)
            } else {
                IndexKlineDataProviderImpl(me.dataList, me.indexKlineType)
            }
            val fdp: FinanceDataProvider = FinanceDataProviderImpl(me.finance)
            val creator = IndexCallbackHandlerFactoryCreator.CREATOR
            val igp: IndexContentGeneratorFactory = IndexContentGeneratorFactoryImpl()
            for (skill in skillList) {
                val transfer: IndexTransfer? =
                    IndexMathTool.getMainIndex(
                        skill,
                        me.indexKlineType,
                        me.marketId,
                        me.code,
                        cdp,
                        fdp,
                        creator,
                        igp
                    )
                //3.收集结果
                transfer?.let { indexList.add(it) }
                log("[$tid]正在计算指标：$skill，结果：$transfer")
            }
        } catch (e: Exception) {
            log("[$tid]计算主图指标异常，原因是：$e", true)
        }
        //4.通知主线程返回结果
        uiHandler.post {
            me.onResultListener?.onResult(me.marketId, me.code, indexList)
        }
    }

    /**
     * Unlike the main path, nothing is collected here. Each computeTechIndex callback builds its
     * own list holding one IndexTransfer and posts it, so the listener may be called once per
     * skill or more.
     */
    private fun calculateSubSkill(tid: String, me: MessageEx) {
        val cdp: IndexKlineDataProvider = if (me.isTrendSkill()) {
            MinuteIndexKlineDataProvider(me.dataList)
        } else {
            IndexKlineDataProviderImpl(me.dataList, me.indexKlineType)
        }
        val fdp: FinanceDataProvider = FinanceDataProviderImpl(me.finance)
        val igp: IndexContentGeneratorFactory = IndexContentGeneratorFactoryImpl()
        val skillList = me.skillList
        for (skill in skillList) {
            val wrapper =
                ComputeIndexRequestWrapper(
                    skill,
                    me.indexKlineType,
                    me.marketId,
                    me.code,
                    cdp,
                    IndexCallbackHandlerFactoryCreator.CREATOR
                )
            // The second and third callback arguments are ignored; only indexResult is forwarded.
            wrapper.computeTechIndex(fdp, igp) { indexResult, _, _ ->
                log("[$tid]正在计算指标：$skill，结果：$indexResult")
                //收集ui回调结果
                val indexList = ArrayList<IndexTransfer>()
                val ub = IndexTransfer(skill)
                ub.indexResult = indexResult
                indexList.add(ub)
                uiHandler.post {
                    me.onResultListener?.onResult(me.marketId, me.code, indexList)
                }
            }
        }
    }

}
