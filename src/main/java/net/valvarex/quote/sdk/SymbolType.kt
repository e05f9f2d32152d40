package net.valvarex.quote.sdk

/** The kind of a stock, from its market and flag. */
enum class SymbolType {
    UNKNOWN,
    STOCK,
    INDEX,
    FUND,
    ETF,
    BOND,
    WARRANT,
    CBBC,
    INLINE_WARRANT,
    FUTURES,
    OPTION,
    BLOCK,
    FOREX
}
