/*
 * Small top-level extension helpers, each independent of the others. They parse numbers, round
 * prices and percentages with BigDecimal HALF_UP, format and shift dates, mask card or phone
 * numbers, apply MD5 depending on an app setting, style a tab, and map single digits to Chinese
 * numerals. Most string helpers treat empty input specially, but malformed non-empty input reaches
 * a parser and may throw.
 */
package com.cyvivio.util

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import com.cyvivio.R
import com.dztech.util.EncryptUtil
import net.valvarex.toolkit.NumberUtils
import net.valvarex.toolkit.UIUtils
import com.google.android.material.tabs.TabLayout
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun String.inDouble(): Double {
    return if (TextUtils.isEmpty(this)) 0.0 else NumberUtils.toDouble(this)
}

fun String.toPrice(dec: Int = 2): String {
    // Building from the string keeps the exact decimal, so "1.005".toPrice() gives "1.01".
    // Non-numeric text throws NumberFormatException.
    return BigDecimal(if (TextUtils.isEmpty(this)) "0" else this)
        .setScale(dec, RoundingMode.HALF_UP)
        .toString()
}

fun Double.toPrice(dec: Int = 2): String {
    // BigDecimal(Double) uses the exact binary value, so 1.005.toPrice() gives "1.00" because the
    // double is slightly below 1.005.
    return BigDecimal(this)
        .setScale(dec, RoundingMode.HALF_UP)
        .toString()
}


fun Context.getSP(px: Float): Int {
    // Converts an sp size to pixels with the current display metrics and truncates the fraction.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, px, this.resources.displayMetrics)
        .toInt()
}

fun getCurrentDate(): String {
    // Formats today's date in yyyy-MM-dd using Locale.CHINA.
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    return sdf.format(Date())
}

/**
 * e.g. 2020-01-11 -> 星期六
 */
fun String.getWeekday(pattern: String = "yyyy-MM-dd"): String {
    val simpleDateFormat = SimpleDateFormat(pattern)
    val calendar: Calendar = Calendar.getInstance()
    // Uses the default locale. Text that does not match the pattern makes parse throw
    // ParseException.
    calendar.time = simpleDateFormat.parse(this)
    val weekWord = when (calendar.get(Calendar.DAY_OF_WEEK)) {
        Calendar.MONDAY -> "一"
        Calendar.TUESDAY -> "二"
        Calendar.WEDNESDAY -> "三"
        Calendar.THURSDAY -> "四"
        Calendar.FRIDAY -> "五"
        Calendar.SATURDAY -> "六"
        Calendar.SUNDAY -> "日"
        else -> ""
    }
    return if (TextUtils.isEmpty(weekWord)) this else "星期${weekWord}"
}

/**
 * 获取距今天interval天的日期，默认时间格式yyyy-MM-dd
 */
fun getIntervalDate(interval: Int, pattern: String = "yyyy-MM-dd"): String {
    val simpleDateFormat = SimpleDateFormat(pattern)
    val calendar = Calendar.getInstance()
    // Adding to DAY_OF_YEAR rolls over month and year. A negative interval moves into the past, so
    // -1 gives yesterday.
    calendar.add(Calendar.DAY_OF_YEAR, interval)
    return simpleDateFormat.format(calendar.time)
}

/**
 * 格式化时间
 */
fun String.formatDate(fromPattern: String = "yyyy-MM-dd", toPattern: String): String {
    val sdf = SimpleDateFormat(fromPattern, Locale.CHINA)
    val sdf2 = SimpleDateFormat(toPattern, Locale.CHINA)
    // Empty input returns "" before parsing. Any other text that fails fromPattern throws.
    return if (TextUtils.isEmpty(this)) {
        ""
    } else {
        sdf2.format(sdf.parse(this))
    }

}

/**
 * 百分比率
 */
fun Double.toRate(): String {
    // NaN, the two infinities, Double.MIN_VALUE and Double.MAX_VALUE all give "0.00%".
    return if (isNaN() || this == Double.NEGATIVE_INFINITY || this == Double.POSITIVE_INFINITY || this == Double.MIN_VALUE || this == Double.MAX_VALUE) {
        "0.00%"
    } else {
        // Scales by 100 and rounds to two places, so 0.1234 gives "12.34%".
        BigDecimal(this * 100)
            .setScale(2, RoundingMode.HALF_UP)
            .toString() + "%"

    }
}

/**
 * 隐藏手机号或银行卡号中间信息
 * @param startShowNum 起始显示长度
 * @param endShowNum 结尾处显示长度
 */
fun String.inMask(startShowNum: Int = 3, endShowNum: Int = 4): String {
    val length = this.length
    // With the defaults, "13812345678" (length 11) keeps indices 0–2 and 7–10 and gives
    // "138****5678".
    return if (length > startShowNum + endShowNum) {
        var result = ""
        for (i in 0 until length) {
            result += if (i >= startShowNum && i < length - endShowNum) {
                "*"
            } else {
                this[i]
            }
        }
        result
    } else {
        when {
            // Short input retries with smaller windows. For "12345", the call (3,4) becomes (3,2),
            // which becomes (1,1), giving "1***5". Two characters under (1,1) become the first
            // character plus "****", and empty text is returned unchanged.
            startShowNum + endShowNum > 5 -> inMask(3, 2)
            startShowNum + endShowNum > 2 -> inMask(1, 1)
            length == 2 -> "${this[0]}****"
            length == 1 -> "****"
            else -> this
        }
    }
}

/**
 * MD5
 */
fun String.inEncryptMD5(): String {
    // AppManager.isPwdInMd5 decides whether the hash is applied; otherwise the text passes through
    // unchanged.
    return if (AppManager.isPwdInMd5()) {
        EncryptUtil.encryptByMd5(this)
    } else {
        this
    }
}

fun Context.setCustomTab(
    tab: TabLayout.Tab?,
    viewHeight: Int = UIUtils.dp2px(this, 40f),
    textSizeInSp: Float = 14f,
    checkColor: Int = UIUtils.getColorByAttr(
        this,
        R.attr.market_stock_detail_info_hk_title_checked
    )
) {
    // Inflates with no parent and takes tv_custom_tab. The !! throws if the layout lacks that id.
    val view = LayoutInflater.from(this).inflate(R.layout.item_tab_underline, null)
        .findViewById<TextView>(R.id.tv_custom_tab)!!.also {
            it.textSize = textSizeInSp
            it.setTextColor(checkColor)
            it.layoutParams.height = viewHeight
            it.text = tab?.text
        }
    // With a null tab, the view is still built but is never attached.
    tab?.customView = view
}

//数字转为中文
fun Int.toCnNum() = when (this) {
    // Only 1 to 9 map to characters. Other values, such as 0 or 10, come back as plain digits.
    1 -> "一"
    2 -> "二"
    3 -> "三"
    4 -> "四"
    5 -> "五"
    6 -> "六"
    7 -> "七"
    8 -> "八"
    9 -> "九"
    else -> this.toString()
}
