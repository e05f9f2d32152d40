/*
 * Declares the callbacks a strategy view receives: a title list, a data list with a quote flag, an
 * error or an empty result, each update tagged with its type and time. The companion also holds
 * Long bit-mask tag ids.
 */
package com.cyvivio.app.main.market.feature.presenter

import com.cyvivio.app.main.market.feature.entity.SjStrategyData
import com.cyvivio.app.main.market.quotation.entity.BSTitle

interface ISjStrategyListener {

    fun setTitleList(list: MutableList<BSTitle>?, needUpdateList: Boolean)

    fun onUpdateDataList(
        list: MutableList<SjStrategyData>,
        hasQuote: Boolean,
        type: Long,
        time: Long,
        code: Int,
        msg: String?
    )

    fun onUpdateError(type: Long, time: Long, code: Int, msg: String?)

    fun onUpdateEmptyList(type: Long, time: Long, msg: String?)

    /** 策略标签id */
    companion object {
        // Ids are Long bit masks, and composite ones OR several bits; for example TYPE_YJSD is
        // 2^33 + 2^14 + 2^13 + 2^3 = 8589959176, which includes TYPE_DXXG's bit 3.
        const val TYPE_XPJS = 1L shl 8

        const val TYPE_BDCL = 1L shl 15

        const val TYPE_JGYX = 1L shl 30

        const val TYPE_DXJX = 1L shl 29

        const val TYPE_QSTZ = 1L shl 17

        const val TYPE_DXXG = 1L shl 3

        const val TYPE_YJZT = 1L shl 9

        const val TYPE_YJSD = 1L shl 33 or (1L shl 14) or (1L shl 13) or (1L shl 3)

        const val TYPE_NSQL = 1L shl 10

        const val TYPE_PTTZ = 1L shl 31

        // TYPE_JGLT equals TYPE_PTTZ, TYPE_SW_DTQJ equals TYPE_YJSD, and TYPE_SW_DXJJ equals
        // TYPE_DXXG, so comparing values cannot tell these pairs apart.
        const val TYPE_JGLT = 1L shl 31

        const val TYPE_LTZS = 1L shl 43

        const val TYPE_RMQL = 1L shl 37

        const val TYPE_YYZ = 1L shl 49

        const val TYPE_INVEST = 629137L

        const val TYPE_CDFT = 1L shl 19

        const val TYPE_FIW = 629136L

        const val TYPE_SW_DTQJ = 1L shl 33 or (1L shl 14) or (1L shl 13) or (1L shl 3)

        const val TYPE_SW_DXJJ = 1L shl 3

        const val TYPE_SW_QLJX = 1L shl 33 or (1L shl 13) or (1L shl 3)

        const val TYPE_SW_ZXQS = 1L shl 33 or (1L shl 3)

        const val TYPE_LTEB = 1L shl 41

        const val TYPE_LTJY = 1L shl 42

        const val TYPE_QSLT = 1L shl 44

        const val TYPE_LTQDALL = 1L shl 51

        const val TYPE_LTQDQSB = 1L shl 47

        const val TYPE_LTQDFLB = 1L shl 46

        const val TYPE_LTQDCDB = 1L shl 45
    }
}
