package com.cyvivio.app.main.market.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import com.cyvivio.R
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.entity.HotStock

/**
 * The 地域板块 grid of HSBlockFragment: one cell (item_hs_block) a block, filled by the handler.
 */
class AreaAdapter(context: Context?, list: MutableList<HotStock>, handler: AreaItemHandler) :
    AbsRecyclerAdapterKt<HotStock>(context, R.layout.item_hs_block, list, handler)

/** Fills a cell of the 地域板块 grid. */
class AreaItemHandler(fragment: Fragment) : BlockItemHandler(fragment)
