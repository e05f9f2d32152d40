package net.valvarex.quote.sdk

/** Period of the capital tick statistics; [dayCount] is what is sent. */
enum class CapitalTickCycle(val dayCount: Int) {
    TODAY(1),
    DAY3(3),
    DAY5(5),
    DAY10(10),
    DAY20(20)
}
