/*
 * Builds the title tabs that AbstractTitleHandler manages, from views already present in root.
 * Three tabs are always included, and two more are added only when Constant.needShownHSMarketUI()
 * is true; otherwise those two views are hidden. Every returned title gets the theme's start and
 * end colors through setShader.
 */
package com.cyvivio.app.main.market.hkstock.hkhs.widget;

import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.main.market.widget.AbstractTitleHandler;
import com.cyvivio.app.widget.UnderlineTextView;
import com.cyvivio.common.Constant;
import net.valvarex.toolkit.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 沪深港通图表 TitleHandler
 * </pre>
 */

public class HSHKTitleHandler extends AbstractTitleHandler {
    /**
     * COUNT only sets the list's initial capacity; the list ends up holding three or five titles.
     */
    public static final int COUNT = 5;

    public HSHKTitleHandler(View root, int leftRightPadding) {
        super(root, leftRightPadding);
    }

    @Override
    protected List<UnderlineTextView> initTitles(final View root) {
        List<UnderlineTextView> list = new ArrayList<>(COUNT);
        list.add((UnderlineTextView) root.findViewById(R.id.hshk_fund_flow_id));
        list.add((UnderlineTextView) root.findViewById(R.id.hshk_hk_sh_id));
        list.add((UnderlineTextView) root.findViewById(R.id.hshk_hk_sz_id));
        if (Constant.needShownHSMarketUI()) {
            list.add((UnderlineTextView) root.findViewById(R.id.hshk_sh_hk_id));
            list.add((UnderlineTextView) root.findViewById(R.id.hshk_sz_hk_id));
        } else {
            root.findViewById(R.id.hshk_sh_hk_id).setVisibility(View.GONE);
            root.findViewById(R.id.hshk_sz_hk_id).setVisibility(View.GONE);
        }
        // Only the first two titles get auto-fitted text; both are always added, so these get
        // calls cannot go out of range.
        UIUtils.autoFitTextSize(list.get(0));
        UIUtils.autoFitTextSize(list.get(1));

        int start = UIUtils.getColorByAttr(root.getContext(), R.attr.hshk_fund_utv_start);
        int end = UIUtils.getColorByAttr(root.getContext(), R.attr.hshk_fund_utv_end);
        for (UnderlineTextView utv : list) {
            utv.setShader(start, end);
        }
        return list;
    }
}
