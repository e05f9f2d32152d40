/*
 * Shares a web page link to one of four social platforms, chosen by a short mode string. The Umeng
 * ShareAction does the sharing. Only type H5_TYPE is handled; any other type returns without doing
 * anything. The context must be an Activity because it is cast to one before the share starts.
 */
package com.cyvivio.app.main.share

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.cyvivio.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

open class ShareManager {
    private var shareListener: UMShareListener? = null //分享监听
    companion object{
        const val H5_TYPE = 0//webpage

        /**
         * @param mode pyq,wx,wb,qywx
         */
        fun share(mContext: Context, type: Int, mode: String, shareUrl: String, shareTitle: String, shareContont: String, shareImage: String = "") {
            if (type == H5_TYPE) {//web
                val web = UMWeb(shareUrl)
                web.title = shareTitle//标题
                web.setDescription(shareContont)//描述
                if (TextUtils.isEmpty(shareImage)) web.setThumb(UMImage(mContext, R.mipmap.ic_launcher))//默认缩略图
                else  web.setThumb(UMImage(mContext, shareImage))
                // A non-Activity context throws ClassCastException here.
                val activity = mContext as Activity
                // Each branch passes a null callback, so the caller gets no success or failure
                // result. Any unknown mode only shows a toast.
                when (mode) {
                    "wb" -> ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(null).share()
                    "wx" -> ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(null).share()
                    "pyq" -> ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(null).share()
                    "qywx" -> ShareAction(activity).setPlatform(SHARE_MEDIA.WXWORK).withMedia(web).setCallback(null).share()
                    else -> Toast.makeText(mContext, "数据错误,暂不支持分享", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
