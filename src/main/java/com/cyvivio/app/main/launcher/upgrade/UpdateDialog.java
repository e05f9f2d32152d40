/*
 * Builds the new-version prompt from the notes, version name and force flag given at construction;
 * initView fills the title and text and wires both buttons. Listeners are read when a button is
 * clicked, not when the views are made, so the setters may be called before or after the dialog is
 * shown.
 */
package com.cyvivio.app.main.launcher.upgrade;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.widget.dialog.BaseDialog;

/**
 * 新版本提示：版本号、更新说明，以及“立即更新”和“以后再说”两个按钮。强制升级时不显示“以后再说”。
 * 两个按钮都会关闭对话框（更新按钮由其监听器决定何时关闭）。
 */
public class UpdateDialog extends BaseDialog {

    private final String mContent;
    private final String mVersionName;
    private final boolean mForceUpdate;
    private View.OnClickListener mUpdateClickListener;
    private View.OnClickListener mCancelClickListener;

    public UpdateDialog(Context context, String content, String versionName, boolean forceUpdate) {
        super(context);
        mContent = content;
        mVersionName = versionName;
        mForceUpdate = forceUpdate;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_update;
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.update_title_id);
        TextView content = findViewById(R.id.update_content_id);
        View update = findViewById(R.id.update_confirm_id);
        View cancel = findViewById(R.id.update_cancel_id);
        // A null or empty version name gives an empty title argument; otherwise the name is
        // prefixed, so "2.1.0" becomes "v2.1.0".
        String version = TextUtils.isEmpty(mVersionName) ? "" : "v" + mVersionName;
        title.setText(getContext().getString(R.string.update_dialog_title, version));
        // Null notes are shown as an empty text.
        content.setText(TextUtils.isEmpty(mContent) ? "" : mContent);
        // On a forced update the update button is the only button left on the dialog.
        cancel.setVisibility(mForceUpdate ? View.GONE : View.VISIBLE);
        // With a listener set, this click does not dismiss; the listener keeps the dialog open or
        // closes it itself.
        update.setOnClickListener(v -> {
            if (mUpdateClickListener != null) {
                mUpdateClickListener.onClick(v);
            } else {
                dismiss();
            }
        });
        // The cancel listener runs first and the dialog is dismissed after it in every case.
        cancel.setOnClickListener(v -> {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(v);
            }
            dismiss();
        });
    }

    @Override
    public float getWidthScale() {
        return 0.8f;
    }

    public void setUpdateClickListener(View.OnClickListener listener) {
        mUpdateClickListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        mCancelClickListener = listener;
    }
}
