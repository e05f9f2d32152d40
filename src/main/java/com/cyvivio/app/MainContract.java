package com.cyvivio.app;

/**
 * 主界面与其 Presenter 的约定。
 */
public interface MainContract {

    interface Presenter {
        /**
         * 检查是否有新版本，结果交给 SetContract.View.hintUpdate。
         */
        void checkUpdate();

        void release();
    }
}
