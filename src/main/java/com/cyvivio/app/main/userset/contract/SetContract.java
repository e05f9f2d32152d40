package com.cyvivio.app.main.userset.contract;

import com.cyvivio.app.main.userset.bean.VersionBean;

/**
 * 设置页（及主界面启动时）的版本检查约定。
 */
public interface SetContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showMessage(String msg);

        /**
         * 设置页“版本更新”一栏的文字：有新版本时 versionName 为新版本号，否则为当前版本号。
         */
        void showNewestVersion(String versionName, boolean needUpdate);

        /**
         * 检查结果：needUpdate 为 false 时已是最新版本；isForce 为 true 时必须升级。
         */
        void hintUpdate(VersionBean bean, boolean isForce, boolean needUpdate);
    }

    interface Presenter {
        /**
         * 查询最新版本，结果交给 showNewestVersion。
         */
        void getNewestVersion();

        /**
         * 检查更新，结果交给 hintUpdate。
         */
        void getVersion();

        void release();
    }

    /**
     * 只关心部分回调的 View 可继承此类。
     */
    abstract class SimpleView implements View {
        @Override
        public void setPresenter(Presenter presenter) {
        }

        @Override
        public void showMessage(String msg) {
        }

        @Override
        public void showNewestVersion(String versionName, boolean needUpdate) {
        }

        @Override
        public void hintUpdate(VersionBean bean, boolean isForce, boolean needUpdate) {
        }
    }
}
