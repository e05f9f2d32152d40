package com.cyvivio.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import net.valvarex.toolkit.listener.TCallback;

/**
 * Explains why a permission is needed before the app asks for it. The caller gets
 * (permission, 0, tip) when the user agrees (or the permission is already granted) and
 * (permission, -1, tip) when the user declines; asking the system is left to the caller.
 */
public class PermissionHelper {

    public static final int RESULT_AGREE = 0;
    public static final int RESULT_REFUSE = -1;

    private PermissionHelper() {
    }

    /**
     * Camera and photos, for taking or choosing a picture (avatar, H5 pages).
     */
    public static void showCameraPermissionDialog(Context context, TCallback<String> callback) {
        String tip = ThemeUtil.isTW(context)
                ? "為了拍攝或選擇照片，需要使用您的相機和相冊權限。"
                : "为了拍摄或选择照片，需要使用您的相机和相册权限。";
        showPermissionDialog(context, Manifest.permission.CAMERA, tip, callback);
    }

    private static void showPermissionDialog(Context context, final String permission, final String tip,
                                             final TCallback<String> callback) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            if (callback != null) {
                callback.nextStep(permission, RESULT_AGREE, tip);
            }
            return;
        }
        boolean tw = ThemeUtil.isTW(context);
        new AlertDialog.Builder(context)
                .setTitle(tw ? "權限說明" : "权限说明")
                .setMessage(tip)
                .setCancelable(false)
                .setNegativeButton(tw ? "拒絕" : "拒绝", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.nextStep(permission, RESULT_REFUSE, tip);
                    }
                })
                .setPositiveButton(tw ? "同意" : "同意", (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.nextStep(permission, RESULT_AGREE, tip);
                    }
                })
                .show();
    }
}
