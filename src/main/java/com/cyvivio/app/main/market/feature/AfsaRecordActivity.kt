/*
 * Shows a paged list of records with pull-to-refresh and loads more pages as the user scrolls.
 * Each request sends the current page number and size through AfsaPresenter, and results come back
 * through the IUpdatable callbacks. Page 0 replaces the adapter list, while later pages are
 * appended. isGettingMore blocks overlapping page loads and tells the callback whether to append,
 * and isNoMore stops paging once a short or empty page arrives. Callback UI work is posted with
 * runOnUiThread, and tapping a row that has a pdfUrl opens it in PdfActivity.
 */
package com.cyvivio.app.main.market.feature

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyvivio.app.base.AppBaseActivity
import com.cyvivio.app.base.recycler.EndlessRecyclerOnScrollListener
import com.cyvivio.app.base.recycler.SpaceItemDecoration
import com.cyvivio.app.main.market.feature.adapter.AfsaRecyclerAdapter
import com.cyvivio.app.main.market.feature.entity.AfsaAllRecord
import com.cyvivio.app.main.market.feature.entity.AfsaRecord
import com.cyvivio.app.main.market.feature.presenter.AfsaPresenter
import com.cyvivio.app.main.web.activity.PdfActivity
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.common.SubscribeUtils
import com.cyvivio.common.ThemeUtil
import net.valvarex.toolkit.UIUtils

import dz.astock.huiyangzhg.R

import net.valvarex.toolkit.listener.IUpdatable

class AfsaRecordActivity : AppBaseActivity(), IUpdatable<AfsaAllRecord> {

    /**
     * True while a load-more request is pending. Every callback clears it, after onUpdateDataList
     * has saved its old value.
     */
    private var isGettingMore: Boolean = false
    /**
     * Backing list shared with the adapter.
     */
    private val mDataList = ArrayList<AfsaRecord>()
    private var mAdapter : AfsaRecyclerAdapter? = null
    private var mPresenter : AfsaPresenter? = null
    /**
     * Main-thread handler for the delayed refresh timeout and for hiding the spinner.
     */
    private val mHandler : Handler = Handler(Looper.getMainLooper())
    /**
     * Zero-based page index. Refresh resets it to 0, each load-more raises it by one, and
     * onUpdateError lowers it if a load-more fails.
     */
    private var mPageNum = 0
    private var mPageSize = 20
    /**
     * Set when a load-more brings a short or empty page; only a refresh clears it.
     */
    private var isNoMore : Boolean = false

