/*
 * Builds a bottom dialog of five NumberPicker wheels on the first show and reuses it after that.
 * One Calendar, selected, holds the values the wheels display. show parses the text, clamps it
 * into [start, end] and redraws the wheels. Every wheel change writes all five wheel values back
 * into selected, clamps it again and redraws, so each wheel's range is recomputed from the limits
 * and the wheels to its left. Confirming turns selected into ms and drops hour and minute when
 * precise time is off.
 */
package com.cyvivio.app.main.market.feature.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A bottom dialog with wheels for year, month and day (and, when {@link #setCanShowPreciseTime}
 * allows it, hour and minute) limited to [start, end]. "确定" hands the picked moment (ms since the
 * epoch, local time) to the handler.
 */
public class CustomDatePicker {

    /** Gets the picked moment in ms. */
    public interface ResultHandler {
        /**
         * The moment arrives with seconds and ms always zero, because pickedTime builds it from a
         * cleared Calendar.
         */
        void handle(long timestamp);
    }

    /** The same as {@link ResultHandler}. */
    public interface Callback extends ResultHandler {
    }

    private final Context context;
    private final ResultHandler handler;
    /**
     * Start is at or before end from the constructor on, which every clamp and range below relies
     * on.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    /**
     * Starts at the end limit and stays inside [start, end] after every show and wheel change.
     */
    private final Calendar selected = Calendar.getInstance();

    /**
     * show, refreshWheels and pickedTime read these flags each time they run; only setCancelable
     * also updates a dialog that already exists.
     */
    private boolean cancelable = true;
    private boolean canShowPreciseTime = true;
    private boolean scrollLoop = true;
    private boolean canShowAnim = true;

    /**
     * Created once, by the first show, together with the five wheels, so the picker fields are
     * null until then.
     */
    private Dialog dialog;
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;

    /**
     * @param startTimestamp the earliest moment that can be picked
     * @param endTimestamp   the latest moment that can be picked
     */
    public CustomDatePicker(Context context, ResultHandler handler, long startTimestamp, long endTimestamp) {
        this.context = context;
        this.handler = handler;
        // Limits given in reverse are put in order: start 5000 and end 1000 become [1000, 5000].
        if (endTimestamp < startTimestamp) {
            long t = startTimestamp;
            startTimestamp = endTimestamp;
            endTimestamp = t;
        }
        startCalendar.setTimeInMillis(startTimestamp);
        endCalendar.setTimeInMillis(endTimestamp);
        selected.setTimeInMillis(endTimestamp);
    }

    /** Whether a tap outside or the back key closes the dialog. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    /** Whether hour and minute can be picked too (otherwise the day starts at 00:00). */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /** Whether the wheels wrap around at their ends. */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /** Whether the dialog slides in and out. */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Opens the dialog on the given moment ("yyyy-MM-dd", "yyyy-MM-dd HH:mm" or with seconds; "/"
     * may separate the date too), kept within [start, end]. Text that does not parse opens it on
     * the end moment.
     */
    public void show(String dateStr) {
        long time = parse(dateStr);
        // Empty or unreadable text falls back to the end moment. Any parsed moment is then
        // clamped, so with limits 2020-01-01 and 2023-06-30, "2024/02/01" opens on the end moment.
        if (time < 0) time = endCalendar.getTimeInMillis();
        time = Math.max(startCalendar.getTimeInMillis(), Math.min(endCalendar.getTimeInMillis(), time));
        selected.setTimeInMillis(time);
        if (dialog == null) dialog = createDialog();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Hiding the time wheels does not clear hour and minute in selected; pickedTime drops them
        // instead.
        hourPicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(canShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        // Runs after selected is set and the wheels exist, so the wheels open on the clamped
        // moment.
        refreshWheels();
        dialog.show();
    }

    private long parse(String text) {
        if (TextUtils.isEmpty(text)) return -1;
        // Slashes become dashes first, so "2023/05/01" parses with the same patterns.
        String s = text.trim().replace('/', '-');
        // Longest pattern first: SimpleDateFormat.parse does not need to consume the whole text.
        // With "yyyy-MM-dd" tried first, "2023-05-01 10:20" would match and lose its time.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.getDefault());
                // Strict parsing rejects out-of-range fields such as "2023-13-01" or "2023-02-30"
                // instead of rolling them over.
                f.setLenient(false);
                Date d = f.parse(s);
                if (d != null) return d.getTime();
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.app_background));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = UIUtils.dp2px(context, 14f);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        // Cancel only dismisses; the handler is not called.
        cancel.setOnClickListener(v -> d.dismiss());
        View space = new View(context);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setTextColor(Color.parseColor("#2F6BFF"));
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(v -> {
            d.dismiss();
            if (handler != null) handler.handle(pickedTime());
        });
        bar.addView(cancel);
        // Weight 1 gives the spacer all the free width, which pushes confirm to the right end.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = addWheel(wheels, "年");
        monthPicker = addWheel(wheels, "月");
        dayPicker = addWheel(wheels, "日");
        hourPicker = addWheel(wheels, "时");
        minutePicker = addWheel(wheels, "分");
        root.addView(wheels);

        // Rebuilds selected from all five wheels, not only the one that moved. The day is set to 1
        // before the month changes so an old day cannot roll over. From 31 Jan 2023, turning the
        // month to 2 gives min(31, 28) = 28 Feb, not 3 Mar.
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            selected.set(Calendar.YEAR, yearPicker.getValue());
            int month = monthPicker.getValue() - 1;
            int maxDay = daysIn(yearPicker.getValue(), month);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(Calendar.MONTH, month);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), maxDay));
            selected.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            selected.set(Calendar.MINUTE, minutePicker.getValue());
            // Clamping before the redraw snaps a moment past a limit back to it. On the end day
            // with end 14:30, moving the hour from 13 to 14 while the minute shows 45 gives 14:45,
            // which clamps to 14:30.
            clampSelected();
            refreshWheels();
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        dayPicker.setOnValueChangedListener(listener);
        hourPicker.setOnValueChangedListener(listener);
        minutePicker.setOnValueChangedListener(listener);

        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return d;
    }

    /**
     * Puts the wheel and its unit label in a column of weight 1, so the shown columns share the
     * row width equally. Blocking descendant focus keeps the wheel's inner text field from taking
     * focus.
     */
    private NumberPicker addWheel(LinearLayout parent, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.HORIZONTAL);
        column.setGravity(Gravity.CENTER_VERTICAL);
        column.addView(picker);
        TextView label = new TextView(context);
        label.setText(unit);
        column.addView(label);
        parent.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void clampSelected() {
        // Both checks are needed because a wheel change can carry selected past either limit.
        if (selected.before(startCalendar)) selected.setTimeInMillis(startCalendar.getTimeInMillis());
        if (selected.after(endCalendar)) selected.setTimeInMillis(endCalendar.getTimeInMillis());
    }

    /** Sets each wheel's range from the limits and the wheels before it, then its value. */
    private void refreshWheels() {
        int year = selected.get(Calendar.YEAR);
        int month = selected.get(Calendar.MONTH);
        int day = selected.get(Calendar.DAY_OF_MONTH);
        int hour = selected.get(Calendar.HOUR_OF_DAY);

        setRange(yearPicker, startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), year);

        // A month limit applies only in that limit's year. With start 2021-03-10 and end
        // 2023-06-15, 2021 allows months 3..12, 2022 allows 1..12 and 2023 allows 1..6.
        boolean startYear = year == startCalendar.get(Calendar.YEAR);
        boolean endYear = year == endCalendar.get(Calendar.YEAR);
        int minMonth = startYear ? startCalendar.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = endYear ? endCalendar.get(Calendar.MONTH) + 1 : 12;
        setRange(monthPicker, minMonth, maxMonth, month + 1);

        // Each finer limit holds only while every coarser field equals that limit's. In the
        // example, days start at 10 only in March 2021 and stop at 15 only in June 2023.
        boolean startMonth = startYear && month == startCalendar.get(Calendar.MONTH);
        boolean endMonth = endYear && month == endCalendar.get(Calendar.MONTH);
        int minDay = startMonth ? startCalendar.get(Calendar.DAY_OF_MONTH) : 1;
        // The day wheel's top is the month's real length, for example 29 for February 2024, unless
        // it is the end month.
        int maxDay = endMonth ? endCalendar.get(Calendar.DAY_OF_MONTH) : daysIn(year, month);
        setRange(dayPicker, minDay, maxDay, day);

        boolean startDay = startMonth && day == startCalendar.get(Calendar.DAY_OF_MONTH);
        boolean endDay = endMonth && day == endCalendar.get(Calendar.DAY_OF_MONTH);
        setRange(hourPicker, startDay ? startCalendar.get(Calendar.HOUR_OF_DAY) : 0,
                endDay ? endCalendar.get(Calendar.HOUR_OF_DAY) : 23, hour);

        // Minute limits need the same year, month, day and hour as the limit, such as 14 on
        // 2023-06-15 for an end of 14:30.
        boolean startHour = startDay && hour == startCalendar.get(Calendar.HOUR_OF_DAY);
        boolean endHour = endDay && hour == endCalendar.get(Calendar.HOUR_OF_DAY);
        setRange(minutePicker, startHour ? startCalendar.get(Calendar.MINUTE) : 0,
                endHour ? endCalendar.get(Calendar.MINUTE) : 59, selected.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // A reversed pair collapses to the single value min rather than reaching NumberPicker.
        if (max < min) max = min;
        // The display values must fit the new range before min and max change.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(scrollLoop);
        // The value is set after the range is final and clamped into it, so the wheel never shows
        // a value outside its range.
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    /**
     * month is 0-based. clear() drops the time fields first, so getActualMaximum gives the month's
     * length: (2024, 1) gives 29 and (2023, 1) gives 28.
     */
    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds a fresh local moment from selected's date with zero seconds and ms. With precise time
     * off, 2023-06-15 14:30 becomes 2023-06-15 00:00.
     */
    private long pickedTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (canShowPreciseTime) {
            c.set(Calendar.HOUR_OF_DAY, selected.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, selected.get(Calendar.MINUTE));
        }
        return c.getTimeInMillis();
    }
}
