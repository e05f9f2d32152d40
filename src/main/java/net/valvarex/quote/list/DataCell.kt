package net.valvarex.quote.list

import android.graphics.Color

/**
 * What one cell of a quote list shows: a main line (text, size, colour), an optional second line
 * ([code]), a marker, and the row's data for cells that draw it themselves ([extra], [extraParams]).
 * Click actions are kept per position in [runnableHashMap] under [getKeyBy].
 */
open class DataCell @JvmOverloads constructor(var key: String = "") {
    var text: String? = null
    var textSize: Float = 14f
    var textColor: Int = Color.BLACK
    var autoFit: AutoFit? = null

    /** Second line, e.g. a code under a name; empty hides it. */
    var code: String? = null
    var codeTextSize: Float = 11f
    var codeColor: Int = Color.GRAY
    /** Background of the second line; 0 or -1 for none. */
    var drawableId: Int = 0

    /** A marker shown with the cell (e.g. a "more" arrow); empty for none. */
    var mark: String? = null

    /** The row's object, for cells that draw it themselves. */
    var extra: Any? = null
    var extraParams: Any? = null
    /** 0 for a plain stock row; other values change what the row shows. */
    var symbolFlag: Int = 0

    val runnableHashMap: HashMap<String, Runnable> = HashMap()

    /** The key of this cell at a position of its row. */
    fun getKeyBy(position: Int): String = "$key#$position"

    override fun toString(): String = "DataCell[$key, $text, $code]"

    /** Drawable of the badge shown with the row's first cell; 0 for none. */
    var markBackground: Int = 0
}
