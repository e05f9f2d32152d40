/*
 * Runs the login screen's routes through one LoginViewModel. Password login and WeChat openId
 * login both report on getLoginStatus, and the WeChat route first passes through getWxLoginInfo.
 * The flags mPwdLogging and mWxLogging record which route is running. The shared status observer
 * uses them to decide whether a failure shows a toast or leads to mobile binding, and whether
 * success stores the remembered password. mDone lets completion happen only once, whether it comes
 * from the status observer or from a MessageEvent posted by another screen. The EventBus and
 * local-broadcast receivers live from onCreate to onDestroy, not just for the view's lifetime.
 */
package com.cyvivio.app.main.user.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cyvivio.R;
import com.cyvivio.app.MainActivity;
import com.cyvivio.app.base.APIConfig;
import com.cyvivio.app.main.preference.Preferences;
import com.cyvivio.app.main.preference.StatePreference;
import com.cyvivio.app.main.user.activity.CodeLoginActivity;
import com.cyvivio.app.main.user.activity.LoginActivity;
import com.cyvivio.app.main.user.viewmodel.LoginViewModel;
import com.cyvivio.app.main.userset.activity.ProtocolActivity;
import com.cyvivio.app.widget.dialog.LoadingDialog;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.Constant;
import com.cyvivio.common.event.MessageEvent;
import com.cyvivio.util.AppManager;
import com.cyvivio.util.ServerManager;
import com.dztech.util.EncryptUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录表单（LoginActivity 的内容）：账号密码登录，并可转到验证码登录（CodeLoginActivity）或微信登录。
 *
 * <p>微信登录：向微信发起授权（SendAuth），WXEntryActivity 把授权码以本地广播 "wechat_oauthed"
 * 发回，经服务端换取微信用户信息后用 openId 登录；该微信还没有绑定手机号时转到绑定手机号页
 * （CodeLoginActivity 的 UI_TYPE_BIND_MOBILE），由它完成登录。
 *
 * <p>登录成功后发出 MessageEvent(2) 并关闭登录页；由启动页打开时（尚无主界面）先进入主界面。
 * 验证码登录、绑定手机号成功时它们发出 MessageEvent(2)，登录页随之同样结束。
 */
public class LoginFragment extends Fragment {

    private static final String TAG = "LoginFragment";

    private EditText etAccount;
    private EditText etPwd;
    private CheckBox cbSavePwd;
    private CheckBox cbProtocol;
    /**
     * Progress dialog. showLoading replaces it; dismissLoading cancels it on every login status,
     * on a WeChat info failure and in onDestroy.
     */
    private AlertDialog mLoginDialog;

    private LoginViewModel loginViewModel;
    /**
     * Created by the first WeChat login tap, reused after that, and detached in onDestroy.
     */
    private IWXAPI mWxApi;

    /** 正在进行微信登录 */
    private boolean mWxLogging;
    /** 正在进行的是账号密码登录，成功后按“记住密码”保存 */
    private boolean mPwdLogging;
    /**
     * Set when onLoginSuccess or onMessageEvent finishes the login. After that, further
     * completions and later WeChat authorisation broadcasts are ignored.
     */
    private boolean mDone;

