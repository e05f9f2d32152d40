/*
 * Renders one big-order strategy bean onto this screen: one of four type icons is highlighted, two
 * needles rotate and a horizontal bar chart is rebuilt. release() is the single entry point and
 * drives the steps in order: icons, the fund needle, the trend needle, then the bar list. The view
 * binding is created only in initLayout, so until then every view update goes through null-safe
 * calls and is skipped. The bar chart keeps its rows and their largest magnitude in fields that
 * bigCaptical fills. The adapter's bind lambda reads those fields later, when each row is bound.
 */
package com.cyvivio.app.main.market.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.recycler.AbsRecyclerAdapterKt
import com.cyvivio.app.main.market.entity.BigStrategyBean
import com.cyvivio.app.main.market.entity.DistributionItem
import com.cyvivio.databinding.FragmentBigStrategyBinding
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.NumberUtils
import com.tencent.bugly.crashreport.CrashReport

import net.valvarex.toolkit.UIUtils

import kotlin.math.abs

/**
 * 大单策略
 */
class MarketBigStrategyFragment : BaseFragment() {

    /**
     * Null until initLayout runs; all view access goes through it with safe calls.
     */
    private var binding: FragmentBigStrategyBinding? = null

    override fun initLayout(view: View?) {
        // Falls back to requireView when the caller passes null; requireView throws if the
        // fragment has no view yet.
        binding = FragmentBigStrategyBinding.bind(view ?: requireView())
    }

    /**
     * A null bean is ignored and leaves the previous display in place.
     */
    fun release(bigStrategyBean: BigStrategyBean?) {
        if (bigStrategyBean == null) return
        // 大单差额
        bigSignalSwitch(bigStrategyBean.type)

        val hold = bigStrategyBean.hold
        // 资金增量
        binding?.tvBinValue?.text = hold.toString()
        // The needle turns 2.3 degrees per unit of hold, with no clamping, so a hold of 40 gives
        // 92 degrees.
        onRotation(binding?.imgBinDiscNeedle, (2.3 * hold).toFloat())

        // 趋势分析
        bigStyleSet(bigStrategyBean)

        // 大单资金流向
        bigCaptical(bigStrategyBean)
    }

