/*
 * Shows a list of strategy stock picks for one chosen type and trading day, and lets the user pick
 * another type or date, each of which asks SjStrategyPresenter for a new list. initData creates
 * the presenter, fetches market info to adjust the day, wires the listeners, builds the adapter
 * and requests the title list. The presenter answers through the ISjStrategyListener callbacks,
 * which post their view updates. Three fields are shared across these steps: type, typePosition
 * and dayTime. Every list request sends type and dayTime, and a reply is applied only while it
 * still matches them. A scroll listener also moves the options bar between its inline slot and a
 * pinned shadow slot.
 */
package com.cyvivio.app.main.market.feature.fragment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.SpaceItemDecoration
import com.cyvivio.app.entity.BaseStock
import com.cyvivio.app.main.market.activity.StockDetailActivity
import com.cyvivio.app.main.market.feature.FeatureUtils
import com.cyvivio.app.main.market.feature.adapter.SjStrategyAdapter
import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.feature.presenter.ISjStrategyListener
import com.cyvivio.app.main.market.feature.presenter.SjStrategyPresenter
import com.cyvivio.app.main.market.feature.widget.CalendarDialog
import com.cyvivio.app.main.market.feature.widget.SjStrategyPoolsDialog
import com.cyvivio.app.main.market.quotation.entity.BSTitle
import com.cyvivio.app.main.market.widget.NewNestedScrollView
import com.cyvivio.app.main.stats.StatisticsPresenter
import com.cyvivio.app.widget.MyNestedScrollView
import com.cyvivio.common.SubscribeUtils
import net.valvarex.toolkit.listener.TCallback
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.UIUtils
import java.util.Calendar
import java.util.Date

class SjStrategyFragment : BaseFragment(), ISjStrategyListener {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mListAdapter: SjStrategyAdapter
    private var optionsRootLayout: View? = null
    private lateinit var mTypeView: TextView
    private lateinit var mDayView: TextView
    private lateinit var mOptionsShadowLayout: FrameLayout
    private lateinit var mOptionsShadowParentLayout: LinearLayout
    private lateinit var mItemOptionsLayout: View
    private lateinit var mOptionsLayout: FrameLayout
    private lateinit var mScrollView: MyNestedScrollView
    private lateinit var mEmptyDataView: TextView
    /**
     * Scroll offset at which the options bar gets pinned. It stays 0 until the task posted by
     * initScrollTop has run.
     */
    private var scrollTop = 0
    private var mPresenter: SjStrategyPresenter? = null

    override fun getLayoutResource(): Int {
        return R.layout.fragment_new_cyvivio_selection
    }

    override fun initLayout(view: View) {
        val mHeadView = view.findViewById<ImageView>(R.id.cyvivio_selection_head_id)
        mRecyclerView = view.findViewById(dz.astock.huiyangzhg.R.id.has_scroll_view_id)
        mTypeView = view.findViewById(R.id.cyvivio_selection_type_id)
        mDayView = view.findViewById(R.id.cyvivio_selection_days_id)
        mOptionsShadowLayout = view.findViewById(R.id.cyvivio_selection_item_shadow_layout_id)
        mOptionsShadowParentLayout = view.findViewById(R.id.cyvivio_selection_item_shadow_parent_layout_id)
        mItemOptionsLayout = view.findViewById(R.id.cyvivio_selection_item_options_layout_id)
        // The inline parent of the options bar. The scroll listener removes the bar from this
        // FrameLayout and adds it back here.
        mOptionsLayout = mItemOptionsLayout.parent as FrameLayout
        mScrollView = view.findViewById(R.id.new_nested_scroll_view_id)
        mEmptyDataView = view.findViewById(R.id.cyvivio_selection_empty_data_id)
        optionsRootLayout = view.findViewById(R.id.bs_options_root_layout_id)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager

        UIUtils.setViewHeightBy(mHeadView, 1.875f)
    }

    override fun initData() {
        val presenter = SjStrategyPresenter(this)
        mPresenter = presenter
        // The trade day string is parsed and then shifted by timeZone times 3600 * 1000, which
        // turns hours into milliseconds. For example, a timeZone of 2 adds 7,200,000 ms.
        presenter.getMarketInfo(requireContext(), 1) {
            val td = it.currentTradeDay
            // An empty trade day leaves dayTime at its default value.
            if ("" != td) {
                val newDayTime = DateTimeUtils.getUnixTime(td, "yyyy-M-d H:m:s") + it.timeZone * 3600 * 1000
                LogUtils.DEBUG.d(SjStrategyPresenter.TAG, "dayTime=$dayTime, newDayTime=$newDayTime, td=$td")
                // Only a changed day goes on to updateDate, which issues a list request, so an
                // equal value adds no duplicate request.
                if (newDayTime != dayTime) {
                    dayTime = newDayTime
                    // updateDate writes to views, so it runs through post instead of directly
                    // inside the presenter callback.
                    post {
                        val s = DateTimeUtils.formatDate(td, "yyyy-M-d H:m:s", mPattern)
                        updateDate(s)
                    }
                }
            }
        }
        initListener()

        // Needs mPresenter assigned above. It also creates mListAdapter, which the presenter's
        // later replies write into.
        initValue(requireContext())
        initScrollTop()
    }

