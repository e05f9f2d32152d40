package com.cyvivio.app.main.market.widget;

import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.widget.UnderlineTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar of the market tab: the titles of its pages (沪深, 创业板, 科创板, 北交所, 板块 as
 * AppManager names them) and the search button.
 */
public class MarketTitleHandler extends AbstractTitleHandler {

    public MarketTitleHandler(View root, int leftRightPadding) {
        super(root, leftRightPadding);
    }

    @Override
    protected List<UnderlineTextView> initTitles(View root) {
        List<UnderlineTextView> list = new ArrayList<>(5);
        list.add(root.findViewById(R.id.market_hs_id));
        list.add(root.findViewById(R.id.market_gen_id));
        list.add(root.findViewById(R.id.market_kc_id));
        list.add(root.findViewById(R.id.market_bjs_id));
        list.add(root.findViewById(R.id.market_optional_id));
        return list;
    }

    /** A tap on the search button. */
    public void setOnSearchClickListener(View.OnClickListener listener) {
        View search = mRoot.findViewById(R.id.search_layout_id);
        if (search != null) {
            search.setOnClickListener(listener);
        }
    }
}
