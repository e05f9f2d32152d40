/*
 * Turns each row under "array" of a block-sort reply into a BlockSort built from a DZBlockSort.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.bean.DZBlockSort
import net.valvarex.quote.sdk.entity.BlockSort
import org.json.JSONObject

/**
 * 板块分类个股排行应答：array[] 每项为 [DZBlockSort] 的字段。
 */
class PluginBlockSortResp : PluginTResponse<BlockSort>() {
    override fun parseBody(response: JSONObject?) {
        // A null body returns before clearing, so rows from an earlier parse stay.
        if (response == null) return
        dataList.clear()
        parseList(response, "array") { DZBlockSort() }.forEach { dataList.add(BlockSort(it)) }
    }
}
