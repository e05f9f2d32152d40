/*
 * Recycler adapter for news rows that only sets the row layout. All binding is done by the
 * function passed in, such as NewsItemBinder.
 */
package com.cyvivio.app.main.home

import android.content.Context
import android.view.View

import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.info.bean.HyNewsContentBean

class NewsAdapter: AbsRecyclerAdapterKt<HyNewsContentBean> {

    constructor(context: Context, list: MutableList<HyNewsContentBean>, o: (View, HyNewsContentBean, Int) -> Unit):
            super(context, R.layout.item_hy_info24, list, o)
}
