/*
 * Delegates the main screen's update check and cleanup to a SetPresenter built on the given view,
 * so version results reach that view.
 */
package com.cyvivio.app;

import com.cyvivio.app.main.userset.contract.SetContract;
import com.cyvivio.app.main.userset.presenter.SetPresenter;

/**
 * 主界面的 Presenter：启动后的版本检查与设置页相同，交给 SetPresenter 完成。
 */
public class MainPresenter implements MainContract.Presenter {

    private final SetPresenter mSetPresenter;

    public MainPresenter(SetContract.View view) {
        mSetPresenter = new SetPresenter(view);
    }

    @Override
    public void checkUpdate() {
        // The update check is the settings page's version request.
        mSetPresenter.getVersion();
    }

    @Override
    public void release() {
        mSetPresenter.release();
    }
}
