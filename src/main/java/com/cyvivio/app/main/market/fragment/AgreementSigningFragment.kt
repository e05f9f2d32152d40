package com.cyvivio.app.main.market.fragment

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyvivio.R
import com.cyvivio.app.base.BaseFragment
import com.cyvivio.app.main.user.presenter.ConfigPresenter
import com.cyvivio.common.AccountUtil
import com.cyvivio.common.ThemeUtil
import net.valvarex.toolkit.FileUtils
import net.valvarex.toolkit.listener.TCallback

/**
 * 风险揭示书签署页 (AppManager "agreement_signing_fragment", hosted by BaseContainerActivity): the
 * risk-disclosure text and "not agree" / "agree" buttons. Agreeing signs it on the account server
 * (ConfigPresenter.requestSignAgreement); once signed the stored user info says so and the page
 * closes. Not agreeing closes the page.
 */
class AgreementSigningFragment : BaseFragment() {

    private var isSigning = false

    override fun getPageTitle(): String {
        return getString(R.string.risk_dialog_title)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_agreement_signing
    }

    override fun initLayout(view: View) {
        view.findViewById<TextView>(R.id.agreement_subtitle_id).setText(R.string.risk_dialog_subtitle)
        view.findViewById<Button>(R.id.agreement_not_agree_id).apply {
            setText(R.string.risk_dialog_not_agree)
            setOnClickListener { activity?.finish() }
        }
        view.findViewById<Button>(R.id.agreement_agree_id).apply {
            setText(R.string.risk_dialog_agree)
            setOnClickListener { sign() }
        }
    }

    override fun initData() {
        // The Taiwan theme reads the rTW text, as the risk dialog does.
        val name = if (ThemeUtil.isTW(context)) "registerProtocol_cn_rTW" else "registerProtocol_cn"
        requireView().findViewById<TextView>(R.id.agreement_content_id).text =
            FileUtils.readAssetsTxt(context, name)
    }

    private fun sign() {
        if (isSigning) return
        isSigning = true
        val appContext = context.applicationContext
        ConfigPresenter().requestSignAgreement(appContext, AccountUtil.getSessionCode(appContext),
            TCallback { _, code, msg ->
                post {
                    isSigning = false
                    if (code == 0) {
                        val user = AccountUtil.getUserInfo(appContext)
                        user.signAgreement = 1
                        AccountUtil.putUserInfo(appContext, user)
                        activity?.finish()
                    } else {
                        toast(if (msg.isNullOrEmpty()) getString(R.string.sign_agreement_err) else msg)
                    }
                }
            })
    }
}
