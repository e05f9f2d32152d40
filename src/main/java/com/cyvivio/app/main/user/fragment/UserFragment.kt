/*
 * Binds the user tab's layout in initLayout. The tab is filled first from the locally stored user,
 * then from a server request made on init and again each time the tab is shown after init. Results
 * reach updateUserInfo through BaseUserFragment's observer, which saves them locally and redraws
 * the name, mobile and avatar. The red hints start hidden, are turned on from outside through
 * showMessageRedPoint, and are hidden again when their entry is opened.
 */
package com.cyvivio.app.main.user.fragment

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.cyvivio.R
import com.cyvivio.app.main.service.GetuiIntentService
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.AppUtil
import com.cyvivio.databinding.FragmentUserBinding
import com.cyvivio.util.AppManager
import com.cyvivio.util.ServerManager
import net.valvarex.toolkit.UIUtils

/**
 * “我的”页面（主界面按标签添加的旧版本）：头像、昵称和账号，消息、预警、视频学堂、投资笔记、
 * 意见反馈、客服电话和设置的入口。
 */
class UserFragment : BaseUserFragment() {

    /**
     * Null until initLayout runs. Later uses go through binding?.let, so earlier calls change
     * nothing on screen.
     */
    private var binding: FragmentUserBinding? = null

    override fun getLayoutResource(): Int = R.layout.fragment_user

    override fun initLayout(view: View) {
        binding = FragmentUserBinding.bind(view).apply {
            userLayoutId.setOnClickListener { toUserCenter() }
            ivSetLayout.setOnClickListener { toSettingPage() }
            layoutMessage.setOnClickListener {
                val context = requireContext()
                WebActivity.startWebActivity(context, AppManager.getH5Url(context, AppManager.H5_HY_MESSAGE_CENTER),
                    R.string.news_home_center_title)
                tvMessageHint.visibility = View.GONE
                // Besides hiding its own hint, tells other listeners by local broadcast that the
                // message red point was cleared.
                AppUtil.sendLocalBroadcast(context, "action.clear_msg_push_red_point")
            }
            layoutWarning.setOnClickListener {
                val context = requireContext()
                // The warning, video school and investment note entries open pages built on the H5
                // server address with an empty title.
                WebActivity.startWebActivity(context, AccountUtil.getH5ServerCompleteUrl(context, "/warning.html"), "")
                tvWarnCount.visibility = View.GONE
            }
            layoutVideoSchool.setOnClickListener {
                val context = requireContext()
                WebActivity.startWebActivity(context, AccountUtil.getH5ServerCompleteUrl(context, "/live-list.html"), "")
            }
            layoutInvestNote.setOnClickListener {
                val context = requireContext()
                WebActivity.startWebActivity(context, AccountUtil.getH5ServerCompleteUrl(context, "/history.html"), "")
            }
            layoutFeedback.setOnClickListener { toFeedbackPage() }
            layoutCustomerService.setOnClickListener { toCustomerService() }
            tvCustomerServiceInfo.text = ServerManager.getCustomerServiceTel()
            tvMessageHint.visibility = View.GONE
            tvWarnCount.visibility = View.GONE
        }
    }

    override fun initChildData() {
        updateUserInfo(AccountUtil.getUserInfo(requireContext()))
        userViewModel.requestUserInfo()
    }

    /**
     * Refreshes only when isInitDone is true; before that, the request is left to initChildData.
     */
    override fun onFragmentShown(isInitDone: Boolean) {
        if (isInitDone) userViewModel.requestUserInfo()
    }

    override fun updateUserInfo(user: UserInfoBean?) {
        val info = user ?: return
        val context = context ?: return
        // A bean whose id is 0 is displayed but not saved over the stored user.
        if (info.id != 0L) {
            AccountUtil.putUserInfo(context, info)
        }
        binding?.let {
            // Falls back to loginName when nickName is null or empty; if both are missing, the
            // name is blank.
            it.tvName.text = info.nickName.orEmpty().ifEmpty { info.loginName.orEmpty() }
            it.tvAccount.text = info.mobile.orEmpty()
            val emptyRes = UIUtils.getResourceIdByAttr(context, R.attr.user_default_icon)
            // Crops the avatar to a circle, skips the disk cache, and shows the theme's default
            // icon while loading and on error.
            val ops = RequestOptions.circleCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(emptyRes)
                .placeholder(emptyRes)
            Glide.with(this).load(info.pic).apply(ops).into(it.ivIcon)
        }
    }

    /**
     * 新推送到达时在对应入口显示提示：个股预警显示在预警一栏，其他消息（指数预警除外）显示在消息一栏。
     */
    fun showMessageRedPoint(msgType: Int) {
        binding?.let {
            when (msgType) {
                GetuiIntentService.TYPE_WARN -> it.tvWarnCount.visibility = View.VISIBLE
                // TYPE_FIWARN pushes show no hint. TYPE_WARN lights the warning count, and every
                // other type lights the message hint.
                GetuiIntentService.TYPE_FIWARN -> {}
                else -> it.tvMessageHint.visibility = View.VISIBLE
            }
        }
    }
}
