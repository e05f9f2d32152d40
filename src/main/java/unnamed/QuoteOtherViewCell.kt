/*
 * Builds the right-hand data cells of the same quote list row: a main text line, an optional
 * second line and a "more" icon. handlerCell styles them from the first DataCell and lets an
 * optional CellData extra decide how many lines the main text may wrap to. It also sets a row
 * click when the cell holds a runnable under the key for index 0.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.cyvivio.R
import net.valvarex.toolkit.log.LogUtils

import net.valvarex.quote.list.DataCell
import net.valvarex.quote.list.ViewCell
import net.valvarex.toolkit.UIUtils

class QuoteOtherViewCell constructor(private val context: Context, private val parent: ViewGroup? = null) : ViewCell {
    private var rootView: View? = null
    private var tvLine1Content: TextView? = null
    private var tvLine2Content: TextView? = null
    private var imgMore: ImageView? = null
    fun create(): ViewCell {
        createCellView(context)
        return this
    }

    override fun createCellView(context: Context?) {
        if (context == null) return
        val view = LayoutInflater.from(context).inflate(R.layout.item_stock_quote_right_content_layout, parent, false)
        tvLine1Content = view.findViewById(R.id.tv_line1_content)
        tvLine2Content = view.findViewById(R.id.tv_line2_content)
        // The second line starts hidden, and handlerCell shows it only when the cell has a code.
        tvLine2Content?.visibility = View.GONE
        imgMore = view.findViewById(R.id.img_more)
        rootView = view
    }

    override fun getCellView(): View? {
        return rootView
    }

    override fun handlerCell(cells: List<DataCell>) {
        try {
            val cell = cells[0]
            // The line limit is set first, then size, colour and text are copied from the cell.
            customHandleCell(cell)
            tvLine1Content?.textSize = cell.textSize
            tvLine1Content?.setTextColor(cell.textColor)
            tvLine1Content?.text = cell.text
            // Auto-fit uses the same bounds for both lines, even when the second line is hidden.
            cell.autoFit?.let { autoFit ->
                if (autoFit.auto) {
                    UIUtils.autoFitTextSizeWithoutPost(tvLine1Content, autoFit.maxTextSize,
                            autoFit.minTextSize, autoFit.textLength)
                    UIUtils.autoFitTextSizeWithoutPost(tvLine2Content, autoFit.maxTextSize,
                            autoFit.minTextSize, autoFit.textLength)
                }

            }
            if (cell.code.isNullOrEmpty()) {
                tvLine2Content?.visibility = View.GONE
            } else {
                tvLine2Content?.visibility = View.VISIBLE
                tvLine2Content?.textSize = cell.codeTextSize
                tvLine2Content?.setTextColor(cell.codeColor)
                tvLine2Content?.text = cell.code
                // Both 0 and -1 mean no drawable, so the current background is left as it is.
                if (cell.drawableId != 0 && cell.drawableId != -1) {
                    tvLine2Content?.background = UIUtils.getDrawable(context, cell.drawableId)
                }
            }
            // The click action is looked up under the key for index 0; if there is none, no
            // listener is set here.
            val runnable = cell.runnableHashMap[cell.getKeyBy(0)]
            if (runnable != null) {
                rootView?.setOnClickListener { runnable.run() }
            }
            // The more icon is only ever made visible here, so an empty mark leaves its current
            // visibility unchanged.
            if (!cell.mark.isNullOrEmpty()) {
                imgMore?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            LogUtils.DEBUG.e("DhOptionalFirstViewCell", "自选设值失败：$e")
        }
    }

    /**
     * A specialType of 0 lets the first line wrap to two lines. Any other type, or an extra that
     * is not CellData (null included), keeps it to one line.
     */
    private fun customHandleCell(cell: DataCell) {
        val extra = cell.extra
        if (extra == null || extra !is CellData) {
            tvLine1Content?.maxLines = 1
        } else {
            if (extra.specialType == 0) {
                tvLine1Content?.maxLines = 2
            } else {
                tvLine1Content?.maxLines = 1
            }
        }
    }

    /**
     * An optional extra payload whose specialType only sets the line limit of the first line.
     */
    class CellData constructor(val specialType: Int)
}
