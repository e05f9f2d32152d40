package com.cyvivio.jobs;

import static org.hamcrest.CoreMatchers.is;

import android.widget.TextView;

import com.cyvivio.app.main.market.hkstock.hkoption.widget.OptionTableView;
import com.cyvivio.app.main.market.hkstock.hkoption.widget.StrikePriceTableView;
import com.cyvivio.app.main.market.quotation.entity.Option;
import com.cyvivio.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.time.LocalDate;
import java.util.Locale;

import org.junit.Test;

/**
 * J45 (and J36's derivative button): an HK stock with options (腾讯控股, found by the search) shows the
 * derivative button, whose option entry opens the option chain; the chain holds the data file's strikes
 * with each call's and put's last price and change, for the month and the option group picked. Back on the
 * detail page its title still names the stock.
 */
public class HKOptionJobsTest extends JobWalk {

    /** The data file's month (offset from this month) of an option class: its futures and strikes. */
    private static JsonObject month(String optionClass, int month) throws Exception {
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/data/quote.json")).getAsJsonObject();
        for (JsonElement c : data.getAsJsonArray("options")) {
            if (!optionClass.equals(c.getAsJsonObject().get("class").getAsString())) continue;
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("months")) {
                if (m.getAsJsonObject().get("month").getAsInt() == month) return m.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(optionClass);
    }

    /** The data file's chain: strike, call price and change, put price and change (the last trades). */
    private static String chain(String optionClass, int month) throws Exception {
        StringBuilder b = new StringBuilder();
        for (JsonElement k : month(optionClass, month).getAsJsonArray("strikes")) {
            b.append(price(k.getAsJsonObject().get("strike").getAsDouble()));
            for (String side : new String[] {"call", "put"}) {
                JsonObject o = k.getAsJsonObject().getAsJsonObject(side);
                JsonArray trades = o.getAsJsonArray("trades");
                double last = trades.get(trades.size() - 1).getAsJsonArray().get(1).getAsDouble();
                b.append(' ').append(price(last)).append(' ').append(price(last - o.get("prevClose").getAsDouble()));
            }
            b.append('\n');
        }
        return b.toString();
    }

    /** The header: the futures' code, and whether its change % is the shown price's against the futures' previous close. */
    private boolean futures(String optionClass, int month) throws Exception {
        double prevClose = month(optionClass, month).getAsJsonObject("futures").get("prevClose").getAsDouble();
        double pct = (Double.parseDouble(text("price_id")) / prevClose - 1) * 100;
        return text("name_id").endsWith(" " + optionClass + label(month)[1])
                && text("stock_change_pct_id").equals(String.format(Locale.US, "%+.2f%%", pct));
    }

    /** The chain the page shows: the strike column and the call and put rows beside it. */
    private String shown() {
        OptionTableView calls = (OptionTableView) app.find("left_bottom_table_layout_id");
        OptionTableView puts = (OptionTableView) app.find("right_bottom_table_layout_id");
        StrikePriceTableView strikes = (StrikePriceTableView) app.find("strike_price_layout_id");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < strikes.getCount(); i++) {
            b.append(strikes.getItem(i));
            for (Option o : new Option[] {calls.getItem(i), puts.getItem(i)}) {
                b.append(' ').append(price(o.price)).append(' ').append(price(o.getChange(app.top())));
            }
            b.append('\n');
        }
        return b.toString();
    }

    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The page's label of the month so many months on (yy年M月) and the futures letter of that month. */
    private static String[] label(int offset) {
        LocalDate d = LocalDate.now().withDayOfMonth(1).plusMonths(offset);
        return new String[] {String.format(Locale.US, "%02d年%d月", d.getYear() % 100, d.getMonthValue()),
                String.valueOf("FGHJKMNQUVXZ".charAt(d.getMonthValue() - 1))};
    }

    @Test
    public void hkOptionChain() throws Exception {
        app = new AppDriver();
        app.start().steps(LOGIN + ";tap:以后再说;tap:search_et_input_id;type:search_input_id=00700;wait:1000");
        String s = app.steps("tap:腾讯控股;wait:3000");

        // J36: the stock has options (the relative-option request counts them), so the derivative button shows
        check("StockDetailActivity".equals(top()) && s.contains("腾讯控股") && app.find("item4_layout_id").isShown(),
                "J36 derivative button " + top(), s);
        s = app.steps("tap:衍生品;wait:500");
        check(s.contains("期权"), "J36 derivative popup", s);

        // J45: the chain of the current month: the month's futures above, the stock's option group picked
        s = app.steps("tap:期权;wait:3000");
        check("HKOptionActivity".equals(top()) && futures("TCH", 0) && label(0)[0].equals(text("spinner_id"))
                && "腾讯控股".equals(text("spinner_index_id")), "J45 page " + top(), s);
        errors.checkThat("J45 chain of this month", shown(), is(chain("TCH", 0)));
        int[] calls = new int[2], strikes = new int[2], puts = new int[2];
        app.find("left_bottom_hor_scroll_layout_id").getLocationOnScreen(calls);
        app.find("strike_price_layout_id").getLocationOnScreen(strikes);
        app.find("right_bottom_hor_scroll_layout_id").getLocationOnScreen(puts);
        check(calls[0] < strikes[0] && strikes[0] < puts[0] && calls[1] == strikes[1] && strikes[1] == puts[1],
                "J45 calls | strikes | puts", s);

        // another expiry: the next month's futures and strikes
        app.steps("tap:spinner_id;wait:500;tap:" + label(1)[0] + ";wait:2000");
        errors.checkThat("J45 chain of next month", shown(), is(chain("TCH", 1)));
        check(futures("TCH", 1), "J45 next month's futures", text("name_id") + " " + text("stock_change_pct_id"));

        // another option group (the same month): its futures and chain
        s = app.steps("tap:spinner_index_id;wait:500");
        check(s.contains("汇丰控股") && s.contains("期权股票"), "J45 option groups", s);
        app.steps("tap:汇丰控股;wait:2000");
        errors.checkThat("J45 chain of another group", shown(), is(chain("HKB", 1)));
        check(futures("HKB", 1) && "汇丰控股".equals(text("spinner_index_id")), "J45 group's futures", text("name_id"));

        // J36: back on the detail page, its title is still the stock it shows, not the option page's futures
        app.steps("back;wait:1000");
        check("StockDetailActivity".equals(top()) && "腾讯控股".equals(text("title_id")) && "00700".equals(text("sub_title_id")),
                "J36 detail title after the options " + top(), text("title_id") + " " + text("sub_title_id"));
    }
}
