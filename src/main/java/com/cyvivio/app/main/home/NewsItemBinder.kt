/*
 * Binds a news row by setting the time text and the HTML-rendered content. It also attaches a
 * toggle that expands the content to full length or collapses it back to two lines.
 */
package com.cyvivio.app.main.home

import android.text.Html
import android.view.View
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.main.info.bean.HyNewsContentBean

internal object NewsItemBinder : (View, HyNewsContentBean, Int) -> Unit {

    override fun invoke(view: View, news: HyNewsContentBean, p2: Int) {
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val tvMore = view.findViewById<TextView>(dz.astock.huiyangzhg.R.id.tv_more)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)

        tvTime.text = news.time
        tvContent.text = Html.fromHtml(news.content)

        tvMore.setOnClickListener {
            val layout = tvContent.layout
            val lines = tvContent.lineCount
            // The ellipsis count of the last visible line shows whether the text is cut off. If
            // any characters are elided, the content expands to unlimited lines; otherwise it
            // collapses to two lines.
            val end = layout.getEllipsisCount(lines - 1)
            if (end > 0) {
                tvContent.maxLines = Int.MAX_VALUE
                tvMore.text = "收起"
            } else {
                tvContent.maxLines = 2
                tvMore.text = "查看详情"
            }
        }
    }
}
