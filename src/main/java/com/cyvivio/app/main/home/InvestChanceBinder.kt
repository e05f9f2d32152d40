/*
 * Fills one investment-chance row from a SelectionBean. An entry with id 0 is drawn as a blurred
 * placeholder: the five text views switch to software layers, get a blur mask filter, and the bean
 * itself is overwritten with fixed sample quote values. Any other entry has its blur cleared.
 * Price and change text are then derived from the symbol's last close and price, and both share
 * one rate-based color.
 */
package com.cyvivio.app.main.home

import android.graphics.BlurMaskFilter
import android.view.View
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.main.info.bean.SelectionBean
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.common.BUtils
import com.cyvivio.util.toRate
import net.valvarex.toolkit.QuoteUtils
import net.valvarex.toolkit.UIUtils

internal class InvestChanceBinder: (View, SelectionBean, Int) -> Unit {

    /**
     * Supplies the context for dp conversion and color lookup.
     */
    private val fragment: HyHomeFragment

    constructor(fragment: HyHomeFragment) {
        this.fragment = fragment
    }

    override fun invoke(view: View, data: SelectionBean, p2: Int) {
        val tvIndustry = view.findViewById<TextView>(R.id.tv_hy_ic_industry)
        val tvName = view.findViewById<TextView>(R.id.tv_hy_ic_name)
        val tvCode = view.findViewById<TextView>(R.id.tv_hy_ic_code)
        val tvPrice = view.findViewById<TextView>(R.id.tv_hy_ic_price)
        val tvChange = view.findViewById<TextView>(R.id.tv_hy_ic_change_pct)

        if (data.id == 0) {
            // The software layer set here is not reset in the else branch, so a reused row keeps
            // it after its blur is cleared.
            tvIndustry.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            tvName.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            tvCode.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            tvPrice.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            tvChange.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            // 高斯模糊
            var radius: Float = UIUtils.dp2px(fragment.context, 5f).toFloat()
            tvIndustry.paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
            tvName.paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
            tvCode.paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
            tvPrice.paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
            tvChange.paint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);

            // 设置数据
            data.symbol = Symbol()
            data.symbol?.lastClose = 30.0
            data.symbol?.price = 20.0
            data.symbol?.name = "平安银行"
            data.symbol?.code = "100005"
            data.industry = "默认蒙版"
        } else {
            // Rows are reused, so without clearing the filters a row that was blurred before would
            // stay blurred.
            tvIndustry.paint.maskFilter = null
            tvName.paint.maskFilter = null
            tvCode.paint.maskFilter = null
            tvPrice.paint.maskFilter = null
            tvChange.paint.maskFilter = null
        }

        data.symbol?.let {
            tvName.text = it.name
            tvCode.text = it.code
        }
        tvIndustry.text = data.industry

        // A missing symbol or missing fields fall back to 0.0.
        val pc = data.symbol?.lastClose ?: 0.0
        val p = data.symbol?.price ?: 0.0
        tvPrice.text = QuoteUtils.getPrice(p, 2)
        var rate = 0.0
        // When last close is 0 the division is skipped and rate stays 0, so the text and color
        // come from a zero rate.
        if (pc != 0.0) {
            rate = QuoteUtils.getChange(p, pc) / pc
        }
        tvChange.text = rate.toRate()
        // The same color is applied to both the change and the price text.
        val color = BUtils.getColor(fragment.context, rate)
        tvChange.setTextColor(color)
        tvPrice.setTextColor(color)
    }
}
