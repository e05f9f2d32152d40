/*
 * Attaches signal, icon and gap renders to a K-line chart item and routes data and visibility
 * changes to them. Construction adds two SignalRenderContainers bound to the candle line, one as
 * the bottom container and one as another container. It then builds the icon renders into the
 * signal container's helper and creates gap and gap-text renders that stay in specialRenderMap
 * until shown. Icon data lists go to a render chosen by the type of their first element. Before
 * that, each item gets a tier index from bottomTierMap, which keeps render names in order for each
 * date. onDestroy drops renders and containers.
 */
package com.cyvivio.app.main.market.chart.helper

import android.content.Context

import com.cyvivio.app.main.api.entity.ListDateBean
import com.cyvivio.app.main.market.chart.entity.ViewNorthFundModelKDataEntity
import com.cyvivio.app.main.market.chart.widget.IconRender
import com.cyvivio.app.main.market.chart.widget.RenderDataProvider
import com.cyvivio.app.main.market.chart.widget.RenderTotalInterface
import com.cyvivio.app.main.market.chart.widget.chartview.SignalRenderContainer
import com.cyvivio.app.main.market.chart.widget.render.KlineGapRender
import com.cyvivio.app.main.market.chart.widget.render.KlineGapTextRender
import com.cyvivio.app.main.market.chart.widget.render.ListDateSignalRender
import com.cyvivio.app.main.market.chart.widget.render.NorthFundModelRender
import com.cyvivio.common.ext.KlineSettingsType

import java.util.concurrent.CopyOnWriteArrayList

import net.valvarex.quote.chart.layer.BaseViewContainer
import net.valvarex.quote.chart.layer.CanvasRender
import net.valvarex.quote.chart.layer.CanvasRenderHelper
import net.valvarex.quote.chart.view.KlineChartViewItem
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.log.LogUtils

class SignalHelper(context: Context,private val klineChartViewItem: KlineChartViewItem) {
    private var bottomRenderContainer: SignalRenderContainer? = null
    private var signalRenderContainer: SignalRenderContainer? = null
    /**
     * Copy-on-write, so a loop over the renders works on a snapshot and is not broken by the clear
     * and refill in initIconRenders.
     */
    private var iconRenders: CopyOnWriteArrayList<IconRender>? = null
    /**
     * 特殊渲染器
     */
    private val specialRenderMap: MutableMap<KlineSettingsType, CanvasRender> = mutableMapOf()

    /**
     * 底部复合数据
     */
    private var bottomTierMap: MutableMap<String, MutableList<String>>? = mutableMapOf()

    /**
     * 是否有gap
     */
    private var isEnableGap = true

    companion object {
        /**
         * Name held at index 0 of each date's tier list in bottomTierMap while isEnableGap is
         * true, so icon renders on that date get tiers starting at 1.
         */
        private const val GAP_NAME = "gap"
    }

    /**
     * Containers are made first so initSignal registers the icon renders in the helper of the
     * signal container already added to the chart. Special renders are only built here and join a
     * helper later, in setIsShowSpecialRender.
     */
    init {
        initBottomRenderContainer()
        initSignalRenderContainer()
        initSignal(context)
        initSpecialRender(context)
    }

    private fun initBottomRenderContainer() {
        bottomRenderContainer = createSignalRenderContainer()
        klineChartViewItem.addBottomContainer("bottom", bottomRenderContainer)
    }


    private fun initSignalRenderContainer() {
        signalRenderContainer = createSignalRenderContainer()
        klineChartViewItem.addOtherContainer("signal", signalRenderContainer)
    }

    /**
     * Each container gets its own CanvasRenderHelper, so the renders added to the bottom container
     * and the signal container are kept in separate helpers.
     */
    private fun createSignalRenderContainer(): SignalRenderContainer {
        val container = SignalRenderContainer()
        container.setShow(true)
        container.setViewContainer(klineChartViewItem.getCandleLine())
        container.canvasRenderHelper = CanvasRenderHelper()
        return container
    }

    private fun initSpecialRender(context: Context) {
        specialRenderMap[KlineSettingsType.GAP_TEXT] = KlineGapTextRender(context)
        // GAP_TEXT must be stored first: the GAP render looks it up in the map to bind to it, and
        // would get null otherwise.
        specialRenderMap.put(KlineSettingsType.GAP, KlineGapRender(context).apply {
            setViewContainer(klineChartViewItem.getCandleLine())
            bindKlineGapTextRender(specialRenderMap[KlineSettingsType.GAP_TEXT] as? KlineGapTextRender)
        })
    }

    private fun initIconRenders(context: Context) {
        val list = listOf(IconRenderType.LIST_DATE, IconRenderType.NORTH_FUND_MODEL)
        // Rebuilds the container when it is null, as after onDestroy; the new one is also added to
        // the chart item.
        if (signalRenderContainer == null) {
            initSignalRenderContainer()
        }
        // The non-null assertion holds because createSignalRenderContainer always sets a helper.
        val listRenders = IconRenderFactory(context).handlerIconRenders(
            list,
            klineChartViewItem.getCandleLine(),
            signalRenderContainer?.canvasRenderHelper!!
        )
        if (iconRenders == null) {
            iconRenders = CopyOnWriteArrayList()
        }
        iconRenders?.clear()
        iconRenders?.addAll(listRenders)
    }

