/*
 * Builds a horizontal row of MenuItem tabs from parallel title, icon and checked-icon arrays, and
 * routes each tap to either an intercept callback or the selection listener. The arrays come from
 * XML attributes at construction or from createMenuItem later. Every rebuild clears the children,
 * recreates one item per index up to the shortest array, resets the per-position checkable flags
 * and shows position 0. Items fall into a checkable group and a non-checkable group, and a click
 * or a setDisplayedItem call only moves the checked mark within the group of the target position.
 * Taps on non-checkable or intercepted items light the item briefly, then a delayed handler post
 * clears it.
 */
package com.cyvivio.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvivio.R;
import com.cyvivio.common.BUtils;
import com.dztech.common.OnItemSelectedListener;
import net.valvarex.toolkit.UIUtils;

import java.util.Arrays;

public class NavigationMenu extends LinearLayout {
    /**
     * Threshold for the layout mode: up to this many items share the row by weight, and more items
     * each get a fixed one-fifth of the width.
     */
    private static final int DEFAULT_COLUMES = 5;

    private OnItemSelectedListener<String> mListener;
    private OnMenuInterceptListener mOnMenuInterceptListener;
    private String[] titles;
    private int[] icons;
    private int[] iconsChecked;
    private int textNormalColor;
    private int textSelectedColor;
    private float textSize;

    private int iconWidth = LayoutParams.WRAP_CONTENT;
    private int iconHeight = LayoutParams.WRAP_CONTENT;

    /**
     * Passed to every MenuItem's setImageResource along with its icon ids. Only the four-argument
     * createMenuItem changes it, so the three-argument form reuses the last value.
     */
    private boolean isAttrIcons = false;

    /**
     * One flag per built item, recreated from isCanChecked on every rebuild. Flags set per
     * position through setCanChecked(int, boolean) are therefore lost when the menu is rebuilt.
     */
    private boolean[] isCanCheckedArray;
    private boolean isCanChecked = true;//默认可以选中

    /**
     * 菜单点击拦截回调，返回true表示拦截：被点击的菜单项只短暂显示选中状态，
     * 不会通知{@link OnItemSelectedListener}。
     */
    public interface OnMenuInterceptListener {
        boolean onMenuIntercepted(MenuItem item, String title, int position);
    }

    public NavigationMenu(Context context) {
        this(context, null, 0);
        initLayout(context, null, 0);
    }

