/*
 * Themed popup list for picking an index: colors come from theme attributes, the entries from one
 * of two string arrays chosen by Constant.needShownHSMarketUI(), and the position from an x offset
 * of minus a third of the popup width.
 */
package com.cyvivio.app.main.optional.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.cyvivio.R;
import com.cyvivio.app.main.market.chart.utils.ChartUtils;
import com.cyvivio.app.widget.dialog.ElementPopupWindow;
import com.cyvivio.common.Constant;
import net.valvarex.toolkit.UIUtils;

public class ChangeIndexPopupWindow extends ElementPopupWindow {


    public ChangeIndexPopupWindow(Context context) {
        super(context);
        setBackgroundColor(ChartUtils.getColorByAttr(context, R.attr.popup_list_bg));
        setDefaultTextColor(ChartUtils.getColorByAttr(context, R.attr.popup_list_normal));
        setSelectedTextColor(ChartUtils.getColorByAttr(context, R.attr.popup_list_checked));
        setDivideColor(ChartUtils.getColorByAttr(context, R.attr.popup_list_divide));
    }

    @Override
    protected Point calculateXY(Context context) {
        // popupWidth is in dp; for example 120dp at density 3 is 360px, giving x = -120 and y = 0.
        int popupWidth = UIUtils.dp2px(context, this.popupWidth);
        int popupX = -popupWidth / 3;
        return new Point(popupX, 0);
    }

    public void show(View anchor, String currentText, OnItemSelectedCallback callback) {
        String[] dataList = getContext().getResources()
                .getStringArray(
                        Constant.needShownHSMarketUI() ? R.array.optional_title_popup_names : R.array.optional_title_popup_names2
                );
        // currentText is handed to the base show along with the chosen array.
        show(anchor, dataList, currentText, callback);
    }
}
