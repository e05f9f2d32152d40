package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * One column title of a quote table, with a sort mark. A sortable title cycles through descending
 * and ascending on each tap and tells its listener ("D" descending, "A" ascending, "" none) with
 * the column's code.
 * <p>
 * Titles are written "text|code"; the text is shown, the code identifies the column.
 */
public class TitleCell extends LinearLayout {

    /** 不排序。 */
    public static final int SORT_NONE = 0;
    /** 降序。 */
    public static final int SORT_DESC = 1;
    /** 升序。 */
    public static final int SORT_ASC = 2;

    /**
     * Told when the user changes the sort of a column.
     */
    public interface OnSortListener {
        /**
         * @param titleCell the tapped title.
         * @param sortValue "D" descending, "A" ascending, "" no sort.
         * @param sortType  the column's code.
         */
        void onSort(TitleCell titleCell, String sortValue, int sortType);
    }

    private final TextView mTitleView;
    private final ImageView mSortView;
    private String mTitle = "";
    private int mSortType = -1;
    private int mSortState = SORT_NONE;
    private boolean isSortable = true;
    private int mPosition = -1;
    private OnSortListener mListener;

    public TitleCell(Context context) {
        this(context, null);
    }

    public TitleCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTitleView.setSingleLine(true);
        mTitleView.setTextColor(UIUtils.getColorByAttr(context, R.attr.app_subtitle));
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSortView = new ImageView(context);
        int size = UIUtils.dp2px(context, 10);
        LayoutParams sortParams = new LayoutParams(size, size);
        sortParams.leftMargin = UIUtils.dp2px(context, 2);
        addView(mSortView, sortParams);
        setOnClickListener(v -> onClicked());
        updateSortMark();
    }

    /**
     * @return the shown text of a title ("涨幅|2" gives "涨幅").
     */
    public static String getTitleText(String title) {
        if (title == null) {
            return "";
        }
        int index = title.indexOf('|');
        return index >= 0 ? title.substring(0, index) : title;
    }

    /**
     * @return the code of a title ("涨幅|2" gives 2), or defaultValue when it has none.
     */
    public static int getTitleCode(String title, int defaultValue) {
        if (TextUtils.isEmpty(title)) {
            return defaultValue;
        }
        int index = title.indexOf('|');
        if (index < 0 || index == title.length() - 1) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(title.substring(index + 1).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @param title "text|code" as given in the title array.
     */
    public void setTitle(String title) {
        mTitle = title == null ? "" : title;
        mTitleView.setText(getTitleText(mTitle));
        mSortType = getTitleCode(mTitle, -1);
    }

    public String getTitle() {
        return mTitle;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /** @return the column's code, -1 when the title has none. */
    public int getSortType() {
        return mSortType;
    }

    /** @param position the column's position in the table. */
    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setSortable(boolean sortable) {
        isSortable = sortable;
        updateSortMark();
    }

    public boolean isSortable() {
        return isSortable;
    }

    /**
     * @param state SORT_NONE, SORT_DESC or SORT_ASC; the listener is not told.
     */
    public void setSortState(int state) {
        mSortState = state;
        updateSortMark();
    }

    public int getSortState() {
        return mSortState;
    }

    /** @return "D", "A" or "" for the current sort. */
    public String getSortValue() {
        return mSortState == SORT_DESC ? "D" : mSortState == SORT_ASC ? "A" : "";
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setOnSortListener(OnSortListener listener) {
        mListener = listener;
    }

    private void onClicked() {
        if (!isSortable) {
            return;
        }
        setSortState(mSortState == SORT_DESC ? SORT_ASC : SORT_DESC);
        if (mListener != null) {
            mListener.onSort(this, getSortValue(), mSortType);
        }
    }

    private void updateSortMark() {
        if (!isSortable) {
            mSortView.setVisibility(View.GONE);
            return;
        }
        mSortView.setVisibility(View.VISIBLE);
        int attr = mSortState == SORT_DESC ? R.attr.sort_down
                : mSortState == SORT_ASC ? R.attr.sort_up : R.attr.sort_none;
        int resId = UIUtils.getResourceIdByAttr(getContext(), attr);
        if (resId != 0) {
            mSortView.setImageResource(resId);
        } else {
            mSortView.setImageDrawable(null);
        }
    }
}
