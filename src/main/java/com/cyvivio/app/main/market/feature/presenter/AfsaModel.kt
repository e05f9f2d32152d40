/*
 * Sends paged message-record queries by POST and turns the JSON replies into entity objects for a
 * CallbackAdapter. Both AfsaAllRecord requests share one implementation and differ only in the
 * endpoint path. The BarrichEarlyRef request posts to the same path as requestAfsaRecordList but
 * with another type value. Every request sends the same six parameters. On success the "data"
 * array is parsed. Parse exceptions are routed into onErrorCode, which gives the callback an empty
 * list from createList(0) together with the error code and text.
 */
package com.cyvivio.app.main.market.feature.presenter

import com.cyvivio.app.main.market.feature.entity.AfsaAllRecord
import com.cyvivio.app.main.market.feature.entity.AfsaRecord
import com.cyvivio.app.main.market.feature.entity.BarrichEarlyRef
import com.dztech.common.CallbackAdapter
import com.dztech.http.HttpContentParams2
import com.dztech.http.HttpUtils
import com.dztech.http.VolleyResponseListener
import net.valvarex.toolkit.JsonUtil
import org.json.JSONObject

/**
 * The api paths begin with "/" and are appended to url as they are, so url is the server root
 * without a trailing slash.
 */
class AfsaModel(val url: String) {
    companion object {
        const val MSG_QUERY_AFSA = "/message/query_msgInfo"
        const val MSG_QUERY_HOME_AFSA = "/message/frontChangeStock"
    }

    fun requestAfsaRecordList(customerId: Int, pageNum: Int, pageSize: Int, flag: Int, language: String, callback: CallbackAdapter<AfsaAllRecord>?) {
        requestAfsaRecordListImpl(customerId, pageNum, pageSize, flag, language, MSG_QUERY_AFSA, callback)
    }

    fun requestHomeAfsaRecordList(customerId: Int, pageNum: Int, pageSize: Int, flag: Int, language: String, callback: CallbackAdapter<AfsaAllRecord>?) {
        requestAfsaRecordListImpl(customerId, pageNum, pageSize, flag, language, MSG_QUERY_HOME_AFSA, callback)
    }

    private fun requestAfsaRecordListImpl(customerId: Int, pageNum: Int, pageSize: Int, flag: Int, language: String,
                                          api: String, callback: CallbackAdapter<AfsaAllRecord>?) {
        val params = HttpContentParams2()
        params.put("customerId", customerId)
        // The type value is fixed per method (1300 here, 1100 in requestBarrichEarlyRefList),
        // while callers choose only the paging, flag and language values.
        params.put("type", 1300)
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        params.put("flag", flag)
        params.put("language", language)

        HttpUtils.post(url + api, params.get(), object : VolleyResponseListener() {
            override fun onSuccessCode(response: JSONObject) {
                try {
                    // With a null callback the reply is ignored and nothing is parsed.
                    if (callback != null) {
                        // optDouble yields NaN when the key is absent, so a reply without
                        // averageIncrease still produces a record.
                        val averageIncrease = response.optDouble("averageIncrease")

                        // A missing or non-array "data" leaves the list empty, but one
                        // AfsaAllRecord is still delivered.
                        val data = response.optJSONArray("data")

                        val result = callback.createList(1)
                        val list = mutableListOf<AfsaRecord>()
                        data?.let {
                            val length = it.length()
                            for (i in 0 until length) {
                                val jo = it.optJSONObject(i)
                                val record = JsonUtil.jsonToBean(jo.toString(), AfsaRecord::class.java)
                                list.add(record)
                            }
                        }

                        // The result always holds exactly one AfsaAllRecord: the average, the flag
                        // echoed from the request, and every parsed row.
                        result.add(AfsaAllRecord(averageIncrease, flag, list))
                        callback.callback(result, code, message)
                    }
                } catch (e: Exception) {
                    // Any exception from parsing or from the callback itself ends here, so the
                    // caller receives an empty list with the exception text appended to the
                    // listener's message rather than a thrown error.
                    onErrorCode(-2018, "$message/$e")
                }
            }

            override fun onErrorCode(code: Int, msg: String) {
                callback?.run {
                    this.callback(this.createList(0), code, msg)
                }
            }
        })
    }

    fun requestBarrichEarlyRefList(customerId: Int, pageNum: Int, pageSize: Int, flag: Int, language: String, callback: CallbackAdapter<BarrichEarlyRef>?) {
        val params = HttpContentParams2()
        params.put("customerId", customerId)
        params.put("type", 1100)
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        params.put("flag", flag)
        params.put("language", language)

        HttpUtils.post("$url$MSG_QUERY_AFSA", params.get(), object : VolleyResponseListener() {
            override fun onSuccessCode(response: JSONObject) {
                try {
                    if (callback != null) {
                        val list = JsonUtil.jsonToBeanList(response.optJSONArray("data"), BarrichEarlyRef::class.java)
                        // An empty page replaces the listener's code with 2018. For example, a
                        // "data" array with zero rows reports 2018, while three rows report the
                        // server's own code.
                        callback.callback(list, if (list.isEmpty()) 2018 else code, message)
                    }
                } catch (e: Exception) {
                    onErrorCode(-2018, "$message/$e")
                }
            }

            override fun onErrorCode(code: Int, msg: String) {
                callback?.run {
                    this.callback(this.createList(0), code, msg)
                }
            }
        })
    }
}
