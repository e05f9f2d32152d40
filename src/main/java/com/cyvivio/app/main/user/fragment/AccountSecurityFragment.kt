/*
 * Shows the account's mobile number masked and opens the code-based password reset for it.
 * initLayout reads the mobile once, and the click handler reuses that value to launch the
 * verification page in reset mode through BaseFragmentActivity.
 */
package com.cyvivio.app.main.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.base.BaseFragmentActivity
import com.cyvivio.app.main.user.viewmodel.RegisterResetViewModel
import com.cyvivio.common.AccountUtil
import com.cyvivio.util.AppManager
import com.cyvivio.util.inMask

/**
 * 账号与安全（设置页进入）：显示绑定的手机号，修改密码（短信验证码验证后设置新密码）。
 */
class AccountSecurityFragment : BaseFragment() {

    override fun getLayoutResource(): Int = R.layout.fragment_account_security

    override fun initLayout(view: View) {
        val mobile = AccountUtil.getMobile(requireContext())
        view.findViewById<TextView>(R.id.tv_account_security_mobile).text = mobile.inMask()
        view.findViewById<View>(R.id.layout_account_security_pwd).setOnClickListener {
            val args = Bundle()
            args.putInt(VerificationCodeFragment.ARG_TYPE, RegisterResetViewModel.RESET_PWD)
            // The number passed on is the unmasked mobile, so the reset flow targets the bound
            // number without the user typing it.
            args.putString(VerificationCodeFragment.ARG_MOBILE, mobile)
            BaseFragmentActivity.start(requireContext(), AppManager.FLAG_INPUT_VERIFICATION, args)
        }
    }

    override fun initData() {
    }

    override fun getPageTitle(): String = getString(R.string.account_security_title)
}