    public NavigationMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initLayout(context, attrs, 0);
    }

    public NavigationMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context, attrs, defStyleAttr);
    }

    public NavigationMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs, defStyleAttr);
    }


    /**
     * Reads the styled attributes into the fields, falling back to theme colours and a 13 sp text
     * size, then builds the items. The integer passed to each TypedArray getter is the attribute's
     * index within R.styleable.NavigationMenu.
     */
    private void initLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setOrientation(HORIZONTAL);

        Resources res = context.getResources();

        if (attrs != null) {
            TypedArray array = null;
            try {
                array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationMenu, defStyleAttr, 0);
                // -1 marks a missing reference, which leaves the matching array empty. Because the
                // item count is the shortest array length, no items are built at all.
                int titlesId = array.getResourceId(7, -1);
                int iconsId = array.getResourceId(2, -1);
                int iconsCheckedId = array.getResourceId(3, -1);

                if (titlesId != -1) {
                    titles = UIUtils.getStringArray(res, titlesId);
                } else {
                    titles = new String[0];
                }

                if (iconsId != -1) {
                    icons = getResourceIds(res, iconsId);
                } else {
                    icons = new int[0];
                }

                if (iconsCheckedId != -1) {
                    iconsChecked = getResourceIds(res, iconsCheckedId);
                } else {
                    iconsChecked = new int[0];
                }

                float defaultSize = UIUtils.sp2px(context, 13);
                textSize = array.getDimension(6, defaultSize);

                textNormalColor = array.getColor(4, getDefaultTextNormalColor());
                textSelectedColor = array.getColor(5, getDefaultTextSelectedColor());
                // The WRAP_CONTENT default is cast back to int unchanged, so MenuItem.setImageSize
                // receives WRAP_CONTENT when no dimension is given.
                iconWidth = (int) array.getDimension(1, LayoutParams.WRAP_CONTENT);
                iconHeight = (int) array.getDimension(0, LayoutParams.WRAP_CONTENT);
            } finally {
                // Recycling in finally returns the TypedArray even when one of the lookups throws.
                if (array != null) {
                    array.recycle();
                }
            }
        } else {
            textNormalColor = getDefaultTextNormalColor();
            textSelectedColor = getDefaultTextSelectedColor();
            textSize = UIUtils.sp2px(context, 13);
            iconWidth = LayoutParams.WRAP_CONTENT;
            iconHeight = LayoutParams.WRAP_CONTENT;
        }

        createMenuItem();
    }

    protected int getDefaultTextNormalColor() {
        return BUtils.getColorByAttr(getContext(), R.attr.market_hk_nav_menu_text_normal);
    }

    protected int getDefaultTextSelectedColor() {
        return BUtils.getColorByAttr(getContext(), R.attr.market_hk_nav_menu_text_checked);
    }

    /**
     * Rebuilds all children from the current fields, treating a null array as empty.
     */
    private void createMenuItem() {
        removeAllViews();

        String[] titles = this.titles;
        if (titles == null) {
            titles = new String[0];
        }
        int[] icons = this.icons;
        if (icons == null) {
            icons = new int[0];
        }
        int[] iconsChecked = this.iconsChecked;
        if (iconsChecked == null) {
            iconsChecked = new int[0];
        }

        // Surplus entries in the longer arrays are ignored: with 6 titles and 5 icons of each
        // kind, 5 items are built.
        int size = Math.min(titles.length, Math.min(icons.length, iconsChecked.length));

        //初始化是否可选中状态数组
        isCanCheckedArray = new boolean[size];
        Arrays.fill(isCanCheckedArray, isCanChecked);

        // Example: 4 items give weightSum 4, and each item gets width 0 and weight 1, a quarter of
        // the row. With 7 items, each gets getItemWidth(), so the seven together are wider than
        // the five columns.
        boolean isWeightSum = size <= DEFAULT_COLUMES;
        if (size > 0) {
            if (isWeightSum) {
                setWeightSum(size);
            }
            for (int i = 0; i < size; i++) {
                final String title = titles[i];
                final MenuItem item = new MenuItem(getContext());
                final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

                if (isWeightSum) {
                    params.width = 0;
                    params.weight = 1;
                } else {
                    params.width = getItemWidth();
                }
                item.setImageResource(isAttrIcons, icons[i], iconsChecked[i]);
                item.setTextColor(textNormalColor, textSelectedColor);
                item.setTextSizePixel(textSize);
                item.setText(title);
                item.setImageSize(iconWidth, iconHeight);
                addView(item, params);

                final int position = i;
                // The intercept check runs first. When it returns true, the item is shown checked
                // without unchecking any other and is cleared 100 ms later; neither the group
                // update nor mListener runs.
                item.setOnClickListener((View v) -> {
                    if (mOnMenuInterceptListener != null && mOnMenuInterceptListener.onMenuIntercepted(item, title, position)) {
                        setDisplayedItemImpl(position);
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setNotDisplayedItemImpl(position);
                            }
                        }, 100);
                        return;
                    }

                    // The checked state changes before mListener is called, so the listener
                    // already sees the new selection.
                    if (isCanChecked(position)) {
                        setCheckedDisplayedItemImpl(position);
                    } else {
                        setUncheckedDisplayedItemImpl(position);
                    }

                    if (mListener != null) {
                        mListener.onItemSelected(item, title, position);
                    }

                    // Non-checkable items only flash: their mark is cleared 150 ms after the tap,
                    // and the checkable group's selection is left as it was.
                    if (!isCanChecked(position)) {
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setNotDisplayedItemImpl(position);
                            }
                        }, 150);
                    }
                });
            }
            // Every rebuild starts at position 0, shown within whichever group its flag places it.
            setDisplayedItem(0);
        }
    }

    /**
     * Example: with BUtils.getWidth() at 1080 and no padding, each item is 216 wide.
     */
    private int getItemWidth() {
        return (BUtils.getWidth() - getPaddingStart() - getPaddingEnd()) / DEFAULT_COLUMES;
    }

    /**
     * Non-positive sizes are ignored, so WRAP_CONTENT cannot be restored here. Accepted sizes are
     * stored for later rebuilds and also pushed to the existing items.
     */
    public void setImageSize(int width, int height) {
        if (width > 0 && height > 0) {
            this.iconWidth = width;
            this.iconHeight = height;
            int size = getChildCount();
            for (int i = 0; i < size; i++) {
                MenuItem item = (MenuItem) getChildAt(i);
                if (item != null) {
                    item.setImageSize(width, height);
                }
            }
        }
    }

    /**
     * The arrays are kept as passed, not copied, and the rebuild resets every checkable flag to
     * isCanChecked.
     */
    public void createMenuItem(String[] titles, int[] icons, int[] iconsChecked) {
        this.titles = titles;
        this.icons = icons;
        this.iconsChecked = iconsChecked;
        createMenuItem();
    }

    /**
     * @param titles           名称
     * @param icons            图标
     * @param iconsChecked     选择时图标
     * @param isUseResIcons    图标是否为属性资源
     */
    public void createMenuItem(String[] titles, int[] icons, int[] iconsChecked, boolean isUseResIcons) {
        this.isAttrIcons = isUseResIcons;
        this.titles = titles;
        this.icons = icons;
        this.iconsChecked = iconsChecked;
        createMenuItem();
    }

    @SuppressWarnings("ResourceType")
    private int[] getResourceIds(Resources resources, int id) {
        return UIUtils.getResourceIds(resources, id);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<String> listener) {
        this.mListener = listener;
    }

    public void setOnMenuInterceptListener(OnMenuInterceptListener listener) {
        mOnMenuInterceptListener = listener;
    }

    /**
     * A negative position unchecks every item. Any other position chooses a group through
     * isCanChecked. A position past the last item counts as checkable, so setDisplayedItem(99) on
     * a five-item menu unchecks the whole checkable group and checks nothing.
     */
    public void setDisplayedItem(int position) {
        if (position < 0) {
            setAllUncheckedDisplayedItemImpl();
        } else if (isCanChecked(position)) {
            setCheckedDisplayedItemImpl(position);
        } else {
            setUncheckedDisplayedItemImpl(position);
        }
    }

    private void setAllUncheckedDisplayedItemImpl() {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final MenuItem child = ((MenuItem)getChildAt(index));
            if (child != null) {
                child.setChecked(false);
            }
        }
    }

    /**
     * Checks only the item at position and leaves every other item, in both groups, unchanged. The
     * intercepted-tap flash relies on this.
     */
    private void setDisplayedItemImpl(int position) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            if (position != index) {
                continue;
            }

            final MenuItem child = ((MenuItem)getChildAt(index));
            if (child != null) {
                child.setChecked(true);
            }
            break;
        }
    }

    /**
     * Moves the checked mark within the non-checkable group: each non-checkable item is checked
     * only if it sits at position, and checkable items are skipped.
     */
    private void setUncheckedDisplayedItemImpl(int position) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final MenuItem child = ((MenuItem)getChildAt(index));
            if (isCanCheckedArray[index]) {
                continue;
            }

            if (child != null) {
                child.setChecked(position == index);
            }
        }
    }

    /**
     * Same for the checkable group. Non-checkable items keep their state, so a flashing
     * non-checkable item is not cleared by this call.
     */
    private void setCheckedDisplayedItemImpl(int position) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final MenuItem child = ((MenuItem)getChildAt(index));
            if (!isCanCheckedArray[index]) {
                continue;
            }

            if (child != null) {
                child.setChecked(position == index);
            }
        }
    }

    /**
     * Clears only the item at position, undoing the brief check left by a flash.
     */
    private void setNotDisplayedItemImpl(int position) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            if (index != position) {
                continue;
            }

            final MenuItem child = ((MenuItem)getChildAt(index));
            if (child != null) {
                child.setChecked(false);
            }
            break;
        }
    }

    /**
     * Also becomes the default for future rebuilds. The array is refilled only when items already
     * exist.
     */
    public void setCanChecked(boolean canSelected) {
        isCanChecked = canSelected;
        if (isCanCheckedArray != null && isCanCheckedArray.length > 0) {
            Arrays.fill(isCanCheckedArray, canSelected);
        }
    }

    /**
     * Out-of-range positions are ignored, and the flag lasts only until the next rebuild.
     */
    public void setCanChecked(int position, boolean canSelected) {
        if (position >= 0 && position < isCanCheckedArray.length) {
            isCanCheckedArray[position] = canSelected;
        }
    }

    /**
     * Positions outside the array count as checkable, which sends too-large positions to the
     * checkable group.
     */
    private boolean isCanChecked(int position) {
        return position < 0 || position >= isCanCheckedArray.length || isCanCheckedArray[position];
    }

    /**
     * When no child exists at index, getChildAt yields null and nothing is shown.
     */
    public void showRedPoint(int index) {
        if (index > getChildCount()) {
            return;
        }

        final MenuItem child = ((MenuItem)getChildAt(index));
        if (child != null) {
            child.showRedPoint();
        }
    }

    /**
     * Mirrors showRedPoint: a missing child at index is skipped.
     */
    public void clearRedPoint(int index) {
        if (index > getChildCount()) {
            return;
        }

        final MenuItem child = ((MenuItem)getChildAt(index));
        if (child != null) {
            child.clearRedPoint();
        }
    }
}
