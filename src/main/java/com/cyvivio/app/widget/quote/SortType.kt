package com.cyvivio.app.widget.quote

/**
 * The snapshot fields a quote list can ask for and sort by (the field names of MyQuotation).
 * SortUtil maps a column code of the list titles ("涨幅|2") to the field to sort by.
 */
enum class SortType(val field: String) {
    NOW("now"),
    PREV_CLOSE("prev_close"),
    PREV_SETTLE("prev_settle"),
    PRICE_RISE("price_rise"),
    PRICE_RISE_RATE("price_rise_rate"),
    PRICE_AMPLITUDE("price_amplitude"),
    RISE_RATE("rise_rate"),
    VOLUME("volume"),
    AMOUNT("amount"),
    VOLUME_RATE("volume_rate"),
    TRADE_RATE("trade_rate"),
    MARKET_VALUE("market_value"),
    PE_TTM("pe_ttm"),
    ORDER_RATE("order_rate"),
    MAIN_BUY("main_buy"),
    MAIN_BUY_RATE("main_buy_rate"),
    MONEY_IN("money_in"),
    LINK_PLATE_DAYS("link_plate_days"),
    SHUANG_ZI("shuang_zi"),
    WEEK_RISE("week_rise"),
    MONTH_RISE("month_rise"),
    YEAR_RISE("year_rise");

    object SortUtil {

        /**
         * Sort field of a column of the index constituent lists (index_stock_rise_titles):
         * 2 rise %, 3 price, 4 money in, 5 amount, 6 amplitude, 7 volume ratio, 8 turnover,
         * 9 change, 10 rise speed, 15 main net buy, 16 main net buy %. Other codes sort by rise %.
         */
        fun getSortType(sortType: Int): String {
            return when (sortType) {
                3 -> NOW
                4 -> MONEY_IN
                5 -> AMOUNT
                6 -> PRICE_AMPLITUDE
                7 -> VOLUME_RATE
                8 -> TRADE_RATE
                9 -> PRICE_RISE
                10 -> RISE_RATE
                15 -> MAIN_BUY
                16 -> MAIN_BUY_RATE
                else -> PRICE_RISE_RATE
            }.field
        }

        /**
         * Sort field of a column of the subject constituent lists
         * (constituent_stock_list_titles): 2 rise %, 3 price, 4 days of limit-up in a row,
         * 5 twins, 6/7/8 week/month/year rise, 9 money in, 11 amount, 15 main net buy, 16 main
         * net buy %. Other codes sort by rise %.
         */
        fun getConstituentSortType(sortType: Int): String {
            return when (sortType) {
                3 -> NOW
                4 -> LINK_PLATE_DAYS
                5 -> SHUANG_ZI
                6 -> WEEK_RISE
                7 -> MONTH_RISE
                8 -> YEAR_RISE
                9 -> MONEY_IN
                11 -> AMOUNT
                15 -> MAIN_BUY
                16 -> MAIN_BUY_RATE
                else -> PRICE_RISE_RATE
            }.field
        }

        /**
         * @return every field, for requests that want the whole snapshot.
         */
        fun getAllField(): List<String> {
            return values().map { it.field }
        }
    }
}
