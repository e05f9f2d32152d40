package com.cyvivio.app.main.market.feature

import android.content.Context

/**
 * Text of the live messages: the emoticons teachers type as "[name]" are shown as emoji. Names
 * it does not know stay as typed.
 */
object EmojiHelper {

    private val EMOJI = mapOf(
        "微笑" to "\uD83D\uDE42", "大笑" to "\uD83D\uDE04", "呲牙" to "\uD83D\uDE01", "偷笑" to "\uD83E\uDD2D",
        "可爱" to "\uD83D\uDE0A", "色" to "\uD83D\uDE0D", "得意" to "\uD83D\uDE0E", "害羞" to "\uD83D\uDE33",
        "流泪" to "\uD83D\uDE22", "大哭" to "\uD83D\uDE2D", "难过" to "\uD83D\uDE1E", "发怒" to "\uD83D\uDE20",
        "惊讶" to "\uD83D\uDE2E", "疑问" to "\uD83E\uDD14", "晕" to "\uD83D\uDE35", "睡" to "\uD83D\uDE34",
        "强" to "\uD83D\uDC4D", "赞" to "\uD83D\uDC4D", "弱" to "\uD83D\uDC4E", "握手" to "\uD83E\uDD1D",
        "鼓掌" to "\uD83D\uDC4F", "抱拳" to "\uD83D\uDE4F", "加油" to "\uD83D\uDCAA", "OK" to "\uD83D\uDC4C",
        "胜利" to "\u270C\uFE0F", "玫瑰" to "\uD83C\uDF39", "爱心" to "\u2764\uFE0F", "心碎" to "\uD83D\uDC94",
        "太阳" to "\u2600\uFE0F", "礼物" to "\uD83C\uDF81", "红包" to "\uD83E\uDDE7", "庆祝" to "\uD83C\uDF89",
        "火" to "\uD83D\uDD25", "涨" to "\uD83D\uDCC8", "跌" to "\uD83D\uDCC9", "钱" to "\uD83D\uDCB0",
    )

    private val TOKEN = Regex("\\[([^\\[\\]]{1,4})]")

    /** @return the text with every known "[name]" replaced by its emoji. */
    fun transform(context: Context?, text: String): CharSequence {
        if (!text.contains('[')) return text
        return TOKEN.replace(text) { m -> EMOJI[m.groupValues[1]] ?: m.value }
    }
}
