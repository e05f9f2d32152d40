/*
 * Drives a floating live-broadcast badge on the home screen, hiding it or restyling it depending
 * on whether the current time falls in the 20 minutes before a course starts, inside the course,
 * or neither, and lets the user drag it vertically or tap it. Three flags (isCountDown, isLiving,
 * isNothingCountDown) each pair with their own CountDownTimer, and refresh() acts only while all
 * three are false. The constructor enters the idle state at once, so new times must come in
 * through updateTimeAndRefresh(), which calls cancel() before refresh(). The idle timer polls and
 * hands control back to refresh() once the window opens. The prepare timer's finish moves to the
 * live state, and the live timer's finish returns to idle.
 */
package com.cyvivio.app.main.home

import android.content.Context
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvivio.R
import com.cyvivio.app.main.market.feature.entity.Living
import com.cyvivio.app.main.market.feature.presenter.LivingPresenter
import com.cyvivio.app.widget.RoundCornerImageView
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.event.MessageEvent
import com.dztech.util.BitmapLoader
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.UIUtils

import org.greenrobot.eventbus.EventBus

import kotlin.math.abs

class HomeLivingFlowHelper {
    var context: Context
    var view: View

    /**
     * Main-thread handler through which the countdown timers' tick callbacks post their text
     * updates.
     */
    val handler = Handler(Looper.getMainLooper())

    private var countDownTimer: CountDownTimer? = null
    private var livingCountDownTimer: CountDownTimer? = null
    private var nothingCountDownTimer: CountDownTimer? = null

    /**
     * Course start and end times, parsed with the pattern "yyyy-MM-dd HH:mm:ss". An empty string
     * means no course is known, and the idle timer then skips its check.
     */
    private var startTime = ""
    private var endTime = ""

    // 直播流布局
    private var layoutLiveBroadcastAll: ConstraintLayout? = null
    private var layoutLiveBroadcastContent: ConstraintLayout? = null
    private var layoutOpenOrAway: LinearLayout? = null
    private var imgLiveBroadcastArrow: ImageView? = null
    private var livingFlowNameView: TextView? = null
    private var livingFlowHeadView: RoundCornerImageView? = null
    private var livingFlowLayout: View? = null
    private var livingStateTv: TextView? = null
    private var livingStatePb: ProgressBar? = null
    private var livingStateCountDownTv: TextView? = null

    // 直播流拖动
    private val screenHeight: Int
    /**
     * Height reported by the global layout listener, used by livingFlowMoving() to keep the badge
     * above the bottom area.
     */
    private var sortHeight: Int = 0
    /**
     * Extra bottom clearance of 92dp that the dragged badge may not cross.
     */
    private val maxHeight: Int
    private var lastX = 0f
    private var lastY = 0f
    private var downX = 0f
    private var downY = 0f

    private var isLiving = false
    private var isCountDown = false
    private var isNothingCountDown = false

    constructor(context: Context, view: View) {
        this.context = context
        this.view = view

        screenHeight = context.resources.displayMetrics.heightPixels
        maxHeight = UIUtils.dp2px(context, 92f)

        layoutLiveBroadcastAll = view.findViewById(R.id.layout_live_broadcast_all) as ConstraintLayout?
        layoutLiveBroadcastContent = view.findViewById(R.id.layout_live_broadcast_content) as ConstraintLayout?
        layoutOpenOrAway = view.findViewById(R.id.layout_open_or_away) as LinearLayout?
        imgLiveBroadcastArrow = view.findViewById(R.id.img_live_broadcast_arrow) as ImageView?
        livingFlowNameView = view.findViewById(R.id.home_live_flow_name_id) as TextView?
        livingFlowHeadView = view.findViewById(R.id.home_live_flow_head_id) as RoundCornerImageView?
        livingFlowLayout = view.findViewById(R.id.home_live_flow_layout_id)
        livingStateTv = view.findViewById(R.id.home_live_flow_state_id) as TextView?
        livingStatePb = view.findViewById(R.id.home_live_flow_pb_id) as ProgressBar?
        livingStateCountDownTv = view.findViewById(R.id.home_live_flow_count_down_id) as TextView?

        val trialMode = AccountUtil.isChecking(context)
        // When AccountUtil.isChecking returns true, the badge starts GONE. prepare() and living()
        // still set it VISIBLE later.
        livingFlowLayout?.visibility = if (trialMode) View.GONE else View.VISIBLE

        // Records the first value the listener reports into sortHeight. Until that callback fires,
        // sortHeight stays 0.
        UIUtils.addOnGlobalLayoutListener(view) { _height, _, _ ->
            sortHeight = _height
        }

        // Starts the idle timer and sets isNothingCountDown. Any refresh() before cancel()
        // therefore returns without doing anything.
        nothing()
    }

