/*
 * Builds icon renders bound to a chart line and registers them with a CanvasRenderHelper. If the
 * helper reports it already holds a matching render, that registered render is returned instead of
 * the new one. handlerIconRenders takes the requested types in order and gets each render from
 * createIconRender, which picks the concrete AbsIconSignalRender and binds it to the given
 * container. It then returns either the registered render or the new one after adding it to the
 * helper.
 */
package com.cyvivio.app.main.market.chart.helper

import android.content.Context

import com.cyvivio.app.main.market.chart.widget.IconRender
import com.cyvivio.app.main.market.chart.widget.render.AbsIconSignalRender
import com.cyvivio.app.main.market.chart.widget.render.ListDateSignalRender
import com.cyvivio.app.main.market.chart.widget.render.NorthFundModelRender

import net.valvarex.quote.chart.layer.BaseViewContainer
import net.valvarex.quote.chart.layer.CanvasRender
import net.valvarex.quote.chart.layer.CanvasRenderHelper

class IconRenderFactory(private val context: Context) {

    fun handlerIconRenders(types: List<IconRenderType>, line: BaseViewContainer, canvasRenderHelper: CanvasRenderHelper): List<IconRender> {
        val list = mutableListOf<IconRender>()
        types.forEach {
            val render: IconRender = createIconRender(it, line)
            // When isConstant reports a match, the freshly built render is dropped. If the lookup
            // then returns null, that type is left out, so the result can be shorter than types.
            if (canvasRenderHelper.isConstant(render as CanvasRender?)){
                // Reuse the render already registered in the helper
                val listRender = canvasRenderHelper.getRenderByCanvasRender(render) as IconRender?
                if (listRender != null) {
                    list.add(listRender)
                }
            } else {
                canvasRenderHelper.add(render)
                list.add(render)
            }
        }
        return list
    }

    /**
     * The when is used as an expression with no else branch, so each new IconRenderType value
     * needs its own case here or the build fails.
     */
    private fun createIconRender(type: IconRenderType, line: BaseViewContainer): IconRender {
        val render: AbsIconSignalRender<*> = when (type) {
            IconRenderType.LIST_DATE -> {
                ListDateSignalRender(context)
            }
            IconRenderType.NORTH_FUND_MODEL -> {
                NorthFundModelRender(context)
            }

        }
        render.setViewContainer(line)
        return render
    }



}
