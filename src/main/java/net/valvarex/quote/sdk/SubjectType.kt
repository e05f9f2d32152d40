package net.valvarex.quote.sdk

/** Subject filter of the bullish-subject plugin; [type] is what is sent. */
enum class SubjectType(val type: Int) {
    /** 全部 */
    All(0),
    /** 普通题材 */
    Common(1),
    /** 主线题材 */
    Main(2),
    /** 其它 */
    Others(3)
}