    // 判断是否为展开状态
    private fun isExpanded(): Boolean = layoutLiveBroadcastContent != null && layoutLiveBroadcastContent?.visibility == View.VISIBLE

    // 收缩
    private fun collect() {
        // The collapsed toggle is 46dp wide, against 26dp when expanded. The collapsed background
        // also depends on isCountDown, so a pre-start badge keeps its countdown styling.
        val totalParams = layoutOpenOrAway?.layoutParams
        totalParams?.width = UIUtils.dp2px(context, 46f)

        layoutOpenOrAway?.setLayoutParams(totalParams)

        layoutLiveBroadcastContent?.visibility = View.GONE
        imgLiveBroadcastArrow?.setImageResource(R.mipmap.icon_arrow_live_open)
        layoutLiveBroadcastAll?.setBackgroundResource(if (isCountDown) R.drawable.bg_shape_live_flow_collect2 else R.drawable.bg_shape_live_flow_collect)
    }

    // 展开
    private fun expand() {
        val totalParams = layoutOpenOrAway?.layoutParams
        totalParams?.width = UIUtils.dp2px(context, 26f)

        layoutOpenOrAway?.setLayoutParams(totalParams)

        layoutLiveBroadcastContent?.visibility = View.VISIBLE
        imgLiveBroadcastArrow?.setImageResource(R.mipmap.icon_arrow_collect)
        layoutLiveBroadcastAll?.setBackgroundResource(if (isCountDown) R.drawable.bg_shape_live_flow_prepare else R.drawable.bg_shape_live_flow)
    }

    /**
     * Neither listener is registered by the constructor, so the owner must call this and
     * setOnClickingListener() for drag and toggle to work.
     */
    fun setOnTouchListener() {
        // 设置直播流触摸滑动
        livingFlowLayout?.setOnTouchListener { v, event ->
            livingFlowTouchEvent(event)
        }
    }

    fun setOnClickingListener() {
        // 设置直播流展开收起
        layoutOpenOrAway?.setOnClickListener {
            if (isExpanded()) {
                collect()
            } else {
                expand()
            }
        }
    }

    /**
     * Looks up the header bitmap in LivingPresenter's cache first and downloads it only on a miss.
     * Only non-null downloads are cached, and the view update goes through the given handler. An
     * empty header leaves whatever image was shown before.
     */
    fun onUpdateLivingFlowData(data: Living, handler: Handler) {
        livingFlowNameView?.text = data.teacherName
        if (data.header.isNotEmpty()) {
            val bitmap = LivingPresenter.get(data.header)
            if (bitmap != null) {
                livingFlowHeadView?.setImageBitmap(bitmap)
            } else {
                BitmapLoader.downloadImage(data.header, object : BitmapLoader.HttpImageResponseAdapter() {
                    override fun onSuccess(requestStr: String?, bitmap: Bitmap?) {
                        if (bitmap != null) {
                            LivingPresenter.put(requestStr!!, bitmap)
                            handler.post {
                                livingFlowHeadView?.setImageBitmap(bitmap)
                            }
                        }
                    }
                })
            }
        }
    }

