package net.valvarex.quote.list

/**
 * Shrinks a cell's text to fit: from [maxTextSize] down to [minTextSize] (sp) once the text is
 * longer than [textLength] characters.
 */
data class AutoFit @JvmOverloads constructor(
    val auto: Boolean,
    val maxTextSize: Float,
    val minTextSize: Float,
    val textLength: Int = 8
)
