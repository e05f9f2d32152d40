package com.cyvivio.app.main.user.viewmodel

/**
 * 登录后与行情网关的同步开关（getConfig 读取）。
 */

/** 同步可合成的一分钟线（DEFAULT_SYNC_TRANSFORMABLE_V1K_DURATION）后，交易时段的同步推迟的毫秒数。 */
internal const val DEFAULT_SYNC_TRANSFORMABLE_V1K_DURATION = 3000L

/**
 * 是否由一分钟线在本地合成各周期 K 线。本产品的 K 线由行情服务按周期直接给出，不合成。
 */
internal fun isDynamicV1KDataEnabled(): Boolean = false

/**
 * 是否使用新版自选接口（/self 下的接口，NewOptionalPresenter）。本产品的自选股走新版接口，
 * 因此登录后同步各市场的交易时段（分时的时间轴）。
 */
internal fun isHasNewOptionalApi(): Boolean = true
