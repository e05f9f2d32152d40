/*
 * Maps each Flutter event to its string key, currently one configuration entry.
 */
package com.cyvivio.common.ext

enum class FlutterEvent(val key: String) {

    /**
     * 配置数据
     */
    IM_CONFIG("im/config"),
}
