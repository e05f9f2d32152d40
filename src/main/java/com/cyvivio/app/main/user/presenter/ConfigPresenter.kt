/*
 * Forwards user configuration, market-feature and gift requests to a new ConfigModel created for
 * each call, so the presenter keeps no state between requests. The first seven methods make their
 * model call inside a ThreadUtils.requestSync block. The rest call the model directly on the
 * current thread. Most list requests wrap the caller's IUpdatable in a CallbackAdapter2 before
 * handing it to the model.
 */
package com.cyvivio.app.main.user.presenter

import android.content.Context

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.market.feature.entity.DataShow
import com.cyvivio.app.main.market.feature.entity.DataSpeakingStockBean
import com.cyvivio.app.main.market.feature.entity.DataSpeakingStockBeanObj
import com.cyvivio.app.main.market.feature.entity.HotVideo
import com.cyvivio.app.main.market.feature.entity.InvestData
import com.cyvivio.app.main.market.quotation.entity.Symbol
import com.cyvivio.app.main.user.bean.BannerInfo
import com.cyvivio.app.main.user.bean.GetGiftInfo
import com.cyvivio.app.main.user.model.ConfigModel
import com.cyvivio.common.AccountUtil
import net.valvarex.toolkit.listener.TCallback
import com.dztech.common.CallbackAdapter2
import net.valvarex.toolkit.ThreadUtils

import net.valvarex.toolkit.listener.IUpdatable

import org.json.JSONObject

class ConfigPresenter {
    fun requestBannerList(context: Context, orgCode: String?, listener: IUpdatable<BannerInfo>?) {
        ThreadUtils.requestSync {
            ConfigModel().requestBannerList(context, orgCode, listener)
        }
    }

    fun requestAddingAfsToOptional(context: Context, orgCode: String?, customerId: Int, listener: IUpdatable<String>?) {
        ThreadUtils.requestSync {
            ConfigModel().requestAddingAfsToOptional(context, orgCode, customerId, listener)
        }
    }

    /**
     * The session code comes from AccountUtil for the given context rather than from the caller,
     * unlike the other session-based requests here.
     */
    fun getWhatsappUrl(context: Context, callback: TCallback<String>) {
        ThreadUtils.requestSync {
            ConfigModel().requestWhatsappUrl( context, AccountUtil.getSessionCode(context), callback)
        }
    }

    fun requestGettingFuncFlag(context: Context, sessionCode: String?, callback: TCallback<Int>?) {
        ThreadUtils.requestSync {
            ConfigModel().requestGettingFuncFlag(context, sessionCode, callback)
        }
    }

    fun requestSetFreeFunc(context: Context, sessionCode: String?, functions: IntArray, language: String, callback: TCallback<JSONObject>?) {
        ThreadUtils.requestSync {
            ConfigModel().requestSetFreeFunc(context, sessionCode, functions, language, callback)
        }
    }

    fun requestSignAgreement(context: Context, sessionCode: String?, callback: TCallback<String>?) {
        ThreadUtils.requestSync {
            ConfigModel().requestSignAgreement(context, sessionCode, callback)
        }
    }

    /**
     * The listener receives the symbol list, a success flag, a result code and a message, in that
     * order.
     */
    fun requestBarrichOptimizationList(c: Context, listener: (List<Symbol>, Boolean, Int, String) -> Unit) {
        ThreadUtils.requestSync {
            // Forwards the IUpdatable results to the listener function
            val myListener = object : IUpdatable<Symbol> {
                // A null list is passed on as an empty list and a null message as "", so the
                // listener never sees nulls.
                override fun onUpdateDataList(list: List<Symbol>?, code: Int, msg: String?) {
                    listener.invoke(list ?: emptyList(), true, code, msg ?: "")
                }

                override fun onUpdateEmptyList(msg: String?) {
                    // An empty result still counts as success, with code 0.
                    listener.invoke(emptyList(), true, 0, msg ?: "")
                }

                // This is the only path that passes false as the success flag; the list is always
                // empty here.
                override fun onUpdateError(code: Int, msg: String?) {
                    listener.invoke(emptyList(), false, code, msg ?: "")
                }
            }
            // The anonymous CallbackAdapter2 subclass adapts myListener to the callback type that
            // the model expects.
            ConfigModel().requestBarrichOptimizationList(c, object : CallbackAdapter2<Symbol>(myListener){})
        }
    }

    /**
     * No requestSync block is used here, so the model method is invoked directly on whichever
     * thread calls this.
     */
    fun requestRecentlyChooseStockList(c: Context, listener: IUpdatable<InvestData>?) {
        ConfigModel().requestRecentlyChooseStockList(c, object : CallbackAdapter2<InvestData>(listener){})
    }

    fun requestHotVideoList(c: Context, listener: IUpdatable<HotVideo>?) {
        // The org code is read from APIConfig instead of being a parameter.
        ConfigModel().requestHotVideoList(c, APIConfig.getOrgCode(), object : CallbackAdapter2<HotVideo>(listener){})
    }

    /**
     * This delegates to the model's version-list request. The stocks for a chosen version are
     * fetched by requestChooseStockStockList with its versionId.
     */
    fun requestChooseStockList(c: Context, listener: IUpdatable<DataShow>?) {
        ConfigModel().requestChooseVersionList(c, CallbackAdapter2<DataShow>(listener))
    }

    fun requestChooseStockStockList(c: Context, versionId: Int, listener: IUpdatable<DataSpeakingStockBean>?) {
        ConfigModel().requestChooseStockList(c, versionId, CallbackAdapter2<DataSpeakingStockBean>(listener))
    }

    /**
     * The listener is non-null and goes to the model without a CallbackAdapter2 wrapper, unlike
     * the neighbouring list requests.
     */
    fun requestChooseStockObject(c: Context, versionId: Int, listener: IUpdatable<DataSpeakingStockBeanObj>) {
        ConfigModel().requestChooseStockObject(c, versionId, listener)
    }

    fun requestGettingGift(c: Context, listener: IUpdatable<GetGiftInfo>?) {
        ConfigModel().requestGettingGift(c, CallbackAdapter2<GetGiftInfo>(listener))
    }
}
