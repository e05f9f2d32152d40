package net.valvarex.quote.sdk

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.atomic.AtomicLong

/**
 * Helpers of the quote library.
 */
class Utils {
    companion object {
        private val reqCounter = AtomicLong(System.currentTimeMillis() % 100000L * 1000L)

        /** A request id unique in this process. */
        fun getReqId(): String = reqCounter.incrementAndGet().toString()

        /** The price rounded half-up to dec places; NaN and infinities stay as they are. */
        fun formatPrice(price: Double, dec: Int): Double {
            if (price.isNaN() || price.isInfinite()) return price
            return BigDecimal(price.toString()).setScale(dec.coerceIn(0, 10), RoundingMode.HALF_UP).toDouble()
        }

        /** The price with dec decimals; "--" for no value. */
        fun formatStringPrice(price: Double, dec: Int): String {
            if (price.isNaN() || price.isInfinite()) return "--"
            return BigDecimal(price.toString()).setScale(dec.coerceIn(0, 10), RoundingMode.HALF_UP).toPlainString()
        }

        /** The exchange a market belongs to: the market id divided by 1000. */
        fun getExchangeIdBy(marketId: Int): Int = if (marketId < 0) -1 else marketId / 1000

        /** A readable name of the market's exchange. */
        fun getMarketTypeBy(marketId: Int): String {
            return when (getExchangeIdBy(marketId)) {
                1 -> "沪深($marketId)"
                2 -> "港股($marketId)"
                3 -> "期货($marketId)"
                4 -> "美股($marketId)"
                5 -> "北交所($marketId)"
                else -> "其它($marketId)"
            }
        }

        fun getSymbolFlagBy(symbolFlag: Int): SymbolFlag = SymbolFlag.valueOf(symbolFlag)

        /**
         * The kind of a stock. The flag decides; without one, index markets (id ending in 000) give
         * INDEX and others STOCK.
         */
        fun getSymbolType(marketId: Int, name: String?, symbolFlag: Int): SymbolType {
            return when (getSymbolFlagBy(symbolFlag)) {
                SymbolFlag.STOCK -> SymbolType.STOCK
                SymbolFlag.INDEX -> SymbolType.INDEX
                SymbolFlag.FUND -> SymbolType.FUND
                SymbolFlag.ETF -> SymbolType.ETF
                SymbolFlag.BOND -> SymbolType.BOND
                SymbolFlag.WARRANT -> SymbolType.WARRANT
                SymbolFlag.CBBC -> SymbolType.CBBC
                SymbolFlag.INLINE_WARRANT -> SymbolType.INLINE_WARRANT
                SymbolFlag.FUTURES -> SymbolType.FUTURES
                SymbolFlag.OPTION -> SymbolType.OPTION
                SymbolFlag.BLOCK -> SymbolType.BLOCK
                SymbolFlag.FOREX -> SymbolType.FOREX
                SymbolFlag.NONE -> when {
                    marketId < 0 -> SymbolType.UNKNOWN
                    marketId % 1000 == 0 -> SymbolType.INDEX
                    !name.isNullOrEmpty() && name.uppercase().contains("ETF") -> SymbolType.ETF
                    else -> SymbolType.STOCK
                }
            }
        }

        /** Whether a stock of a US market is an ETF. */
        fun isUSEtf(marketId: Int, symbolFlag: SymbolFlag): Boolean =
            getExchangeIdBy(marketId) == MarketBlock.US_INDEX_MARKET.exchangeId && symbolFlag == SymbolFlag.ETF
    }
}
