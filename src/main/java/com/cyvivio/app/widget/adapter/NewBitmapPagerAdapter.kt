package com.cyvivio.app.widget.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cyvivio.app.widget.RoundCornerImageView

/**
 * Looping pager of images (banners). Each page is an image of the given size with rounded corners
 * (radius); the loader sets up the image view for an item and returns the address of its image,
 * which is loaded into it (the default image is shown until then and when there is none).
 */
class NewBitmapPagerAdapter<T>(
    context: Context?,
    private val radius: Int,
    private val width: Int,
    private val height: Int,
    private val loader: (T, ImageView) -> String?
) : NewViewPagerAdapter<T>(requireNotNull(context)) {

    private var defaultImageRes = 0

    /** @param resId image shown while loading and when an item has no image. */
    fun setDefaultImageSource(resId: Int) {
        defaultImageRes = resId
    }

    override fun createItemView(position: Int): View? {
        if (position < 0 || position >= mDataList.size) return null
        val frame = FrameLayout(context)
        val imageView = RoundCornerImageView(context)
        imageView.setRadius(radius.toFloat())
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val params = FrameLayout.LayoutParams(
            if (width > 0) width else ViewGroup.LayoutParams.MATCH_PARENT,
            if (height > 0) height else ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        frame.addView(imageView, params)
        if (defaultImageRes != 0) imageView.setImageResource(defaultImageRes)
        val url = loader(mDataList[position], imageView)
        if (!url.isNullOrEmpty()) {
            var request = Glide.with(context).load(url)
            if (defaultImageRes != 0) request = request.placeholder(defaultImageRes).error(defaultImageRes)
            request.into(imageView)
        }
        return frame
    }
}
