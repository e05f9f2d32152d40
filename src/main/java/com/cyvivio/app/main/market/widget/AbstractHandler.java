/*
 * Builds a vertical stack of section views inside a container the caller supplies, and lets
 * subclasses fill them with data. Callers set listeners and spacing first. inflateSectionView then
 * clears the container and adds one subclass-made SectionLayout per Section, each with those
 * listeners and a bottom gap. Subclasses fill the stack through updateContentView and can reach a
 * built section again through findSectionLayoutByType.
 */
package com.cyvivio.app.main.market.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvivio.R;
import com.cyvivio.app.widget.SectionLayout;
import com.cyvivio.common.BUtils;
import com.dztech.common.OnItemSelectedListener2;
import net.valvarex.toolkit.UIUtils;

import java.util.List;

public abstract class AbstractHandler<T> {
    protected OnItemSelectedListener2<T> mOnItemSelectedListener;
    protected View.OnClickListener mOnMoreClickListener;
    private SectionLayout.OnExpandClickListener mOnExpandClickListener;
    /**
     * Gap in pixels placed under each section; starts as the conversion of 1 dp.
     */
    protected int mSpaceHeight = BUtils.dp2px(1);
    private final ViewGroup mContainer;

    /**
     * Every Section built here shows the "more" string resource as its subtitle.
     */
    static SectionLayout.Section getSection(Context context, int titleId, int type) {
        SectionLayout.Section s = new SectionLayout.Section(type);
        s.title = UIUtils.getString(context, titleId);
        s.subTitle = UIUtils.getString(context, R.string.more);
        return s;
    }

    /**
     * A null container is accepted; every later method then treats the handler as holding no
     * sections.
     */
    public AbstractHandler(ViewGroup viewGroup) {
        this.mContainer = viewGroup;
        if(mContainer != null) {
            mContainer.removeAllViews();
        }
    }

    public void setOnItemSelectedListener2(OnItemSelectedListener2<T> listener) {
        this.mOnItemSelectedListener = listener;
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        this.mOnMoreClickListener = listener;
    }

    public void setOnExpandClickListener(SectionLayout.OnExpandClickListener listener) {
        this.mOnExpandClickListener = listener;
    }

    /**
     * Clearing first makes repeated calls replace the sections instead of appending duplicates. A
     * null list returns before clearing, so the old sections stay; an empty list clears them.
     */
    public final void inflateSectionView(Context context, List<SectionLayout.Section> response) {
        if(mContainer == null || response == null) {
            return;
        }
        mContainer.removeAllViews();
        for(SectionLayout.Section section : response) {
            SectionLayout<?> layout = createSectionLayout(context);
            layout.setSection(section);
            layout.setOnMoreClickListener(mOnMoreClickListener);
            layout.setOnExpandClickListener(mOnExpandClickListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = mSpaceHeight;
            mContainer.addView(layout, params);
        }
    }

    /**
     * Takes dp and stores pixels; it affects only sections added by a later inflateSectionView
     * call.
     */
    public void setSpaceHeight(int spaceHeight) {
        this.mSpaceHeight = BUtils.dp2px(spaceHeight);
    }

    protected abstract SectionLayout<?> createSectionLayout(Context context);

    public abstract void updateContentView(SparseArray<List<T>> response);

    /**
     * Casts every child to SectionLayout, so the container must hold only views that
     * inflateSectionView added. Returns the first child whose tag is a Section of the given type,
     * or null.
     */
    public SectionLayout<?> findSectionLayoutByType(int type) {
        if(hasSectionLayout()) {
            SectionLayout<?> sectionView;
            SectionLayout.Section section;
            for(int i = 0, len = mContainer.getChildCount(); i < len; ++i) {
                sectionView = (SectionLayout<?>) mContainer.getChildAt(i);
                section = (SectionLayout.Section) sectionView.getTag();
                if(section != null) {
                    if(type == section.getType()) {
                        return sectionView;
                    }
                }
            }
        }
        return null;
    }

    public boolean hasSectionLayout() {
        return mContainer != null && mContainer.getChildCount() > 0;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public final int[] keys(SparseArray<?> sparseArray) {
        return BUtils.keys(sparseArray);
    }
}
