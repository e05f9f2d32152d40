package com.cyvivio.util

/**
 * 短信验证码的用途，type 为发送验证码接口的类型参数。
 */
enum class SmsType(val type: Int) {
    /** 注册 */
    REGISTER(1),

    /** 登录 */
    LOGIN(2),

    /** 忘记密码 */
    FORGET_PWD(3),
}
