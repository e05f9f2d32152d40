package net.valvarex.quote.chart

/**
 * Values at or above the engine's "no value" mark, and values that are no number, become the
 * mark itself, so every missing point compares equal.
 */
open class IndexResultDataHandlerImpl : IndexResultDataHandler {
    override fun checkValue(value: Double): Double {
        if (value.isNaN() || value.isInfinite()) return NewIndexMathTool.INVALID_VALUE
        return if (value >= NewIndexMathTool.INVALID_VALUE) NewIndexMathTool.INVALID_VALUE else value
    }
}

/**
 * For indexes whose bars have no upper bound: a missing point (the "no value" mark or no number)
 * becomes 0, so it draws as an empty bar instead of stretching the range.
 */
class NoMaxIndexResultDataHandler : IndexResultDataHandler {
    override fun checkValue(value: Double): Double {
        if (value.isNaN() || value.isInfinite()) return 0.0
        return if (value >= NewIndexMathTool.INVALID_VALUE) 0.0 else value
    }
}
