/*
 * Shows chat image URLs in a RecyclerView grid and loads bitmaps for the grid cells and head
 * images, checking LivingPresenter's bitmap store first and downloading through BitmapLoader on a
 * miss. Downloaded bitmaps are stored in LivingPresenter and applied to the view through the
 * supplied handler. Cached ones are applied at once on the calling thread.
 */
package com.cyvivio.app.main.market.feature.adapter

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvivio.app.base.MoreImagesShownActivity
import com.cyvivio.app.main.market.feature.presenter.LivingPresenter
import com.cyvivio.app.widget.RoundCornerImageView
import com.dztech.util.BitmapLoader
import com.dztech.util.ImageUtils
import net.valvarex.toolkit.UIUtils

class ChatImageDownload(var context: Context, var handler: Handler) {
    fun showChatImages(images: List<String>, recyclerView: RecyclerView, maxWidth: Float = 120f) {
        if (images.isEmpty()) {
            return
        }
        // The column count caps at 3: one image gives one column sized to maxWidth dp, two give
        // two columns with wrap-content width, and three or more keep the current width and wrap
        // into rows of three.
        val count = if (images.size <= 2) images.size else 3
        if (count <= 2) {
            if (count == 1) {
                recyclerView.layoutParams.width = UIUtils.dp2px(context, maxWidth)
            } else {
                recyclerView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        val gridLayoutManager = GridLayoutManager(context, count)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = object : ChatImageAdapter(images, context, { iv, url -> download(iv, url) }) {}
                .also {
                    // Tapping a cell opens MoreImagesShownActivity on a copied list of every URL,
                    // starting at the tapped position.
                    it.setOnItemClickListener { _, _, p, _ ->
                        val thumbFiles = ArrayList<String>(images.size)
                        thumbFiles.addAll(images)
                        MoreImagesShownActivity.start(context, thumbFiles, p)
                    }
                }

    }

    fun downloadHead(iv: RoundCornerImageView, url: String) {
        val bitmap: Bitmap? = LivingPresenter.get(url)
        if (bitmap == null) {
            BitmapLoader.downloadImage(url, object : BitmapLoader.HttpImageResponseAdapter() {
                override fun onSuccess(requestUrl: String?, bitmapResponse: Bitmap?) {
                    // A null bitmap is ignored and nothing is cached, so the view keeps what it
                    // showed.
                    if (bitmapResponse != null) {
                        handler.post {run {
                            LivingPresenter.put(requestUrl!!, bitmapResponse)
                            iv.setImageBitmap(bitmapResponse)
                        }

                        }
                    }
                }

            })
        } else {
            iv.setImageBitmap(bitmap)
        }
    }

    internal fun download(iv: ImageView, url: String) {
        val bitmap: Bitmap? = LivingPresenter.get(url)
        if (bitmap == null) {
            BitmapLoader.downloadImage(url, false, object : BitmapLoader.HttpImageResponseAdapter() {
                override fun onSuccess(requestUrl: String?, bitmapResponse: Bitmap?) {
                    if (bitmapResponse != null) {
                        // Unlike downloadHead, this caches the bitmap on the callback's thread
                        // before posting, and only the display step goes through the handler.
                        LivingPresenter.put(requestUrl!!, bitmapResponse)
                        handler.post{run {ImageUtils.displayNormalImage(context, bitmapResponse, iv)}}
                    }
                }

            })
        } else {
            ImageUtils.displayNormalImage(context, bitmap, iv)
        }
    }
}
