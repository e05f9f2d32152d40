/*
 * Shows one text live message and the teacher's classes of the day. The message travels as
 * separate intent extras: start writes them, and readBundle rebuilds a Living from them. initView
 * draws that Living, and initData places a SingleLivingFragment for the same teacher. The
 * teacher's head picture comes from LivingPresenter's bitmap store when it is there. Otherwise it
 * is downloaded, stored and then set on the UI thread.
 */
package com.cyvivio.app.main.market.feature

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseActivity
import com.cyvivio.app.main.market.feature.entity.Living
import com.cyvivio.app.main.market.feature.entity.LivingTitle
import com.cyvivio.app.main.market.feature.fragment.SingleLivingFragment
import com.cyvivio.app.main.market.feature.presenter.LivingPresenter
import com.cyvivio.app.widget.RoundCornerImageView
import com.dztech.util.BitmapLoader
import net.valvarex.toolkit.NumberUtils

/**
 * A message of the home text live opened: the teacher, when and what was written, and below it the
 * teacher's live classes of the day.
 */
class TodayLivingActivity : BaseActivity() {

    companion object {
        private const val KEY_TEACHER_ID = "teacher_id"
        private const val KEY_TEACHER_NAME = "teacher_name"
        private const val KEY_HEADER = "header"
        private const val KEY_PUSH_TIME = "push_time"
        private const val KEY_MESSAGE = "message"

        fun start(context: Context, living: Living) {
            val intent = Intent(context, TodayLivingActivity::class.java)
            intent.putExtra(KEY_TEACHER_ID, living.teacherId)
            intent.putExtra(KEY_TEACHER_NAME, living.teacherName)
            intent.putExtra(KEY_HEADER, living.header)
            intent.putExtra(KEY_PUSH_TIME, living.pushTime)
            intent.putExtra(KEY_MESSAGE, living.message)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var living = Living()

    override fun readBundle(bundle: Bundle?) {
        super.readBundle(bundle)
        // Without a bundle, the default Living() stays in place.
        bundle ?: return
        // A missing push time becomes "0", which initView treats as no time at all.
        living = Living(
            teacherId = bundle.getInt(KEY_TEACHER_ID),
            teacherName = bundle.getString(KEY_TEACHER_NAME).orEmpty(),
            header = bundle.getString(KEY_HEADER).orEmpty(),
            pushTime = bundle.getString(KEY_PUSH_TIME) ?: "0",
            message = bundle.getString(KEY_MESSAGE),
        )
    }

    override fun getLayoutResource(): Int = R.layout.activity_today_living

    override fun initView() {
        findViewById<View>(R.id.today_living_back_id).setOnClickListener { finish() }
        findViewById<TextView>(R.id.today_living_name_id).text = living.teacherName
        val time = NumberUtils.toLong(living.pushTime)
        // Only a positive time is formatted; for example, "0" leaves the time line empty.
        findViewById<TextView>(R.id.today_living_time_id).text = if (time > 0) LivingPresenter.formatTime(time) else ""
        // A null message is shown as empty text.
        findViewById<TextView>(R.id.today_living_message_id).text = EmojiHelper.transform(this, living.message ?: "")
        showHead(findViewById(R.id.today_living_head_id), living.header)
    }

    override fun initData() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.today_living_list_layout_id,
                SingleLivingFragment.getInstance(LivingTitle(living.teacherId, living.teacherName), true, false)
            )
            .commitAllowingStateLoss()
    }

    private fun showHead(iv: RoundCornerImageView, url: String) {
        // An empty URL leaves the image view as the layout set it.
        if (url.isEmpty()) return
        val cached = LivingPresenter.get(url)
        // A cached bitmap is shown at once, with no download.
        if (cached != null) {
            iv.setImageBitmap(cached)
            return
        }
        BitmapLoader.downloadImage(url, object : BitmapLoader.HttpImageResponseAdapter() {
            override fun onSuccess(requestUrl: String?, bitmap: Bitmap?) {
                // A null bitmap is neither cached nor shown.
                if (bitmap == null) return
                // The bitmap is stored under the requested URL, so a later open of the same
                // teacher finds it in the cache.
                LivingPresenter.put(url, bitmap)
                // The image is set through runOnUiThread, since the download callback's thread is
                // not taken for granted.
                runOnUiThread { iv.setImageBitmap(bitmap) }
            }
        })
    }
}
