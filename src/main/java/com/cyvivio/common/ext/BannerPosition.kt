/*
 * Maps each banner slot to the integer position id it carries.
 */
package com.cyvivio.common.ext

enum class BannerPosition(val positionId: Int) {
    HOME_TOP(1),
    HOME_CENTER(9),
}
