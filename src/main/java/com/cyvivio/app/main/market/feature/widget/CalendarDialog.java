package com.cyvivio.app.main.market.feature.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;
import net.valvarex.toolkit.listener.TCallback;

import java.util.Calendar;
import java.util.Locale;

/**
 * A month calendar dropped just below a date view (its top edge at {@code top} px on screen),
 * opened on the given day; days after today cannot be picked. Tapping a day closes it and hands
 * the day to the callback with code 0 and the day as "yyyy-MM-dd".
 */
public class CalendarDialog extends Dialog {

    /** One day: month is 0-based as in {@link Calendar}, week is Calendar's DAY_OF_WEEK. */
    public static class DataItem {
        public int year;
        public int month;
        public int day;
        public int week;

        public DataItem(int year, int month, int day, int week) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.week = week;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public int getWeek() {
            return week;
        }
    }

    public CalendarDialog(Context context, int top, DataItem item, TCallback<DataItem> callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CalendarView calendarView = new CalendarView(context);
        calendarView.setBackgroundColor(UIUtils.getColorByAttr(context, R.attr.app_background));
        calendarView.setMaxDate(System.currentTimeMillis());
        if (item != null) {
            Calendar c = Calendar.getInstance();
            c.set(item.year, item.month, item.day);
            calendarView.setDate(Math.min(c.getTimeInMillis(), System.currentTimeMillis()), false, true);
        }
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar c = Calendar.getInstance();
            c.set(year, month, dayOfMonth);
            DataItem picked = new DataItem(year, month, dayOfMonth, c.get(Calendar.DAY_OF_WEEK));
            dismiss();
            if (callback != null) {
                callback.nextStep(picked, 0,
                        String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        });
        setContentView(calendarView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = Math.max(0, top);
            window.setAttributes(lp);
        }
    }
}
