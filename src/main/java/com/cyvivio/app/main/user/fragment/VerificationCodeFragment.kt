/*
 * Collects the mobile, SMS code and password, copies them into RegisterResetViewModel's LiveData
 * fields, and starts registration or password reset according to type. type defaults to RESET_PWD
 * until readBundle sets it, and it picks both the title and the SMS type. Three observers react.
 * codeStatus either starts the 60-second resend countdown or re-enables the button. resetPwdStatus
 * and registerStatus show a toast on failure and close the page on success; registration success
 * also posts MessageEvent(2), which LoginFragment uses to finish the login page.
 */
package com.cyvivio.app.main.user.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.user.viewmodel.RegisterResetViewModel
import com.cyvivio.common.event.MessageEvent
import com.cyvivio.util.SmsType
import net.valvarex.toolkit.CommonUtils
import org.greenrobot.eventbus.EventBus

/**
 * 输入短信验证码并设置密码：注册（type 为 RegisterResetViewModel.REGISTER）或重设密码
 * （RegisterResetViewModel.RESET_PWD）。参数 "type"、"mobile"（可为空，由用户填写）。
 * 注册成功即已登录，发出 MessageEvent(2)；完成后关闭所在页面。
 */
class VerificationCodeFragment : BaseFragment() {

    companion object {
        const val ARG_TYPE = "type"
        const val ARG_MOBILE = "mobile"
    }

    /**
     * Any value other than REGISTER behaves as a password reset.
     */
    private var type = RegisterResetViewModel.RESET_PWD
    private var mobile = ""
    private lateinit var viewModel: RegisterResetViewModel
    private lateinit var etMobile: EditText
    private lateinit var etCode: EditText
    private lateinit var etPwd: EditText
    private lateinit var tvGetCode: TextView
    private var countDownTimer: CountDownTimer? = null

    override fun readBundle(bundle: Bundle?) {
        // A missing bundle or a missing argument both leave RESET_PWD; a missing mobile becomes an
        // empty string.
        type = bundle?.getInt(ARG_TYPE, RegisterResetViewModel.RESET_PWD) ?: RegisterResetViewModel.RESET_PWD
        mobile = bundle?.getString(ARG_MOBILE).orEmpty()
    }

    override fun getLayoutResource(): Int = R.layout.fragment_verification_code

    override fun initLayout(view: View) {
        view.findViewById<TextView>(R.id.tv_verification_title).setText(
            if (type == RegisterResetViewModel.REGISTER) R.string.verification_title_register else R.string.verification_title_reset
        )
        etMobile = view.findViewById(R.id.et_verification_mobile)
        etCode = view.findViewById(R.id.et_verification_code)
        etPwd = view.findViewById(R.id.et_verification_pwd)
        tvGetCode = view.findViewById(R.id.tv_verification_get_code)
        etMobile.setText(mobile)
        tvGetCode.setOnClickListener { getCode() }
        view.findViewById<View>(R.id.btn_verification_submit).setOnClickListener { submit() }
    }

    override fun initData() {
        viewModel = ViewModelProvider(this).get(RegisterResetViewModel::class.java)
        // Any code other than RES_GET_CODE_SUCCESS re-enables the button and shows the message, or
        // an empty string when it is null.
        viewModel.codeStatus.observe(this) { status ->
            if (status.code == RegisterResetViewModel.RES_GET_CODE_SUCCESS) {
                startCountDown()
            } else {
                tvGetCode.isEnabled = true
                CommonUtils.toast(requireContext(), status.message ?: "")
            }
        }
        viewModel.resetPwdStatus.observe(this) { status ->
            if (status.isSuccess) {
                CommonUtils.toast(requireContext(), getString(R.string.verification_reset_success))
                mActivity?.finish()
            } else {
                CommonUtils.toast(requireContext(), status.message ?: "")
            }
        }
        viewModel.registerStatus.observe(this) { status ->
            if (status.isSuccess) {
                EventBus.getDefault().post(MessageEvent(2))
                mActivity?.finish()
            } else {
                CommonUtils.toast(requireContext(), status.message ?: "")
            }
        }
    }

    /**
     * The button is disabled before the request. It is enabled again only by the failure branch of
     * the codeStatus observer or when the countdown finishes, so one request runs at a time.
     */
    private fun getCode() {
        val phone = etMobile.text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(requireContext(), R.string.phone_empty_hint)
            return
        }
        viewModel.userMobile.value = phone
        tvGetCode.isEnabled = false
        // REGISTER requests a registration SMS; every other type requests FORGET_PWD.
        viewModel.getCode(if (type == RegisterResetViewModel.REGISTER) SmsType.REGISTER else SmsType.FORGET_PWD)
    }

    /**
     * Checks mobile, code and password in that order and reports only the first empty one. Mobile
     * and code are trimmed; the password is kept as typed. The values go into the view model first
     * because the submit calls take no arguments.
     */
    private fun submit() {
        val phone = etMobile.text.toString().trim()
        val code = etCode.text.toString().trim()
        val pwd = etPwd.text.toString()
        when {
            TextUtils.isEmpty(phone) -> CommonUtils.showToast(requireContext(), R.string.phone_empty_hint)
            TextUtils.isEmpty(code) -> CommonUtils.showToast(requireContext(), R.string.code_empty_hint)
            TextUtils.isEmpty(pwd) -> CommonUtils.showToast(requireContext(), R.string.login_pwd_empty)
            else -> {
                viewModel.userMobile.value = phone
                viewModel.verificationCode.value = code
                viewModel.userPwd.value = pwd
                if (type == RegisterResetViewModel.REGISTER) viewModel.submitRegister() else viewModel.submitResetPwd()
            }
        }
    }

    /**
     * Any running timer is cancelled first, so two successes never run two countdowns. The timer
     * ticks once a second for 60 seconds; onTick shows whole seconds left (59500 ms shows 59), and
     * onFinish restores the label and re-enables the button.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                tvGetCode.text = getString(R.string.code_login_count_down, (millisUntilFinished / 1000).toString())
            }

            override fun onFinish() {
                tvGetCode.isEnabled = true
                tvGetCode.setText(R.string.btn_get_code)
            }
        }.start()
    }

    override fun onDestroyView() {
        // The timer stops with the view, so its callbacks cannot write to a destroyed TextView.
        countDownTimer?.cancel()
        super.onDestroyView()
    }
}
