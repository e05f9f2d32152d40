/*
 * Lists the icon render kinds that IconRenderFactory can build for a chart line.
 */
package com.cyvivio.app.main.market.chart.helper

enum class IconRenderType {
    LIST_DATE,
    NORTH_FUND_MODEL;
}
