/*
 * Keeps a bounded first-in, first-out list of page hash code strings and finishes pages that are
 * pushed out of it or named by a broadcast.
 */
package com.cyvivio.common

import android.content.Intent
import android.text.TextUtils
import com.cyvivio.app.base.BaseActivity
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.toolkit.NumberUtils

//此类是用于存储当前界面的hashCode,数量限制到maxSize个,超过限制后移除第一个
class HashCodeHelper(var maxSize: Int) {
    private val hashCodeList = mutableListOf<String>()

    /*
    增加hashCode
    return 被移除的hashCode字符串,没有则为null
     */
    @Synchronized
    fun add(hashCode: String): String? {
        var oldStr: String? = null
        // With maxSize 3 and the list [a,b,c], adding d removes a, returns it and leaves [b,c,d];
        // a maxSize of 0 or less never evicts.
        if (hashCodeList.size == maxSize && maxSize > 0) {
            oldStr = hashCodeList.removeAt(0)
        }
        hashCodeList.add(hashCode)
        return oldStr
    }

    /*
    增加hashCode,并自动移除UI里的Activity
     */
    fun add(hashCode: String, activity: BaseActivity?) {
        val oldStr = add(hashCode)
        activity?.finishActivityByHashCode(oldStr)
    }

    @Synchronized
    fun remove(hashCode: String): Boolean = hashCodeList.remove(hashCode)

    fun doOnReceive(activity: BaseActivity, intent: Intent) {
        if (TextUtils.equals(intent.action, "action.FINISH_ACTIVITY_WITH_HASHCODE")) {
            val hashCode = intent.getStringExtra("what")
            // The extra is parsed to an int and must equal this activity's hashCode, so only the
            // targeted page finishes.
            if (NumberUtils.toInt(hashCode) == activity.hashCode()) {
                activity.finish()
                LogUtils.DEBUG.d("HashCodeHelper", "删除当前页面的hashCode=$hashCode")
            }
        }
    }
}
