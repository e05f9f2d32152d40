/*
 * Downloads the package at mUrl into one fixed file in the app's cache and then opens the
 * installer. show opens the progress dialog, registers the cancel receiver and starts an
 * asynchronous OkHttp call. The callback runs on an OkHttp thread and passes progress and the
 * outcome to the main thread through mHandler. Every outcome, whether success, failure, an invalid
 * address or cancellation, ends in finish, which unregisters the receiver, closes the dialog,
 * shows any message and installs only on success.
 */
package com.cyvivio.app.main.launcher.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.cyvivio.app.widget.dialog.DialogManager;
import com.cyvivio.common.AppUtil;

import net.valvarex.toolkit.CommonUtils;
import net.valvarex.toolkit.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本安装包并安装：显示下载进度，下载完成后打开系统安装界面。
 * 取消按钮或本地广播 "action.CANCEL_DOWNLOADING" 会中止下载。
 */
public class UpgradeDownloadingHandler {

    private static final String TAG = "UpgradeDownloading";
    /**
     * Each download overwrites the same file name.
     */
    private static final String APK_NAME = "upgrade.apk";

    private final Context mContext;
    private final String mUrl;
    /**
     * Posts to the main thread, because the dialog and toasts are touched from OkHttp's callback
     * threads.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UpdateProgressDialog mDialog;
    /**
     * Kept so that cancel can abort the running request; it is null until download creates it.
     */
    private Call mCall;
    /**
     * Any broadcast it receives cancels the download, whatever the intent holds.
     */
    private final BroadcastReceiver mCancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            cancel();
        }
    };

    public UpgradeDownloadingHandler(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示进度并开始下载。
     */
    public void show() {
        mDialog = DialogManager.showProgressDialog(mContext);
        mDialog.setCancelClickListener(v -> cancel());
        AppUtil.registerLocalBroadcast(mContext, mCancelReceiver, "action.CANCEL_DOWNLOADING");
        download();
    }

    private void download() {
        // Uses the external cache directory and falls back to the internal cache when that is
        // null.
        final File target = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir(), APK_NAME);
        Request request;
        try {
            // OkHttp's Builder.url throws on a malformed or non-http(s) address; that case ends at
            // once with a message.
            request = new Request.Builder().url(mUrl).build();
        } catch (Exception e) {
            finish(false, null, "下载地址无效");
            return;
        }
        // A 60 second read timeout fails the call once the stream has delivered nothing for a
        // minute.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
        mCall = client.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.DEBUG.e(TAG, "下载失败：" + e);
                // When the call was canceled the message is null, so the user sees no toast for
                // their own cancel.
                finish(false, null, call.isCanceled() ? null : "下载失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    finish(false, null, "下载失败，请稍后重试");
                    return;
                }
                // contentLength is -1 when the length is unknown; then no progress is posted and
                // the bar stays where it was.
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // The percentage is computed in long before the cast, so large files
                            // do not overflow; 5,242,880 of 20,971,520 bytes gives 25. A post is
                            // made only when the whole percentage changes, so at most 101 are
                            // made.
                            final int progress = (int) (done * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mHandler.post(() -> {
                                    if (mDialog != null) {
                                        mDialog.setProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    finish(true, target, null);
                } catch (IOException e) {
                    LogUtils.DEBUG.e(TAG, "下载中断：" + e);
                    // A read broken by cancel lands here too, and the canceled check again
                    // suppresses the toast.
                    finish(false, null, call.isCanceled() ? null : "下载失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Aborting the call makes a running callback end through its canceled branch, while this
     * finish closes the dialog at once without waiting for it.
     */
    private void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
        finish(false, null, null);
    }

    private void finish(final boolean success, final File apk, final String message) {
        // All the work is posted, because finish is called both from OkHttp threads and from the
        // UI.
        mHandler.post(() -> {
            AppUtil.unregisterLocalBroadcast(mContext, mCancelReceiver);
            // The dialog may already be closed, for example by its own cancel button, which
            // dismisses it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (message != null) {
                CommonUtils.toast(mContext, message);
            }
            if (success && apk != null) {
                install(apk);
            }
        });
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // From Android N onwards, a file URI handed to another app throws
            // FileUriExposedException. A FileProvider content URI is used instead, with read
            // permission granted. The authority is the process name plus ".fileprovider", and
            // getUriForFile throws when no provider has that authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = mContext.getApplicationInfo().processName + ".fileprovider";
                uri = FileProvider.getUriForFile(mContext, authority, apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.DEBUG.e(TAG, "无法打开安装界面：" + e);
            CommonUtils.toast(mContext, "安装失败，请到官网下载最新版本");
        }
    }
}
