/*
 * Shows an upgrade prompt for a VersionBean and, when the user accepts, starts a download through
 * UpgradeDownloadingHandler. If a JumpActivityPermissionHelper is supplied and reports that
 * package installs are not allowed, the download waits for that permission result first. mDialog
 * and mUpgradeHandler are kept so that repeat calls do nothing while either dialog is still
 * showing. Declining the prompt stores the offered version number in preferences.
 */
package com.cyvivio.app.main.launcher.upgrade;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.cyvivio.app.main.userset.bean.VersionBean;
import com.cyvivio.app.widget.dialog.DialogManager;
import com.cyvivio.common.AppUtil;
import com.cyvivio.common.JumpActivityPermissionHelper;
import com.cyvivio.common.PermissionUtils;
import net.valvarex.toolkit.PreferencesUtils;

public final class UpgradeHelper {
    private final Context mContext;
    private UpgradeDownloadingHandler mUpgradeHandler;
    private UpdateDialog mDialog;

    public UpgradeHelper(Context context) {
        mContext = context;
    }

    public void showUpgradeDialog(VersionBean versionBean, boolean forceUpdate) {
        showUpgradeDialog(versionBean, forceUpdate, null);
    }

    /**
     * The helper may be null, in which case the download starts right after the storage-permission
     * check.
     */
    public void showUpgradeDialog(final VersionBean versionBean, boolean forceUpdate,
                                  final JumpActivityPermissionHelper helper) {
        // A second call while the first prompt is visible returns without replacing mDialog or its
        // listeners.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // A forced update shows the forced-upgrade version number instead of the normal one.
        String upgradeText = forceUpdate
                ? versionBean.getForceUpgradeVerNumber()
                : versionBean.getVersionNumber();

        mDialog = DialogManager.showUpdateDialog(mContext, versionBean.getVerInfo(),
                upgradeText, forceUpdate);

        mDialog.setUpdateClickListener(v -> {

            mDialog.dismiss();

            // The context is cast to Activity here, so this click handler needs mContext to be an
            // Activity.
            if (!PermissionUtils.hasPermission((Activity) mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermissions((Activity) mContext,
                        1,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (helper != null && !helper.canRequestPackageInstalls(mContext)) {
                // The download starts only when the install-permission result arrives; a result
                // code of -1 instead broadcasts action.CANCEL_DOWNLOADING.
                helper.setOnRequestPermissionResultListener((requestCode, resultCode, data) -> {
                    if (resultCode == -1) {
                        AppUtil.sendLocalBroadcast(mContext, "action.CANCEL_DOWNLOADING");

                    } else {
                        showProgressDialog(versionBean.getVerFileUrl());
                    }
                });
                helper.requestInstallPermission(mContext);

            } else {
                showProgressDialog(versionBean.getVerFileUrl());
            }
        });

        mDialog.setCancelClickListener(v -> {
            // Cancelling records the declined version under "save_version" in the "sp_config"
            // preferences and sets "no_more_upgrade_hint" to false.
            PreferencesUtils.putString(mContext, "sp_config", "save_version",
                    versionBean.getVersionNumber());
            PreferencesUtils.putBoolean(mContext, "sp_config", "no_more_upgrade_hint", false);
        });
    }

    private void showProgressDialog(String url) {
        // Prevents a second download handler from starting while one progress dialog is showing.
        if (isDownloadDialogShowing()) {
            return;
        }
        mUpgradeHandler = new UpgradeDownloadingHandler(mContext, url);
        mUpgradeHandler.show();
    }

    public boolean isDownloadDialogShowing() {
        return mUpgradeHandler != null && mUpgradeHandler.isDialogShowing();
    }
}
