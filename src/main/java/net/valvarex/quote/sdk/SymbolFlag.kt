/*
 * Maps the numeric sym_flag of a snapshot to a kind of security.
 */
package net.valvarex.quote.sdk

/** The kind of security the snapshot's sym_flag names. */
enum class SymbolFlag(val flag: Int) {
    NONE(0),
    STOCK(1),
    INDEX(2),
    FUND(3),
    ETF(4),
    BOND(5),
    WARRANT(6),
    CBBC(7),
    INLINE_WARRANT(8),
    FUTURES(9),
    OPTION(10),
    BLOCK(11),
    FOREX(12);

    companion object {
        /**
         * A number with no match, such as 13 or -1, gives NONE instead of failing. The search runs
         * through all 13 entries.
         */
        fun valueOf(flag: Int): SymbolFlag = values().firstOrNull { it.flag == flag } ?: NONE
    }
}
