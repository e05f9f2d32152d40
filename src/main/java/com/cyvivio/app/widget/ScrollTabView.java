package com.cyvivio.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;
import com.cyvivio.app.entity.ViewItem;
import com.cyvivio.app.entity.impl.RightIconItem;

import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling row of tabs (UnderlineTextView, underlined while checked).
 * <p>
 * Tabs given by addTabs(items, listener) are check boxes: a tap toggles the tab and reports it;
 * the listener may undo the change with setCurrentItemDefault. Tabs given in the layout
 * (android:entries="@array/...") behave as radio buttons: a tap checks the tab, unchecks the
 * others and reports it through setOnItemSelectedListener. The first of those tabs starts checked.
 */
public class ScrollTabView extends HorizontalScrollView {

    /**
     * A tab was tapped.
     */
    public interface OnItemSelectedListener {
        /**
         * @param tabView  the tab's view.
         * @param item     the tab's item.
         * @param position the tab's position.
         */
        void onItemSelected(View tabView, ViewItem item, int position);
    }

    private final LinearLayout mContainer;
    private final List<ViewItem> mItems = new ArrayList<>();
    private final List<TextView> mTabViews = new ArrayList<>();
    private OnItemSelectedListener mListener;
    private boolean isSingleChoice = true;
    private boolean isSupportedScrollWhileClicking = true;
    private int mSelectedPosition = -1;

    public ScrollTabView(Context context) {
        this(context, null);
    }

    public ScrollTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = array.getTextArray(0);
            array.recycle();
            if (entries != null) {
                List<ViewItem> items = new ArrayList<>(entries.length);
                for (int i = 0; i < entries.length; i++) {
                    String text = entries[i].toString();
                    items.add(ViewItem.createItem(text, text, i == 0, null));
                }
                fillTabs(items, true);
            }
        }
    }

    /**
     * Replaces the tabs by check-box tabs for these items.
     */
    public void addTabs(List<? extends ViewItem> items, OnItemSelectedListener listener) {
        mListener = listener;
        fillTabs(items, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * @param supported false keeps the row where it is when a tab is tapped (otherwise the tapped
     *                  tab is scrolled into the middle).
     */
    public void setSupportedScrollWhileClicking(boolean supported) {
        isSupportedScrollWhileClicking = supported;
    }

    /**
     * Checks the tab at position (radio tabs: and unchecks the others).
     */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= mTabViews.size()) {
            return;
        }
        if (isSingleChoice) {
            for (int i = 0; i < mTabViews.size(); i++) {
                setTabChecked(i, i == position);
            }
        } else {
            setTabChecked(position, true);
        }
        mSelectedPosition = position;
    }

    /**
     * Gives the tab at position its unchecked look.
     */
    public void setCurrentItemDefault(int position) {
        if (position < 0 || position >= mTabViews.size()) {
            return;
        }
        setTabChecked(position, false);
        if (mSelectedPosition == position) {
            mSelectedPosition = -1;
        }
    }

    /**
     * @return position of the last checked tab, or -1.
     */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * @return the items that are of the given class, in tab order.
     */
    public <T extends ViewItem> List<T> getItem(Class<T> clazz) {
        List<T> list = new ArrayList<>();
        for (ViewItem item : mItems) {
            if (clazz.isInstance(item)) {
                list.add(clazz.cast(item));
            }
        }
        return list;
    }

    /**
     * Scrolls so the tab at position is visible, leaving offsetWidth free at the right edge (for a
     * view lying over it).
     */
    public void scrollToTarget(int position, int offsetWidth) {
        if (position < 0 || position >= mTabViews.size()) {
            return;
        }
        post(() -> {
            View tab = mTabViews.get(position);
            int visibleWidth = getWidth() - offsetWidth;
            int target = tab.getLeft() - Math.max(0, (visibleWidth - tab.getWidth()) / 2);
            smoothScrollTo(Math.max(0, target), 0);
        });
    }

    private void fillTabs(List<? extends ViewItem> items, boolean singleChoice) {
        isSingleChoice = singleChoice;
        mItems.clear();
        mTabViews.clear();
        mContainer.removeAllViews();
        mSelectedPosition = -1;
        if (items == null) {
            return;
        }
        Context context = getContext();
        int padding = UIUtils.dp2px(context, 12);
        for (int i = 0; i < items.size(); i++) {
            final ViewItem item = items.get(i);
            final int position = i;
            UnderlineTextView tab = new UnderlineTextView(context);
            tab.setText(item.content);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setStretchMode(UnderlineTextView.MODE_TEXT);
            tab.setShader(UIUtils.getColorByAttr(context, R.attr.underline_default_start),
                    UIUtils.getColorByAttr(context, R.attr.underline_default_end));
            if (item instanceof RightIconItem && ((RightIconItem) item).rightIcon != null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, ((RightIconItem) item).rightIcon, 0);
                tab.setCompoundDrawablePadding(UIUtils.dp2px(context, 2));
            }
            tab.setOnClickListener(v -> onTabClicked(v, item, position));
            mContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mItems.add(item);
            mTabViews.add(tab);
            setTabChecked(i, item.checked);
            if (item.checked) {
                mSelectedPosition = i;
            }
        }
    }

    private void onTabClicked(View view, ViewItem item, int position) {
        if (isSingleChoice) {
            setCurrentItem(position);
        } else {
            boolean checked = !view.isSelected();
            setTabChecked(position, checked);
            mSelectedPosition = checked ? position : (mSelectedPosition == position ? -1 : mSelectedPosition);
        }
        if (isSupportedScrollWhileClicking) {
            scrollToTarget(position, 0);
        }
        if (mListener != null) {
            mListener.onItemSelected(view, item, position);
        }
    }

    private void setTabChecked(int position, boolean checked) {
        TextView tab = mTabViews.get(position);
        tab.setSelected(checked);
        mItems.get(position).checked = checked;
        if (tab instanceof UnderlineTextView) {
            ((UnderlineTextView) tab).setUnderlineVisible(checked);
        }
        tab.setTextColor(checked ? UIUtils.getColorByAttr(getContext(), R.attr.underline_default_checked)
                : UIUtils.getColorByAttr(getContext(), R.attr.app_subtitle));
    }
}
