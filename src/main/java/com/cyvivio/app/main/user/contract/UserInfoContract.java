/*
 * Pairs the profile view with its presenter. uploadSuccess reports an uploaded image url, which
 * goes to modifyHeader, and that result returns through modSuccess or showMessage.
 */
package com.cyvivio.app.main.user.contract;

/**
 * 个人资料页（头像上传与修改）的约定。
 */
public interface UserInfoContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * 头像图片已上传，url 为图片地址。
         */
        void uploadSuccess(String url);

        /**
         * 头像已修改。
         */
        void modSuccess();

        void showMessage(String msg);
    }

    interface Presenter {
        /**
         * 把已上传的图片设为头像，结果交给 modSuccess 或 showMessage。
         */
        void modifyHeader(String url);

        void release();
    }
}
