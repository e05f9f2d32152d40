/*
 * Shows download progress as a bar and a percentage label. setProgress may be called before
 * initView has found the views: the clamped value is kept in mProgress and applied when initView
 * runs, so early updates are not lost.
 */
package com.cyvivio.app.main.launcher.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.widget.dialog.BaseDialog;

/**
 * 安装包下载进度。不能用返回键关闭；“取消下载”按钮交给监听器处理。
 */
public class UpdateProgressDialog extends BaseDialog {

    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private View.OnClickListener mCancelClickListener;
    private int mProgress = 0;

    public UpdateProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_update_progress;
    }

    @Override
    public void initView() {
        mProgressBar = findViewById(R.id.update_progress_bar_id);
        mProgressText = findViewById(R.id.update_progress_text_id);
        // The listener runs before dismiss, so it still sees the dialog showing.
        findViewById(R.id.update_progress_cancel_id).setOnClickListener(v -> {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(v);
            }
            dismiss();
        });
        // Applies whatever progress arrived before the layout existed.
        setProgress(mProgress);
    }

    /**
     * @param progress 0 到 100
     */
    public void setProgress(int progress) {
        // Clamps the value to 0..100, so 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        // The views are null until initView runs; the value then waits in mProgress.
        if (mProgressBar != null) {
            mProgressBar.setProgress(mProgress);
        }
        if (mProgressText != null) {
            mProgressText.setText(mProgress + "%");
        }
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelClickListener = listener;
    }
}