    private fun initValue(c: Context) {
        mListAdapter = SjStrategyAdapter(c, ArrayList())
        mRecyclerView.adapter = mListAdapter
        val space = 0
        mRecyclerView.addItemDecoration(SpaceItemDecoration(space, space, space, space))

        // The titles arrive later through setTitleList, which sets type from typePosition before
        // it requests stocks.
        mPresenter!!.requestTitleList(true)

        mEmptyDataView.visibility = View.GONE
        // Shows the default dayTime until market info or the date picker replaces it.
        mDayView.text = DateTimeUtils.getTime(dayTime, mPattern)
        mListAdapter.setOnItemClickListener { _, _, position, _ ->
            val item = mListAdapter.getItem(position)
            // The fun code is taken from the type at click time, so the permission check follows
            // the type currently selected.
            val funCode = SjStrategyPresenter.getFunCodeByType(type)
            if (item != null && SubscribeUtils.checkPermission(context, mRecyclerView, funCode)) {
                val stock = BaseStock(item.market, item.code)
                StockDetailActivity.startMethod(context, stock, type)
            }
        }
    }

    private fun initListener() {
        mTypeView.setOnClickListener {
            val typeItems = mPresenter!!.getTypeItems()
            // Until the presenter has type items, tapping the type label does nothing.
            if (typeItems.isNullOrEmpty()) return@setOnClickListener
            val context = requireContext()
            val callback = TCallback<String> { data, _, _ ->
                if (TextUtils.isEmpty(data)) return@TCallback
                // Maps the chosen string back to an index. changeTitle then updates the label and
                // type from the presenter's title list.
                typePosition = mPresenter!!.findItem(typeItems, data!!)
                changeTitle(mPresenter!!.titleList)
                // When getBSTitle returns null, this block skips the request and the statistics
                // call.
                mPresenter!!.getBSTitle(typePosition)?.let { bsTitle ->
                    type = bsTitle.newType
                    mPresenter!!.requestSjAiStrategyStockList(type, dayTime)

                    val string = UIUtils.getString(this@SjStrategyFragment.context, R.string.stat_cyvivio_selection_type)
                    StatisticsPresenter.statisticsBehavior(this@SjStrategyFragment.context, string + bsTitle.name)
                }
            }
            val top = getNewTop()
            // typeItems[typePosition] marks the current choice, so typePosition has to be a valid
            // index into typeItems.
            SjStrategyPoolsDialog(context, top, typeItems, typeItems[typePosition], callback).show()
        }

        mDayView.setOnClickListener {
            val calendar = Calendar.getInstance()
            // Seeds the picker with the current dayTime. Calendar.MONTH is zero-based, and the
            // callback passes that value straight back to set.
            calendar.time = Date(dayTime)
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            val week = calendar[Calendar.DAY_OF_WEEK]
            val item = CalendarDialog.DataItem(year, month, day, week)
            val context: Context = requireContext()
            val top = getNewTop()
            val callback = TCallback<CalendarDialog.DataItem> { data, _, _ ->
                val calendar1 = Calendar.getInstance()
                // The hour and minute fields come from getInstance, but updateDate reparses the
                // formatted day string, so they are dropped.
                calendar1.set(data!!.year, data.month, data.day)
                val s = DateTimeUtils.getTime(calendar1.time.time, mPattern)
                updateDate(s)
            }
            CalendarDialog(context, top, item, callback).show()
        }
        mScrollView.setOnScrollBottomListener(object : NewNestedScrollView.OnScrollBottomListener {
            override fun onScrollBottom(v: View, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {}
            override fun onScrollStopped(child: View, scrollY: Int) {}

            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Takes a local copy of the field because the listener's parameter names would
                // otherwise hide it.
                val scrollTop = scrollTop
                if (t > oldt) {
                    // 上滑
                    if (t >= scrollTop) {
                        // The childCount check makes the move happen once. Adding the bar again
                        // while it still has a parent would throw.
                        if (mOptionsShadowLayout.childCount == 0) {
                            mOptionsLayout.removeView(mItemOptionsLayout)
                            mOptionsShadowLayout.addView(mItemOptionsLayout)
                            mOptionsShadowLayout.visibility = View.VISIBLE
                            mOptionsShadowParentLayout.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // 下滑
                    if (t <= scrollTop) {
                        // This mirrors the pinning step above: the bar returns inline only if the
                        // inline slot is empty.
                        if (mOptionsLayout.childCount == 0) {
                            mOptionsShadowLayout.removeView(mItemOptionsLayout)
                            mOptionsLayout.addView(mItemOptionsLayout)
                            mOptionsShadowLayout.visibility = View.GONE
                            mOptionsShadowParentLayout.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }

    /**
     * Places the dialogs just below the options bar, allowing for scroll. For example, with bottom
     * 600, scrollY 100, padding10 30 and statusHeight 60, top is 600 - 100 - 90 = 410. A bar
     * scrolled far up gives a small top, which is raised to min.
     */
    private fun getNewTop(): Int {
        val scrollY = mScrollView.scrollY
        val statusHeight = UIUtils.getDimen(context, R.dimen.status_height).toInt()
        val statusHalf = statusHeight / 2
        val padding10 = UIUtils.dp2px(context, 10f)
        val top = optionsRootLayout!!.bottom - scrollY - (padding10 + statusHeight)
        val min = UIUtils.dp2px(context, 65f) - statusHalf
        return if (top < min) min else top
    }

    private fun initScrollTop() {
        post {
            // Posted so that layout has finished and mOptionsLayout.top holds a measured value.
            // The status bar height is subtracted from it.
            scrollTop = mOptionsLayout.top - UIUtils.getDimen(context, R.dimen.status_height).toInt()
        }
    }

    override fun onFragmentShown(isDoneInit: Boolean) {
        super.onFragmentShown(isDoneInit)
        // If the first load left no titles, they are requested again each time the fragment is
        // shown.
        if (isInitDone && mPresenter != null && mPresenter!!.isTitleListEmpty()) {
            mPresenter!!.requestTitleList(true)
        }
    }

    override fun onFragmentHidden(isDoneInit: Boolean) {
        super.onFragmentHidden(isDoneInit)
        FeatureUtils.GetBSTitleTl.set(null)
    }

    override fun setTitleList(titleList: MutableList<BSTitle>?, getStockList: Boolean) {
        // changeTitle runs first so that the request sends the type matching typePosition.
        post {
            changeTitle(titleList)
            if (getStockList) {
                mPresenter!!.requestSjAiStrategyStockList(type, dayTime)
            }
        }
    }

    override fun onUpdateDataList(
        list: MutableList<SjStrategyData>,
        loadCache: Boolean,
        type: Long,
        time: Long,
        code: Int,
        text: String?,
    ) {
        // A non-zero code or an empty list changes nothing here. Empty results reach the views
        // through onUpdateEmptyList.
        if (code == 0 && list.isNotEmpty()) {
            // Replies for another type or day are dropped. time is in seconds while dayTime is in
            // milliseconds, so a dayTime of 1,700,000,000,000 matches a time of 1,700,000,000.
            if (type == this.type && time == (dayTime / 1000)) {
                post {
                    list.forEach {
                        it.indexType = type
                    }
                    // Sorts the list so that the highest hitTimeLong comes first.
                    val list1 = list.sortedByDescending {
                        it.hitTimeLong
                    }
                    mListAdapter.indexType = type
                    mListAdapter.list = list1
                    // Reads itemCount after the new list is set, so the empty view and the list
                    // toggle together.
                    val empty = mListAdapter.itemCount == 0
                    mEmptyDataView.visibility = if (empty) View.VISIBLE else View.GONE
                    mRecyclerView.visibility = if (empty) View.GONE else View.VISIBLE
                }
            }
        }
    }

    override fun onUpdateEmptyList(type: Long, time: Long, text: String?) {
        if (this.type == type && time == (dayTime / 1000)) {
            post {
                mListAdapter.indexType = type
                mListAdapter.list = mutableListOf()
                mEmptyDataView.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
            }
        }
    }

    override fun onUpdateError(type: Long, time: Long, code: Int, msg: String?) {
        // An error is shown the same way as an empty result for that type and day.
        onUpdateEmptyList(type, time, msg)
    }

    /**
     * An index into both the title list and the type items. changeTitle bounds-checks it, but the
     * type dialog does not.
     */
    private var typePosition = 0
    private var type: Long = 0
    /**
     * Used both to display the day and to parse it back in updateDate, so any time of day is lost
     * in that round trip.
     */
    private val mPattern = "MM/dd/yyyy"

    // 时间戳
    private var dayTime = DateTimeUtils.getZeroTime(Date()) + 28800000

    private fun changeTitle(titleList: MutableList<BSTitle>?) {
        if (titleList == null) return
        // An out-of-range typePosition leaves the label and type unchanged.
        if (titleList.size > typePosition && typePosition >= 0) {
            val title = titleList[typePosition]
            mTypeView.text = title.name
            type = title.newType
        }
    }

    private fun updateDate(date: String) {
        mDayView.text = date
        // Adds the same fixed offset as the default dayTime, so values set by the picker and the
        // default follow one convention. Each call then issues a new list request.
        dayTime = DateTimeUtils.getDate(date, mPattern) + 28800000
        mPresenter!!.requestSjAiStrategyStockList(type, dayTime)
    }
}
