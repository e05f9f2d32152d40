/*
 * Abstract base for stock-selection screens: it inflates the subclass's content layout into a
 * shared container and manages a date label in MM/dd/yyyy form. Tapping the label opens a
 * CalendarDialog preset to the stored date, and the picked day is written back through updateDate.
 * That method keeps the label text and dayTime in step. Subclasses supply the content layout and
 * initContentView.
 */
package com.cyvivio.app.main.market.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.market.feature.widget.CalendarDialog
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import java.util.Calendar
import java.util.Date

/**
 * 选股的基类fragment
 */
abstract class StockSelectionFragment: BaseFragment() {
    private lateinit var mDayView: TextView
    protected var mContentLayout: LinearLayout? = null
    private val mPattern = "MM/dd/yyyy"
    /**
     * Epoch milliseconds of the shown date: getZeroTime's result plus 8 hours (28,800,000 ms), and
     * the same offset is added again in updateDate.
     */
    private var dayTime = DateTimeUtils.getZeroTime(Date()) + 8 * 3600 * 1000.toLong()

    override fun initLayout(view: View?) {
        mDayView = view!!.findViewById<View>(R.id.bor_cycle_layout_id).findViewById(R.id.cyvivio_selection_days_id)
        mContentLayout = view.findViewById(R.id.app_base_content_layout_id)
        try {
            // Passing mContentLayout as root attaches the inflated view; if inflation throws,
            // initContentView gets null, so subclasses must accept a null view.
            initContentView(LayoutInflater.from(mActivity!!).inflate(getContentLayoutResource(), mContentLayout))
        } catch (e: Exception) {
            e.printStackTrace()
            initContentView(null)
        }

        setLisenter()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_stock_selection
    }

    override fun initData() {
        // Shows today's date on start, and updateDate resets dayTime to match.
        val time = DateTimeUtils.getTime(Calendar.getInstance().time.time, mPattern)
        updateDate(time)
    }

    fun setLisenter() {
        mDayView.setOnClickListener(View.OnClickListener {
            val calendar = Calendar.getInstance()
            // The dialog opens on the stored date; Calendar.MONTH is zero-based and is passed
            // through unchanged.
            calendar.time = Date(dayTime)
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DATE]
            val week = calendar[Calendar.DAY_OF_WEEK]
            val dateItem = CalendarDialog.DataItem(year, month, day, week)
            CalendarDialog(requireContext(), getSelectDateBottom(), dateItem) { item: CalendarDialog.DataItem, i: Int, s: String ->
                val calendar = Calendar.getInstance()
                // This sets year, month and day and keeps the current time of day; the zero-based
                // month from the dialog matches Calendar's.
                calendar[item.year, item.month] = item.day
                val time = DateTimeUtils.getTime(calendar.time.time, mPattern)
                updateDate(time)
            }.show()
        })
    }

    private fun getSelectDateBottom(): Int {
        val location = IntArray(2)
        mDayView.getLocationOnScreen(location)
        // The label's bottom edge in screen pixels, e.g. top at 400 with height 60 gives 460; the
        // dialog uses it for placement.
        return location[1] + mDayView.height
    }

    /**
     * 更新时间
     * @param date
     */
    private fun updateDate(date: String) {
        LogUtils.DEBUG.i("时间是：$date")
        mDayView.text = date
        // dayTime is parsed back from the formatted string, so it always matches the text on the
        // label.
        dayTime = DateTimeUtils.getDate(date, mPattern) + 8 * 3600 * 1000.toLong()
    }

    /**
     * 获取显示内容布局
     */
    abstract fun getContentLayoutResource(): Int

    /**
     * 初始化筛选内容
     */
    abstract fun initContentView(contentView: View?)

}
