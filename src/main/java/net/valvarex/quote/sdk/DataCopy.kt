package net.valvarex.quote.sdk

import net.valvarex.quote.sdk.entity.Quotation
import net.valvarex.quote.sdk.entity.VolumePrice

/**
 * Copies a quote push onto a quotation. A push carries only the fields that changed; the others hold
 * "no value" markers (NaN, -1 for counts, null), which are not copied.
 */
object DataCopy {

    private val skipped = setOf("buyList", "sellList", "prevBuyList", "prevSellList", "postBuyList", "postSellList",
        "symbolFlagEnum", "change", "changePct")

    fun copyPush(target: Quotation, push: Quotation) {
        var clazz: Class<*>? = Quotation::class.java
        while (clazz != null && clazz != Any::class.java) {
            for (field in clazz.declaredFields) {
                if (java.lang.reflect.Modifier.isStatic(field.modifiers) || field.name in skipped) continue
                try {
                    field.isAccessible = true
                    val value = field.get(push)
                    if (hasValue(value)) field.set(target, value)
                } catch (e: Exception) {
                    // a field that cannot be written keeps its value
                }
            }
            clazz = clazz.superclass
        }
        copyLevels(target.buyList, push.buyList)
        copyLevels(target.sellList, push.sellList)
        copyLevels(target.prevBuyList, push.prevBuyList)
        copyLevels(target.prevSellList, push.prevSellList)
        copyLevels(target.postBuyList, push.postBuyList)
        copyLevels(target.postSellList, push.postSellList)
        if (!push.price.isNaN()) {
            // a new price without a new change means the change has to be worked out again
            if (push.priceRise.isNaN()) target.priceRise = Double.NaN
            if (push.priceRiseRate.isNaN()) target.priceRiseRate = Double.NaN
        }
        target.symbolFlagEnum = Utils.getSymbolFlagBy(target.symbolFlag)
        target.formatChange()
        target.formatChangePct()
    }

    private fun copyLevels(target: List<VolumePrice>, push: List<VolumePrice>) {
        for (i in 0 until minOf(target.size, push.size)) {
            val p = push[i]
            val t = target[i]
            if (!p.price.isNaN()) t.price = p.price
            if (!p.volume.isNaN()) t.volume = p.volume
            if (p.broker != -1) t.broker = p.broker
        }
    }

    private fun hasValue(value: Any?): Boolean {
        return when (value) {
            null -> false
            is Double -> !value.isNaN()
            is Float -> !value.isNaN()
            is Int -> value != -1
            is Long -> value != -1L
            is String -> true
            is Boolean -> true
            else -> false
        }
    }
}
