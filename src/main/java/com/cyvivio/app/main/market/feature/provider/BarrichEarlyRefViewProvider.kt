/*
 * Shows a paged list of BarrichEarlyRef entries, each with a title, a formatted time and a remote
 * icon, and opens the entry's PDF when it is tapped. The row-binding lambda passed to the
 * superclass draws each row and caches downloaded bitmaps by picture URL in a companion map that
 * all instances share until clean() empties it. initData creates the AfsaPresenter; request and
 * requestMoreData call it through ?., so they do nothing until initData has run. Results come back
 * through the IUpdatable callbacks, which apply UI changes inside post.
 */
package com.cyvivio.app.main.market.feature.provider

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerViewProvider
import com.cyvivio.app.main.market.feature.entity.BarrichEarlyRef
import com.cyvivio.app.main.market.feature.presenter.AfsaPresenter
import com.cyvivio.app.main.web.activity.PdfActivity
import com.cyvivio.app.widget.RoundCornerImageView
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.ThemeUtil
import com.dztech.util.BitmapLoader
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.listener.IUpdatable

/**
 * @desc Barrich early reference list provider.
 */
class BarrichEarlyRefViewProvider(context: Context) :AbsRecyclerViewProvider<BarrichEarlyRef>(context, R.layout.item_barrich_early_ref, { v, data, _ ->
    val iconView = v.findViewById<RoundCornerImageView>(R.id.barrich_early_ref_icon_id)
    val titleView = v.findViewById<TextView>(R.id.barrich_early_ref_title_id)
    val timeView = v.findViewById<TextView>(R.id.barrich_early_ref_time_id)
    val title = data.title
    val createTime = data.createTime
    val pic = data.pic
    val time = DateTimeUtils.getTime(createTime)
    titleView.text = title
    timeView.text = time
    /**
     * The tag records which URL this recycled view currently wants, and the download callback
     * checks it.
     */
    iconView.tag = pic
    /**
     * Clears the previous row's bitmap so it does not show while the new image loads.
     */
    iconView.setImageBitmap(null)
    if (!TextUtils.isEmpty(pic)) {
        // A cache hit skips the download.
        var bitmap:Bitmap? = iconMap[pic]
        if (bitmap == null) {
            BitmapLoader.downloadImage(pic, object : BitmapLoader.HttpImageResponseAdapter() {
                override fun onSuccess(url: String?, bitmap: Bitmap?) {
                    // By the time this posted block runs, the row may have been rebound to another
                    // picture.
                    iconView.post {
                        val tag = iconView.tag
                        // Only apply the image if the view still shows the same picture
                        if (tag != null && TextUtils.equals(tag.toString(), url)) {
                            iconView.setImageBitmap(bitmap)
                            // Only images actually applied to a view are cached.
                            iconMap[url!!] = bitmap
                        }
                    }
                }
            })
        } else {
            iconView.setImageBitmap(bitmap)
        }
    }
}),IUpdatable<BarrichEarlyRef> {

    companion object{
        /**
         * Shared by every instance; entries are never removed except by clean().
         */
        val iconMap:MutableMap<String,Bitmap?> = mutableMapOf()
    }

    private var mPresenter: AfsaPresenter? = null
    // Page size, also used as the adapter's minimum item count before loading more is allowed.
    private var mReqCount = 20
    private var mPagerNum = 0

    override fun initData() {
        val customerId = AccountUtil.getCustomerId(context)
        val language = ThemeUtil.getLanguageForParams(context)
        mPresenter = AfsaPresenter(customerId, language)
        recyclerAdapter?.setCanLoadMoreMinCount(mReqCount)
    }

    override fun needSwipeRefreshLayout(): Boolean {
        return false
    }

    override fun request() {
        mPagerNum = 0
        mPresenter?.requestBarrichEarlyRefList(mPagerNum, mReqCount,this)
    }

    override fun requestMoreData(data: BarrichEarlyRef?, length: Int){
        if(data == null){
            return
        }
        // For example, with length 40 and mPagerNum 1, totalPager is 2 and 40 % 20 is 0, so page 2
        // is requested. With length 35 the last page was short, so the adapter is told there is
        // nothing more to load.
        val totalPager: Int = length / mReqCount
        if (totalPager > mPagerNum && (length % mReqCount == 0)) {
            mPagerNum += 1
            mPresenter?.requestBarrichEarlyRefList(mPagerNum, mReqCount,this)
        } else {
            recyclerAdapter?.setLoadingNothing()
        }
    }

    override fun onUpdateDataList(list: MutableList<BarrichEarlyRef>?, code: Int, msg: String?) {
        // Only a non-empty list with code 0 changes the rows; other results arrive through the
        // empty or error callbacks.
        if(list !=null && list.size > 0 && code == 0){
            post {
                // isMore chooses between appending and replacing, and it is reset after each
                // update.
                if (isMore) {
                    recyclerAdapter?.appendList(list)
                } else {
                    recyclerAdapter?.setList(list)
                }
                showRecyclerView()
                isMore = false
            }
        }
    }

    override fun onUpdateEmptyList(msg: String?) {
        // The message appears only when no rows are shown, so an empty later page leaves the
        // existing rows visible.
        if (count == 0) {
            post {
                val msg = UIUtils.getString(context, R.string.no_data)
                setResultText(msg)
                showResultText()
            }
        }
    }

    override fun onUpdateError(code: Int, msg: String?) {
        // As with empty results, rows already loaded stay visible after a failed request.
        if (count == 0) {
            post {
                val msg = UIUtils.getString(context, R.string.loading_fail_in_child)
                setResultText(msg)
                showResultText()
            }
        }
    }

    override fun onItemClickImpl(v: View, position: Int) {
        val item = recyclerAdapter!!.getItem(position)
        // A missing item or pdfUrl becomes an empty string, and taps whose URL isPdfUrl rejects do
        // nothing.
        val url = item?.pdfUrl ?: ""
        val title = item?.title
        if (PdfActivity.isPdfUrl(url)) {
            PdfActivity.start(context, url, title)
        }
    }

    fun clean(){
        iconMap.clear()
    }
}
