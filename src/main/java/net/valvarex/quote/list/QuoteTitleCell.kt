package net.valvarex.quote.list

/**
 * A title cell of a quote list that sorts its column when tapped. A tap cycles descending,
 * ascending and, unless [onlyUpDown], unsorted.
 */
abstract class QuoteTitleCell(var title: String, var sortType: Int) : ViewCell {

    /** True: a tap only switches between descending and ascending. */
    var onlyUpDown: Boolean = true

    /** [SORT_NONE], [SORT_DESC] or [SORT_ASC]. */
    var sortState: Int = SORT_NONE

    /** Moves to the next sort state and returns it. */
    fun nextSortState(): Int {
        sortState = when (sortState) {
            SORT_DESC -> SORT_ASC
            SORT_ASC -> if (onlyUpDown) SORT_DESC else SORT_NONE
            else -> SORT_DESC
        }
        return sortState
    }

    fun resetSort() {
        sortState = SORT_NONE
    }

    companion object {
        const val SORT_NONE = 0
        const val SORT_DESC = 1
        const val SORT_ASC = 2
    }
}
