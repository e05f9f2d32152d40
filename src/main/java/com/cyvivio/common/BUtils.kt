package com.cyvivio.common

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.SparseArray
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cyvivio.R
import com.cyvivio.app.base.APIConfig
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Small helpers that work without a context at hand: the application, resources, sizes and
 * number formatting. Java calls them statically; Kotlin calls both `getApp()` and
 * `getApp<CyvivioApplication>()`, hence the two getApp functions.
 */
object BUtils {

    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var app: Application? = null

    /**
     * The running application, taken once from the framework's current ActivityThread.
     *
     * @throws IllegalStateException when called before the application exists
     */
    @JvmStatic
    fun getApp(): Application {
        return app ?: synchronized(this) {
            app ?: currentApplication()?.also { app = it }
        } ?: throw IllegalStateException("no application yet")
    }

    /** The running application as the caller's Application class. */
    @JvmStatic
    @JvmName("getAppAs")
    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApp(): T = getApp() as T

    @SuppressLint("PrivateApi")
    private fun currentApplication(): Application? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
    } catch (e: Exception) {
        null
    }

    //<editor-fold desc="resources">
    @JvmStatic
    fun getString(resId: Int): String = getApp().getString(resId)

    /** Colour of a colour resource. */
    @JvmStatic
    fun getColor(colorRes: Int): Int = ContextCompat.getColor(getApp(), colorRes)

    /** Colour of a theme attribute of the context (same as getColorByAttr). */
    @JvmStatic
    fun getColor(context: Context?, attr: Int): Int = getColorByAttr(context, attr)

    /**
     * Colour a theme attribute resolves to in the context's theme (the application's theme
     * without a context); 0 when the theme lacks it.
     */
    @JvmStatic
    fun getColorByAttr(context: Context?, attr: Int): Int {
        val c = context ?: getApp()
        val value = TypedValue()
        if (!c.theme.resolveAttribute(attr, value, true)) {
            return 0
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data
        }
        return if (value.resourceId != 0) ContextCompat.getColor(c, value.resourceId) else value.data
    }

    //<editor-fold desc="rise and fall colours">
    /*
     * A value's colour by its sign: above 0 the theme's up_color, below 0 its down_color, 0 (or
     * no number) its even_color, or the colour of zeroAttr when one is given. Which of red and
     * green means "up" is the user's choice (ThemeUtil), applied through the theme.
     */
    private fun signColor(context: Context?, sign: Int, zeroAttr: Int): Int = when {
        sign > 0 -> getColorByAttr(context, R.attr.up_color)
        sign < 0 -> getColorByAttr(context, R.attr.down_color)
        else -> getColorByAttr(context, zeroAttr)
    }

    private fun sign(value: Double): Int = if (value.isNaN()) 0 else value.compareTo(0.0).coerceIn(-1, 1)

    @JvmStatic
    fun getColor(context: Context?, value: Double): Int = signColor(context, sign(value), R.attr.even_color)

    @JvmStatic
    fun getColor(context: Context?, value: Float): Int = getColor(context, value.toDouble())

    @JvmStatic
    fun getColor(context: Context?, value: Long): Int = signColor(context, value.compareTo(0L), R.attr.even_color)

    /** A number in text; text that is no number counts as 0. */
    @JvmStatic
    fun getColor(context: Context?, value: String?): Int = getColor(context, value?.trim()?.toDoubleOrNull() ?: 0.0)

    @JvmStatic
    fun getColor(context: Context?, value: Double, zeroAttr: Int): Int = signColor(context, sign(value), zeroAttr)

    @JvmStatic
    fun getColor(context: Context?, value: Float, zeroAttr: Int): Int = getColor(context, value.toDouble(), zeroAttr)

    @JvmStatic
    fun getColor(context: Context?, value: Int, zeroAttr: Int): Int = signColor(context, value.compareTo(0), zeroAttr)

    @JvmStatic
    fun getColor(context: Context?, value: Long, zeroAttr: Int): Int = signColor(context, value.compareTo(0L), zeroAttr)

    @JvmStatic
    fun getColor(context: Context?, value: String?, zeroAttr: Int): Int =
        getColor(context, value?.trim()?.toDoubleOrNull() ?: 0.0, zeroAttr)

    /**
     * Fills the two choices of the rise-colour setting: "红涨绿跌" and "绿涨红跌", each word in
     * its colour.
     */
    @JvmStatic
    fun setUpDownColor(upRedView: TextView?, upGreenView: TextView?) {
        val tw = ThemeUtil.isTW(upRedView?.context ?: upGreenView?.context)
        val red = getColor(R.color.stock_red)
        val green = getColor(R.color.stock_green)
        upRedView?.text = twoColours(if (tw) "紅漲" else "红涨", red, if (tw) "綠跌" else "绿跌", green)
        upGreenView?.text = twoColours(if (tw) "綠漲" else "绿涨", green, if (tw) "紅跌" else "红跌", red)
    }

    private fun twoColours(first: String, firstColor: Int, second: String, secondColor: Int): CharSequence =
        SpannableString(first + second).apply {
            setSpan(ForegroundColorSpan(firstColor), 0, first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(secondColor), first.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    //</editor-fold>

    /**
     * Note shown on Hong Kong stocks without Level-2: how many minutes their quotes are late.
     */
    @JvmStatic
    fun getDelayQuoteTips(context: Context?): String {
        val minutes = APIConfig.getHKDelayQuotationMinutes()
        return if (ThemeUtil.isTW(context)) "港股行情延時${minutes}分鐘" else "港股行情延时${minutes}分钟"
    }

    /** Colours of several theme attributes, in the order given. */
    @JvmStatic
    fun getColorsByAttr(context: Context?, attrs: IntArray): IntArray =
        IntArray(attrs.size) { getColorByAttr(context, attrs[it]) }

    /** A dimension resource in whole pixels. */
    @JvmStatic
    fun getDimen(id: Int): Int = getDimen(getApp(), id)

    @JvmStatic
    fun getDimen(context: Context?, id: Int): Int = (context ?: getApp()).resources.getDimensionPixelSize(id)
    //</editor-fold>

    //<editor-fold desc="sizes">
    /** The application's display metrics, or the system's before the application exists. */
    private fun metrics(): DisplayMetrics {
        val application = app ?: currentApplication()?.also { app = it }
        return application?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
    }

    @JvmStatic
    fun dp2px(dp: Float): Int = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun sp2px(sp: Float): Int = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f).toInt()

    @JvmStatic
    fun sp2px(sp: Int): Int = sp2px(sp.toFloat())

    /** Screen width in pixels. */
    @JvmStatic
    fun getWidth(): Int = metrics().widthPixels

    /** Screen height in pixels. */
    @JvmStatic
    fun getHeight(): Int = metrics().heightPixels
    //</editor-fold>

    //<editor-fold desc="data">
    /** The keys of a SparseArray, in its (ascending) order. */
    @JvmStatic
    fun keys(array: SparseArray<*>?): IntArray = if (array == null) IntArray(0) else IntArray(array.size()) { array.keyAt(it) }

    /** value, or defaultValue when value is null or empty. */
    @JvmStatic
    fun formatNull(value: String?, defaultValue: String?): String? = if (value.isNullOrEmpty()) defaultValue else value

    /**
     * A volume with 万 (10^4) or 亿 (10^8) units and dec decimals: formatVolume(2, "123456") gives
     * "12.35万", formatVolume(2, "999") gives "999". Text that is no number comes back unchanged.
     */
    @JvmStatic
    fun formatVolume(dec: Int, volume: String?): String? {
        val value = volume?.trim()?.toBigDecimalOrNull() ?: return volume
        val scale = dec.coerceAtLeast(0)
        val abs = value.abs()
        return when {
            abs >= YI -> value.divide(YI).setScale(scale, RoundingMode.HALF_UP).toPlainString() + "亿"
            abs >= WAN -> value.divide(WAN).setScale(scale, RoundingMode.HALF_UP).toPlainString() + "万"
            else -> value.setScale(0, RoundingMode.HALF_UP).toPlainString()
        }
    }

    private val WAN = BigDecimal.valueOf(10_000L)
    private val YI = BigDecimal.valueOf(100_000_000L)
    //</editor-fold>

    /**
     * The badge drawn beside a watchlist row's code for its mark (OptionalBean.mark): 0 (no mark)
     * gives 0, which clears the image; any other mark the badge dot.
     */
    @JvmStatic
    fun getMarkIcon(mark: Int): Int = if (mark == 0) 0 else R.drawable.shape_optional_mark
}
