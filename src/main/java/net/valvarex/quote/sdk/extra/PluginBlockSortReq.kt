/*
 * Builds the block-sort plugin request. PluginRequest.createSendBody copies every field written
 * here into the plugin body after ReqType and ReqID.
 */
package net.valvarex.quote.sdk.extra

import dz.app.quote.DZJSONParamsWrapper
import dz.app.quote.DZRequest

/**
 * 板块分类个股排行（1203）。
 */
class PluginBlockSortReq(
    url: String,
    @JvmField var reqId: Int,
    @JvmField var blockId: Int,
    @JvmField var field: Int,
    @JvmField var asc: Int,
    @JvmField var level: Int,
    @JvmField var beginIndex: Int,
    @JvmField var reqCount: Int,
) : PluginRequest(url) {

    /**
     * Sent as ReqID. As text, it is also the request key that a reply's id is compared with.
     */
    override fun getIntReqId(): Int = reqId

    override fun getReqType(): Int = PluginRequestType.REQ_TYPE_BLOCK_SORT

    override fun getBody(): DZJSONParamsWrapper {
        val json = DZJSONParamsWrapper()
        json.put("BlockID", blockId)// 板块分类
        json.put("Field", field)// 排序字段
        json.put("Asc", asc)
        json.put("Level", level)
        json.put("BeginIndex", beginIndex)
        json.put("ReqCount", reqCount)
        return json
    }
}
