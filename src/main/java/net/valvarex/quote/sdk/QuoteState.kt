package net.valvarex.quote.sdk

/** Trading state of a stock's market (the snapshot's quote_state). */
enum class QuoteState {
    QSUnknown,
    /** 开盘竞价 */
    QSBegin,
    /** 盘中停牌 */
    QSEnd,
    /** 交易中 */
    QSTrading,
    /** 午间休市 */
    QSPause,
    /** 已收盘 */
    QSClose,
    /** 盘前交易 */
    QSPreMarket,
    /** 盘后交易 */
    QSPostMarket,
    /** 开市集合竞价 */
    QSOpenAuction,
    /** 收市集合竞价 */
    QSCloseAuction,
    /** 等待开盘 */
    QSWaitOpen,
    /** 午休时间 */
    QSMidDay
}