    /**
     * 资金大小差额水平信号切换
     *
     * @param type 类型
     */
    private fun bigSignalSwitch(type: Int) {
        // Any exception, such as an attribute that fails to resolve, is reported through
        // CrashReport and swallowed. Icons not yet updated keep their old drawables.
        try {
            // Map<IndexKey, Pair<normalDrawableId, checkedDrawableId>>
            val resourceIdHolder: MutableMap<Int, Pair<Int, Int>> = mutableMapOf()
            // Each type code maps to a pair: first is the theme-dependent normal drawable resolved
            // from an attribute, second is a fixed checked mipmap. Codes map to views as 1 red, 2
            // blue, 3 green and 4 yellow.
            resourceIdHolder[1] = Pair(
                UIUtils.getResourceIdByAttr(context, R.attr.gdd_big_strategy_spring),
                R.mipmap.icon_big_strategy_spring_check
            )
            resourceIdHolder[2] = Pair(
                UIUtils.getResourceIdByAttr(context, R.attr.gdd_big_strategy_winter),
                R.mipmap.icon_big_strategy_winter_check
            )
            resourceIdHolder[3] = Pair(
                UIUtils.getResourceIdByAttr(context, R.attr.gdd_big_strategy_autumn),
                R.mipmap.icon_big_strategy_autumn_check
            )
            resourceIdHolder[4] = Pair(
                UIUtils.getResourceIdByAttr(context, R.attr.gdd_big_strategy_summer),
                R.mipmap.icon_big_strategy_summer_check
            )

            binding?.run {
                // normalResourceId
                val typeResourceId1 = resourceIdHolder[1]!!.first
                val typeResourceId2 = resourceIdHolder[2]!!.first
                val typeResourceId3 = resourceIdHolder[3]!!.first
                val typeResourceId4 = resourceIdHolder[4]!!.first
                // checkedResourceId
                val typeCheckedResourceId1 = resourceIdHolder[1]!!.second
                val typeCheckedResourceId2 = resourceIdHolder[2]!!.second
                val typeCheckedResourceId3 = resourceIdHolder[3]!!.second
                val typeCheckedResourceId4 = resourceIdHolder[4]!!.second

                // Exactly one view gets its checked drawable as the top compound drawable and the
                // other three get their normal one. Any type outside 1 to 4 leaves all four
                // unchanged.
                when (type) {
                    1 -> { // 春
                        tvTypeRed.setCompoundDrawablesWithIntrinsicBounds(0, typeCheckedResourceId1, 0, 0)
                        tvTypeYellow.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId4, 0, 0)
                        tvTypeGreen.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId3, 0, 0)
                        tvTypeBlue.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId2, 0, 0)
                    }
                    2 -> { // 冬
                        tvTypeRed.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId1, 0, 0)
                        tvTypeYellow.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId4, 0, 0)
                        tvTypeGreen.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId3, 0, 0)
                        tvTypeBlue.setCompoundDrawablesWithIntrinsicBounds(0, typeCheckedResourceId2, 0, 0)
                    }
                    3 -> { // 秋
                        tvTypeRed.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId1, 0, 0)
                        tvTypeYellow.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId4, 0, 0)
                        tvTypeGreen.setCompoundDrawablesWithIntrinsicBounds(0, typeCheckedResourceId3, 0, 0)
                        tvTypeBlue.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId2, 0, 0)
                    }
                    4 -> { // 夏
                        tvTypeRed.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId1, 0, 0)
                        tvTypeYellow.setCompoundDrawablesWithIntrinsicBounds(0, typeCheckedResourceId4, 0, 0)
                        tvTypeGreen.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId3, 0, 0)
                        tvTypeBlue.setCompoundDrawablesWithIntrinsicBounds(0, typeResourceId2, 0, 0)
                    }
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * 趋势分析
     */
    private fun bigStyleSet(bigStrategyBean: BigStrategyBean) {
        // This default stays when big is above a positive samll, when big is positive and samll
        // negative, and in the unmatched cases below, such as big 0 with samll 5.
        var bigValue = 15 // 弱势

        // Null readings count as zero.
        val big = bigStrategyBean.big ?: 0.0
        val samll = bigStrategyBean.samll ?: 0.0
        // big above samll (or samll negative) keeps the default value
        if (!(big > 0 && samll > 0 && big > samll ||
            big > 0 && samll < 0)
        ) {
            // For example, big 3 and samll 7, or big -2 and samll 4, give 50.
            if (big > 0 && samll > 0 && big < samll ||
                big < 0 && samll > 0
            ) { // 偏强
                bigValue = 50
            } else if (big > 0 && samll > 0 && big == samll ||
                big <= 0 && samll <= 0
            ) { // 强势
                // For example, equal positive values, or both values zero or below such as -1 and
                // 0, give 85.
                bigValue = 85
            }
        }
        // At 1.8 degrees per point, a 0 to 100 score spans 180 degrees: 15 gives 27, 50 gives 90
        // and 85 gives 153.
        onRotation(binding?.styleDiscNeedleLayout, (1.8 * bigValue).toFloat())
    }

    /**
     * Rebuilt on every release; the list and maxNumber are read later by this adapter's bind
     * lambda.
     */
    var riseFallAdapter: AbsRecyclerAdapterKt<DistributionItem>? = null
    var distributionItemList: MutableList<DistributionItem> = mutableListOf()
    var maxNumber = 0.0

    private fun bigCaptical(bigStrategyBean: BigStrategyBean) {
        // Reset first so the scale reflects only the current data.
        maxNumber = 0.0
        distributionItemList.clear()
        bigStrategyBean.captical?.let {
            it.forEach { bean ->
                val item = DistributionItem(bean.captical ?: 0.0, bean.time.toString())
                // Negative amounts are stored as their magnitude and flagged, so bar height uses
                // the size while the colour step can still tell the sign.
                if (item.topNumber < 0.0) {
                    item.topNumber = abs(item.topNumber)
                    item.isPositiveNumber = true
                }
                distributionItemList.add(item)
                // maxNumber ends as the largest magnitude; amounts 3, -8 and 5 give 8.
                if (item.topNumber > maxNumber) maxNumber = item.topNumber
            }
        }
        riseFallAdapter =
            object : AbsRecyclerAdapterKt<DistributionItem>(
                context, R.layout.item_captical, distributionItemList,
                { view: View, bean: DistributionItem, i: Int ->
                    val layoutParams = view.layoutParams
                    // Five items share the screen width minus 44dp; on a 400-pixel screen where
                    // 44dp is 132 pixels, each is 53 pixels wide.
                    layoutParams.width =
                        (UIUtils.getScreenRect(context).width() - UIUtils.dp2px(context, 44f)) / 5

                    view.layoutParams = layoutParams
                    // 顶部数值
                    val topNumber = view.findViewById<TextView>(R.id.topNumberId)
                    // 中间布局高度
                    val centerViewId = view.findViewById<TextView>(R.id.centerViewId)
                    // 底部横坐标
                    val bottomStringId = view.findViewById<TextView>(R.id.bottomStringId)
                    // Read at bind time; if the container is not yet measured this is 0 and the
                    // bar gets a negative height.
                    val layoutHeight = binding?.distributionLayoutId?.measuredHeight ?: 0
                    topNumber.text = (NumberUtils.formatToChinese(bean.topNumber, 2, true))

                    // Position i matches the source list because items were added in the same
                    // order; the time is in seconds, so it is multiplied to milliseconds.
                    val time = bigStrategyBean.captical?.get(i)?.time ?: 0L
                    bottomStringId.text = DateTimeUtils.getTime(time * 1000L, "MM-dd")

                    // 高度 获取中间区域高度 减切上下文字部分预留部分
                    val newHeight = layoutHeight - UIUtils.dp2px(context, 45f)
                    // 顶部刻度和中间柱高度比关系
                    val maxProportion =
                        if (bean.topNumber != 0.0) (bean.topNumber / maxNumber) * 100 else 0.0

                    // Bar height is the usable height times topNumber / maxNumber, so with max 8
                    // and value 4 the bar fills half. A nonzero value implies maxNumber is
                    // positive, so the division never hits zero.
                    if (bean.topNumber != 0.0) {
                        centerViewId.layoutParams.height = (newHeight * maxProportion / 100).toInt()
                        centerViewId.visibility = View.VISIBLE
                    } else
                        centerViewId.visibility = View.GONE

                    // 颜色: 零为灰色, 原值为负绿色, 否则红色
                    if (bean.topNumber == 0.0) {
                        centerViewId.setBackgroundColor(Color.parseColor("#999999"))
                        topNumber.setTextColor(Color.parseColor("#999999"))
                    } else {
                        if (bean.isPositiveNumber) {
                            centerViewId.setBackgroundColor(Color.parseColor("#1CAA3C"))
                            topNumber.setTextColor(Color.parseColor("#1CAA3C"))
                        } else {
                            centerViewId.setBackgroundColor(Color.parseColor("#E53535"))
                            topNumber.setTextColor(Color.parseColor("#E53535"))
                        }
                    }

                }) {

            }
        // Replaces any adapter from a previous release.
        binding?.rvDistribution?.adapter = riseFallAdapter
    }

    //  旋转动画 rotation 旋转角度 时长200ms
    private fun onRotation(view: View?, rotation: Float) {
        // Hardware layering is turned off both before the animation and when it ends.
        if (view is ImageView)
            view.setLayerType(View.LAYER_TYPE_NONE, null)
        // Animates from the view's current angle to an absolute target, so repeated calls move the
        // needle directly between readings.
        val objectAnimator =
            ObjectAnimator.ofFloat(view, "rotation", view?.rotation ?: 0f, rotation)
        objectAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (view is ImageView)
                    view.setLayerType(View.LAYER_TYPE_NONE, null)
            }
        })
        objectAnimator.duration = 200
        // Skips the animation when the view already sits at the target angle.
        if (view?.rotation != rotation) {
            objectAnimator.start()
        }
    }

    /**
     * Layout inflated for this fragment; initLayout binds against it.
     */
    override fun getLayoutResource(): Int {
        return R.layout.fragment_big_strategy
    }

    override fun initData() {
    }
}
