/*
 * Phone-number and SMS-code login screen, also used in bind-mobile mode after a Wx login. When
 * AppManager reports the unified auth service, both code requests and logins go through
 * LoginViewModel, whose LiveData drive the UI. Otherwise codes are requested via
 * CodeLoginPresenter and logins via LauncherPresenter, whose SimpleView callbacks update the UI on
 * the main thread. On success either path closes the loading dialog, toasts, posts MessageEvent(2)
 * on EventBus and finishes. A delivered code starts a 60-second countdown on the get-code view,
 * and a failure re-enables it. The "uiType" extra picks the mode; bind mode loads the stored Wx
 * user info and sends its openid, nickname and avatar URL with the login.
 */
package com.cyvivio.app.main.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.cyvivio.R;
import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.app.main.launcher.contract.LauncherContract;
import com.cyvivio.app.main.launcher.presenter.LauncherPresenter;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.app.main.user.bean.WxUserInfoBean;
import com.cyvivio.app.main.user.contract.CodeLoginContract;
import com.cyvivio.app.main.user.presenter.CodeLoginPresenter;
import com.cyvivio.app.main.user.viewmodel.LoginViewModel;
import com.cyvivio.app.main.userset.activity.ProtocolActivity;
import com.cyvivio.app.widget.dialog.LoadingDialog;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.Constant;
import com.cyvivio.common.PhoneUtil;
import com.cyvivio.common.event.MessageEvent;
import com.cyvivio.util.AppManager;
import com.cyvivio.util.SmsType;
import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证码登录
 */
public class CodeLoginActivity extends BaseActivity implements CodeLoginContract.View {

    /**
     * 验证码登录
     */
    public static final int UI_TYPE_CODE_LOGIN = 0;
    /**
     * 绑定手机号，微信登录后使用
     */
    public static final int UI_TYPE_BIND_MOBILE = 1;

    private Spinner phoneSpinner;
    /**
     * tvIvLogo is a TextView holding the header text, which switchBindMobileOrLogin rewrites per
     * mode.
     */
    private TextView tvCodeHint, btnLogin, btnCodeLogin, tvProtocolView,tvIvLogo;
    private EditText etPhone, etCode;
    private CheckBox cbProtocolView;

    /**
     * Read from the "uiType" extra in initView and defaults to code login. It selects both the
     * header labels and the login branch.
     */
    private int uiType;

    /**
     * Shown on each valid login tap and closed through dismiss() on every outcome.
     */
    private AlertDialog mLoginDialog;

    /**
     * Set in initData through setPresenter. The get-code click does nothing while it is null.
     */
    private CodeLoginContract.Presenter presenter;
    /**
     * Used only when the unified auth service is off.
     */
    private LauncherPresenter mLoginPresenter;

    LoginViewModel loginViewModel;

    /**
     * Loaded only in bind mode. If it is null there, a login tap just closes the dialog again.
     */
    WxUserInfoBean wxUserInfoBean;

