/*
 * Shows the result list of a financial stock screen, whose column names, sort keys, values and
 * units are all resolved through a FinancePickingStockPresenter taken from the host activity.
 * request converts the sort direction into the presenter's sort code and asks for either the first
 * page or a later page. The right adapter fills its first two columns through the base symbol
 * adapter. Every other column of an FpsSymbol is read from its map by the key behind the column
 * title and formatted by that key's unit. A tap opens the stock detail screen for the tapped row.
 */
package com.cyvivio.app.main.market.feature.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvivio.R;
import com.cyvivio.app.main.market.activity.StockDetailActivity;
import com.cyvivio.app.main.market.feature.entity.FpsSymbol;
import com.cyvivio.app.main.market.feature.entity.FpsType;
import com.cyvivio.app.main.market.feature.presenter.FinancePickingStockPresenter;
import com.cyvivio.app.main.market.feature.presenter.IFinancePickingStockView;
import com.cyvivio.app.main.market.fragment.AbsListStockQuoteFragment;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.widget.quote.LeftAdapter;
import com.cyvivio.app.widget.quote.NewSimpleSymbolRightAdapter;
import com.cyvivio.app.widget.quote.QuoteRowTableView;
import com.cyvivio.app.widget.quote.RightAdapter;
import com.cyvivio.app.widget.quote.SimpleSymbolLeftAdapter;
import net.valvarex.toolkit.NumberUtils;
import net.valvarex.toolkit.QuoteUtils;
import net.valvarex.toolkit.UIUtils;

import java.util.List;

/**
 * 功能名称:财务选股结果列表
 */
public class FinancePickingStockListFragment extends AbsListStockQuoteFragment<Symbol> {

