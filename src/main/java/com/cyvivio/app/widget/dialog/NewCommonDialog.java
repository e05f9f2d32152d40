/*
 * Builds a notice dialog from a Builder whose setters only store values; create() makes a new
 * dialog and new views from the current values each time. The type picks the body: TYPE_IMAGE
 * gives an image, any other value the text card. A round close button always goes below the body.
 * Both the body's tap target and the close button report to the same listener: the body sends
 * BUTTON_POSITIVE and leaves the dialog open, the close button sends BUTTON_NEGATIVE and then
 * dismisses. show() is create() followed by showing.
 */
package com.cyvivio.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * Notice dialog. Type 0 shows a title, a message and a "view" button; type 1 shows an image that
 * is tapped to view. Both have a close button below.
 * <p>
 * The view button or image reports BUTTON_POSITIVE and leaves the dialog open (the listener
 * decides); the close button reports BUTTON_NEGATIVE and closes the dialog.
 */
public class NewCommonDialog extends AlertDialog {

    /**
     * The constructor is protected, so code outside the package and outside subclasses gets
     * instances through Builder.create.
     */
    protected NewCommonDialog(Context context) {
        super(context);
    }

    /**
     * Holds the settings until create(). Calling create() twice yields two separate dialogs
     * sharing the same listener.
     */
    public static class Builder {
        /** 文字公告。 */
        public static final int TYPE_TEXT = 0;
        /** 图片公告。 */
        public static final int TYPE_IMAGE = 1;

        private final Context mContext;
        /**
         * The type is fixed at construction and has no setter.
         */
        private final int mType;
        private CharSequence mTitle;
        private CharSequence mMessage;
        /**
         * A value of 0 means no resource, and it is used only when no bitmap is set.
         */
        private int mImageResId = 0;
        private Bitmap mBitmap;
        /**
         * Defaults to true, so back key and outside taps close the dialog unless turned off.
         */
        private boolean isCancelable = true;
        /**
         * When null, body taps do nothing and the close button still dismisses.
         */
        private DialogInterface.OnClickListener mListener;

        public Builder(Context context) {
            this(context, TYPE_TEXT);
        }

        /**
         * @param type 0 for a text notice, 1 for an image notice.
         */
        public Builder(Context context, int type) {
            this.mContext = context;
            // The type is not checked; any value other than TYPE_IMAGE builds the text card.
            this.mType = type;
        }

        public Builder setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        /**
         * Read only by the image body; the text card ignores it, as it ignores the bitmap.
         */
        public Builder setImageResources(int resId) {
            this.mImageResId = resId;
            return this;
        }

        public Builder setImageBitmap(Bitmap bitmap) {
            this.mBitmap = bitmap;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        public Builder setListener(DialogInterface.OnClickListener listener) {
            this.mListener = listener;
            return this;
        }

        public AlertDialog create() {
            final NewCommonDialog dialog = new NewCommonDialog(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);

            // The dialog is passed in so the body's listeners report this same instance.
            View body = mType == TYPE_IMAGE ? createImageBody(dialog) : createTextBody(dialog);
            root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView close = new TextView(mContext);
            close.setText("×");
            close.setTextSize(22);
            close.setTextColor(Color.WHITE);
            close.setGravity(Gravity.CENTER);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setStroke(UIUtils.dp2px(mContext, 1), Color.WHITE);
            close.setBackground(circle);
            int size = UIUtils.dp2px(mContext, 32);
            LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(size, size);
            closeParams.topMargin = UIUtils.dp2px(mContext, 16);
            root.addView(close, closeParams);
            // The listener runs before dismiss(), so it still sees the dialog showing when told
            // BUTTON_NEGATIVE.
            close.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                dialog.dismiss();
            });

            // Zero spacing removes the padding AlertDialog puts around a custom view, so the root
            // fills the content area.
            dialog.setView(root, 0, 0, 0, 0);
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelable);
            // A null window leaves the default frame in place; otherwise it is made transparent so
            // only the card or image and the close button show.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        /**
         * Returns the showing dialog so the caller can dismiss it from the listener or elsewhere.
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * The card's background colour comes from the theme attribute app_background. The message
         * sits in a ScrollView. The full-width confirm button only calls the listener.
         */
        private View createTextBody(final DialogInterface dialog) {
            LinearLayout card = new LinearLayout(mContext);
            card.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(UIUtils.getColorByAttr(mContext, R.attr.app_background));
            bg.setCornerRadius(UIUtils.dp2px(mContext, 8));
            card.setBackground(bg);
            int padding = UIUtils.dp2px(mContext, 16);
            card.setPadding(padding, padding, padding, padding);

            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(17);
            title.setGravity(Gravity.CENTER);
            // A null or empty title is GONE rather than blank, so it leaves no gap above the
            // message.
            title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
            card.addView(title);

            ScrollView scrollView = new ScrollView(mContext);
            TextView message = new TextView(mContext);
            message.setText(mMessage);
            message.setTextSize(15);
            message.setLineSpacing(0, 1.2f);
            scrollView.addView(message);
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins derive from the card padding: with a padding of 48 px, the message gets
            // 24 px above and 48 px below, before the button.
            messageParams.topMargin = padding / 2;
            messageParams.bottomMargin = padding;
            card.addView(scrollView, messageParams);

            TextView button = new TextView(mContext);
            button.setText(R.string.btn_confirm);
            button.setTextSize(16);
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            GradientDrawable buttonBg = new GradientDrawable();
            buttonBg.setColor(ContextCompat.getColor(mContext, R.color.btn_blue));
            buttonBg.setCornerRadius(UIUtils.dp2px(mContext, 20));
            button.setBackground(buttonBg);
            // This does not dismiss; closing after the positive action is up to the listener.
            button.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            card.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtils.dp2px(mContext, 40)));
            return card;
        }

        /**
         * A set bitmap wins over mImageResId. With neither set, the ImageView stays empty, yet the
         * whole image area still reports BUTTON_POSITIVE.
         */
        private View createImageBody(final DialogInterface dialog) {
            ImageView image = new ImageView(mContext);
            // Adjusted bounds with a wrapped height let the view take the image's aspect ratio at
            // full width.
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (mBitmap != null) {
                image.setImageBitmap(mBitmap);
            } else if (mImageResId != 0) {
                image.setImageResource(mImageResId);
            }
            image.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            FrameLayout frame = new FrameLayout(mContext);
            frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return frame;
        }
    }
}
