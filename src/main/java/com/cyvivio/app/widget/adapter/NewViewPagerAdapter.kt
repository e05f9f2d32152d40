package com.cyvivio.app.widget.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Pager of views made from a list (createItemView). With more than one item the pages loop: the
 * pager holds a copy of the last item before the first and a copy of the first after the last, and
 * jumps over them when it comes to rest there. getSourcePagerNumberBy maps a pager position back
 * to the item. With an AutoScrollHelper the pages also turn by themselves.
 */
abstract class NewViewPagerAdapter<T>(protected val context: Context) : PagerAdapter() {

    protected val mDataList: MutableList<T> = ArrayList()
    private val mCacheViews = ArrayList<View>()
    private var autoScrollHelper: AutoScrollHelper? = null

    /** Views made so far, when needViewCache() is true. */
    val cacheViewList: List<View>
        get() = ArrayList(mCacheViews)

    /** @return the view of the item at position (an index of the data list). */
    abstract fun createItemView(position: Int): View?

    /** Refreshes a kept view for the item at position. */
    open fun doUpdateItemView(view: View, position: Int) {}

    /** @return true to keep the made views (see cacheViewList). */
    open fun needViewCache(): Boolean = false

    /** Takes the items and shows them (the pager must hear of every change of count). */
    fun replace(list: List<T>?) {
        mDataList.clear()
        mCacheViews.clear()
        if (list != null) mDataList.addAll(list)
        notifyDataSetChanged()
    }

    /** Takes the items and shows them. */
    fun normalReplace(list: List<T>?) {
        replace(list)
    }

    fun getDataList(): List<T> = mDataList

    private fun isLooping(): Boolean = mDataList.size > 1

    override fun getCount(): Int = if (isLooping()) mDataList.size + 2 else mDataList.size

    /**
     * @return the item index shown at a pager position (positions of the loop copies map to the
     * items they copy).
     */
    fun getSourcePagerNumberBy(position: Int): Int {
        val size = mDataList.size
        if (size <= 1) return 0
        return when (position) {
            0 -> size - 1
            size + 1 -> 0
            else -> (position - 1).coerceIn(0, size - 1)
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val source = getSourcePagerNumberBy(position)
        val view = createItemView(source) ?: View(context)
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        if (needViewCache()) mCacheViews.add(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        mCacheViews.remove(obj)
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    fun setAutoScrollHelper(helper: AutoScrollHelper?) {
        autoScrollHelper?.stopAutoScroll()
        autoScrollHelper = helper
        helper?.adapter = this
    }

    /** @param intervalTime milliseconds between two automatic page turns. */
    fun setIntervalTime(intervalTime: Long) {
        autoScrollHelper?.intervalTime = intervalTime
    }

    fun startAutoScroll() {
        autoScrollHelper?.startAutoScroll()
    }

    fun stopAutoScroll() {
        autoScrollHelper?.stopAutoScroll()
    }

    /**
     * Turns the pages of a pager by themselves; page changes are passed on to the listener. Set on
     * a NewViewPagerAdapter it keeps that adapter's loop seamless; on any other pager it goes back
     * to the first page after the last.
     */
    class AutoScrollHelper(
        private val name: String,
        private val viewPager: ViewPager,
        private val listener: ViewPager.OnPageChangeListener?
    ) : ViewPager.OnPageChangeListener {

        internal var adapter: NewViewPagerAdapter<*>? = null
        var intervalTime = 5000L
        private val handler = Handler(Looper.getMainLooper())
        private var isRunning = false
        private var isDragging = false

        private val task = object : Runnable {
            override fun run() {
                val count = viewPager.adapter?.count ?: 0
                if (count > 1 && !isDragging) {
                    val next = viewPager.currentItem + 1
                    if (next < count) {
                        viewPager.setCurrentItem(next, true)
                    } else {
                        viewPager.setCurrentItem(0, false)
                    }
                }
                if (isRunning) handler.postDelayed(this, intervalTime)
            }
        }

        init {
            viewPager.addOnPageChangeListener(this)
        }

        fun getName(): String = name

        fun startAutoScroll() {
            handler.removeCallbacks(task)
            isRunning = true
            handler.postDelayed(task, intervalTime)
        }

        fun stopAutoScroll() {
            isRunning = false
            handler.removeCallbacks(task)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            listener?.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            isDragging = state == ViewPager.SCROLL_STATE_DRAGGING
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                val size = adapter?.getDataList()?.size ?: 0
                if (size > 1) {
                    when (viewPager.currentItem) {
                        0 -> viewPager.setCurrentItem(size, false)
                        size + 1 -> viewPager.setCurrentItem(1, false)
                    }
                }
            }
            listener?.onPageScrollStateChanged(state)
        }
    }
}
