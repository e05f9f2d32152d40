/*
 * Builds one styled alert with a title, one content area and a bottom bar of up to two buttons.
 * Each Builder setter only records a value. create() inflates a fresh layout and fills it in a
 * fixed order: title, then content, then the buttons, window flags and listeners. The content is
 * the caller's view, else the item list, else the message; if none is given the area is hidden.
 * show() calls create(), shows the dialog and only then applies the optional ParamWrap size, so a
 * dialog from create() alone keeps its default window size.
 */
package com.cyvivio.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * The app's dialog: a title, a content (message, list of items or a caller's view) and a cancel
 * (left, BUTTON_NEGATIVE) and confirm (right, BUTTON_POSITIVE) button. Built with
 * {@link Builder}. Button taps go to the listener, which closes the dialog itself; without a
 * listener a tap closes it. An item tap goes to the item listener and closes the dialog.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Protected, so dialogs come from Builder.create(), which sets the view, listeners and window
     * background before returning.
     */
    protected CommonDialog(Context context) {
        super(context);
    }

    /**
     * Window size applied when the dialog is shown (pixels, or ViewGroup.LayoutParams constants).
     */
    public static class ParamWrap {
        /**
         * Read only by Builder.show(), after the dialog is shown; create() ignores it.
         */
        public int width;
        public int height;

        public ParamWrap(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mLeftText;
        private CharSequence mRightText;
        /**
         * These flags tell "never set" apart from "set to null". An unset button gets the default
         * cancel or OK text, while a button set to null or empty text is hidden.
         */
        private boolean isLeftSet = false;
        private boolean isRightSet = false;
        /**
         * Only affects the left button; the right one is hidden only by empty text or a list with
         * no buttons asked for.
         */
        private boolean isCancelButtonEnable = true;
        private boolean isCancelable = true;
        private int mContentGravity = Gravity.CENTER;
        private int mTitleGravity = Gravity.CENTER;
        private float mContentTextSize = 15f;
        /**
         * Boxed so that null can mean "use the theme's dialog_cancel colour" in create().
         */
        private Integer mCancelButtonColor;
        /**
         * Takes precedence over items and message in create(); when it is set, those two are not
         * shown.
         */
        private View mCommonView;
        private CharSequence[] mItems;
        private DialogInterface.OnClickListener mItemsListener;
        private DialogInterface.OnClickListener mListener;
        private DialogInterface.OnDismissListener mDismissListener;
        private DialogInterface.OnCancelListener mCancelListener;
        private ParamWrap mParamWrap;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(mContext.getString(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        /**
         * @param resId text of the left (cancel) button; 0 or -1 gives no text.
         */
        public Builder setLeftButton(int resId) {
            // The null still marks the left button as set. Example: setLeftButton(0) on a message
            // dialog gives leftText null, so showLeft is false, while the right button keeps its
            // OK text and the divider between them is hidden.
            return setLeftButton(resId == 0 || resId == -1 ? null : mContext.getString(resId));
        }

        public Builder setLeftButton(CharSequence text) {
            this.mLeftText = text;
            this.isLeftSet = true;
            return this;
        }

        public Builder setRightButton(int resId) {
            return setRightButton(resId == 0 || resId == -1 ? null : mContext.getString(resId));
        }

        public Builder setRightButton(CharSequence text) {
            this.mRightText = text;
            this.isRightSet = true;
            return this;
        }

        /**
         * @param enable false hides the left (cancel) button.
         */
        public Builder setCancelButtonEnable(boolean enable) {
            this.isCancelButtonEnable = enable;
            return this;
        }

        public Builder setCancelButtonColor(int color) {
            this.mCancelButtonColor = color;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            this.mContentGravity = gravity;
            return this;
        }

        public Builder setTitleGravity(int gravity) {
            this.mTitleGravity = gravity;
            return this;
        }

        /**
         * @param size text size (sp) of the message and of the items.
         */
        public Builder setContentTextSize(float size) {
            this.mContentTextSize = size;
            return this;
        }

        /**
         * @param view shown as the content instead of a message.
         */
        public Builder setCommonView(View view) {
            this.mCommonView = view;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.mItems = items;
            this.mItemsListener = listener;
            return this;
        }

        public Builder setItems(int arrayResId, DialogInterface.OnClickListener listener) {
            // getTextArray keeps any styled text in the array resource, and the items are passed
            // as CharSequence.
            return setItems(mContext.getResources().getTextArray(arrayResId), listener);
        }

        /**
         * @param listener gets BUTTON_POSITIVE for the right button and BUTTON_NEGATIVE for the left.
         */
        public Builder setListener(DialogInterface.OnClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.mDismissListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.mCancelListener = listener;
            return this;
        }

        public Builder setParamWrap(ParamWrap paramWrap) {
            this.mParamWrap = paramWrap;
            return this;
        }

        /**
         * Each call inflates a new root and a new CommonDialog, so calling it twice gives two
         * independent dialogs. Both share this builder's listeners and the same caller view, which
         * moves to the newer dialog.
         */
        public AlertDialog create() {
            final CommonDialog dialog = new CommonDialog(mContext);
            View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_view, null, false);
            // The root carries the visible background, because the window background is made
            // transparent further down.
            root.setBackgroundColor(UIUtils.getColorByAttr(mContext, R.attr.app_background));

            TextView titleView = root.findViewById(R.id.title_id);
            // Both null and "" hide the title; the title gravity is only applied when there is
            // text.
            if (TextUtils.isEmpty(mTitle)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(mTitle);
                titleView.setGravity(mTitleGravity);
            }

            ViewGroup content = root.findViewById(R.id.dialog_content_layout_id);
            if (mCommonView != null) {
                // A view can have only one parent, and addView throws if it already has one. The
                // view is therefore detached first, which matters when the same view or builder is
                // used again.
                if (mCommonView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCommonView.getParent()).removeView(mCommonView);
                }
                content.addView(mCommonView);
            } else if (mItems != null) {
                content.addView(createItemsView(dialog));
            } else if (!TextUtils.isEmpty(mMessage)) {
                // Wrapping the message in a ScrollView lets long text scroll inside the dialog
                // instead of growing past the screen.
                ScrollView scrollView = new ScrollView(mContext);
                TextView messageView = new TextView(mContext);
                messageView.setText(mMessage);
                messageView.setGravity(mContentGravity);
                // The size is in sp, so it follows the user's font scale; it defaults to 15.
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
                // The 1.2 multiplier adds 20% line spacing with no extra fixed amount.
                messageView.setLineSpacing(0, 1.2f);
                scrollView.addView(messageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                content.addView(scrollView);
            } else {
                content.setVisibility(View.GONE);
            }

            Button cancel = root.findViewById(R.id.cancel);
            Button confirm = root.findViewById(R.id.confirm);
            // A list with no buttons asked for has no bottom bar; otherwise the buttons default to
            // cancel and OK.
            boolean showButtons = mItems == null || isLeftSet || isRightSet;
            // A button set to null keeps null here, and isEmpty treats that as hidden below.
            CharSequence leftText = isLeftSet ? mLeftText : mContext.getString(R.string.btn_cancel);
            CharSequence rightText = isRightSet ? mRightText : mContext.getString(R.string.btn_ok);
            // Example: items given and no button set gives showButtons false, so both buttons, the
            // bottom bar and its divider are hidden. A tap on an item is then the only way to
            // choose besides cancelling.
            boolean showLeft = showButtons && isCancelButtonEnable && !TextUtils.isEmpty(leftText);
            boolean showRight = showButtons && !TextUtils.isEmpty(rightText);
            cancel.setText(leftText);
            confirm.setText(rightText);
            // A colour from setCancelButtonColor wins over the theme attribute; the confirm colour
            // is fixed.
            cancel.setTextColor(mCancelButtonColor != null ? mCancelButtonColor
                    : UIUtils.getColorByAttr(mContext, R.attr.dialog_cancel));
            confirm.setTextColor(ContextCompat.getColor(mContext, R.color.btn_blue));
            root.findViewById(R.id.cancel_layout_id).setVisibility(showLeft ? View.VISIBLE : View.GONE);
            root.findViewById(R.id.confirm_layout_id).setVisibility(showRight ? View.VISIBLE : View.GONE);
            // The divider between the buttons appears only when both buttons are visible.
            root.findViewById(R.id.dialog_button_divide_id).setVisibility(showLeft && showRight ? View.VISIBLE : View.GONE);
            // With no visible button, the bar and the line above it are removed so no empty strip
            // is left.
            if (!showLeft && !showRight) {
                root.findViewById(R.id.dialog_bottom_layout_id).setVisibility(View.GONE);
                root.findViewById(R.id.divide_id).setVisibility(View.GONE);
            }
            // Both buttons go through onButton, so the listener alone decides whether the dialog
            // closes.
            cancel.setOnClickListener(v -> onButton(dialog, DialogInterface.BUTTON_NEGATIVE));
            confirm.setOnClickListener(v -> onButton(dialog, DialogInterface.BUTTON_POSITIVE));

            // Zero view spacing keeps AlertDialog from adding its own padding around the custom
            // root.
            dialog.setView(root, 0, 0, 0, 0);
            dialog.setCancelable(isCancelable);
            // Touch-outside follows the same flag, so a non-cancelable dialog can't be closed by
            // back or by tapping outside.
            dialog.setCanceledOnTouchOutside(isCancelable);
            // Listeners are only set when given, so a null here never replaces one that is already
            // there.
            if (mDismissListener != null) {
                dialog.setOnDismissListener(mDismissListener);
            }
            if (mCancelListener != null) {
                dialog.setOnCancelListener(mCancelListener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent window lets only the root's background show, without
                // AlertDialog's default frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        /**
         * Creates the dialog, shows it and applies the ParamWrap size.
         */
        public AlertDialog show() {
            // The size is changed after show(), once the window has been set up, so the ParamWrap
            // values are what the window ends with.
            AlertDialog dialog = create();
            dialog.show();
            Window window = dialog.getWindow();
            // Without a ParamWrap the window keeps its default size.
            if (window != null && mParamWrap != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = mParamWrap.width;
                attributes.height = mParamWrap.height;
                window.setAttributes(attributes);
            }
            return dialog;
        }

        /**
         * With a listener the dialog stays open unless the listener dismisses it; without one any
         * button tap closes it.
         */
        private void onButton(DialogInterface dialog, int which) {
            if (mListener != null) {
                mListener.onClick(dialog, which);
            } else {
                dialog.dismiss();
            }
        }

        /**
         * Items share the dialog passed in, so the item listener receives the same DialogInterface
         * as the buttons.
         */
        private View createItemsView(final DialogInterface dialog) {
            ScrollView scrollView = new ScrollView(mContext);
            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            // Each row is a fixed 44 dp tall, converted to pixels for this screen's density.
            int height = UIUtils.dp2px(mContext, 44);
            for (int i = 0; i < mItems.length; i++) {
                // The loop index is copied into a final local so each click lambda reports its own
                // position.
                final int which = i;
                TextView item = new TextView(mContext);
                item.setText(mItems[i]);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
                item.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                item.setOnClickListener(v -> {
                    if (mItemsListener != null) {
                        mItemsListener.onClick(dialog, which);
                    }
                    // Dismissal follows the item listener whether or not one was set, so an item
                    // tap always closes the list.
                    dialog.dismiss();
                });
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            scrollView.addView(list);
            return scrollView;
        }
    }
}
