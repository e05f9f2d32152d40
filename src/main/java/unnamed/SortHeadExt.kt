/*
 * Saves lists of SortHeadItem as JSON in the "sp_sort_head" preferences, keyed by tag, and reads
 * them back, so a load with a tag returns what was last saved under it.
 */
package unnamed

import android.content.Context
import com.cyvivio.app.main.market.entity.SortHeadItem
import com.google.gson.reflect.TypeToken
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.PreferencesUtils

class SortHeadExt {

    /**
     * 获得本地存储的排序表头信息
     * @param tag : 表头标识
     */
    fun getSortHeadItemByTag(context: Context?, tag: String): List<SortHeadItem> {
        // The empty list is returned when nothing is stored, the string is empty, or parsing
        // throws.
        var itemList: List<SortHeadItem> = ArrayList()
        try {
            val itemStr = PreferencesUtils.getString(context, "sp_sort_head", tag, "")
            if (!itemStr.isNullOrEmpty()) {
                // The anonymous TypeToken keeps the generic element type so parsing yields
                // SortHeadItem objects.
                itemList = JsonUtil.jsonToBeanList(itemStr, object : TypeToken<List<SortHeadItem>>() {}.type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return itemList
    }

    /**
     * 保存排序表头信息
     */
    fun saveSortHeadItemByTag(context: Context, tag: String?, itemList: List<SortHeadItem>) {
        // Null or blank tags write nothing.
        if (tag.isNullOrBlank()) {
            return
        }
        try {
            val resultJsonItems = JsonUtil.bean2JsonArray(itemList)
            PreferencesUtils.putString(context, "sp_sort_head", tag, resultJsonItems)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
