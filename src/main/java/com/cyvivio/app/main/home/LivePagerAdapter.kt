/*
 * Pager adapter whose pages are built by the home fragment. For each position, the LiveTeacher
 * from the base adapter's data list is passed to createLivePager, which returns the page view.
 */
package com.cyvivio.app.main.home

import android.content.Context
import android.view.View

import com.cyvivio.app.widget.adapter.NewViewPagerAdapter
import com.cyvivio.common.remote.entity.LiveTeacher

class LivePagerAdapter: NewViewPagerAdapter<LiveTeacher>{

    private val fragment: HyHomeFragment

    constructor(fragment: HyHomeFragment, context: Context): super(context) {
        this.fragment = fragment
    }

    override fun createItemView(position: Int): View {
        return fragment.createLivePager(mDataList[position])
    }
}
