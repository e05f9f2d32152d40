/*
 * Lists the K-line chart toggles and gives each a display title and a boolean preference. The
 * preference is read and written through PreferencesUtils, passing the current account from
 * AccountUtil along with the key. The infix to pairs a toggle with its checked state as an item
 * for KlineSettingsDialogFragment.
 */
package com.cyvivio.common.ext

import android.content.Context
import com.cyvivio.R
import com.cyvivio.app.main.market.chart.fragment.KlineSettingsDialogFragment
import com.cyvivio.common.AccountUtil
import net.valvarex.toolkit.PreferencesUtils

enum class KlineSettingsType {
    LHB, GAP, GAP_TEXT;

    private fun getKey(): String {
        return when (this) {
            LHB -> "key_lhb_show"
            // GAP and GAP_TEXT share one key, so saving either one overwrites the value that both
            // read.
            GAP,GAP_TEXT -> "key_gap_show"
        }
    }

    fun getTitle(context: Context): String {
        val title = when (this) {
            LHB -> R.string.show_lhb_title
            // Both gap entries also show the same title string.
            GAP,GAP_TEXT -> R.string.show_gaps_title
        }
        return context.getString(title)
    }

    infix fun to(isChecked: Boolean): KlineSettingsDialogFragment.ItemKlineSettingsData {
        return KlineSettingsDialogFragment.ItemKlineSettingsData(this, isChecked)
    }

    /**
     * 获取本地数据
     */
    fun getLocalData(context: Context, defaultIsOpen: Boolean): Boolean {
        return PreferencesUtils.getBoolean(
            context,
            AccountUtil.getAccount(context),
            getKey(),
            defaultIsOpen
        )
    }

    /**
     * 保存本地数据
     */
    fun saveLocalData(context: Context, isOpen: Boolean) {
        PreferencesUtils.putBoolean(context, AccountUtil.getAccount(context), getKey(), isOpen)
    }
}
