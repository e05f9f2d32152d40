/*
 * Base for the user tab fragments. initData observes the shared UserViewModel's userInfo and
 * passes each non-null value to updateUserInfo, then calls the subclass's initChildData. A request
 * made in initChildData therefore always reports back through updateUserInfo. The helper methods
 * open the profile, settings and feedback pages from mActivity and start the customer-service
 * call.
 */
package com.cyvivio.app.main.user.fragment

import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.user.activity.UserInfoActivity
import com.cyvivio.app.main.user.bean.UserInfoBean
import com.cyvivio.app.main.user.viewmodel.UserViewModel
import com.cyvivio.app.main.userset.activity.SetActivity
import com.cyvivio.app.main.web.activity.WebActivity
import com.cyvivio.common.AppUtil
import com.cyvivio.util.AppManager

/**
 * “我的”页面的基类：取用户信息并交给 updateUserInfo，提供个人资料、设置、意见反馈和客服电话的入口。
 * 子类在 initChildData 中取其他数据。
 */
abstract class BaseUserFragment : BaseFragment() {

    /**
     * Created on first access and scoped to this fragment, so subclasses share one instance with
     * the observer that initData registers.
     */
    protected val userViewModel: UserViewModel by lazy {
        ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initData() {
        // The observer is registered before initChildData runs, so no result of a request made
        // there goes unseen. Null values are dropped here; an override receives null only when a
        // subclass calls it directly.
        userViewModel.userInfo.observe(this) { user: UserInfoBean? ->
            if (user != null) {
                updateUserInfo(user)
            }
        }
        initChildData()
    }

    protected abstract fun initChildData()

    /**
     * 新的用户信息到达。
     */
    protected open fun updateUserInfo(user: UserInfoBean?) {
    }

    /** 个人资料 */
    protected fun toUserCenter() {
        UserInfoActivity.startActivity(mActivity)
    }

    /** 设置 */
    protected fun toSettingPage() {
        SetActivity.startActivity(mActivity)
    }

    /** 意见反馈（H5 页面） */
    protected fun toFeedbackPage() {
        // With no activity attached, nothing is opened.
        val context = mActivity ?: return
        WebActivity.startWebActivity(context, AppManager.getH5Url(context, AppManager.H5_HY_PROPOSAL),
            context.getString(R.string.user_feedback_title))
    }

    /** 拨打客服电话 */
    protected fun toCustomerService() {
        val activity = mActivity ?: return
        AppUtil.callCustomerServiceTel(activity)
    }
}
