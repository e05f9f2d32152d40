/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the launching intent to an IWXAPI
 * built with the configured app id, and that API calls back onResp. A successful SendAuth
 * response's code goes out as a local broadcast with action "wechat_oauthed" and extra "data".
 * Denials, cancels and other errors show errStr as a toast when it is present.
 */
package dz.astock.shiji.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cyvivio.common.AppUtil
import com.cyvivio.util.ServerManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.jetbrains.anko.toast

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    var wxapi: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wxapi = WXAPIFactory.createWXAPI(this, ServerManager.getWxAppId())
        wxapi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later reads of intent see it rather than the one the activity
        // was created with.
        this.intent = intent
        // The non-null assertion relies on onCreate having already set wxapi; onNewIntent only
        // reaches an activity instance that already exists.
        wxapi!!.handleIntent(intent, this)

    }

    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(baseResp: BaseResp) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL -> {
                if (null != baseResp.errStr) {
                    toast(baseResp.errStr)
                }
            }
            // An ERR_OK response that is not a SendAuth.Resp sends no broadcast, but the activity
            // still finishes.
            BaseResp.ErrCode.ERR_OK -> {
                //登录成功
                if (baseResp is SendAuth.Resp) {
                    val result = baseResp.code
                    val intent = Intent("wechat_oauthed")
                    intent.putExtra("data", result)
                    AppUtil.sendLocalBroadcast(this, intent)

                }

            }
            else -> if (null != baseResp.errStr) {
                toast(baseResp.errStr)
            }
        }

        // Closes the activity after every response, whichever branch ran.
        finish()
    }

    companion object {

        private val TAG = "WXEntryActivity"
    }

}
