package com.cyvivio.app.main.home

import android.util.Pair
import com.cyvivio.app.base.APIConfig
import com.cyvivio.app.main.info.bean.InfoTabItemBean
import com.cyvivio.app.main.info.bean.InfoTitlesBean
import com.cyvivio.app.main.market.feature.entity.DataShow
import com.cyvivio.app.main.market.feature.entity.LcType
import com.cyvivio.app.main.market.feature.entity.LcTypeLives
import com.cyvivio.app.main.market.feature.entity.Living
import com.cyvivio.app.main.market.feature.entity.LivingFlow
import com.cyvivio.app.main.market.feature.presenter.TypeLivesResponseListener
import com.cyvivio.app.main.market.feature.presenter.TypesResponseListener
import com.cyvivio.app.main.user.bean.GetGiftInfo
import com.cyvivio.app.main.user.presenter.ConfigPresenter
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.BUtils
import com.cyvivio.common.remote.UserAuthApi
import com.cyvivio.common.remote.UserAuthService
import com.dztech.http.HttpUtils
import com.dztech.http.VolleyResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.listener.UpdatableAdapter
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Data of the legacy home page from the account server: hot-video types and videos, the text live,
 * the latest warning message, "数据说话", the tool tabs and tools, the next live course and the
 * sign-in gift.
 */
class HomePagerPresenter(private val view: HomePagerContract) {

    companion object {
        private const val COLLECTION_LC_TYPES = "lc-types"
        private const val COLLECTION_TOOL_TABS = "home-tool-tabs"
        private const val COLLECTION_TOOLS = "home-tools"
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val api by lazy { UserAuthService(UserAuthApi.getInstance()) }
    private val configPresenter = ConfigPresenter()

    /** Everything the page shows. */
    fun requestAll() {
        requestLcTypes()
        requestLiving()
        requestRecentlyMessage()
        requestDataShow()
        requestToolTabs()
        requestCourse()
        requestGift()
    }

    /** The hot-video types. */
    fun requestLcTypes() {
        post("intercept", JSONObject().put("collection", COLLECTION_LC_TYPES), TypesResponseListener { list, code, msg ->
            view.onUpdateLcTypes(list.toMutableList(), code, msg)
        })
    }

    /** The hot videos of one type. */
    fun requestLcTypeLives(type: Int) {
        post("live/lc/typeLives", JSONObject().put("type", type), TypeLivesResponseListener({ list, t, code, msg ->
            view.onUpdateLcTypeLives(list.toMutableList(), t, code, msg)
        }, type))
    }

    /** The text live. */
    fun requestLiving() {
        post("live/messages", JSONObject(), listListener(Living::class.java) { list, code, msg ->
            view.onUpdateLiving(list.toMutableList(), code, msg)
        })
    }

    /** The latest message of the user (the warning strip shows its time and title). */
    fun requestRecentlyMessage() {
        post("message/list", JSONObject().put("pageNum", 1).put("pageSize", 1), object : VolleyResponseListener() {
            override fun onSuccessCode(response: JSONObject?) {
                val first = response?.optJSONObject("data")?.optJSONArray("list")?.optJSONObject(0)
                view.onUpdateRecentlyMessage(Pair(first?.optString("time").orEmpty(), first?.optString("title").orEmpty()))
            }

            override fun onErrorCode(code: Int, msg: String?) {
                view.onUpdateRecentlyMessage(Pair("", ""))
            }
        })
    }

    /** "数据说话" over the last year. */
    fun requestDataShow() {
        val format = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        val to = Calendar.getInstance()
        val from = (to.clone() as Calendar).apply { add(Calendar.YEAR, -1) }
        val period = format.format(from.time) + "-" + format.format(to.time)
        configPresenter.requestChooseStockList(BUtils.getApp(), object : UpdatableAdapter<DataShow>() {
            override fun onUpdateDataList(list: MutableList<DataShow>?, code: Int, msg: String?) {
                view.onUpdateDataShowList(list ?: mutableListOf(), period, code, msg)
            }

            override fun onUpdateEmptyList(msg: String?) {
                view.onUpdateDataShowList(mutableListOf(), period, 0, msg)
            }

            override fun onUpdateError(code: Int, msg: String?) {
                view.onUpdateDataShowList(mutableListOf(), period, code, msg)
            }
        })
    }

    /** The tool tabs. */
    fun requestToolTabs() {
        post("intercept", JSONObject().put("collection", COLLECTION_TOOL_TABS), listListener(InfoTitlesBean::class.java) { list, code, msg ->
            view.onUpdateToolTabList(list, code, msg)
        })
    }

    /** The tools of one tab, newest first. */
    fun requestToolDataList(tabId: Int) {
        val query = JSONObject().put("tabId", tabId.toString()).put("_sort", "time:DESC")
        post("intercept", JSONObject().put("collection", COLLECTION_TOOLS).put("rawQuery", query), listListener(InfoTabItemBean::class.java) { list, code, msg ->
            view.onUpdateToolsList(list.sortedByDescending { it.time }, tabId, code, msg)
        })
    }

    /** The live class on air (or next), with its teacher's head picture. */
    fun requestCourse() {
        scope.launch {
            val detail = api.getLiveClassDetail()
            val data = detail.data
            if (detail.code != 0 || data == null) {
                view.onUpdateCourseList(mutableListOf(), detail.code, detail.msg)
                return@launch
            }
            val teacher = api.getLiveList().data?.firstOrNull { it.id.toLong() == data.teacherId }
            val flow = LivingFlow(data.teacherId.toInt(), teacher?.name ?: data.name, teacher?.header.orEmpty(), data.beginDate, data.endDate)
            view.onUpdateCourseList(mutableListOf(flow), 0, detail.msg)
        }
    }

    /** The sign-in gift. */
    fun requestGift() {
        configPresenter.requestGettingGift(BUtils.getApp(), object : UpdatableAdapter<GetGiftInfo>() {
            override fun onUpdateDataList(list: MutableList<GetGiftInfo>?, code: Int, msg: String?) {
                view.onGettingGift(list?.firstOrNull(), code, msg)
            }
        })
    }

    private fun post(path: String, body: JSONObject, listener: VolleyResponseListener) {
        val headers = HashMap<String, String>()
        val session = AccountUtil.getSessionCode()
        if (!session.isNullOrEmpty()) headers["sessionCode"] = session
        HttpUtils.post(APIConfig.getServerPath() + path, body, headers, listener)
    }

    /** Reads "data" as a list of T; failures give an empty list with their code. */
    private fun <T> listListener(type: Class<T>, callback: (List<T>, Int, String?) -> Unit) = object : VolleyResponseListener() {
        override fun onSuccessCode(response: JSONObject?) {
            val list: List<T> = try {
                JsonUtil.jsonToBeanList(response?.optJSONArray("data") ?: JSONArray(), type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            callback(list, code, message)
        }

        override fun onErrorCode(code: Int, msg: String?) {
            callback(emptyList(), code, msg)
        }
    }
}