    @Override
    protected void initView() {
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        loginViewModel.getLoginStatus().observe(this, codeStatusCode -> {
            // Mirrors loginSuccess in the LauncherPresenter view below, so both back ends end the
            // screen the same way.
            if (codeStatusCode.isSuccess()) {
                dismiss();
                toast(R.string.login_success);
                MessageEvent event = new MessageEvent(2);
                EventBus.getDefault().post(event);
                CodeLoginActivity.this.finish();
            } else {
                int errorHint = codeStatusCode.code();
                String message = codeStatusCode.message();
                if (!TextUtils.isEmpty(message)) {
                    toast(message);
                } else {
                    // Falls back to a local string mapped from the code when the server sends no
                    // message.
                    toast(getString(Constant.checkErrorMessageByCode(errorHint)));
                }
                dismiss();
            }
        });
        loginViewModel.getCodeStatus().observe(this, status -> {
            // Only status code 100 counts as a code being sent; anything else re-enables the
            // button with the status message.
            if (status.getCode() == 100) {
                getCodeSuccess();
            } else {
                getCodeFail(status.getMessage());
            }
        });
        uiType = getIntent().getIntExtra("uiType", UI_TYPE_CODE_LOGIN);
        tvCodeHint = findViewById(R.id.tv_code_hint);
        etPhone = findViewById(dz.astock.huiyangzhg.R.id.et_phone);
        phoneSpinner = findViewById(R.id.spinner_phone);
        btnLogin = findViewById(R.id.btn_login);
        etCode = findViewById(dz.astock.huiyangzhg.R.id.et_code);
        btnCodeLogin = findViewById(R.id.btn_code_login);
        cbProtocolView = findViewById(R.id.btn_contract_protocol_cb_id);
        tvProtocolView = findViewById(R.id.btn_contract_title_id);
        tvIvLogo = findViewById(R.id.iv_logo);
        // getChildAt(0) returns null before the spinner has a child, and the catch absorbs that;
        // the area code then keeps its default colour.
        try {
            TextView tvAreaCode = (TextView) phoneSpinner.getChildAt(0);
            tvAreaCode.setTextColor(UIUtils.getColorByAttr(this, R.attr.login_area_code_text));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both callbacks switch to the UI thread before touching views or the dialog.
        mLoginPresenter = new LauncherPresenter(new LauncherContract.SimpleView() {
            @Override
            public Context getViewContext() {
                return CodeLoginActivity.this;
            }

            @Override
            public void loginSuccess() {
                CodeLoginActivity.this.runOnUiThread(() -> {
                    dismiss();
                    toast(R.string.login_success);
                    MessageEvent event = new MessageEvent(2);
                    EventBus.getDefault().post(event);
                    CodeLoginActivity.this.finish();
                });
            }

            @Override
            public void showMessage(int errorHint, int code, String msg) {
                CodeLoginActivity.this.runOnUiThread(() -> {
                    dismiss();
                    if (!TextUtils.isEmpty(msg)) {
                        toast(msg);
                    } else {
                        // The fallback string is looked up from code, not errorHint.
                        toast(getString(Constant.checkErrorMessageByCode(code)));
                    }
                });
            }
        });
        // Restores the saved agreement state. checkParam blocks both getting a code and logging in
        // until the box is checked.
        cbProtocolView.setChecked(Preferences.get().getStatePreference().isAgreedLoginProtocol());

        findViewById(R.id.tv_app_title_divider).setVisibility(View.GONE);
        setCenterTitle("");
        setBtnBack();
        setClickListener();

        // Labels are set before the Wx info is read, so the header is correct even when that info
        // is missing.
        switchBindMobileOrLogin(uiType);
        if (uiType == UI_TYPE_BIND_MOBILE) {
            wxUserInfoBean = AccountUtil.getWxUserInfo(mActivity);
        }
    }

    @Override
    protected void initData() {
        setPresenter(new CodeLoginPresenter(this));
        initAccount();
    }

    /**
     * Prefills the stored mobile number unless it is empty or equals the guest account.
     */
    private void initAccount() {
        String mobile = AccountUtil.getMobile(this);
        if (!TextUtils.isEmpty(mobile)) {
            if (!APIConfig.getGuestAccount().equals(mobile)) {
                etPhone.setText(mobile);
            }
        }
    }


    private void setClickListener() {
        // "111" stands in for the code so that checkParam's code check passes when only requesting
        // an SMS.
        tvCodeHint.setOnClickListener(v -> {
            String phone = etPhone.getText().toString();
            String areaCode = phoneSpinner.getSelectedItem().toString();
            if (!checkParam(phone, areaCode, "111")) {
                return;
            }
            if (presenter != null) {
                // The view stays unclickable until getCodeSuccess or getCodeFail runs, which
                // blocks repeat requests while one is pending.
                tvCodeHint.setClickable(false);
                // The unified service receives no area code; the presenter path converts it with
                // PhoneUtil.getTranche.
                if (AppManager.INSTANCE.isUseUnifyAuthService()) {
                    loginViewModel.getCode(phone, SmsType.LOGIN);
                } else {
                    presenter.getCode(phone, PhoneUtil.getTranche(areaCode));
                }
            }
        });
        btnLogin.setOnClickListener(v -> {
            String phone = etPhone.getText().toString();
            String areaCode = phoneSpinner.getSelectedItem().toString();
            String code = etCode.getText().toString();
            if (!checkParam(phone, areaCode, code)) {
                return;
            }
            // The dialog appears before the branching; each branch relies on a later callback, or
            // the direct dismiss below, to close it.
            mLoginDialog = LoadingDialog.showLoginDialog(this);
            if (uiType == UI_TYPE_BIND_MOBILE) {
                //绑定手机号、微信登录
                if (wxUserInfoBean != null) {
                    LogUtils.DEBUG.i(wxUserInfoBean.toString());
                    if(AppManager.INSTANCE.isUseUnifyAuthService()){
                        loginViewModel.oneKeyLogin("", phone, code, wxUserInfoBean.openid, wxUserInfoBean.nickname, wxUserInfoBean.headimgurl, "1");
                    }else{
                        mLoginPresenter.codeLogin(phone, code, wxUserInfoBean.openid, wxUserInfoBean.nickname
                                , wxUserInfoBean.headimgurl);
                    }
                } else {
                    dismiss();
                }
            } else {
                if(AppManager.INSTANCE.isUseUnifyAuthService()){
                    loginViewModel.codeLogin(phone, code);
                }else{
                    // Plain login passes empty strings for the three Wx fields.
                    mLoginPresenter.codeLogin(phone, code, "", "", "");
                }
            }
        });
        // Returns to the previous screen; this view is hidden in bind mode.
        btnCodeLogin.setOnClickListener(v -> {
            this.finish();
        });
        // Tapping the agreement text toggles the checkbox as well.
        tvProtocolView.setOnClickListener(v -> {
            cbProtocolView.setChecked(!cbProtocolView.isChecked());
        });
        findViewById(R.id.btn_contract_service_protocol_id).setOnClickListener(v -> ProtocolActivity.start(mActivity, "服务协议", true, 3, ProtocolActivity.class));
        findViewById(R.id.btn_contract_privacy_service_id).setOnClickListener(v -> ProtocolActivity.start(mActivity, "示例平台风险揭示书", true, 5, ProtocolActivity.class));
    }

    /**
     * Checks run in order: phone, area code, code, then agreement. The first failure toasts and
     * returns false.
     */
    private boolean checkParam(String phone, String areaCode, String code) {
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(this, R.string.phone_empty_hint);
            return false;
        } else if (TextUtils.isEmpty(areaCode)) {
            CommonUtils.showToast(this, R.string.area_code_empty_hint);
            return false;
        } else if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(this, R.string.code_empty_hint);
            return false;
        } else if (!cbProtocolView.isChecked()) {
            CommonUtils.showToast(this, "您需要阅读并同意《服务协议》和《示例平台隐私协议》");
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(CodeLoginContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void getCodeSuccess() {
        tvCodeHint.setEnabled(false);
        tvCodeHint.setClickable(false);
        tvCodeHint.setTextColor(UIUtils.getColorByAttr(mActivity, R.attr.register_auth_code_disable));
        //设置倒计时
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.DEBUG.d("获取验证码倒计时", millisUntilFinished + "");
                String hint = String.format(getResources().getString(R.string.code_login_count_down), millisUntilFinished / 1000 + "");
                tvCodeHint.setText(hint);
            }

            @Override
            public void onFinish() {
                // Restores the enabled state, label and colour that getCodeSuccess changed.
                tvCodeHint.setEnabled(true);
                tvCodeHint.setClickable(true);
                tvCodeHint.setText(R.string.btn_get_code);
                tvCodeHint.setTextColor(UIUtils.getColorByAttr(mActivity, R.attr.register_auth_code));
            }
        }.start();
    }