    /**
     * c is the render receiving the list, and its simple class name is the tier key. Items that do
     * not implement RenderTotalInterface get no tier.
     */
    private fun addTierByList(list: List<*>?, c: Any?) {
        if (list == null || c == null) return
        list.forEach {
            if (it is RenderTotalInterface) {
                addBottomTier(c.javaClass.simpleName, it.getRenderDate()) { tier ->
                    it.setRenderTier(tier)
                }

            }
        }
        LogUtils.DEBUG.e("${c.javaClass.simpleName}addBottomTier", JsonUtil.bean2JsonArray(list))
    }

    /**
     * Example with an empty map and gaps enabled: NorthFundModelRender on date D finds no list,
     * gets ["gap"], and is appended at tier 1. ListDateSignalRender on D is then appended at tier
     * 2. A repeat NorthFundModelRender call on D finds its name and gets 1 again. With
     * bottomTierMap null, addTier returns 0.
     */
    private fun addBottomTier(renderName: String, date: String, onNext: (Int) -> Unit) {
        val tierList = bottomTierMap?.let {
            var tier = it[date]
            if (tier == null) {
                tier = mutableListOf()
                it[date] = tier
            }
            tier
        }

        val index = tierList?.indexOf(renderName) ?: -1
        if (isEnableGap && tierList != null && (tierList.isEmpty() || tierList.first() != GAP_NAME)){
            tierList.add(0, GAP_NAME)
        }
        if (index == -1) {
            onNext(addTier(renderName, tierList))
        } else {
            onNext(index)
        }
    }

    /**
     * Appends the render name and returns the index it was stored at.
     */
    private fun addTier(renderName: String, icons: MutableList<String>?): Int {
        val index = icons?.size ?: 0
        icons?.add(renderName)
        return index
    }

    /**
     * Only GAP goes to the bottom container; every other type, including GAP_TEXT, goes to the
     * signal container.
     */
    private fun getSignalRenderContainer(klineSettings: KlineSettingsType): BaseViewContainer? {
        return if (klineSettings == KlineSettingsType.GAP){
            bottomRenderContainer
        }else{
            signalRenderContainer
        }
    }

    fun initSignal(context: Context) {
        initIconRenders(context)
    }

    /**
     * Lists whose first element is neither entity type are ignored. Tiers are set on the items
     * before the render receives the list.
     */
    fun setIconRenderData(list: List<*>) {
        if (list.isEmpty()) return
        var renderTotal: Any?  = null
        when (list.first()) {
            is ViewNorthFundModelKDataEntity -> {
                renderTotal = iconRenders?.firstOrNull { it is NorthFundModelRender }
            }

            is ListDateBean -> {
                renderTotal = iconRenders?.firstOrNull { it is ListDateSignalRender }
            }
        }
        if (renderTotal != null) {
            addTierByList(list, renderTotal)
            (renderTotal as IconRender).setDataList(list)
        }
    }

    @Synchronized
    fun setIconRendersVisible(isVisible: Boolean) {
        iconRenders?.forEach {
            it.setVisible(isVisible)
        }
    }

    /**
     * Matches by simple class name, such as "ListDateSignalRender", and changes only the first
     * matching render.
     */
    @Synchronized
    fun setIconRenderVisible(renderClassName: String,isVisible: Boolean) {
        iconRenders?.firstOrNull {
            it.javaClass.simpleName == renderClassName
        }?.setVisible(isVisible)
    }
    /**
     * 设置特殊数据渲染可见
     * @param type
     * @param isShow
     */
    fun setIsShowSpecialRender(type: KlineSettingsType, isShow: Boolean) {
        // Types missing from the map, for example after onDestroy, do nothing. Showing adds the
        // render only when isConstant is not true, so repeated show calls do not add it twice;
        // hiding removes it.
        specialRenderMap[type]?.also { canvasRender ->
            val container: SignalRenderContainer? =
                getSignalRenderContainer(type) as? SignalRenderContainer
            if (container?.canvasRenderHelper == null) {
                container?.canvasRenderHelper = CanvasRenderHelper()
            }
            when {
                isShow -> {
                    if (container?.canvasRenderHelper?.isConstant(canvasRender) != true) {
                        container?.canvasRenderHelper?.add(canvasRender)
                    }
                }
                else -> {
                    container?.canvasRenderHelper?.remove(canvasRender)
                }

            }
        }

    }

    /**
     * 设置特殊数据渲染数据
     */
    fun setSpecialRenderData(
        type: KlineSettingsType, data: List<*>
    ) {
        // Renders that do not implement RenderDataProvider silently ignore the data.
        specialRenderMap[type]?.let {
            if (it is RenderDataProvider) {
                val renderDataProvider: RenderDataProvider = it as RenderDataProvider
                renderDataProvider.setDataList(data)
            }
        }
    }


    /**
     * This method and the next two act on the first ListDateSignalRender only and do nothing when
     * there is none.
     */
    fun setIsShowListDateSignalRender(isVisible: Boolean) {
        iconRenders?.firstOrNull { it is ListDateSignalRender }?.apply {
            (this as ListDateSignalRender).setShow(isVisible)
        }
    }

    fun setIsShowBang(isShow: Boolean){
        iconRenders?.firstOrNull { it is ListDateSignalRender }?.apply {
            (this as ListDateSignalRender).isShowBang = isShow
        }
    }

    fun setIsShowYZMXIndex(isShow: Boolean) {
        iconRenders?.firstOrNull { it is ListDateSignalRender }?.apply {
            (this as ListDateSignalRender).isShowOther = isShow
        }
    }


    /**
     * The containers stay added to the chart item. A later initSignal builds a new signal
     * container because initIconRenders recreates it when null.
     */
    fun onDestroy() {
        iconRenders?.clear()
        iconRenders = null
        signalRenderContainer = null
        bottomRenderContainer = null
        specialRenderMap.clear()
    }
}
