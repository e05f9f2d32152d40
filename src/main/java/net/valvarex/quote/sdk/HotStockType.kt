package net.valvarex.quote.sdk

/** Lists of the hot-stock plugin; [type] is what is sent. */
enum class HotStockType(val type: Int) {
    /** 热搜 */
    SEARCH(1),
    /** 热议 */
    DISCUSS(2),
    /** 飙升 */
    RISE(3)
}
