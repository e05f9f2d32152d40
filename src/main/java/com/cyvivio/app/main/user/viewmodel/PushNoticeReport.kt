package com.cyvivio.app.main.user.viewmodel

/**
 * 订阅推送通知的结果：type 为推送的种类，isSnapshot 表示订阅时先给一次快照，
 * list 为已订阅的键（"市场_代码"）。
 */
class PushNoticeReport(
    val type: String,
    val isSnapshot: Boolean,
    val list: List<String>
)
