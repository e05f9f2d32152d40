package net.valvarex.quote.chart.entity

/**
 * A state change of the 金盾 index at one bar. The index's signal lines are named after the
 * state they mark.
 */
class CyvivioIndexElement(
    var time: Long = 0,
    var state: IndexState = IndexState.ESISNONE,
    var price: Double = 0.0
) {
    /** The states a 金盾 signal line is named after. */
    enum class IndexState {
        ESISNONE,
        ESISKTOC,
        ESISDCKO,
        ESISDTCC,
        ESISDTOC,
        ESISKCDO,
        ESISKTCC
    }
}