    fun updateTimeAndRefresh(beginDate: String, endDate: String) {
        startTime = beginDate
        endTime = endDate

        // Clears all three flags and timers so refresh() below is not blocked by the idle state
        // the constructor entered.
        cancel()

        refresh(DateTimeUtils.getCurrentTime())
    }

    /**
     * Returns at once if any state is active, so calling it repeatedly does not restart a running
     * timer.
     */
    fun refresh(currentTime: Long) {
        if (isCountDown || isLiving || isNothingCountDown) {
            return
        }

        // Kotlin's `and` evaluates both sides. Going idle here needs isWorkDay to return false and
        // at least one of the two times to be missing.
        if (!DateTimeUtils.isWorkDay(Pair(2, 7), Pair(9, 30), Pair(15, 0)) and (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))) {
            nothing()
            return
        }

        val startTimeStr = startTime
        val endTimeStr = endTime
        val cst = DateTimeUtils.convert2Time(startTimeStr, "yyyy-MM-dd HH:mm:ss")
        val cet = DateTimeUtils.convert2Time(endTimeStr, "yyyy-MM-dd HH:mm:ss")
        // Example: with a start of 10:00:00 and a current time of 09:45, 09:40 <= 09:45 < 10:00
        // holds, so the prepare branch runs a 15-minute countdown.
        if (cst - 20 * 60 * 1000L <= currentTime && currentTime < cst) { // 准备直播
            prepare()
            val timePass = cst - currentTime
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(timePass, 1000L) {
                override fun onFinish() {
                    isCountDown = false
                    // Passing cst rather than the clock makes cst <= currentTime hold exactly, so
                    // the next refresh lands in the live branch. isCountDown is cleared first, or
                    // refresh() would return early.
                    refresh(cst)
                }

                override fun onTick(millisUntilFinished: Long) {
                    handler.post {
                        // Example: 754000 ms left gives 754000 / 60000 = 12 minutes and 34000 /
                        // 1000 = 34 seconds, shown as "12:34".
                        val minutes = millisUntilFinished / 60000L
                        val seconds = millisUntilFinished % 60000L / 1000L
                        livingStateTv!!.text = "即将直播"
                        livingStateCountDownTv!!.text = "$minutes:$seconds   "
                    }
                }
            }.start()
        } else if (cst <= currentTime && currentTime < cet) { // 正在直播
            living()
            val timePass = cet - currentTime
            livingCountDownTimer?.cancel()
            // Runs until the end time, then clears isLiving and goes idle. Its ticks only reassert
            // the label.
            livingCountDownTimer = object : CountDownTimer(timePass, 1000L) {
                override fun onFinish() {
                    isLiving = false
                    nothing()
                }

                override fun onTick(millisUntilFinished: Long) {
                    handler.post { livingStateTv!!.text = "正在直播" }
                }
            }.start()
        } else { // 无直播
            nothing()
        }
    }

    // 直播前
    private fun prepare() {
        // Picks the background from the same mapping collect() and expand() use for the pre-start
        // state.
        val prepareDrawId = if (isExpanded()) R.drawable.bg_shape_live_flow_prepare else R.drawable.bg_shape_live_flow_collect2
        layoutLiveBroadcastAll?.setBackgroundResource(prepareDrawId)
        livingStateTv!!.text = "即将直播"
        livingStatePb!!.visibility = View.INVISIBLE
        livingStateCountDownTv!!.visibility = View.VISIBLE
        livingFlowLayout?.visibility = View.VISIBLE

        // Stops a running live timer, whose finish would otherwise call nothing() during the
        // countdown.
        livingCountDownTimer?.cancel()

        isLiving = false
        isCountDown = true
    }

    // 直播中
    private fun living() {
        val livingDrawId = if (isExpanded()) R.drawable.bg_shape_live_flow else R.drawable.bg_shape_live_flow_collect
        layoutLiveBroadcastAll?.setBackgroundResource(livingDrawId)
        livingStateTv!!.text = "正在直播"
        livingStatePb!!.visibility = View.VISIBLE
        livingStateCountDownTv!!.visibility = View.INVISIBLE
        livingFlowLayout?.visibility = View.VISIBLE

        countDownTimer?.cancel()

        isLiving = true
        isCountDown = false
    }

    // 无直播
    fun nothing() {
        // Hides the badge before the guard, so repeated calls still hide it even while the idle
        // timer is already running.
        livingFlowLayout?.visibility = View.INVISIBLE

        // Keeps a second call from restarting the idle timer.
        if (isNothingCountDown) {
            return
        }

        isNothingCountDown = true
        isLiving = false
        isCountDown = false

        countDownTimer?.cancel()
        livingCountDownTimer?.cancel()
        nothingCountDownTimer?.cancel()

        // Polls every 10 seconds for 24 hours (86400000 ms). When it finishes, it only clears its
        // flag and does not start another timer.
        nothingCountDownTimer = object : CountDownTimer(86400000L, 10000L) {
            override fun onFinish() {
                isNothingCountDown = false
            }

            override fun onTick(millisUntilFinished: Long) {
                // Leaves the idle state once the prepare or live window of the known course has begun.
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return
                val now = DateTimeUtils.getCurrentTime()
                val cst = DateTimeUtils.convert2Time(startTime, "yyyy-MM-dd HH:mm:ss")
                val cet = DateTimeUtils.convert2Time(endTime, "yyyy-MM-dd HH:mm:ss")
                if (cst - 20 * 60 * 1000L <= now && now < cet) {
                    // Clears isNothingCountDown and stops this timer, so refresh(now) is not
                    // blocked by the idle flag.
                    this@HomeLivingFlowHelper.cancel()
                    refresh(now)
                }
            }
        }.start()
    }

    // 取消刷新
    fun cancel() {
        isLiving = false
        isCountDown = false
        isNothingCountDown = false
        countDownTimer?.cancel()
        livingCountDownTimer?.cancel()
        nothingCountDownTimer?.cancel()
    }

    // 触摸事件
    private fun livingFlowTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                val configuration = ViewConfiguration.get(context)
                val moveSlop = configuration.scaledTouchSlop
                val x = event.rawX
                val y = event.rawY
                // disY is only written to the log.
                val disY = y - lastY
                lastX = x
                lastY = y
                Log.d("HomePager", "x=$x, y=$y, disY=$disY, disY1=${y - downY}")
                // A drag begins once movement from the down point exceeds the system touch slop on
                // either axis. Smaller moves fall through to return false.
                if (abs(event.rawX - downX) > moveSlop || abs(event.rawY - downY) > moveSlop) {
                    livingFlowMoving(y)
                    return true
                }
            }
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = downX
                lastY = downY
                Log.d("HomePager", "downX=$downX, downY=$downY")
                // Returning true on down is what lets this listener receive the following move and
                // up events.
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val configuration = ViewConfiguration.get(context)
                val moveSlop = configuration.scaledTouchSlop
                // A gesture that never left the slop counts as a tap and posts MessageEvent(9) on
                // the default EventBus. The up event itself still returns false.
                if (abs(event.rawX - downX) <= moveSlop && abs(event.rawY - downY) <= moveSlop) { // click
                    EventBus.getDefault().post(MessageEvent(9))
                }
            }
        }
        return false
    }

    /**
     * Builds fresh wrap-content params each time, pinned to the top end, so only the vertical
     * position follows the finger.
     */
    private fun livingFlowMoving(y: Float) {
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // 设置位置（右上）
        val limitY = screenHeight - sortHeight - maxHeight
        layoutParams.gravity = Gravity.END or Gravity.TOP
        layoutParams.topMargin = if (y >= limitY) limitY else y.toInt()
        livingFlowLayout!!.layoutParams = layoutParams
    }
}
