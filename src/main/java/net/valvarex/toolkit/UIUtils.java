package net.valvarex.toolkit;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import net.valvarex.toolkit.listener.KeyMark;
import net.valvarex.toolkit.log.LogUtils;

/**
 * View and resource helpers: unit conversion, theme attributes, screen size, view sizing, soft
 * keyboard, popup windows and small list helpers used by the views.
 */
public final class UIUtils {

    private static final String TAG = "UIUtils";

    private UIUtils() {
    }

    // ---------------------------------------------------------------- units

    /** dp to whole pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /** Pixels to whole dp, rounded. */
    public static int px2dp(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }

    /** sp to whole pixels, rounded. */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    /** Pixels to whole sp, rounded. */
    public static int px2sp(Context context, float px) {
        return (int) (px / getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    /** The screen as a rectangle from (0, 0), in pixels. */
    public static Rect getScreenRect(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** Height of one line of text drawn with the paint (descent minus ascent). */
    public static float getPaintHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    // ---------------------------------------------------------------- resources

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** The strings of the given string resource ids, in order. */
    public static String[] getStrings(Context context, int[] resIds) {
        if (resIds == null) {
            return new String[0];
        }
        String[] out = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            out[i] = context.getString(resIds[i]);
        }
        return out;
    }

    public static String[] getStringArray(Resources res, int arrayId) {
        return res.getStringArray(arrayId);
    }

    /** The resource ids held by a typed array resource (for instance an array of drawables). */
    public static int[] getResourceIds(Resources res, int arrayId) {
        TypedArray array = res.obtainTypedArray(arrayId);
        try {
            int[] ids = new int[array.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = array.getResourceId(i, 0);
            }
            return ids;
        } finally {
            array.recycle();
        }
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static ColorStateList getColorStateList(Context context, int colorId) {
        return ContextCompat.getColorStateList(context, colorId);
    }

    public static float getDimen(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    /**
     * The colour a theme attribute points at in the context's theme. The attribute may hold a
     * colour value or a colour resource (a selector gives its default colour); 0 when the theme
     * does not define it.
     */
    public static int getColorByAttr(Context context, int attr) {
        TypedValue tv = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, tv, true)) {
            LogUtils.DEBUG.e(TAG, "theme attribute not found: 0x" + Integer.toHexString(attr));
            return 0;
        }
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return tv.data;
        }
        if (tv.resourceId != 0) {
            return ContextCompat.getColor(context, tv.resourceId);
        }
        return tv.data;
    }

    /** The resource id a theme attribute points at in the context's theme; 0 when undefined. */
    public static int getResourceIdByAttr(Context context, int attr) {
        TypedValue tv = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, tv, true)) {
            LogUtils.DEBUG.e(TAG, "theme attribute not found: 0x" + Integer.toHexString(attr));
            return 0;
        }
        return tv.resourceId;
    }

    /**
     * The drawable a theme attribute points at; a colour attribute gives a ColorDrawable, an
     * undefined one null.
     */
    public static Drawable getDrawableByAttr(Context context, int attr) {
        TypedValue tv = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, tv, true)) {
            LogUtils.DEBUG.e(TAG, "theme attribute not found: 0x" + Integer.toHexString(attr));
            return null;
        }
        if (tv.resourceId != 0) {
            return ContextCompat.getDrawable(context, tv.resourceId);
        }
        if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return new ColorDrawable(tv.data);
        }
        return null;
    }

    /** "#RRGGBB" for a colour int (alpha dropped), for use in HTML text. */
    public static String toStringColor(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    /** HTML text (font colours, line breaks) as styled text. */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        String s = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(s);
    }

    // ---------------------------------------------------------------- API levels

    public static boolean isAPILevelUp21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAPILevelUp26() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    // ---------------------------------------------------------------- views

    /** Sets the view's layout height in pixels (a view without layout params gets new ones). */
    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /** Same as setViewHeight, and lays the view out again. */
    public static void changeViewHeight(View view, int height) {
        setViewHeight(view, height);
        if (view != null) {
            view.requestLayout();
        }
    }

    /**
     * Gives the view the height width / ratio (ratio = width : height) once its width is known,
     * taking the screen width while the view has not been laid out yet.
     */
    public static void setViewHeightBy(final View view, final float ratio) {
        if (view == null || ratio <= 0) {
            return;
        }
        int width = view.getWidth();
        if (width <= 0) {
            width = getScreenRect(view.getContext()).width();
        }
        setViewHeight(view, (int) (width / ratio + 0.5f));
        view.post(() -> {
            int w = view.getWidth();
            if (w > 0) {
                int h = (int) (w / ratio + 0.5f);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null && lp.height != h) {
                    setViewHeight(view, h);
                }
            }
        });
    }

    /** Heights reported by addOnGlobalLayoutListener after each layout pass, in pixels. */
    public interface OnLayoutHeightListener {
        /**
         * @param viewHeight       the height of the observed view
         * @param statusBarHeight  the top of the visible window frame (status bar or notch)
         * @param navigationHeight the part of the screen below the visible frame (navigation bar)
         */
        void onLayout(int viewHeight, int statusBarHeight, int navigationHeight);
    }

    /**
     * Reports the view's height, the status bar height and the navigation bar height after every
     * layout pass of the view's tree. Returns the registered observer listener.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addOnGlobalLayoutListener(
            final View view, final OnLayoutHeightListener listener) {
        if (view == null || listener == null) {
            return null;
        }
        ViewTreeObserver.OnGlobalLayoutListener l = () -> {
            Rect frame = new Rect();
            view.getWindowVisibleDisplayFrame(frame);
            int screenHeight = view.getRootView().getHeight();
            if (screenHeight <= 0) {
                screenHeight = getScreenRect(view.getContext()).height();
            }
            int nav = frame.bottom > 0 ? Math.max(0, screenHeight - frame.bottom) : 0;
            listener.onLayout(view.getHeight(), Math.max(0, frame.top), nav);
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(l);
        return l;
    }

    /** Shrinks the text size of the view, after it is laid out, until its text fits one line. */
    public static void autoFitTextSize(final TextView textView) {
        if (textView == null) {
            return;
        }
        textView.post(() -> fitText(textView, textView.getTextSize(), 1f));
    }

    /**
     * Sets the text size between minTextSize and maxTextSize (sp) now: the largest that fits the
     * view's current width, or, when the view has no width yet, maxTextSize for texts of at most
     * textLength characters and a proportionally smaller size for longer ones.
     */
    public static void autoFitTextSizeWithoutPost(TextView textView, float maxTextSize, float minTextSize, int textLength) {
        if (textView == null) {
            return;
        }
        Context ctx = textView.getContext();
        float maxPx = sp2px(ctx, maxTextSize);
        float minPx = sp2px(ctx, minTextSize);
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available > 0) {
            fitText(textView, maxPx, minPx);
            return;
        }
        CharSequence text = textView.getText();
        int len = text == null ? 0 : text.length();
        float size = maxPx;
        if (textLength > 0 && len > textLength) {
            size = Math.max(minPx, maxPx * textLength / len);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private static void fitText(TextView textView, float maxPx, float minPx) {
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        CharSequence text = textView.getText();
        if (available <= 0 || TextUtils.isEmpty(text)) {
            return;
        }
        Paint paint = new Paint(textView.getPaint());
        float size = maxPx;
        paint.setTextSize(size);
        while (size > minPx && paint.measureText(text, 0, text.length()) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minPx));
    }

    /** Gives the view the focus, in touch mode too. */
    public static void requestFocus(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /** Hides the soft keyboard of the activity's focused window. */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Draws the activity's window as it is now into a bitmap; null when it has no size yet. */
    public static Bitmap screenShots(Activity activity) {
        if (activity == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Shows the frame animation drawable as the progress bar's indeterminate drawable and starts it. */
    public static void setProgressBarAnimation(Context context, ProgressBar progressBar, int animId) {
        if (progressBar == null) {
            return;
        }
        Drawable d = ContextCompat.getDrawable(context, animId);
        if (d == null) {
            return;
        }
        progressBar.setIndeterminateDrawable(d);
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    /**
     * A popup window for the content view that does not dim the screen behind it.
     *
     * @param focusable        whether the popup takes focus (and so the back key)
     * @param outsideTouchable whether a touch outside dismisses it
     */
    public static PopupWindow initPopupWindowNoDim(Context context, View contentView, boolean focusable,
                                                   boolean outsideTouchable, PopupWindow.OnDismissListener onDismissListener) {
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        window.setOutsideTouchable(outsideTouchable);
        window.setBackgroundDrawable(new ColorDrawable(0));
        if (onDismissListener != null) {
            window.setOnDismissListener(onDismissListener);
        }
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(lp);
        }
        return window;
    }

    /**
     * Removes the notification with this id (a push shown as a notification, opened from it);
     * ids below 0 mean none.
     */
    public static void deleteNotificationChannel(Context context, int notifyId) {
        if (context == null || notifyId < 0) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notifyId);
        }
    }

    // ---------------------------------------------------------------- keys and lists

    /** The unique key of a security: market id and code. */
    public static String getKey(int marketId, String code) {
        return QuoteUtils.getKey(marketId, code);
    }

    /**
     * Index of the item in the list: the first equal item, or, for KeyMark items, the first with
     * the same key; -1 when absent.
     */
    public static <T> int find(List<T> list, T item) {
        if (list == null || item == null) {
            return -1;
        }
        int index = list.indexOf(item);
        if (index >= 0 || !(item instanceof KeyMark)) {
            return index;
        }
        String key = ((KeyMark) item).getKey();
        for (int i = 0; i < list.size(); i++) {
            T t = list.get(i);
            if (t instanceof KeyMark && TextUtils.equals(key, ((KeyMark) t).getKey())) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the item at position from to position to; the items between shift by one. */
    public static <T> void move(List<T> list, int from, int to) {
        if (list == null || from < 0 || to < 0 || from >= list.size() || to >= list.size() || from == to) {
            return;
        }
        T item = list.remove(from);
        list.add(to, item);
    }
}
