package com.cyvivio.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivio.R;

import java.io.Serializable;

/**
 * A titled block of a list page: a header (title, subtitle, "more") above a content area. A tap on
 * the header folds or unfolds the content and tells the OnExpandClickListener; a tap on "more"
 * goes to the OnMoreClickListener. The block's Section is kept as its tag.
 *
 * @param <T> type of the items the content shows.
 */
public class SectionLayout<T> extends LinearLayout {

    /**
     * What a block shows in its header.
     */
    public static class Section implements Serializable {
        private static final long serialVersionUID = 1L;
        private final int type;
        /** 标题。 */
        public String title;
        /** 副标题（更多）。 */
        public String subTitle;

        /**
         * @param type what the block holds (for example a block id).
         */
        public Section(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The header was tapped.
     */
    public interface OnExpandClickListener {
        /**
         * @param view     the block.
         * @param section  its section.
         * @param expanded whether the content is now shown.
         */
        void onExpandClick(View view, Section section, boolean expanded);
    }

    private final View mHeaderView;
    private final FrameLayout mContentLayout;
    private Section mSection;
    private boolean isExpanded = true;
    private OnExpandClickListener mExpandListener;

    public SectionLayout(Context context) {
        this(context, null);
    }

    public SectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.item_section, this, false);
        addView(mHeaderView);
        mContentLayout = new FrameLayout(context);
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaderView.setOnClickListener(v -> {
            isExpanded = !isExpanded;
            mContentLayout.setVisibility(isExpanded ? VISIBLE : GONE);
            if (mExpandListener != null) {
                mExpandListener.onExpandClick(this, mSection, isExpanded);
            }
        });
    }

    public void setSection(Section section) {
        mSection = section;
        setTag(section);
        if (section == null) {
            return;
        }
        TextView titleView = mHeaderView.findViewById(R.id.title_id);
        if (titleView != null) {
            titleView.setText(section.title);
        }
        TextView subTitleView = mHeaderView.findViewById(R.id.sub_title_id);
        if (subTitleView != null) {
            subTitleView.setText(section.subTitle);
            subTitleView.setVisibility(TextUtils.isEmpty(section.subTitle) ? GONE : VISIBLE);
        }
        View markView = mHeaderView.findViewById(R.id.mark_id);
        if (markView != null) {
            markView.setVisibility(GONE);
        }
    }

    public Section getSection() {
        return mSection;
    }

    /**
     * @param listener told when "more" (the subtitle) is tapped; the view's tag is the section.
     */
    public void setOnMoreClickListener(View.OnClickListener listener) {
        View more = mHeaderView.findViewById(R.id.more_layout_id);
        View subTitle = mHeaderView.findViewById(R.id.sub_title_id);
        View.OnClickListener wrapper = listener == null ? null : v -> {
            v.setTag(mSection);
            listener.onClick(v);
        };
        if (more != null) {
            more.setOnClickListener(wrapper);
        }
        if (subTitle != null) {
            subTitle.setOnClickListener(wrapper);
        }
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        mExpandListener = listener;
    }

    /** @return the area below the header that holds the block's content. */
    public FrameLayout getContentLayout() {
        return mContentLayout;
    }

    public View getHeaderView() {
        return mHeaderView;
    }
}
