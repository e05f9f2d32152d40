/*
 * Signs in once, waits for the gateway client's permission check, then asks each market-data
 * channel in turn and compares every answer with values recomputed from the JSON file by the
 * private helpers. The file is parsed once into the static data field before any test runs.
 * Asynchronous answers reach the test through Got, which turns the three Updatable callbacks into
 * one future. Every wait goes through await, which drives the paused main looper by hand. The
 * sign-in has to come first, because the gateway client is only read from ApiResponsibility after
 * it.
 */
package com.cyvivio.app.main.market.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvivio.app.main.api.ApiResponsibility;
import com.cyvivio.app.main.api.entity.FactorQuotation;
import com.cyvivio.app.main.api.entity.MyQuotation;
import com.cyvivio.app.main.market.chart.helper.TrendHelper;
import com.cyvivio.app.main.market.quotation.entity.KlineDataSet;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TrendData;
import com.cyvivio.app.main.market.repository.QuoteFactorRepository;
import com.cyvivio.app.main.user.viewmodel.LoginViewModel;
import com.cyvivio.app.widget.quote.SortType;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.remote.entity.HttpStatus;
import com.cyvivio.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.valvarex.quote.chart.layer.CandleLine;
import net.valvarex.quote.sdk.CodeChangeNotifier;
import net.valvarex.quote.sdk.PushManager;
import net.valvarex.quote.sdk.QuoteClient;
import net.valvarex.quote.sdk.Updatable;
import net.valvarex.quote.sdk.entity.Quotation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.FileReader;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The market-data layer against the stand-ins, through the app's own classes as it joins them after a
 * sign-in (LoginViewModel.getConfig: server list, gateway connection, quote server): the old quote
 * server through QuotationPresenter/QuotationModel/HttpUtils (snapshot, minute line, K-line), the
 * gateway WebSocket through ApiResponsibility/QuoteClient/PushManager (sorted page, push) and the
 * factor API through QuoteFactorRepository (Retrofit). Every value is checked against stubs/data/quote.json.
 * The market clock stands still at {@link #TIME}, so every channel sees the same trades.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QuoteChannelsTest {

    /**
     * Passed to the servers as a property and parsed by LocalTime in priceAt and tradedPrices, so
     * it must stay in a form LocalTime.parse accepts.
     */
    private static final String TIME = "13:45:00";
    /**
     * Tolerance for prices and changes; the K-line bars and the rise rates are compared with the
     * looser 1e-4 and 1e-5.
     */
    private static final double EPS = 1e-6;
    /**
     * The whole data file, read once in servers() and searched by sym for every expected value.
     */
    private static JsonObject data;

    @BeforeClass
    public static void servers() throws Exception {
        // Both properties are set before the servers start and are cleared again in stopServers.
        System.setProperty("standin.quote.time", TIME);
        System.setProperty("standin.quote.speed", "0");
        AppDriver.startServers();
        // The property can point at another data file; the default path is relative to the working
        // directory of the test run.
        try (FileReader r = new FileReader(System.getProperty("standin.quote.data", "stubs/data/quote.json"))) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    @AfterClass
    public static void stopServers() {
        AppDriver.stopServers();
        System.clearProperty("standin.quote.time");
        System.clearProperty("standin.quote.speed");
    }

    @Test
    public void quotesPagesLinesAndPushOfTheDataFile() throws Exception {
        LoginViewModel login = new LoginViewModel();
        login.login("13800000001", "demo1234", true);
        // A null login status means no answer has come yet, so the wait ends on success or failure
        // alike and the code check below tells them apart.
        await(() -> login.getLoginStatus().getValue() != null, 20_000);
        HttpStatus status = login.getLoginStatus().getValue();
        assertEquals("sign-in " + status, 0, status.getCode());
        QuoteClient client = ApiResponsibility.INSTANCE.getClient();
        assertNotNull("gateway client after sign-in", client);
        // The channels below are only asked once the client reports a successful permission check.
        await(client::isCheckingPermissionSuccess, 10_000);

        // old quote server: a snapshot, computed from the previous close and the last trade
        SimpleStock pf = new SimpleStock(1, "600000");
        Got<Symbol> snap = new Got<>();
        // One stock from market 1 and one from market 1001 are asked for, and both must come back.
        new QuotationPresenter().requestSymbolQuotation(Arrays.asList(pf, new SimpleStock(1001, "000001")), snap);
        List<Symbol> symbols = snap.get();
        assertEquals(2, symbols.size());
        for (Symbol s : symbols) {
            // For trades at 10:00 at 10.10 and at 14:00 at 10.30, priceAt gives 10.10 for 13:45,
            // since the 14:00 trade is later.
            double last = priceAt(s.code, TIME);
            assertEquals(s.code + " last close", prevClose(s.code), s.lastClose, EPS);
            assertEquals(s.code + " price", last, s.price, EPS);
            assertEquals(s.code + " change", last - prevClose(s.code), s.getChange(), EPS);
            // The change percent is checked as a ratio: a previous close of 10.00 and a last price
            // of 10.20 give 0.02.
            assertEquals(s.code + " change %", (last - prevClose(s.code)) / prevClose(s.code), s.getChangePct(), EPS);
        }

        // minute line: market info, then the trend through PointSupplement, one point a traded minute
        Got<TrendHelper> trend = new Got<>();
        new QuotationPresenter().requestTrendData(BUtils.getApp(), pf, trend);
        TrendHelper line = trend.get().get(0);
        assertEquals(prevClose("600000"), line.getLastClose(), EPS);
        TrendData lastPoint = line.getLastTrendData();
        // The last point must carry the price in force at TIME.
        assertEquals("last minute's price", priceAt("600000", TIME), Double.parseDouble(lastPoint.getNowPrice()), EPS);
        for (TrendData point : line.getTrendDataList()) {
            double p = Double.parseDouble(point.getNowPrice());
            // Uses exact double equality through contains, so each minute price must equal a
            // traded price at or before TIME.
            assertTrue("minute price " + p + " is a traded price", tradedPrices("600000").contains(p));
        }

        // K-line: the data file's daily history, then today's bar ending at the last trade
        Got<KlineDataSet> kline = new Got<>();
        // Five bars are expected: four from the file's history and today's.
        new QuotationPresenter().requestKlineData(pf, 5, 0, 10, 2, "", "", kline);
        List<CandleLine.CandleLineBean> bars = kline.get().get(0).klines;
        assertEquals(5, bars.size());
        JsonArray history = sym("600000").getAsJsonArray("history");
        for (int i = 0; i < 4; i++) {
            // The last four history rows are matched to bars 0 to 3; with 30 rows, rows 26 to 29
            // are read, and column 3 of each row is taken as the close.
            double close = history.get(history.size() - 4 + i).getAsJsonArray().get(3).getAsDouble();
            assertEquals("history close " + i, close, bars.get(i).getClosePrice(), 1e-4);
        }
        assertEquals("today's close", priceAt("600000", TIME), bars.get(4).getClosePrice(), 1e-4);
        assertEquals("today's previous close", prevClose("600000"), bars.get(4).getYesterdayPrice(), 1e-4);

        // gateway: a sorted page of the Shanghai and Shenzhen stocks (as the market tab's ranking asks)
        Got<MyQuotation> page = new Got<>();
        // The market ids here must match those the expected ranking filters on below.
        ApiResponsibility.INSTANCE.requestSymbolRankingByMarket(SortType.SortUtil.INSTANCE.getAllField(), new int[]{1, 1001, 7, 1008},
                "price_rise_rate", new QuoteClient.SortParams(null, true, 0, 4, 0, null), page);
        List<MyQuotation> rows = page.get();
        assertEquals(4, rows.size());
        List<Double> allRates = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("symbols")) {
            JsonObject o = e.getAsJsonObject();
            int market = o.get("market").getAsInt();
            boolean asked = market == 1 || market == 1001 || market == 7 || market == 1008;
            if (asked && "stock".equals(o.get("type").getAsString())) allRates.add(rate(o.get("code").getAsString()));
        }
        // Rise rates of every stock in the four asked markets, sorted high to low; row i of the
        // page must carry the i-th of them, so the page is the top four.
        allRates.sort((a, b) -> Double.compare(b, a));
        for (int i = 0; i < rows.size(); i++) {
            MyQuotation q = rows.get(i);
            assertEquals(q.code + " now", priceAt(q.code, TIME), q.now, EPS);
            assertEquals(q.code + " prev close", prevClose(q.code), q.prev_close, EPS);
            // a ratio, as QuoteUtils.getPercentWithSign takes it (0.0147 is shown as +1.47%)
            assertEquals(q.code + " rise rate", rate(q.code), q.price_rise_rate, 1e-5);
            assertEquals("rank " + i, allRates.get(i), q.price_rise_rate, 1e-5);
        }

        // factor API (Retrofit): the same sort over the given stocks
        List<net.valvarex.quote.sdk.SimpleStock> stocks = new ArrayList<>();
        // The SDK's own SimpleStock, all three in market 1.
        for (String c : new String[]{"600000", "600519", "601318"}) stocks.add(new net.valvarex.quote.sdk.SimpleStock(0, 1, c));
        // The suspend function is called from Java by passing the Continuation that runBlocking
        // supplies as its last argument.
        List<FactorQuotation> factor = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                new QuoteFactorRepository().requestSymbolRanking(Arrays.asList("exchange_id", "market", "code", "name"),
                        stocks, "price_rise_rate", new QuoteClient.SortParams(null, true, 0, 3, 0, null), true, true, cont));
        assertEquals(3, factor.size());
        for (int i = 1; i < factor.size(); i++) {
            // Uses >= so equal rates may come in either order.
            assertTrue("factor order " + factor, rate(factor.get(i - 1).getCode()) >= rate(factor.get(i).getCode()));
        }
        assertEquals(sym(factor.get(0).getCode()).get("name").getAsString(), factor.get(0).getName());

        // push: after subscribing through PushManager, a quote push of the stock reaches its listener
        CompletableFuture<Quotation> pushed = new CompletableFuture<>();
        CodeChangeNotifier.QuoteChange change = new CodeChangeNotifier.QuoteChange() {
            @Override public int getMarketId() { return 1; }
            @Override public String getCode() { return "600519"; }
            @Override public void onCodeQuoteChange(int marketId, String code, List<Quotation> list) {
                // Only the last quotation of a pushed list is kept; a later call to complete
                // leaves the future unchanged.
                pushed.complete(list.get(list.size() - 1));
            }
        };
        // Registered before subscribing, so a push that arrives right after the subscription
        // already has a listener.
        CodeChangeNotifier.INSTANCE.getQuoteChanges().add(change);
        PushManager.INSTANCE.subscribe(new PushManager.SubscribeInfo(1, "600519", QuoteClient.PushType.QUOTE, null));
        await(pushed::isDone, 10_000);
        Quotation q = pushed.get();
        assertEquals(priceAt("600519", TIME), q.getPrice(), EPS);
        assertEquals((priceAt("600519", TIME) - prevClose("600519")) / prevClose("600519"), q.getChangePct(), 1e-5);
        // Takes the listener out of the shared singleton list again.
        CodeChangeNotifier.INSTANCE.getQuoteChanges().remove(change);
    }

    /** Collects one answer of an updatable; empty lists and errors fail the test. */
    static final class Got<T> implements Updatable<T> {
        /**
         * The first callback decides the outcome, because a CompletableFuture completes only once.
         */
        final CompletableFuture<List<T>> result = new CompletableFuture<>();

        /**
         * The code and message of a successful answer are not checked.
         */
        @Override public void onUpdateDataList(List<T> list, int code, String msg) { result.complete(list); }
        @Override public void onUpdateEmptyList(String msg) { result.completeExceptionally(new AssertionError("empty: " + msg)); }
        @Override public void onUpdateError(int code, String msg) { result.completeExceptionally(new AssertionError("error " + code + ": " + msg)); }

        /**
         * An empty answer or an error surfaces here as an ExecutionException wrapping the
         * AssertionError.
         */
        List<T> get() throws Exception {
            await(result::isDone, 15_000);
            return result.get();
        }
    }

    /** Runs the main looper (where HttpUtils and LiveData deliver) until the condition holds. */
    static void await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            // In paused looper mode, posted tasks run only when the main looper is idled, so each
            // poll runs what is queued before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to post their results between polls.
            Thread.sleep(20);
        }
    }

    private static JsonObject sym(String code) {
        for (JsonElement e : data.getAsJsonArray("symbols")) {
            // Returns the first symbol with the code, whatever its market.
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no symbol " + code);
    }

    private static double prevClose(String code) {
        return sym(code).get("prevClose").getAsDouble();
    }

    /** Price of the last trade at or before the time (the previous close before the first one). */
    private static double priceAt(String code, String time) {
        // A code with no trade at or before the time keeps its previous close.
        double price = prevClose(code);
        for (JsonElement t : sym(code).getAsJsonArray("trades")) {
            JsonArray trade = t.getAsJsonArray();
            // Stops at the first later trade, so the trades are taken to be in time order; a trade
            // at exactly the time still counts.
            if (LocalTime.parse(trade.get(0).getAsString()).isAfter(LocalTime.parse(time))) break;
            price = trade.get(1).getAsDouble();
        }
        return price;
    }

    private static double rate(String code) {
        // With a previous close of 20.00 and a price of 20.30 at TIME, the rate is 0.015.
        return (priceAt(code, TIME) - prevClose(code)) / prevClose(code);
    }

    private static List<Double> tradedPrices(String code) {
        List<Double> out = new ArrayList<>();
        for (JsonElement t : sym(code).getAsJsonArray("trades")) {
            JsonArray trade = t.getAsJsonArray();
            // Unlike priceAt, it scans every trade rather than stopping at the first later one.
            if (!LocalTime.parse(trade.get(0).getAsString()).isAfter(LocalTime.parse(TIME))) out.add(trade.get(1).getAsDouble());
        }
        return out;
    }
}
