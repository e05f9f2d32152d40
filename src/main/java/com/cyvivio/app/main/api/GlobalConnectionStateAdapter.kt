/*
 * Logs each stage of the quote gateway connection under the tag "Api", and serves as the one
 * shared state callback object for QuoteClient.
 */
package com.cyvivio.app.main.api

import net.valvarex.toolkit.log.LogUtils

import dz.app.quote.DZUtils

import net.valvarex.quote.sdk.QuoteClient

object GlobalConnectionStateAdapter: QuoteClient.StateCallbackAdapter() {

    init {
        // Runs once, when the object is first accessed, before any callback can fire.
        DZUtils.setDebugName("devuser01")
    }

    override fun onOpen(address: String?) {
        LogUtils.DEBUG.d("Api", "手机行情网关连接成功：onOpen($address)")
    }

    override fun onError(reason: String?, e: Exception?) {
        LogUtils.DEBUG.d("Api", "手机行情网关错误：onError($reason,$e)")
    }

    override fun onPermissionResult(address: String?, code: Int, message: String?) {
        LogUtils.DEBUG.d("Api", "手机行情网关鉴权结果：$address,$code,$message")
    }

    override fun onClose(address: String?, code: Int, message: String?) {
        // onClose, onMessageReceived and onMessageSent call super before logging, so the base
        // handling still runs; the other three overrides only log.
        super.onClose(address, code, message)
        LogUtils.DEBUG.d("Api", "手机行情网关关闭：onClose($address,$code,$message)")
    }

    override fun onMessageReceived(msg: String?) {
        super.onMessageReceived(msg)
        LogUtils.DEBUG.d("Api", "手机行情网关接收回包：onMessageReceived() resp=$msg")
    }

    override fun onMessageSent(req: String?, isSuccess: Boolean) {
        super.onMessageSent(req, isSuccess)
        LogUtils.DEBUG.d("Api", "手机行情网关发送请求：onMessageSent() isSuccess=$isSuccess, req=$req")
    }
}
