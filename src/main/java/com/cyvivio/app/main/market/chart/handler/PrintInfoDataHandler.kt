/*
 * Records each indicator calculation for debugging. The scalar callback builds a message from the
 * current time, market, code, indicator name and the JSON "log" text. It sends that message to the
 * debug log and to its own text file under indexLogFiles/<yyyy-MM-dd>/ in the app's external files
 * directory. out is never written, and true is always returned.
 */
package com.cyvivio.app.main.market.chart.handler

import com.cyvivio.common.BUtils
import com.fx.plusplus.FXValue
import com.fx.plusplus.IndexCallbackHandlerImpl
import net.valvarex.toolkit.DateTimeUtils
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.log.LogUtils
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PrintInfoDataHandler(val marketId:Int?,val code:String?) : IndexCallbackHandlerImpl() {

    override fun <T> handleIndexCallback(
        indexName: String?,
        out: FXValue,
        funId: Int,
        jsonParams: JSONObject
    ): Boolean {
        // optString yields an empty string when "log" is absent, so a message is still written.
        val log = jsonParams.optString("log")
        val value = "指标计算数据，计算时间：${DateTimeUtils.getDateTime()}，计算的商品：marketId = $marketId，code = $code，指标名称 = $indexName，计算数据：$log"
        LogUtils.DEBUG.d("PrintInfoDataHandler",value)
        ThreadUtils.doSync { writeToFile(indexName, value) }
        return true
    }

    /**
     * 保存图表单独指标(根据指标名称而定)的数据请求内容等信息到本地
     */
    private fun writeToFile(indexName: String?, data: String) {
        val root = File(BUtils.getApp().getExternalFilesDir(null), "indexLogFiles")
        // mkdir creates only one level, so root must exist before the day folder inside it is
        // created.
        if (!root.exists()) {
            root.mkdir()
        }
        val timeMillis = System.currentTimeMillis()
        val dayFile = File(root, DateTimeUtils.getTime(System.currentTimeMillis(), "yyyy-MM-dd"))
        if (!dayFile.exists()) {
            dayFile.mkdir()
        }
        // The name has second precision, and FileOutputStream truncates an existing file, so two
        // calls in the same second for the same market, code and indicator keep only the later
        // text.
        val file = File(
            dayFile,
            "${marketId}_${code}_${indexName}_" + DateTimeUtils.getTime(timeMillis, "HH:mm:ss") + "_index_log.txt"
        )
        try {
            FileOutputStream(file).use { fos -> fos.write(data.toByteArray(Charsets.UTF_8)) }
        } catch (e: IOException) {
            // A failed write is only printed; the callback has already returned true either way.
            e.printStackTrace()
        }
    }
}