    @Override
    public void getCodeFail(String message) {
        // Restores the same state at once and shows the failure message.
        tvCodeHint.setEnabled(true);
        tvCodeHint.setClickable(true);
        tvCodeHint.setText(R.string.btn_get_code);
        tvCodeHint.setTextColor(UIUtils.getColorByAttr(mActivity, R.attr.register_auth_code));
        toast(message);
    }

    @Override
    protected boolean doNotJumpLoginActivity() {
        return true;
    }

    /**
     * Does nothing when no dialog was shown or it is already closed, so outcome handlers can
     * always call it.
     */
    private void dismiss() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.cancel();
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_code_login;
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CodeLoginActivity.class));
    }

    /**
     * The extra key must match the "uiType" that initView reads.
     */
    public static void startActivity(Context context, int uiType) {
        Intent intent = new Intent(context, CodeLoginActivity.class);
        intent.putExtra("uiType", uiType);
        context.startActivity(intent);
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Bind mode centres the header and hides the code-login switch; login mode restores both.
     */
    public void switchBindMobileOrLogin(int type){
        if(type==UI_TYPE_BIND_MOBILE){
            tvIvLogo.setText("绑定手机号");
            tvIvLogo.setGravity(Gravity.CENTER);
            btnLogin.setText("绑定");
            btnCodeLogin.setVisibility(View.GONE);
        }else{
            tvIvLogo.setText(R.string.login_btn_code_login);
            tvIvLogo.setGravity(Gravity.LEFT);
            btnLogin.setText("登录");
            btnCodeLogin.setVisibility(View.VISIBLE);
        }
    }
}
