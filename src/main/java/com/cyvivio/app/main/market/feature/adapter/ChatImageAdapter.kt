package com.cyvivio.app.main.market.feature.adapter

import android.content.Context
import android.widget.ImageView
import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt

/**
 * Grid of the images of a live chat message: each cell's image is loaded by the loader given
 * (image view, image URL).
 */
open class ChatImageAdapter(
    images: List<String>,
    context: Context,
    loader: (ImageView, String) -> Unit,
) : AbsRecyclerAdapterKt<String>(context, R.layout.item_chat_image, images.toMutableList(), { row, url, _ ->
    loader(row.findViewById(R.id.chat_image_id), url)
})
