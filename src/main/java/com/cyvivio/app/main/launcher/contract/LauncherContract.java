/*
 * Declares the launcher's login contract. The View supplies a Context and receives either a login
 * success or a failure with its codes. The Presenter starts each kind of login and is released
 * when the page goes away. SimpleView gives empty callbacks, so a View overrides only the ones it
 * needs.
 */
package com.cyvivio.app.main.launcher.contract;

import android.content.Context;

/**
 * 启动页与登录的约定：Presenter 负责各种方式的登录和登录后的配置，View 接收结果。
 */
public interface LauncherContract {

    interface View {
        Context getViewContext();

        /**
         * 登录成功，且登录后的配置已经取回。
         */
        void loginSuccess();

        /**
         * 登录失败。errorHint 与 code 为服务端或本地的结果码，msg 为服务端返回的说明（可为空）。
         */
        void showMessage(int errorHint, int code, String msg);
    }

    interface Presenter {
        /**
         * 按本地保存的登录方式和凭据自动登录。
         */
        void autoLogin();

        /**
         * 账号密码登录。
         */
        void login(String account, String pwd);

        /**
         * 短信验证码登录；openId 不为空时同时绑定该微信账号。
         */
        void codeLogin(String mobile, String code, String openId, String nickname, String headImgUrl);

        /**
         * 微信登录。
         */
        void wxLogin(String openId);

        /**
         * 页面销毁时调用，之后不再回调 View。
         */
        void release();
    }

    /**
     * 只关心部分回调的 View 可继承此类。
     */
    abstract class SimpleView implements View {
        /**
         * Left empty so that a subclass which ignores success need not implement it.
         */
        @Override
        public void loginSuccess() {
        }

        @Override
        public void showMessage(int errorHint, int code, String msg) {
        }
    }
}
