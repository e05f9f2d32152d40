package com.cyvivio.common.ext

import android.content.Context
import com.cyvivio.common.AccountUtil

/**
 * Settings of the minute (trend) chart: the call-auction display (MERCH_AUCTION, a choice of
 * radio buttons) and the price cage (PRICE_CAGE, a switch row).
 *
 * A chosen radio button is saved per account by its resource entry name, so the choice survives
 * builds in which the numeric view ids change.
 */
enum class TrendSettingType(val key: String) {
    MERCH_AUCTION("key_trend_merch_auction"),
    PRICE_CAGE("key_trend_price_cage");

    private fun preferences(context: Context) =
        context.getSharedPreferences(AccountUtil.getAccount(context), Context.MODE_PRIVATE)

    /**
     * The saved radio button id, or defaultId when none is saved (or it no longer exists).
     */
    fun getCheckedId(context: Context?, defaultId: Int): Int {
        context ?: return defaultId
        val name = preferences(context).getString(key, null) ?: return defaultId
        val id = context.resources.getIdentifier(name, "id", context.packageName)
        return if (id != 0) id else defaultId
    }

    fun saveCheckedId(context: Context?, checkedId: Int) {
        context ?: return
        val name = try {
            context.resources.getResourceEntryName(checkedId)
        } catch (e: Exception) {
            return
        }
        preferences(context).edit().putString(key, name).apply()
    }
}
