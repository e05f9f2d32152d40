package com.cyvivio.util

/**
 * Why an SMS code is asked for; type is the value sent with sendSmsCode.
 */
enum class SmsType(val type: Int) {
    REGISTER(1),
    LOGIN(2),
    FORGET_PWD(3)
}