    /**
     * Taken from the host in onAttach when it implements IFinancePickingStockView; while it is
     * null, every title index and sort index is -1.
     */
    private FinancePickingStockPresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IFinancePickingStockView) {
            mPresenter = ((IFinancePickingStockView) context).getPresenter();
        }
    }

    @Override
    protected void setPresenter() {
        //do nothing
    }

    @Override
    protected int getTitleIndex(String title, int defaultValue) {
        // A column title maps to a presenter key that is parsed as an int; a title with no key
        // gives -1.
        if (mPresenter != null) {
            String key = mPresenter.findKeyByName(title);
            return TextUtils.isEmpty(key) ? -1 : NumberUtils.toInt(key);
        }
        return -1;
    }

    @Override
    protected int needTitleSort(String name, int index) {
        if (mPresenter != null) {
            String key = mPresenter.findKeyByName(name);
            return TextUtils.isEmpty(key) ? -1 : NumberUtils.toInt(key);
        }
        return -1;
    }

    @Override
    protected void initChildData() {
        super.initChildData();
        // A list with no screened stocks shows the finance_picking_stock_no_stocks text.
        setLoadingText(-1, R.string.finance_picking_stock_no_stocks,
                R.string.finance_picking_stock_no_stocks);
    }

    @Override
    protected int getTitleStringArrayId() {
        return 0;
    }

    @Override
    protected List<String> createTitles() {
        //do nothing
        return null;
    }

    @Override
    protected boolean needFirstTitleSort() {
        return false;
    }

    @Override
    protected void request(int pageStart, int pageCount) {
        // Descending (1) becomes sort code 1, ascending (0) becomes 2, and any other state means
        // no sort (0).
        int sort;
        if (mField.getDesc() == 1) {
            //降序
            sort = 1;
        } else if (mField.getDesc() == 0) {
            //升序
            sort = 2;
        } else {
            sort = 0;
        }
        if (pageStart != 0) {
            // The page number is rows loaded divided by page size plus one; with 40 rows and a
            // size of 20 the next request is page 40/20+1 = 3.
            int index = getCount() / getRequestCount() + 1;
            mPresenter.requestMorePickStockResult(index, pageCount, sort,
                    mPresenter.findSortValueBy(mField.getSortType()));
        } else {
            mPresenter.requestPickingStockResult(pageCount, sort, mPresenter.findSortValueBy(mField.getSortType()));
        }
    }

    @Override
    public int getTitleHeight() {
        return UIUtils.dp2px(getContext(), 45f);
    }

    @Override
    protected LeftAdapter<Symbol> createLeftAdapter() {
        return new SimpleSymbolLeftAdapter(getContext(), this);
    }

    @Override
    protected RightAdapter<Symbol> createRightAdapter() {
        return new NewSimpleSymbolRightAdapter(getContext(), this) {
            @Override
            protected int getIndexByPosition(int columnPosition) {
                // Column 0 maps to field 1 and column 1 to field 2; every other column gives -1,
                // which getData takes as a sign to read the value from the symbol's map.
                switch (columnPosition) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                }
                return -1;
            }

            @Override
            public QuoteRowTableView.ColCell getData(Symbol cellStock, int columnPosition) {

                QuoteRowTableView.ColCell cell = super.getData(cellStock, columnPosition);
                int index = getIndexByPosition(columnPosition);
                // Only unmapped columns of an FpsSymbol are overwritten; other symbols keep the
                // base adapter's cell.
                if (index == -1 && cellStock instanceof FpsSymbol) {
                    FpsSymbol symbol = (FpsSymbol) cellStock;
                    cell.data = findValueBy(symbol, columnPosition);
                }
                return cell;
            }

            private String findValueBy(FpsSymbol symbol, int columnPosition) {
                String name = findTitleBy(columnPosition);
                // "--" stays when the presenter, the map, the key or the unit entry is missing.
                String value = "--";
                if (mPresenter != null && symbol.map != null) {
                    String key = mPresenter.findValueKeyByName(name);
                    FpsType fpsType = mPresenter.findDictByKey(key);
                    if (!TextUtils.isEmpty(key) && fpsType != null) {
                        value = symbol.map.get(key);
                        value = formatValue(value, fpsType);
                    }
                }
                return value;
            }

            private String formatValue(String remoteValue, FpsType fpsType) {
                double numValue = NumberUtils.toDouble(remoteValue);
                // With no unit or "-99", values below 1 keep 5 decimals and others 2, so 0.12345
                // keeps all its digits. "%" gets 2 decimals and a percent sign. "倍" and "日" get 0
                // decimals followed by the unit. Any other unit gets 2 decimals and no suffix.
                if (TextUtils.isEmpty(fpsType.unit) || TextUtils.equals("-99", fpsType.unit)) {
                    return NumberUtils.format2ChinaHKKeepZero(numValue,
                            numValue < 1 ? 5 : 2, true);
                } else if (TextUtils.equals("%", fpsType.unit)) {
                    //百分比
                    return QuoteUtils.getPrice(numValue, 2) + "%";
                } else if (TextUtils.equals("倍", fpsType.unit)
                        || TextUtils.equals("日", fpsType.unit)) {
                    return QuoteUtils.getPrice(numValue, 0) + fpsType.unit;
                } else {
                    return QuoteUtils.getPrice(numValue, 2);
                }
            }
        };
    }

    @Override
    protected int getRequestCount() {
        return super.getRequestCount();
    }

    @Override
    protected List<SymbolMark> createPushStockList(List<Symbol> symbols) {
        return null;
    }

    @Override
    public void updatePushList(List<Symbol> list) {
        //do nothing
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives the list view and position under the "FinancePickingStock"
        // tag, rather than a single stock.
        StockDetailActivity.startOneOnly(getContext(),
                parent, position, "FinancePickingStock");
    }

    @Override
    protected int getScreenWidth() {
        // The table width is the screen width minus 36dp, and the first column takes 38% of it; if
        // 36dp is 108 px on a 1080 px screen, that is 972 px and a first column of (int) 369.36 =
        // 369 px.
        return super.getScreenWidth() - UIUtils.dp2px(getContext(), 36f);
    }

    @Override
    public int getFirstColumnWidth() {
        return (int) (getScreenWidth() * 0.38f);
    }

    @Override
    protected int getTitleLayoutColor() {
        // The title bar and the root layout use the same attribute, so both share one background
        // colour.
        return UIUtils.getColorByAttr(getContext(), R.attr.finance_picking_stock_list_title_bg);
    }

    @Override
    protected int getRootLayoutColor() {
        return UIUtils.getColorByAttr(getContext(), R.attr.finance_picking_stock_list_title_bg);
    }


}
