/*
 * Associates each channel type with the lowercase string code it carries.
 */
package com.cyvivio.common.ext

/**
 * 渠道类型
 */
enum class ChannelType(val code: String) {
    HUA_WEI("huawei"), OPPO("oppo"), VIVO("vivo"), ANDROID("android")
}
