package com.cyvivio.app.widget.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.ext.TrendSettingType
import net.valvarex.toolkit.listener.TCallback

/**
 * Row binder of the switch settings in the minute-chart settings dialog (the price cage): the
 * setting's name and a check box holding the saved state (off by default, saved per account).
 * Changing it saves the new state and tells the callback (state, 0, the setting's key).
 */
fun trendSettingAdapter(context: Context, callback: TCallback<Boolean>): (View, TrendSettingType, Int) -> Unit {
    val preferences = context.getSharedPreferences(AccountUtil.getAccount(context), Context.MODE_PRIVATE)
    return { itemView, type, _ ->
        itemView.findViewById<TextView>(R.id.tv_title)?.text = when (type) {
            TrendSettingType.PRICE_CAGE -> "价格笼子"
            TrendSettingType.MERCH_AUCTION -> context.getString(R.string.trend_merch_auction)
        }
        itemView.findViewById<CheckBox>(R.id.cb)?.apply {
            setOnCheckedChangeListener(null)
            isChecked = preferences.getBoolean(type.key, false)
            setOnCheckedChangeListener { _, checked ->
                preferences.edit().putBoolean(type.key, checked).apply()
                callback.nextStep(checked, 0, type.key)
            }
        }
    }
}
