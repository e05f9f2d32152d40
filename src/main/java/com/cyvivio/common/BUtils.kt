package com.cyvivio.common

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.SparseArray
import android.util.TypedValue
import androidx.core.content.ContextCompat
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
}