    /**
     * Receives the authorisation code under the extra "data" from the "wechat_oauthed" local
     * broadcast. A missing or empty code is ignored: no dialog is shown and no request is made.
     */
    private final BroadcastReceiver mWxReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("data");
            LogUtils.DEBUG.d(TAG, "微信授权完成");
            if (!TextUtils.isEmpty(code) && !mDone) {
                // Marks the WeChat route, so the status observer treats a failed openId login as
                // "not bound" rather than as a password error.
                mWxLogging = true;
                mPwdLogging = false;
                showLoading();
                loginViewModel.getWechatUserInfo(code);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etAccount = view.findViewById(R.id.et_account);
        etPwd = view.findViewById(R.id.et_pwd);
        cbSavePwd = view.findViewById(R.id.cb_save_pwd);
        cbProtocol = view.findViewById(R.id.cb_login_protocol);

        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // One observer serves both password and openId logins. The dialog is dismissed first, then
        // success, the WeChat flag, or neither decides what happens.
        loginViewModel.getLoginStatus().observe(getViewLifecycleOwner(), status -> {
            dismissLoading();
            if (status.isSuccess()) {
                onLoginSuccess();
            } else if (mWxLogging) {
                // The WeChat account is not bound to a mobile number yet: binding logs in.
                mWxLogging = false;
                // Any failure of the openId login, whatever its code, leads to binding. The
                // binding screen later finishes this page through onMessageEvent.
                CodeLoginActivity.startActivity(requireActivity(), CodeLoginActivity.UI_TYPE_BIND_MOBILE);
            } else {
                mPwdLogging = false;
                String message = status.message();
                // The server's message is preferred. When it is empty,
                // Constant.checkErrorMessageByCode maps the status code to a string resource.
                CommonUtils.toast(requireContext(), !TextUtils.isEmpty(message)
                        ? message : getString(Constant.checkErrorMessageByCode(status.code())));
            }
        });
        loginViewModel.getWxLoginInfo().observe(getViewLifecycleOwner(), info -> {
            // A null info or an empty openid ends the WeChat route quietly: the dialog closes, the
            // flag is cleared and no toast is shown.
            if (info == null || TextUtils.isEmpty(info.openid)) {
                dismissLoading();
                mWxLogging = false;
                return;
            }
            // The WeChat profile is stored before the openId login, so it is kept whether that
            // login succeeds or falls through to binding.
            AccountUtil.putWxUserInfo(requireContext(), info);
            loginViewModel.wxLogin(info.openid);
        });

        view.findViewById(R.id.btn_pwd_login).setOnClickListener(v -> pwdLogin());
        // Switching to code login is also gated by the agreement check.
        view.findViewById(R.id.tv_to_code_login).setOnClickListener(v -> {
            if (checkProtocol()) {
                CodeLoginActivity.startActivity(requireActivity());
            }
        });
        view.findViewById(R.id.tv_wechat_login).setOnClickListener(v -> wxAuth());
        view.findViewById(R.id.tv_login_service_protocol).setOnClickListener(v ->
                ProtocolActivity.start(requireActivity(), getString(R.string.service_protocol), true, ProtocolActivity.TYPE_SERVICE));
        view.findViewById(R.id.tv_login_privacy_protocol).setOnClickListener(v ->
                ProtocolActivity.start(requireActivity(), getString(R.string.privacy_protocol), true, ProtocolActivity.TYPE_PRIVACY));
        // When no agreement check is required, the agreement row is hidden and checkProtocol
        // always passes.
        if (!AppManager.INSTANCE.isProtocolCheckNeeded()) {
            view.findViewById(R.id.ll_login_protocol).setVisibility(View.GONE);
        }

        fillAccount();
    }

