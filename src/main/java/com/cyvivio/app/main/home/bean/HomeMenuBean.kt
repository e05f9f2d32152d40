package com.cyvivio.app.main.home.bean

import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.StringRes

/**
 * One entry of the home feature menu: its title, the theme attribute of its icon and what a tap
 * does (the entry's own licence check comes first).
 */
data class HomeMenuBean(
    @StringRes val titleResId: Int,
    @AttrRes val iconAttrResId: Int,
    val onClickListener: View.OnClickListener,
)