    override fun initContentView(contentView: View?) {
        val recyclerView = contentView!!.findViewById<RecyclerView>(R.id.recycle_view_id)
        val refreshLayout = contentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_id)
        refreshLayout.setBackgroundColor(UIUtils.getColorByAttr(this, com.cyvivio.R.attr.afsa_bg))
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = AfsaRecyclerAdapter(this, mDataList)
        recyclerView.adapter = mAdapter
        // 12dp side padding, 10dp top and bottom padding, and a 10dp gap below each item.
        val  v = UIUtils.dp2px(this, 12f)
        val  tv = UIUtils.dp2px(this, 10f)
        recyclerView.setPadding(v, tv, v, tv)
        recyclerView.addItemDecoration(SpaceItemDecoration(0,0,0,tv))
        showHideErrorResult(false)
        UIUtils.setProgressBarAnimation(this, findViewById<ProgressBar>(com.cyvivio.R.id.progress_bar_id),
                com.cyvivio.R.drawable.loading_anim)
        recyclerView.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(view: View) {
                onLoadMoreData()
            }
        })
        mAdapter?.setOnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
            val data = mAdapter?.getItem(position)
            if (data!=null && !TextUtils.isEmpty(data.pdfUrl)) {
                PdfActivity.start(this, data.pdfUrl, data.title)
            }
        }
        // The refresh action starts a request and arms a 10-second timer. The timer stops only the
        // spinner and does not cancel the request.
        AppUtil.getRefreshView(this, refreshLayout, mHandler) {
            doRefresh()
            mHandler.postDelayed({
                if (refreshLayout.isRefreshing) {
                    refreshLayout.isRefreshing = false
                    doRefreshTimeout()
                }
            }, (10 * 1000).toLong())// 10秒后自动取消，弹出一个toast
        }
        // Created last; request() uses a safe call, so calls made before this point do nothing.
        mPresenter = AfsaPresenter(AccountUtil.getCustomerId(this), ThemeUtil.getLanguageForParams(this))
    }


    override fun initContentData() {
        setTitle(com.cyvivio.R.string.afsa_top_record)
        // Any value other than 1 closes the screen.
        if (SubscribeUtils.getFunPermission(this, "zjsd") != 1) {
            finish()
        }
        request()
    }

    private fun doRefresh() {
        // A refresh during a pending load-more does not reset paging. The spinner is only hidden
        // after one second, so the load-more result still appends.
        if (!isGettingMore) {
            mPageNum = 0
            isNoMore = false
            request()
        } else {
            mHandler.postDelayed({
                findViewById<SwipeRefreshLayout>(com.cyvivio.R.id.swipe_refresh_layout_id).isRefreshing = false
            }, 1000)
        }
    }

    private fun doRefreshTimeout() {
        toast("刷新超时！")
    }

    override fun getContentLayoutResource(): Int {
        return com.cyvivio.R.layout.activity_recycler_view
    }

    private fun request() {
        mPresenter?.requestSuperiorRecordList(mPageNum, mPageSize, this)
    }

    private fun onLoadMoreData() {
        if (isGettingMore || isNoMore) {
            // The message only appears once the list holds more than one page, e.g. 25 rows with
            // page size 20; a single short page stays silent.
            if (isNoMore && mAdapter!!.itemCount > mPageSize) {
                toast(com.cyvivio.R.string.loading_no_more)
            }
            return
        }
        // Worked example with page size 20: 40 rows gives remainder 0, so page 2 is requested. 45
        // rows gives remainder 5, so paging ends with a message. 15 rows also ends paging, but
        // silently.
        val totalCount = mAdapter!!.itemCount
        if (totalCount <= 0) {
            return
        }
        // a full last page means more data may follow
        if (totalCount % mPageSize == 0) {
            isGettingMore = true
            mPageNum++
            request()
            val progressBar: ProgressBar? = findViewById(com.cyvivio.R.id.progress_bar_id)
            progressBar?.setVisibility(View.VISIBLE)
        } else {
            if (totalCount > mPageSize) {
                toast(com.cyvivio.R.string.loading_no_more)
                isNoMore = true
            } else {
                isNoMore = true
            }
        }
    }

    override fun onUpdateDataList(list: MutableList<AfsaAllRecord>?, code: Int, msg: String?) {
        // The flag is captured before it is cleared, because the list runnable below runs later
        // and needs it to choose between append and replace.
        val wasGettingMore: Boolean = isGettingMore
        isGettingMore = false
        runOnUiThread {
            val progressBar: ProgressBar? = findViewById(com.cyvivio.R.id.progress_bar_id)
            progressBar?.visibility = View.GONE
            findViewById<SwipeRefreshLayout>(com.cyvivio.R.id.swipe_refresh_layout_id).isRefreshing = false
        }

        // For a null or empty result, paging ends only if this was a load-more; checkResult gets
        // the saved flag because the field is already false.
        if (list == null || list.size <= 0) {
            checkResult(wasGettingMore)
            onUpdateEmptyList(msg)
            return
        }

        runOnUiThread {
            if (isFinishing) {
                return@runOnUiThread
            }
            showHideErrorResult(false)
            // Only the first element is read; its inner list supplies the rows.
            val bean = list[0]
            if (bean.list.isNotEmpty()) {
                if (wasGettingMore) {
                    mAdapter?.appendList(bean.list)
                } else {
                    mAdapter?.setList(bean.list)
                }
            } else {
                checkResult(wasGettingMore)
                onUpdateEmptyList(msg)
            }
        }
    }

    override fun onUpdateEmptyList(msg: String?) {
        // This reads the live flag. On the path from onUpdateDataList it is already false, so this
        // call does nothing there.
        checkResult(isGettingMore)
        // Passes a placeholder code; onUpdateError does not read the code.
        onUpdateError(-2020, msg)
    }
    override fun onUpdateError(code: Int, msg: String?) {
        // Rolls back the page number so the next scroll retries the same page.
        if (isGettingMore) {
            mPageNum--
        }
        isGettingMore = false
        // The error text replaces the list only when there are no rows; existing rows stay
        // visible.
        if (mAdapter?.itemCount == 0) {
            runOnUiThread { showHideErrorResult(true) }
        }
        runOnUiThread {
            val progressBar: ProgressBar? = findViewById(com.cyvivio.R.id.progress_bar_id)
            progressBar?.visibility = View.GONE
            findViewById<SwipeRefreshLayout>(com.cyvivio.R.id.swipe_refresh_layout_id).isRefreshing = false
        }
    }

    /**
     * Only an empty load-more ends paging; an empty first page leaves isNoMore unchanged.
     */
    private fun checkResult(wasGettingMore: Boolean) {
        if (wasGettingMore) {
            toast(com.cyvivio.R.string.loading_no_more)
            isNoMore = true
        }
    }

    /**
     * true hides the list and shows the result text; false does the reverse.
     */
    private fun showHideErrorResult(show: Boolean) {
        findViewById<RecyclerView>(com.cyvivio.R.id.recycle_view_id).visibility = if (show) View.GONE else View.VISIBLE
        findViewById<TextView>(com.cyvivio.R.id.tv_result_id).visibility = if (show) View.VISIBLE else View.GONE
    }
}
