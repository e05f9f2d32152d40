package net.valvarex.quote.sdk.entity

import dz.app.quote.bean.DZAhInfo

/**
 * An A share and the H share of the same company, with the H/A premium.
 */
class AhInfo(info: DZAhInfo) {
    val aQuotation: Quotation? = info.a?.let { Quotation(it) }
    val hQuotation: Quotation? = info.h?.let { Quotation(it) }
    val haPremiumRate = info.ha_premium_rate

    override fun toString(): String = "AhInfo[$aQuotation, $hQuotation, $haPremiumRate]"
}
