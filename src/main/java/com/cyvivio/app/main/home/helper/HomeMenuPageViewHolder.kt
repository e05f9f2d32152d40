package com.cyvivio.app.main.home.helper

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 首页菜单ViewHolder
 */
class HomeMenuPageViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view)
