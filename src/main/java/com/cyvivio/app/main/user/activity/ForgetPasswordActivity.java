/*
 * Hosts the SMS-code password reset by putting one VerificationCodeFragment in reset mode into the
 * page's container. readBundle runs before initView and reads the caller's from extra. That value
 * decides whether the fragment gets the signed-in account as its mobile number; any other value,
 * or no login, leaves the number for the user to type.
 */
package com.cyvivio.app.main.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvivio.R;
import com.cyvivio.app.base.BaseActivity;
import com.cyvivio.app.main.user.fragment.VerificationCodeFragment;
import com.cyvivio.app.main.user.viewmodel.RegisterResetViewModel;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.util.AppManager;

/**
 * 忘记密码 / 修改密码：用短信验证码重设密码（VerificationCodeFragment，类型为重设密码）。
 * from 说明从哪里打开："FROM_MODIFICATION_PWD" 为个人资料页的修改密码（已登录，手机号为当前账号），
 * 其它为登录页的忘记密码（未登录也可打开）。
 */
public class ForgetPasswordActivity extends BaseActivity {

    public static final String EXTRA_FROM = "from";
    public static final String FROM_MODIFICATION_PWD = "FROM_MODIFICATION_PWD";

    private String mFrom = "";

    public static void startActivity(Context context, String from) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        // A non-Activity context has no task to start in, so NEW_TASK is added; from an Activity
        // the page joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return AppManager.INSTANCE.getForgetPwdLayout();
    }

    @Override
    protected boolean doNotJumpLoginActivity() {
        // 忘记密码在登录之前使用
        return true;
    }

    @Override
    protected void readBundle(Bundle bundle) {
        // Without the extra, mFrom keeps its default and the page acts as the forgot-password
        // entry.
        if (bundle != null && bundle.getString(EXTRA_FROM) != null) {
            mFrom = bundle.getString(EXTRA_FROM);
        }
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager restores the earlier fragment with its input.
        // Adding another here would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_forget_pwd_container) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt(VerificationCodeFragment.ARG_TYPE, RegisterResetViewModel.RESET_PWD);
        // Both checks must hold; the profile entry with a logged-out user falls through to the
        // blank form.
        if (FROM_MODIFICATION_PWD.equals(mFrom) && AccountUtil.isLogin(this)) {
            args.putString(VerificationCodeFragment.ARG_MOBILE, AccountUtil.getAccount(this));
        }
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_forget_pwd_container, fragment)
                .commit();
    }

    @Override
    protected void initData() {
    }
}
