package com.cyvivio.app.main.market.fragment

import android.view.View
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.user.presenter.ConfigPresenter
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.ThemeUtil
import net.valvarex.toolkit.FileUtils
import net.valvarex.toolkit.listener.TCallback

/**
 * 签署风险揭示书（AppManager 的 "agreement_signing_fragment"）：显示揭示书全文，
 * 用户点“我已阅读并同意”后向服务器提交签署（ConfigPresenter.requestSignAgreement），
 * 成功后在本地用户信息中记下已签署，并关闭所在页面。
 */
class AgreementSigningFragment : BaseFragment() {

    private var signButton: View? = null

    override fun getLayoutResource(): Int = R.layout.fragment_agreement_signing

    override fun initLayout(view: View) {
        val context = requireContext()
        // 繁体主题读 rTW 的文本，其余读默认文本（与 DialogManager.showRiskProtocolDialog 相同）
        view.findViewById<TextView>(R.id.tv_agreement_content).text = FileUtils.readAssetsTxt(
            context, if (ThemeUtil.isTW(context)) "registerProtocol_cn_rTW" else "registerProtocol_cn")
        signButton = view.findViewById<View>(R.id.btn_agreement_sign).apply {
            setOnClickListener { sign() }
        }
    }

    override fun initData() {
        if (AccountUtil.getUserInfo(requireContext())?.signAgreement != 0) {
            signButton?.visibility = View.GONE
        }
    }

    override fun getPageTitle(): String = getString(R.string.risk_dialog_title)

    private fun sign() {
        val context = requireContext().applicationContext
        signButton?.isEnabled = false
        ConfigPresenter().requestSignAgreement(context, AccountUtil.getSessionCode(context), TCallback<String> { _, code, msg ->
            post {
                if (code == 0) {
                    AccountUtil.getUserInfo(context)?.let {
                        it.signAgreement = 1
                        AccountUtil.putUserInfo(context, it)
                    }
                    activity?.finish()
                } else {
                    signButton?.isEnabled = true
                    if (!msg.isNullOrEmpty()) {
                        net.valvarex.toolkit.CommonUtils.toast(context, msg)
                    }
                }
            }
        })
    }
}
