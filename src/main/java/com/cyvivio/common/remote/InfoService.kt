package com.cyvivio.common.remote

import com.cyvivio.app.main.info.bean.DailyPicks
import com.cyvivio.app.main.info.bean.FinancialWisdomInvestment
import com.cyvivio.app.main.info.bean.RecordReview
import com.cyvivio.app.main.info.bean.SelectionBean
import com.cyvivio.app.main.user.model.Result
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The home page's queries on the info platform. Each builds the "intercept" body InfoApi posts,
 * {collection, rawQuery}: rawQuery holds field filters ("f" equals, "f_gte" at least, ...) and
 * "_sort" ("field:DESC"). Network and HTTP failures are thrown, as InfoApi throws them; the
 * callers catch them and keep what they showed.
 */
class InfoService(private val api: InfoApi) {

    /** 早盘精选 (early picks), newest first. */
    suspend fun getEarlyPicks(): Result<List<SelectionBean>> {
        return api.getEarlyPicks(body("early-picks", rawQuery(SORT_PUBLISHED)))
    }

    /** 每日精选 (daily picks), newest first. */
    suspend fun getDailyPicks(): Result<List<DailyPicks>> {
        return api.getDailyPicks(body("daily-picks", rawQuery(SORT_PUBLISHED)))
    }

    /**
     * 行研复盘 (record reviews) published on or after [publishedGte] (yyyy-MM-dd), newest first.
     */
    suspend fun getRecordReviews(publishedGte: String): Result<List<RecordReview>> {
        val query = rawQuery(SORT_PUBLISHED)
        if (publishedGte.isNotEmpty()) query.put("published_at_gte", publishedGte)
        return api.getRecordReviews(body("record-reviews", query))
    }

    /**
     * 财智投 picks of [period] ("short", "medium", "long"): those of the day [pickDate] when it is
     * given, else those picked on or after [pickDateGte]; newest pick first. Dates are yyyy-MM-dd.
     */
    suspend fun getFinancialWisdomInvestmentsPickDate(
        period: String,
        pickDate: String,
        pickDateGte: String
    ): Result<List<FinancialWisdomInvestment>> {
        val query = rawQuery("pick_date:DESC")
        if (period.isNotEmpty()) query.put("period", period)
        if (pickDate.isNotEmpty()) query.put("pick_date", pickDate)
        if (pickDateGte.isNotEmpty()) query.put("pick_date_gte", pickDateGte)
        return api.getFinancialWisdomInvestmentsPickDate(body("financial-wisdom-investments", query))
    }

    private fun rawQuery(sort: String): JSONObject = JSONObject().put("_sort", sort)

    private fun body(collection: String, rawQuery: JSONObject): RequestBody {
        val params = JSONObject()
        params.put("collection", collection)
        params.put("rawQuery", rawQuery)
        return params.toString().toRequestBody("application/json".toMediaTypeOrNull())
    }

    companion object {
        private const val SORT_PUBLISHED = "published_at:DESC"
    }
}
