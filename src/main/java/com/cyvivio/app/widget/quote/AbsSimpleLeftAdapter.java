package com.cyvivio.app.widget.quote;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivio.R;

import net.valvarex.toolkit.UIUtils;

/**
 * Left column whose rows show a name with its code below (and optionally a mark), filled through
 * getHelper().handleItemView.
 *
 * @param <T> type of one row.
 */
public abstract class AbsSimpleLeftAdapter<T> extends LeftAdapter<T> {

    private final LeftItemHelper mHelper;

    public AbsSimpleLeftAdapter(Context context, IConvert<T> convert) {
        super(context, convert);
        mHelper = new LeftItemHelper(context);
    }

    public LeftItemHelper getHelper() {
        return mHelper;
    }

    /**
     * Fills the name/code cell of the left column.
     */
    public static class LeftItemHelper {
        private final Context mContext;

        public LeftItemHelper(Context context) {
            this.mContext = context;
        }

        /**
         * Shows name and code in the row; "--" stands for a missing name.
         *
         * @param mark drawable shown next to the name, or null for none.
         * @return true.
         */
        public boolean handleItemView(View itemView, String name, String code, Integer mark) {
            return handleItemView(itemView, name, code, mark, 16f);
        }

        /**
         * @param textSize size (sp) of the name.
         */
        public boolean handleItemView(View itemView, String name, String code, Integer mark, float textSize) {
            if (itemView == null) {
                return false;
            }
            hide(itemView, R.id.ai_strategy_add_optional_id);
            hide(itemView, R.id.ai_strategy_new_mark_id);
            hide(itemView, R.id.iv_faucet_flag);
            hide(itemView, R.id.tv_serial_number);

            TextView titleView = itemView.findViewById(R.id.title_id);
            if (titleView != null) {
                titleView.setText(TextUtils.isEmpty(name) ? "--" : name);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setTextColor(UIUtils.getColorByAttr(mContext, R.attr.quote_list_item_title));
            }
            TextView codeView = itemView.findViewById(R.id.code_id);
            if (codeView != null) {
                codeView.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
                codeView.setText(code);
                codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                codeView.setTextColor(UIUtils.getColorByAttr(mContext, R.attr.app_subtitle));
            }
            View markView = itemView.findViewById(R.id.mark_id);
            if (markView instanceof ImageView) {
                if (mark != null && mark != 0) {
                    ((ImageView) markView).setImageResource(mark);
                    markView.setVisibility(View.VISIBLE);
                } else {
                    markView.setVisibility(View.GONE);
                }
            }
            return true;
        }

        /**
         * Sets the padding of the row's name/code block (the whole row when it has none).
         */
        public void setNameCodePadding(View itemView, int left, int top, int right, int bottom) {
            if (itemView == null) {
                return;
            }
            View content = itemView.findViewById(R.id.left_root_layout_id);
            (content != null ? content : itemView).setPadding(left, top, right, bottom);
        }

        private void hide(View itemView, int id) {
            View view = itemView.findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
