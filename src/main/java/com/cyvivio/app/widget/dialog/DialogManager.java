/*
 * Static helpers that build, style and show the app's dialogs and bottom popups, then usually
 * return them so callers can dismiss or adjust them. Nothing is stored between calls, so any reuse
 * is up to the caller, for example by passing the dialog that showWaitDialog returned back into
 * it. Most confirm-dialog overloads resolve their texts and defaults and then hand off to one
 * private CommonDialog builder. Button clicks reach callers through TCallback.nextStep(param,
 * which, tag), where the tag tells which kind of action fired. Width, gravity and dimming are set
 * through the dialog Window after the dialog is created.
 */
package com.cyvivio.app.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.main.launcher.upgrade.UpdateDialog;
import com.cyvivio.app.main.launcher.upgrade.UpdateProgressDialog;
import com.cyvivio.common.ThemeUtil;
import net.valvarex.toolkit.listener.TCallback;
import net.valvarex.toolkit.FileUtils;
import net.valvarex.toolkit.log.LogUtils;
import net.valvarex.toolkit.UIUtils;

import java.lang.reflect.Field;

public class DialogManager {

    /**
     * Sets the window width to the screen width minus a margin of mrgDp on each side. The margin
     * is doubled before conversion: at 1080 px wide, if dp2px returns 96 for 32 dp, the width
     * becomes 1080 - 96 = 984. A null window is ignored.
     */
    public static void setDialogWidth(Context context, Window dialogWindow, int mrgDp) {
        if (dialogWindow != null) {
            int screenWith = context.getResources().getDisplayMetrics().widthPixels;
            int width = screenWith - UIUtils.dp2px(context, 2 * mrgDp);
            // The attributes are changed on the returned object and then written back with
            // setAttributes, so the window picks up the new width.
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = width;
            dialogWindow.setAttributes(attributes);
        }
    }

    /**
     * Creates and shows a new UpdateProgressDialog on every call. The caller must keep the
     * returned instance to update or dismiss it.
     */
    public static UpdateProgressDialog showProgressDialog(Context context) {
        UpdateProgressDialog updateProgressDialog = new UpdateProgressDialog(context);
        updateProgressDialog.show();
        return updateProgressDialog;
    }

    /**
     * 显示更新的提示框
     */
    public static UpdateDialog showUpdateDialog(Context context, String content, String versionName,
                                                boolean forceUpdate) {
        // A forced update makes the dialog non-cancelable, so back presses cannot close it. An
        // optional update can be cancelled.
        UpdateDialog updateDialog = new UpdateDialog(context, content, versionName
                , forceUpdate);
        updateDialog.setCancelable(!forceUpdate);
        updateDialog.show();
        return updateDialog;
    }

