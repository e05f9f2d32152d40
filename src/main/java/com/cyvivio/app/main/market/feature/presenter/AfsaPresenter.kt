/*
 * Offers four paged record requests bound to one customerId and language. Each wraps its call in
 * ThreadUtils.requestSync, builds a fresh AfsaModel and adapts the IUpdatable listener through
 * CallbackAdapter2.
 */
package com.cyvivio.app.main.market.feature.presenter

import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.market.feature.entity.AfsaAllRecord
import com.cyvivio.app.main.market.feature.entity.BarrichEarlyRef
import com.dztech.common.CallbackAdapter2
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.listener.IUpdatable

class AfsaPresenter(val customerId: Int, val language: String) {
    fun requestRecordList(pageNum: Int, pageSize: Int, listener: IUpdatable<AfsaAllRecord>) {
        ThreadUtils.requestSync {
            // The server path is read inside the block on every call, so each request uses
            // whatever APIConfig returns at that moment.
            val url = APIConfig.getServerPath()
            AfsaModel(url).requestAfsaRecordList(customerId, pageNum, pageSize, 0, language, CallbackAdapter2(listener))
        }
    }

    /**
     * 首页数据请求
     */
    fun requestHomeRecordList(pageNum: Int, pageSize: Int, listener: IUpdatable<AfsaAllRecord>) {
        ThreadUtils.requestSync {
            val url = APIConfig.getServerPath()
            // This uses the MSG_QUERY_HOME_AFSA path with flag 0.
            AfsaModel(url).requestHomeAfsaRecordList(customerId, pageNum, pageSize, 0, language, CallbackAdapter2(listener))
        }
    }

    fun requestBarrichEarlyRefList(pageNum: Int, pageSize: Int, listener: IUpdatable<BarrichEarlyRef>) {
        ThreadUtils.requestSync {
            val url = APIConfig.getServerPath()
            AfsaModel(url).requestBarrichEarlyRefList(customerId, pageNum, pageSize, 0, language, CallbackAdapter2(listener))
        }
    }

    fun requestSuperiorRecordList(pageNum: Int, pageSize: Int, listener: IUpdatable<AfsaAllRecord>) {
        ThreadUtils.requestSync {
            val url = APIConfig.getServerPath()
            // This matches requestRecordList except for flag 1, which the server receives and
            // which comes back in AfsaAllRecord's flag.
            AfsaModel(url).requestAfsaRecordList(customerId, pageNum, pageSize, 1, language, CallbackAdapter2(listener))
        }
    }
}
