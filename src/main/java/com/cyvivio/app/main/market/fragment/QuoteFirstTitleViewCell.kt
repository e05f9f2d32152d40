package com.cyvivio.app.main.market.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.widget.quote.TitleCell
import net.valvarex.quote.list.DataCell
import net.valvarex.quote.list.QuoteTitleCell
import net.valvarex.toolkit.UIUtils

/**
 * The title of the first (name) column of a cell list (AbsBasicListStockQuoteFragment): the title
 * text, left-aligned, with its sort mark after it ([mSortView]). [onCreated] gets the cell's view
 * once made (to set a listener, a padding); [showIndex] is the column it heads (0).
 */
open class QuoteFirstTitleViewCell @JvmOverloads constructor(
    private val onCreated: ((View) -> Unit)?,
    title: String,
    sortType: Int,
    val showIndex: Int = 0
) : QuoteTitleCell(title, sortType) {

    lateinit var mTitleView: TextView
    lateinit var mSortView: ImageView
    private var mRoot: LinearLayout? = null

    /** Horizontal placement of the title in the cell. */
    protected open fun getGravity(): Int = Gravity.START or Gravity.CENTER_VERTICAL

    override fun createCellView(context: Context?) {
        val ctx = context ?: return
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.HORIZONTAL
        root.gravity = getGravity()
        val padding = UIUtils.dp2px(ctx, 12f)
        if (showIndex == 0) {
            root.setPadding(padding, 0, 0, 0)
        }
        mTitleView = TextView(ctx).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(UIUtils.getColorByAttr(ctx, R.attr.app_subtitle))
            text = TitleCell.getTitleText(title)
        }
        root.addView(mTitleView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val size = UIUtils.dp2px(ctx, 10f)
        mSortView = ImageView(ctx).apply { visibility = View.GONE }
        root.addView(mSortView, LinearLayout.LayoutParams(size, size).apply {
            leftMargin = UIUtils.dp2px(ctx, 2f)
        })
        mRoot = root
        onCreated?.invoke(root)
    }

    override fun getCellView(): View? = mRoot

    /** The first cell's text, when it has one, replaces the title. */
    override fun handlerCell(cells: List<DataCell>) {
        val text = cells.firstOrNull()?.text ?: return
        if (this::mTitleView.isInitialized) {
            mTitleView.text = text
        }
    }

    /** Shows a sort mark (null hides it). */
    fun setSortDrawable(drawable: Drawable?) {
        if (!this::mSortView.isInitialized) return
        mSortView.setImageDrawable(drawable)
        mSortView.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }

    fun setTitleColor(color: Int) {
        if (this::mTitleView.isInitialized) mTitleView.setTextColor(color)
    }
}

/**
 * The title of one of the other columns of a cell list: centred, with its sort mark.
 */
class QuoteOtherTitleViewCell(
    onCreated: ((View) -> Unit)?,
    title: String,
    sortType: Int,
    showIndex: Int
) : QuoteFirstTitleViewCell(onCreated, title, sortType, showIndex) {

    override fun getGravity(): Int = Gravity.CENTER
}
