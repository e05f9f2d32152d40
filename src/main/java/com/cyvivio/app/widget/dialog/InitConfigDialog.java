/*
 * Shows a first-run choice of theme and of the rise colour, then saves it. The constructor reads
 * the stored config once and derives both choices from it. Each option tap updates one flag and
 * repaints all four options through refresh(). The start button writes the encoded value when
 * either choice differs from what was read, calls the start listener and then dismisses. The
 * dialog can't be cancelled, so start is the only way out.
 */
package com.cyvivio.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvivio.R;
import com.cyvivio.common.ThemeUtil;

import net.valvarex.toolkit.UIUtils;

/**
 * First-run setup: the user picks the theme (light or dark) and the rise colour (red or green
 * for a rise). "Start" saves a changed choice in the theme config and then calls the start
 * listener. The dialog can only be left through that button.
 * <p>
 * The config value holds both choices: 1/2 dark, 3/4 light (5/6 neither chosen); odd values mean
 * red for a rise, even values green.
 */
public class InitConfigDialog extends Dialog {

    private View.OnClickListener mStartListener;
    /**
     * Captured once at construction; both the initial choices and the changed check in onStart
     * compare against this value.
     */
    private final int mOldType;
    private boolean isBlack;
    private boolean isGreenUp;
    private TextView mLightView;
    private TextView mBlackView;
    private TextView mRedUpView;
    private TextView mGreenUpView;

    public InitConfigDialog(Context context) {
        super(context);
        mOldType = ThemeUtil.getThemeConfig(context);
        // Only 1 and 2 count as dark, so any other stored value opens with light selected.
        isBlack = mOldType == 1 || mOldType == 2;
        // Parity decides the rise colour. Example: 4 gives green for a rise and light; 5 gives red
        // for a rise and light.
        isGreenUp = mOldType % 2 == 0;
        // Neither the back key nor a tap outside closes it, so onStart always runs before the
        // dialog goes away.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param listener called after the choice is saved, when the user presses start.
     */
    public void setStartListener(View.OnClickListener listener) {
        this.mStartListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = UIUtils.dp2px(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(UIUtils.getColorByAttr(context, R.attr.app_background));
        bg.setCornerRadius(UIUtils.dp2px(context, 8));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("初始设置");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        root.addView(createLabel(context, getContext().getString(R.string.set_theme_title)));
        LinearLayout themeRow = createRow(context);
        // Each option only flips its flag and repaints; nothing is saved until start is pressed.
        mLightView = createOption(context, "浅色", v -> {
            isBlack = false;
            refresh();
        });
        mBlackView = createOption(context, "深色", v -> {
            isBlack = true;
            refresh();
        });
        addOptions(themeRow, mLightView, mBlackView);
        root.addView(themeRow);

        root.addView(createLabel(context, getContext().getString(R.string.set_up_down_color_title)));
        LinearLayout riseRow = createRow(context);
        mRedUpView = createOption(context, "红涨绿跌", v -> {
            isGreenUp = false;
            refresh();
        });
        mGreenUpView = createOption(context, "绿涨红跌", v -> {
            isGreenUp = true;
            refresh();
        });
        addOptions(riseRow, mRedUpView, mGreenUpView);
        root.addView(riseRow);

        TextView start = new TextView(context);
        start.setText("开始使用");
        start.setTextSize(16);
        start.setTextColor(Color.WHITE);
        start.setGravity(Gravity.CENTER);
        GradientDrawable startBg = new GradientDrawable();
        startBg.setColor(ContextCompat.getColor(context, R.color.btn_blue));
        startBg.setCornerRadius(UIUtils.dp2px(context, 20));
        start.setBackground(startBg);
        start.setOnClickListener(this::onStart);
        LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context, 40));
        startParams.topMargin = padding;
        root.addView(start, startParams);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setAttributes(params);
        }
        // This call must come after all four option views exist, because refresh() styles each one
        // directly.
        refresh();
    }

    private void onStart(View v) {
        // The old choices are decoded from mOldType the same way as in the constructor, so a value
        // saved with no change is not rewritten.
        boolean oldBlack = mOldType == 1 || mOldType == 2;
        boolean oldGreenUp = mOldType % 2 == 0;
        if (oldBlack != isBlack || oldGreenUp != isGreenUp) {
            // Example: dark with green for a rise gives 1 + 1 = 2, and light with red for a rise
            // gives 3 + 0 = 3. If the stored value was 5 and the user keeps the defaults, both
            // comparisons match and nothing is written, so 5 stays stored.
            int type = (isBlack ? 1 : 3) + (isGreenUp ? 1 : 0);
            ThemeUtil.putThemeConfig(getContext(), type);
        }
        if (mStartListener != null) {
            // The listener runs after the save, so it can read the new config; the dialog is
            // dismissed only after it returns.
            mStartListener.onClick(v);
        }
        dismiss();
    }

    private void refresh() {
        setChecked(mLightView, !isBlack);
        setChecked(mBlackView, isBlack);
        setChecked(mRedUpView, !isGreenUp);
        setChecked(mGreenUpView, isGreenUp);
    }

    /**
     * A new background is built on each call, so the selected and unselected looks never share
     * drawable state.
     */
    private void setChecked(TextView view, boolean checked) {
        int blue = ContextCompat.getColor(getContext(), R.color.btn_blue);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(UIUtils.dp2px(getContext(), 4));
        bg.setStroke(UIUtils.dp2px(getContext(), 1), checked ? blue : Color.GRAY);
        // The mask keeps blue's RGB and sets alpha to 0x1A (26 of 255, about 10%), giving a faint
        // blue fill under the blue border.
        bg.setColor(checked ? (blue & 0x00FFFFFF) | 0x1A000000 : Color.TRANSPARENT);
        view.setBackground(bg);
        view.setTextColor(checked ? blue : Color.GRAY);
    }

    private TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextSize(14);
        label.setPadding(0, UIUtils.dp2px(context, 16), 0, UIUtils.dp2px(context, 8));
        return label;
    }

    private LinearLayout createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView createOption(Context context, String text, View.OnClickListener listener) {
        TextView option = new TextView(context);
        option.setText(text);
        option.setTextSize(15);
        option.setGravity(Gravity.CENTER);
        option.setOnClickListener(listener);
        return option;
    }

    private void addOptions(LinearLayout row, TextView first, TextView second) {
        int height = UIUtils.dp2px(getContext(), 40);
        int gap = UIUtils.dp2px(getContext(), 12);
        // A width of 0 with weight 1 splits the row evenly between the two options, and half of
        // the 12 dp gap goes on each side of the split.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, height, 1);
        p1.rightMargin = gap / 2;
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, height, 1);
        p2.leftMargin = gap / 2;
        row.addView(first, p1);
        row.addView(second, p2);
    }
}