    /**
     * The listener receives the index of the chosen font_size entry. Selection picks the
     * pre-checked row, and touching outside closes the dialog.
     */
    public static AlertDialog showSetFontSizeDialog(Context context, int selection,
                                                    DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.dialog_font_size)
                .setSingleChoiceItems(R.array.font_size, selection, listener);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Reuses progressDialog when it is non-null and only creates a CustomColorProgressDialog on
     * the first call. The caller should keep the returned dialog and pass it back on later calls.
     * A passed-in dialog keeps its own settings and is not reconfigured here.
     */
    public static ProgressDialog showWaitDialog(Context context, ProgressDialog progressDialog, String message) {
        if (progressDialog == null) {
            progressDialog = new CustomColorProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
        }

        // The message is replaced in both branches. show() is only called when the dialog is
        // hidden, so repeated calls just change the text of a visible dialog.
        if (progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Null-tolerant dismiss, so callers can pass a dialog that was never created.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 调整字体的popupwindow
     */
    public static void showSetFontWindow(Context context, View parentView, int selection,
                                         final FontSizeChangeListener fontSizeListener) {

        //获取layoutinflater
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取view
        View pv = inflater.inflate(R.layout.popup_font_set, null);
        // Inflates the font popup, sets the seek bar to selection, and shows it full width at the
        // bottom of parentView's window. Each progress change is passed to fontSizeListener.
        Button btnCancel = pv.findViewById(R.id.btn_cancel_font_set);
        SeekBar seekBar = pv.findViewById(R.id.sb_font_size);
        //设置滚动条当前位置
        seekBar.setProgress(selection);
        //创建popup window对象
        final PopupWindow pw = new PopupWindow(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击是否可以获取焦点
        pw.setFocusable(true);
        //设置背景以便点击外部进行关闭
        pw.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击外部可关闭
        pw.setOutsideTouchable(true);
        // The isShowing check means dismiss is only called again while the popup is still on
        // screen.
        pw.setOnDismissListener(() -> {
            if (pw.isShowing()) {
                pw.dismiss();
            }
        });
        //当滑动条发送了变化
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // fromUser is ignored, so any progress change is reported. The initial
            // setProgress(selection) runs before this listener is attached, so it does not fire a
            // callback.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fontSizeListener != null) {
                    fontSizeListener.onFontSizeChange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The cancel button only closes the popup. Font changes already reported during dragging
        // are not reverted.
        btnCancel.setOnClickListener(v -> pw.dismiss());
        //设置显示的位置
        pw.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows an upload_file item list, and the listener receives the tapped item's index.
     */
    public static void showCameraOrPhotoDialog(Context context, DialogInterface.OnClickListener listener) {
        String[] items = UIUtils.getStringArray(context.getResources(), R.array.upload_file);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.dialog_list_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setAdapter(arrayAdapter, listener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The window is styled after show(). The rounded background replaces the default frame,
        // dimAmount 0 turns off background dimming, and the width is fixed at the pixel value
        // dp2px gives for 300.
        Window window = alertDialog.getWindow();
        if (window != null) {

            window.setBackgroundDrawableResource(R.drawable.bg_rect_corner_frame_gray_fill_white);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = 0.f;
            attributes.width = UIUtils.dp2px(context, 300.0F);
            window.setAttributes(attributes);
        }
    }

    /**
     * Cancel and exit buttons with centered content. The listener is only called for the positive
     * button, tagged "exit".
     */
    public static androidx.appcompat.app.AlertDialog showConfirmDialog(final Context context, final String content, final TCallback<String> listener) {
        return showConfirmDialog(context, content,
                R.string.btn_cancel,
                R.string.exit,
                true,
                listener);
    }

    /**
     * Same route as the cancel/exit variant, but the positive button text is btn_ok.
     */
    public static androidx.appcompat.app.AlertDialog showCancellation(final Context context, final String content, final TCallback<String> listener) {
        return showConfirmDialog(context, content,
                R.string.btn_cancel,
                R.string.btn_ok,
                true,
                listener);

    }

    /**
     * Resolves both button ids to strings, uses the tips string as title, and passes no ParamWrap
     * to the private builder overload.
     */
    public static androidx.appcompat.app.AlertDialog showConfirmDialog(final Context context, final String content,
                                                int leftBtnTextId, int rightBtnTextId,
                                                boolean isContentCenter, final TCallback<String> listener) {


        String leftText = context.getResources().getString(leftBtnTextId);
        String rightText = context.getResources().getString(rightBtnTextId);

        String title = context.getResources().getString(R.string.tips);
        return showConfirmDialog(context, content, title, leftText, rightText, isContentCenter
                , null, listener);
    }

    /**
     * Works from resource ids and does not use the private overload. The cancel button is off when
     * leftBtnTextId is 0 or -1. Only which == -1 (DialogInterface.BUTTON_POSITIVE) reaches the
     * listener; any click dismisses the dialog.
     */
    public static androidx.appcompat.app.AlertDialog showConfirmDialog(final Context context, final String content,
                                                int leftBtnTextId, int rightBtnTextId,
                                                final TCallback<String> listener) {

        return new CommonDialog.Builder(context)
                .setTitle(R.string.tips)
                .setMessage(content)
                .setLeftButton(leftBtnTextId)
                .setRightButton(rightBtnTextId)
                .setCancelButtonEnable(!(leftBtnTextId == 0 || leftBtnTextId == -1))
                .setListener((dialog, which) -> {
                    if (which == -1) {
                        if (listener != null) {
                            listener.nextStep(content, which, "exit");
                        }
                    }
                    dialog.dismiss();
                }).show();
    }

    public static androidx.appcompat.app.AlertDialog showConfirmDialog(final Context context, final String content,
                                                String title, String leftString, String rightString,
                                                final TCallback<String> listener) {
        // Content is left-aligned (isContentCenter false) and no ParamWrap is applied.
        return showConfirmDialog(context, content, title, leftString, rightString, false, null, listener);
    }

    public static androidx.appcompat.app.AlertDialog showConfirmDialog(final Context context, final String content,
                                                String title, String leftString, String rightString,
                                                CommonDialog.ParamWrap paramWrap,
                                                final TCallback<String> listener) {
        return showConfirmDialog(context, content, title, leftString, rightString, false, paramWrap, listener);
    }

    /**
     * Passing null as leftString leaves no cancel button, so only an OK button is shown.
     */
    public static androidx.appcompat.app.AlertDialog showConfirmDialog(final Context context, final String content,
                                                final String title, final TCallback<String> listener) {
        return showConfirmDialog(context, content, title, null, UIUtils.getString(context, R.string.btn_ok), false, null, listener);
    }


    /**
     * Shared builder for the string-based confirm dialogs. The cancel button is enabled only when
     * leftString is non-empty. Content gravity is CENTER or START.
     */
    private static androidx.appcompat.app.AlertDialog showConfirmDialog(final Context context, final String content,
                                                 String title, String leftString, String rightString,
                                                 final boolean isContentCenter,
                                                 final CommonDialog.ParamWrap paramWrap,
                                                 final TCallback<String> listener) {


        return new CommonDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setLeftButton(leftString)
                .setRightButton(rightString)
                .setParamWrap(paramWrap)
                .setContentGravity(isContentCenter ? Gravity.CENTER : Gravity.START)
                .setCancelButtonEnable(!TextUtils.isEmpty(leftString))
                .setListener((dialog, which) -> {
                    // which == -1 is the platform BUTTON_POSITIVE value and is tagged "exit". Any
                    // other which is tagged with leftString itself, so callers can tell the two
                    // actions apart by the tag.
                    if (which == -1) {
                        if (listener != null) {
                            listener.nextStep(content, which, "exit");
                        }
                    } else {
                        if (listener != null) {
                            listener.nextStep(content, which, leftString);
                        }
                    }
                    // Dismissal happens after the callback for every button, so the listener sees
                    // the dialog still open.
                    dialog.dismiss();
                }).show();

    }

    /**
     * Same button and tag rules as the private string overload, but the body is a caller-supplied
     * view, and the listener gets that view as its param.
     */
    public static androidx.appcompat.app.AlertDialog showConfirmDialog(Context context, String title, View view, String leftString, String rightString,
                                                final boolean isContentCenter,
                                                final CommonDialog.ParamWrap paramWrap,
                                                final TCallback<View> listener) {

        return new CommonDialog.Builder(context)
                .setTitle(title)
                .setCommonView(view)
                .setLeftButton(leftString)
                .setRightButton(rightString)
                .setParamWrap(paramWrap)
                .setContentGravity(isContentCenter ? Gravity.CENTER : Gravity.START)
                .setCancelButtonEnable(!TextUtils.isEmpty(leftString))
                .setListener((dialog, which) -> {
                    if (which == -1) {
                        if (listener != null) {
                            listener.nextStep(view, which, "exit");
                        }
                    } else {
                        if (listener != null) {
                            listener.nextStep(view, which, leftString);
                        }
                    }
                    dialog.dismiss();
                }).show();

    }

    /**
     * Title and message dialog that cannot be cancelled. Only positive and negative clicks reach
     * the listener: positive becomes 0 "click" and negative becomes -1 "close". Other which values
     * are dropped.
     */
    public static androidx.appcompat.app.AlertDialog showNewCommonDialog(Context context, String title,
                                                  final String content, final TCallback<DialogInterface> listener) {

        return new NewCommonDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setListener((dialog, which) -> {
                    if (listener != null) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            listener.nextStep(dialog, 0, "click");
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            listener.nextStep(dialog, -1, "close");
                        }
                    }
                }).show();
    }

    /**
     * Image-only variant from a drawable resource, with the same 0/"click" and -1/"close" mapping.
     */
    public static androidx.appcompat.app.AlertDialog showNewCommonDialog(final Context context, final int drawableId,
                                                  final TCallback<DialogInterface> listener) {

        // builder type 1 shows an image instead of text
        return new NewCommonDialog.Builder(context, 1)
                .setCancelable(false)
                .setImageResources(drawableId)
                .setListener((dialog, which) -> {
                    if (listener != null) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            listener.nextStep(dialog, 0, "click");
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            listener.nextStep(dialog, -1, "close");
                        }
                    }
                }).show();
    }

    /**
     * Same as the drawable variant, but shows a Bitmap.
     */
    public static androidx.appcompat.app.AlertDialog showNewCommonDialog(final Context context, final Bitmap bitmap,
                                                  final TCallback<DialogInterface> listener) {
        return new NewCommonDialog.Builder(context, 1)
                .setCancelable(false)
                .setImageBitmap(bitmap)
                .setListener((dialog, which) -> {
                    if (listener != null) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            listener.nextStep(dialog, 0, "click");
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            listener.nextStep(dialog, -1, "close");
                        }
                    }
                }).show();
    }

    /**
     * Builds the dialog but does not show it, so the caller must call show(). A positive mrgDp
     * sets the width through setDialogWidth, and the transparent decor lets the supplied view's
     * own background show.
     */
    public static AlertDialog getTemplateDialog(Context context, View view, boolean cancelable, int mrgDp) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(cancelable)
                .create();

        Window window = alertDialog.getWindow();
        if (window != null) {
            if (mrgDp > 0) {
                setDialogWidth(context, window, mrgDp);
            }
            window.getDecorView().setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        return alertDialog;
    }

    public static AlertDialog getTemplateDialog(Context context, View view) {
        // Not cancelable, and mrgDp -1 skips the width change, so the window keeps its default
        // width.
        return getTemplateDialog(context, view, false, -1);
    }

    public static Pair<EditText, androidx.appcompat.app.AlertDialog> showInputDialog(final Context context,
                                                              final String title,
                                                              final String hint,
                                                              final String text,
                                                              final String cancelText,
                                                              final String okText,
                                                              boolean cancelable,
                                                              int maxLength,
                                                              final TCallback<String> listener) {
        // The EditText is built in code. With padding p from 10 dp, it gets p left and right and
        // p/2 top and bottom, and its layout height is the 40 dp minimum height.
        final EditText et = new EditText(context);
        int padding = UIUtils.dp2px(context, 10.0F);
        et.setMinHeight(UIUtils.dp2px(context, 40.0F));
        et.setPadding(padding, padding / 2, padding, padding / 2);

        et.setTextSize(16);
        et.setTextColor(UIUtils.getColorByAttr(context, R.attr.optional_edit_dialog_create_group_et_text));
        et.setHintTextColor(UIUtils.getColorByAttr(context, R.attr.optional_edit_dialog_create_group_et_hint));

        et.setHint(hint);
        et.setText(text);

        et.setMaxLines(maxLength);
        // The text, hint and background colours come from theme attributes, so the field follows
        // the active theme.
        et.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.optional_edit_dialog_create_group_et_bg));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                et.getMinHeight());
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        et.setLayoutParams(layoutParams);
        et.setSingleLine(true);

        //设置光标的颜色，这里需要反射
        try {
            // The cursor drawable is set through TextView's private mCursorDrawableRes field via
            // reflection. If the field cannot be found or set, the exception is logged and the
            // default cursor stays.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(et, R.drawable.text_black_cursor);
        } catch (Exception e) {
            LogUtils.DEBUG.e(">>获取mCursorDrawableRes属性失败：" + e);
        }

        // An empty okText falls back to btn_ok. The cancel button exists only when cancelText is
        // non-empty.
        androidx.appcompat.app.AlertDialog dialog = new CommonDialog.Builder(context)
                .setTitle(title)
                .setRightButton(TextUtils.isEmpty(okText) ?
                        UIUtils.getString(context, R.string.btn_ok)
                        : okText)
                .setCancelButtonEnable(!TextUtils.isEmpty(cancelText))
                .setLeftButton(cancelText)
                .setCommonView(et)
                .setCancelable(cancelable)
                .setListener((dialog1, which) -> {
                    // Each button click sends the current text with its which value and tag "click
                    // ok".
                    if (listener != null) {
                        listener.nextStep(et.getText().toString(), which, "click ok");
                    }
                })
                .setOnDismissListener(dialog1 -> {
                    if (listener != null) {
                        // On dismissal the listener gets null text, which -3 and tag "dismiss".
                        // Callers must handle a null text on this path.
                        listener.nextStep(null, -3, "dismiss");
                    }
                })
                .show();
        // Returns the EditText with the dialog so callers can read or change the input after the
        // dialog is shown.
        return new Pair<>(et, dialog);
    }


    /**
     * List dialog with left-aligned title. The listener receives items[which], the index and an
     * empty tag, and the dialog is dismissed after each selection.
     */
    public static androidx.appcompat.app.AlertDialog showListDialog(final Context context, final String[] items, final String title, float textSize,
                                             final TCallback<String> listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context)
                .setTitle(title)
                .setContentTextSize(textSize)
                .setTitleGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        listener.nextStep(items[which], which, "");
                    }
                    dialog.dismiss();
                });

        return builder.show();
    }

    /**
     * Loads the agreement text from an asset that is chosen by ThemeUtil.isTW, shows it in a
     * scrollable custom view, and forwards which plus the result tag to callback.
     */
    public static void showRiskProtocolDialog(Context context, final com.cyvivio.common.listener.Callback callback) {
        //增值风险协议
        final boolean isTwUser = ThemeUtil.isTW(context);
        // -1 is the width passed to ParamWrap, with a fixed 350-dp-based height.
        int width = -1;
        int height = UIUtils.dp2px(context, 350.0F);
        CommonDialog.ParamWrap paramWrap = new CommonDialog.ParamWrap(width, height);

        String riskContent = FileUtils.readAssetsTxt(context,
                isTwUser ? "registerProtocol_cn_rTW" : "registerProtocol_cn");

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_risk_protocal, null, false);
        View scrollView = view.findViewById(R.id.dialog_rp_scroll_view);
        TextView subtitleTv = view.findViewById(R.id.dialog_rp_subtitle_id);
        TextView contentTv = view.findViewById(R.id.dialog_rp_content_id);

        subtitleTv.setText(R.string.risk_dialog_subtitle);
        contentTv.setText(riskContent);
        // The scroll area is MATCH_PARENT (-1) wide and fixed at the 250-dp-based height, so long
        // text scrolls inside it.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1, UIUtils.dp2px(context, 250.0F)));

        // Through the view overload, "agree" is the right button, "not agree" enables the left
        // button, and the result tag is "exit" for which -1 and the not-agree string otherwise.
        showConfirmDialog(context, UIUtils.getString(context, R.string.risk_dialog_title),
                view,
                UIUtils.getString(context, R.string.risk_dialog_not_agree),
                UIUtils.getString(context, R.string.risk_dialog_agree),
                false,
                paramWrap,
                (param, which, result) -> {
                    // The param (the view) is not forwarded. Only which and the tag reach
                    // callback.
                    if (callback != null) {
                        callback.nextStep(which, result);
                    }
                })
                .setCancelable(false);
    }

    /**
     * 显示涨停原因
     */
    public static void showLimitRiseReasonWindow(Context context, String reason) {

        // Shows reason in a dialog whose attributes are given full screen width, 45% of screen
        // height (a 2000 px screen gives 900) and bottom gravity. Its own close view dismisses it.
        View pv = LayoutInflater.from(context).inflate(R.layout.dialog_limit_rise_reason, null);
        View close = pv.findViewById(R.id.dialog_limit_rise_reason_close_id);
        TextView contentTv = pv.findViewById(R.id.dialog_limit_rise_reason_content_id);

        contentTv.setText(reason);

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(pv)
                .create();

        Window window = alertDialog.getWindow();
        close.setOnClickListener(v -> alertDialog.dismiss());

        if (window != null) {
            // Padding is cleared and the rounded-top background is set on the decor view, so the
            // layout draws to the window edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundResource(R.drawable.shape_dialog_top_lr_round12_bg);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            int height = (int) (net.valvarex.toolkit.UIUtils.getScreenRect(context).height() * 0.45f);
            layoutParams.width = net.valvarex.toolkit.UIUtils.getScreenRect(context).width();
            layoutParams.height = height;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.horizontalMargin = 0;
            layoutParams.verticalMargin = 0;
            // show() sits inside the non-null window branch, so the dialog is only shown when
            // getWindow returns a window.
            alertDialog.show();
        }
    }

    /**
     * Callback for showSetFontWindow, fired on every seek bar progress change.
     */
    public interface FontSizeChangeListener {

        /**
         * progress is the raw SeekBar value, on the same scale as the selection passed to
         * showSetFontWindow.
         */
        void onFontSizeChange(int progress);
    }
}
