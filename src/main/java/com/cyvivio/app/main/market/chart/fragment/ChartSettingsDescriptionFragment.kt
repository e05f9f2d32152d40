/*
 * Shows a description text under a title, both read from the fragment's bundle. readBundle stores
 * the "arg" and "title" strings, using empty text when either key is absent. initLayout finds the
 * text view, and initData then shows whatever readBundle stored. The title is set only when the
 * host activity is a BaseFragmentActivity.
 */
package com.cyvivio.app.main.market.chart.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseFragmentActivity

class ChartSettingsDescriptionFragment : BaseFragment() {
    private var tvContent: TextView? = null
    private var content:String = ""
    private var title: String = ""
    override fun getLayoutResource(): Int = R.layout.fragment_chart_settings_description
    override fun initLayout(view: View?) {
        tvContent = view?.findViewById(R.id.tv_content)
    }

    override fun initData() {
        tvContent?.text = content
        (requireActivity() as? BaseFragmentActivity)?.setTitle(title)
    }

    override fun readBundle(bundle: Bundle?) {
        bundle?.run {
            content = bundle.getString("arg", "")
            title = bundle.getString("title", "")
        }
    }
}
