package com.cyvivio.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Asks for a permission that is granted on a system settings screen rather than in a dialog:
 * "install unknown apps", needed to install a downloaded update (Android 8+). The activity that
 * owns the helper forwards onActivityResult; the listener then learns whether it was granted.
 */
public class JumpActivityPermissionHelper {

    /** Request code of the "install unknown apps" settings screen. */
    public static final int REQUEST_CODE_INSTALL_PACKAGES = 10086;

    /** resultCode handed to the listener: the permission is granted. */
    public static final int RESULT_GRANTED = 0;

    /** resultCode handed to the listener: the user came back without granting it. */
    public static final int RESULT_DENIED = -1;

    /**
     * Told the outcome of a settings screen: its request code, RESULT_GRANTED or RESULT_DENIED,
     * and the data the screen returned.
     */
    public interface OnRequestPermissionResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    private OnRequestPermissionResultListener mListener;

    public void setOnRequestPermissionResultListener(OnRequestPermissionResultListener listener) {
        mListener = listener;
    }

    /** Whether this app may install packages; always true before Android 8. */
    public boolean canRequestPackageInstalls(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Opens the system screen where the user allows this app to install packages. The context
     * must be an Activity to get the result back; otherwise the listener is told at once.
     */
    public void requestInstallPermission(Context context) {
        if (canRequestPackageInstalls(context)) {
            notifyResult(REQUEST_CODE_INSTALL_PACKAGES, RESULT_GRANTED, null);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        if (context instanceof Activity) {
            try {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE_INSTALL_PACKAGES);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        notifyResult(REQUEST_CODE_INSTALL_PACKAGES, RESULT_DENIED, null);
    }

    /**
     * To be called from the activity's onActivityResult; ignores other request codes.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_INSTALL_PACKAGES) {
            return;
        }
        notifyResult(requestCode, canRequestPackageInstalls(context) ? RESULT_GRANTED : RESULT_DENIED, data);
    }

    private void notifyResult(int requestCode, int resultCode, Intent data) {
        if (mListener != null) {
            mListener.onResult(requestCode, resultCode, data);
        }
    }
}
