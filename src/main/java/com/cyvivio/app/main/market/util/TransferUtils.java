package com.cyvivio.app.main.market.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.cyvivio.app.entity.BaseStock;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.common.ThemeUtil;

import net.valvarex.toolkit.listener.KeyMark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions the quote pages share: lists into maps by key (market and code) so replies and
 * pushes can be matched to the rows shown, symbols into the BaseStock rows of the lists, and the
 * name of a security in the app's language.
 */
public final class TransferUtils {

    private TransferUtils() {
    }

    //<editor-fold desc="maps by key">

    /**
     * @return a new map of the items by their key; a later item with the same key wins. A null
     * list gives an empty map.
     */
    public static <T extends KeyMark> Map<String, T> transferListToMap(List<? extends T> list) {
        Map<String, T> map = new HashMap<>();
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    map.put(item.getKey(), item);
                }
            }
        }
        return map;
    }

    /**
     * Indexes the symbols of a push by key. The map is the caller's own: it may clear it, while the
     * pushed list itself is handed back with cleanSymbolPushList.
     */
    public static Map<String, Symbol> newCopyPush(List<Symbol> list) {
        return transferListToMap(list);
    }

    /**
     * Indexes BaseStock rows (for example the index quotes of a market page) by key.
     */
    public static Map<String, BaseStock> baseStockCopyPush(List<BaseStock> list) {
        return transferListToMap(list);
    }

    /**
     * Gives a pushed list back once every reader has seen it: it is emptied, so no page keeps
     * symbols of an old push.
     */
    public static void cleanSymbolPushList(List<Symbol> list) {
        if (list != null) {
            try {
                list.clear();
            } catch (UnsupportedOperationException ignore) {
                // an unmodifiable list has nothing to give back
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="rows">

    /**
     * @return one BaseStock per symbol (market, code, names and quote), in the same order; a null
     * list gives an empty one.
     */
    public static List<BaseStock> transferSymbol(List<Symbol> list) {
        List<BaseStock> result = new ArrayList<>(list == null ? 0 : list.size());
        if (list != null) {
            for (Symbol symbol : list) {
                if (symbol == null) {
                    continue;
                }
                BaseStock stock = new BaseStock(symbol.market, symbol.code);
                stock.copyOnly(symbol);
                result.add(stock);
            }
        }
        return result;
    }

    /**
     * Splits rows into pages of pageSize (the index pager shows three indexes a page): page 0 holds
     * rows 0 to pageSize-1, and so on; the last page may be shorter. A null or empty list gives no
     * page.
     */
    public static SparseArray<List<BaseStock>> transfer2SparseArray(List<BaseStock> list, int pageSize) {
        int size = list == null ? 0 : list.size();
        int perPage = Math.max(1, pageSize);
        SparseArray<List<BaseStock>> array = new SparseArray<>((size + perPage - 1) / perPage);
        for (int begin = 0, page = 0; begin < size; begin += perPage, page++) {
            array.put(page, new ArrayList<>(list.subList(begin, Math.min(size, begin + perPage))));
        }
        return array;
    }
    //</editor-fold>

    //<editor-fold desc="names">

    /**
     * @return the name in the app's language: the traditional one on traditional Chinese when there
     * is one, else the simplified one, else the English one; "" when there is none.
     */
    public static String transferName(Context context, String name, String twName, String enName) {
        String result = ThemeUtil.getLanguageNameFor(context, twName, name);
        if (TextUtils.isEmpty(result)) {
            result = !TextUtils.isEmpty(name) ? name : enName;
        }
        return result == null ? "" : result;
    }

    public static String transferName(Context context, Symbol symbol) {
        if (symbol == null) {
            return "";
        }
        return transferName(context, symbol.name, symbol.twName, symbol.enName);
    }

    public static String transferName(Context context, BaseStock stock) {
        if (stock == null) {
            return "";
        }
        return transferName(context, stock.name, stock.twName, stock.enName);
    }
    //</editor-fold>
}
