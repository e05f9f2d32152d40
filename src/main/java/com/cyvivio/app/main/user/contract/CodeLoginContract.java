/*
 * Pairs a code-login view with its presenter. The presenter's getCode sends the code, and the
 * outcome comes back through getCodeSuccess or getCodeFail; release ends the presenter's work.
 */
package com.cyvivio.app.main.user.contract;

import android.content.Context;

/**
 * 验证码登录页与获取验证码的约定。
 */
public interface CodeLoginContract {

    interface View {
        void setPresenter(Presenter presenter);

        Context getViewContext();

        /**
         * 验证码已发送，开始倒计时。
         */
        void getCodeSuccess();

        /**
         * 验证码发送失败。
         */
        void getCodeFail(String message);
    }

    interface Presenter {
        /**
         * 向手机号发送登录验证码。tranche 为国际区号（如 "86"），大陆号码可为空。
         */
        void getCode(String phone, String tranche);

        void release();
    }
}