    /**
     * Restores the agreement checkbox from saved state and prefills the last account. The password
     * field is filled from AppManager.getDefaultPwd only when "remember password" was saved as on.
     * With no saved account, or the guest account, both fields stay empty.
     */
    private void fillAccount() {
        Context context = requireContext();
        cbProtocol.setChecked(Preferences.get().getStatePreference().isAgreedLoginProtocol());
        String account = AccountUtil.getAccount(context);
        // The guest account is never prefilled.
        if (!TextUtils.isEmpty(account) && !APIConfig.getGuestAccount().equals(account)) {
            etAccount.setText(account);
            boolean savePwd = AccountUtil.isSavePwd(context);
            cbSavePwd.setChecked(savePwd);
            if (savePwd) {
                etPwd.setText(AppManager.INSTANCE.getDefaultPwd(context, account));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations follow the fragment's lifetime rather than its view's, and onDestroy
        // removes both.
        EventBus.getDefault().register(this);
        AppUtil.registerLocalBroadcast(requireContext(), mWxReceiver, "wechat_oauthed");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        AppUtil.unregisterLocalBroadcast(requireContext(), mWxReceiver);
        dismissLoading();
        if (mWxApi != null) {
            mWxApi.detach();
        }
        super.onDestroy();
    }

    /**
     * Gate for every login route. It returns false and shows a toast only when the check is
     * required and the box is unchecked.
     */
    private boolean checkProtocol() {
        if (AppManager.INSTANCE.isProtocolCheckNeeded() && !cbProtocol.isChecked()) {
            CommonUtils.showToast(requireContext(), getString(R.string.login_protocol_need));
            return false;
        }
        return true;
    }

    /**
     * The checks run in the order account, password, agreement, so only the first problem is
     * reported. The account is trimmed and the password is sent as typed: " alice " with " x" is
     * sent as "alice" and " x".
     */
    private void pwdLogin() {
        String account = etAccount.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(account)) {
            CommonUtils.showToast(requireContext(), getString(R.string.login_account_empty));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            CommonUtils.showToast(requireContext(), getString(R.string.login_pwd_empty));
            return;
        }
        if (!checkProtocol()) {
            return;
        }
        // Set before the request, so on success the status observer saves the remembered password,
        // and on failure it shows a toast instead of going to binding.
        mPwdLogging = true;
        mWxLogging = false;
        showLoading();
        loginViewModel.login(account, pwd, true);
    }

    private void wxAuth() {
        if (!checkProtocol()) {
            return;
        }
        Context context = requireContext();
        if (mWxApi == null) {
            // The API object is created and registered with the app id once, on the first tap.
            mWxApi = WXAPIFactory.createWXAPI(context, ServerManager.INSTANCE.getWxAppId(), true);
            mWxApi.registerApp(ServerManager.INSTANCE.getWxAppId());
        }
        // If the WeChat app is not installed, no request is sent and the user sees a toast.
        if (!mWxApi.isWXAppInstalled()) {
            CommonUtils.showToast(context, getString(R.string.login_wechat_not_installed));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is "login_" followed by the current milliseconds, so each request carries a
        // distinct value.
        req.state = "login_" + System.currentTimeMillis();
        mWxApi.sendReq(req);
    }

    /**
     * Finishes a password or openId login once. It saves agreement state and stores the remembered
     * password for password logins only. It then shows a toast, posts MessageEvent(2) and closes
     * the page. The post also reaches this fragment's own onMessageEvent, which does nothing
     * because mDone is already set.
     */
    private void onLoginSuccess() {
        if (mDone) {
            return;
        }
        mDone = true;
        saveLoginState();
        if (mPwdLogging) {
            saveRememberedPwd();
        }
        CommonUtils.toast(requireContext(), getString(R.string.login_success));
        EventBus.getDefault().post(new MessageEvent(2));
        finishLogin();
    }

    /**
     * Any completed login counts as agreement, so fillAccount checks the box next time.
     */
    private void saveLoginState() {
        StatePreference state = Preferences.get().getStatePreference();
        state.setAgreedLoginProtocol(true);
        state.write(requireContext());
    }

    /**
     * Reads the fields when login succeeds, not when it was submitted. When saving, the password
     * is encrypted with AppUtil.simpleEncryptAES, keyed by the MD5 of the trimmed account.
     * Unchecking stores the off flag and an empty string, so fillAccount later leaves the password
     * blank.
     */
    private void saveRememberedPwd() {
        Context context = requireContext();
        String account = etAccount.getText().toString().trim();
        boolean save = cbSavePwd.isChecked();
        AccountUtil.setSavePwd(context, save);
        if (save) {
            String pwd = etPwd.getText().toString();
            AccountUtil.saveAESPwd(context, AppUtil.simpleEncryptAES(EncryptUtil.encryptByMd5(account), pwd));
        } else {
            AccountUtil.saveAESPwd(context, "");
        }
    }

    /**
     * Opens the main screen when the login page came from the launcher, then closes the login page.
     */
    private void finishLogin() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // EXTRA_START_MAIN marks a login page opened before the main screen exists. Any
        // EXTRA_NOTIFY bundle is copied into the MainActivity intent before the page finishes.
        Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        if (extras != null && extras.getBoolean(LoginActivity.EXTRA_START_MAIN, false)) {
            Intent intent = new Intent(activity, MainActivity.class);
            Bundle notify = extras.getBundle(LoginActivity.EXTRA_NOTIFY);
            if (notify != null) {
                intent.putExtras(notify);
            }
            startActivity(intent);
        }
        activity.finish();
    }

    /**
     * CodeLoginActivity (SMS code, or binding after WeChat) posts MessageEvent(2) once logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Completes only when another screen has actually logged in: type 2, not already done, and
        // AccountUtil reports a login. Unlike onLoginSuccess, this path shows no toast, saves no
        // password and posts nothing.
        if (event.getType() == 2 && !mDone && getActivity() != null && AccountUtil.isLogin(getActivity())) {
            mDone = true;
            saveLoginState();
            finishLogin();
        }
    }

    private void showLoading() {
        // Dismissing first means a repeated start never leaves an earlier dialog showing without a
        // reference.
        dismissLoading();
        mLoginDialog = LoadingDialog.showLoginDialog(requireActivity());
    }

    private void dismissLoading() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            mLoginDialog.cancel();
        }
    }
}
