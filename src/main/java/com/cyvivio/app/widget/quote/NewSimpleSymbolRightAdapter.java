/*
 * Turns one Symbol and one column code into the text and colour of a quote cell. getData looks up
 * the code from the title of the row view's column and passes it to the static getSymbolCell.
 * SimpleSymbolRightAdapter calls getSymbolCell for its TextView cells as well, so both row styles
 * format a code the same way. Each cell starts as "--" in the default colour, and only some codes
 * change that colour from the sign of a value.
 */
package com.cyvivio.app.widget.quote;

import android.content.Context;

import com.cyvivio.R;
import com.cyvivio.app.main.market.quotation.Stocks;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.SymbolWarrant;
import com.cyvivio.common.BUtils;

import net.valvarex.toolkit.QuoteUtils;

/**
 * Right columns of a Symbol list drawn as one row view, each column chosen by the code of its
 * title (getIndexByPosition): 1 price, 2 change %, 3 change, 4 amount, 5 volume, 6 turnover,
 * 7 P/E, 8 amplitude, 9 market value, 10 volume ratio, 11 order ratio, 23 premium, 30 leverage.
 */
public class NewSimpleSymbolRightAdapter extends AbsNewSimpleRightAdapter<Symbol> {

    public NewSimpleSymbolRightAdapter(Context context, IConvert<Symbol> convert) {
        super(context, convert);
    }

    @Override
    public QuoteRowTableView.ColCell getData(Symbol symbol, int columnPosition) {
        // getIndexByPosition reads the column title "text|code". A title without a usable code
        // gives -1, which falls to the default case and shows "--".
        return getSymbolCell(mContext, symbol, getIndexByPosition(columnPosition),
                getDefaultItemColorAttr());
    }

    /**
     * @return the text and colour of a Symbol cell by column code; other codes give "--".
     */
    static QuoteRowTableView.ColCell getSymbolCell(Context context, Symbol symbol, int code, int defaultColorAttr) {
        // The default text and colour are set before any check, so a null symbol or an unknown
        // code returns "--" in the list's default colour.
        QuoteRowTableView.ColCell cell = new QuoteRowTableView.ColCell();
        cell.color = BUtils.getColorByAttr(context, defaultColorAttr);
        cell.data = "--";
        if (symbol == null) {
            return cell;
        }
        int dec = symbol.getDec();
        int otherDec = symbol.getOtherDec();
        double change = symbol.getChange(context);
        // The colour is worked out once from the change and shared by codes 1 to 3, so price,
        // change and change % always take the same colour.
        int changeColor = BUtils.getColor(context, change, defaultColorAttr);
        boolean hkUnit = Stocks.isUsingHKUnit(symbol.market);
        // The units array is passed to the amount, volume and market value formatters.
        String[] units = context.getResources().getStringArray(R.array.number_unit);
        switch (code) {
            case 1:
                // When QuoteUtils.illegal flags the price, the last close is shown instead, still
                // coloured by the change.
                double price = QuoteUtils.illegal(symbol.price) ? symbol.lastClose : symbol.price;
                cell.data = QuoteUtils.getPrice(price, dec);
                cell.color = changeColor;
                break;
            case 2:
                cell.data = QuoteUtils.getPercentWithSign(symbol.getChangePct(context), otherDec);
                cell.color = changeColor;
                break;
            case 3:
                cell.data = QuoteUtils.getWithSign(change, dec);
                cell.color = changeColor;
                break;
            case 4:
                cell.data = QuoteUtils.getAmount(symbol.amount, 2, hkUnit, units);
                break;
            case 5:
                cell.data = QuoteUtils.getVolume(symbol.volume, 2, hkUnit, units);
                break;
            case 6:
                cell.data = QuoteUtils.getHslPercent(symbol.tradeRate, 2);
                break;
            case 7:
                double pe = QuoteUtils.getPe(symbol.price, symbol.getFinance().perIncome);
                // When the P/E worked out from price and per-share income is NaN, the snapshot's
                // own pe field is shown.
                cell.data = QuoteUtils.getPrice(Double.isNaN(pe) ? symbol.pe : pe, 2);
                break;
            case 8:
                cell.data = QuoteUtils.getPercentWithoutSign(
                        QuoteUtils.getAmplitude(symbol.high, symbol.low, symbol.lastClose), 2);
                break;
            case 9:
                cell.data = QuoteUtils.getAmount(QuoteUtils.getMv(symbol.price, symbol.getFinance().allCapital),
                        2, hkUnit, units);
                break;
            case 10:
                cell.data = QuoteUtils.getPrice(symbol.volumeRate, 2);
                break;
            case 11:
                double wb = QuoteUtils.getWbPct(symbol.getFiveBuyVolume(), symbol.getFiveSellVolume());
                cell.data = QuoteUtils.getPercentWithSign(wb, 2);
                // The order ratio is coloured by the sign of its own value, not by the price
                // change.
                cell.color = BUtils.getColor(context, wb, defaultColorAttr);
                break;
            case 23:
                // The premium is formatted to two decimals with "%" appended by hand, or "--" when
                // it is flagged illegal.
                cell.data = QuoteUtils.illegal(symbol.premium) ? "--" : QuoteUtils.getPrice(symbol.premium, 2) + "%";
                break;
            case 30:
                // Only SymbolWarrant has a leverage, so code 30 stays "--" for every other symbol.
                if (symbol instanceof SymbolWarrant) {
                    cell.data = QuoteUtils.getPrice(((SymbolWarrant) symbol).leverage, 2);
                }
                break;
            default:
                break;
        }
        // A formatter may return null or an empty string; both become "--" so a cell is never
        // blank.
        if (cell.data == null || cell.data.isEmpty()) {
            cell.data = "--";
        }
        return cell;
    }
}
