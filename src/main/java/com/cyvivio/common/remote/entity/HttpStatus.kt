package com.cyvivio.common.remote.entity

/**
 * 接口调用后交给界面的状态：code 为 0 表示成功，其他值为服务端返回码或界面约定的结果码
 * （如 100 验证码已发送、10086 配置获取失败）。
 */
data class HttpStatus(val code: Int, val message: String?) {

    fun code(): Int = code

    fun message(): String? = message

    fun isSuccess(): Boolean = code == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
