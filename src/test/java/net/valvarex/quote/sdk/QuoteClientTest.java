package net.valvarex.quote.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvivio.start.StandinServers;
import com.sun.net.httpserver.HttpServer;

import dz.app.quote.DZResponse;
import dz.app.quote.DZResponseListener;
import dz.app.quote.DZUnknownResp;

import net.valvarex.quote.sdk.entity.CandleStickSet;
import net.valvarex.quote.sdk.entity.Quotation;
import net.valvarex.quote.sdk.responsibility.QuoteResponsibility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.QuoteServers;

/**
 * The quote client's own rules, against the gateway stand-in: how requests are framed, how replies
 * and error codes reach the listeners, the token heartbeat and the reconnection after a drop.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteClientTest extends StandinServers {

    /**
     * The port comes from the standin.gateway.port property, default 18084. The token rides in the
     * query string, where the client reads it, as tokenAndPermissionCodes shows.
     */
    private static String gateway(String token) {
        return "ws://127.0.0.1:" + Integer.getInteger("standin.gateway.port", 18084) + "/socket?token=" + token;
    }

    /** Field groups are expanded, pages and sorts framed as asked; replies, empty replies and error codes reach the listener. */
    @Test
    public void requestsAndReplies() throws Exception {
        Recorder rec = new Recorder();
        QuoteClient client = new QuoteClient.Builder(gateway("t1")).setOnConnectionStateListener(rec).create();
        client.connect();
        // connect() returns before the permission check ends, so requests wait until it succeeds.
        await(client::isCheckingPermissionSuccess);
        assertTrue(rec.events.toString(), rec.events.contains("permission 0") && rec.events.contains("binder VALID_PERMISSION"));

        Got<Quotation> snap = new Got<>();
        client.requestSymbolQuotation(Arrays.asList(Field.symbolFields, Field.price, Field.prevClose, Field.code),
                Arrays.asList(new SimpleStock(0, 1, "600000"), new SimpleStock(1, 1001, "000001")), snap);
        List<Quotation> quotes = snap.get();
        // sent(104) picks the last frame with main function 104, the one this request produced.
        JSONObject body = rec.sent(104).getJSONObject("body");
        List<String> fields = strings(body.getJSONArray("fields"));
        // Expected order: the group's fields as SymbolFastField lists them, then now and
        // prev_close only if the group lacks them. An explicit field that repeats a group field
        // must not appear twice.
        List<String> expected = new ArrayList<>();
        for (Field f : new SymbolFastField().getFields()) expected.add(f.getField());
        for (String f : new String[]{"now", "prev_close"}) if (!expected.contains(f)) expected.add(f);
        assertEquals("group expanded, each field once", expected, fields);
        assertFalse("no sort without a sort field", body.has("sort_field") || body.has("desc"));
        assertEquals("one page of every stock", 0, body.getInt("begin"));
        assertEquals(2, body.getInt("count"));
        // The first SimpleStock argument becomes eid and the code becomes c: SimpleStock(1, 1001,
        // "000001") gives {"eid":1,"c":"000001"}.
        assertEquals("{\"eid\":1,\"c\":\"000001\"}", body.getJSONArray("symbols").getJSONObject(1).toString());
        assertEquals(2, quotes.size());
        // Without a rate field the change is derived. For example, now 10.5 and previous close 10
        // would give a change of 0.5 and a change % of 0.05.
        for (Quotation q : quotes) {
            // no rate was asked for: the client computes change and change % from now and the previous close
            assertFalse(Double.isNaN(q.getPrice()) || Double.isNaN(q.getPrevClose()));
            assertEquals(q.getPrice() - q.getPrevClose(), q.getChange(), 1e-5);
            assertEquals((q.getPrice() - q.getPrevClose()) / q.getPrevClose(), q.getChangePct(), 1e-5);
        }

        Got<Quotation> page = new Got<>();
        // SortParams(field, desc, begin, count, …) is framed as sort_field price_rise_rate, desc
        // true, begin 1 and count 3, while the markets go out as the array [1,1001].
        client.requestSymbolRankingByMarket(Arrays.asList(Field.code, Field.priceRiseRate), new int[]{1, 1001},
                new QuoteClient.SortParams(Field.priceRiseRate, true, 1, 3, 0, null), page);
        assertEquals(3, page.get().size());
        body = rec.sent(104).getJSONObject("body");
        assertEquals("price_rise_rate", body.getString("sort_field"));
        assertTrue(body.getBoolean("desc"));
        assertEquals(1, body.getInt("begin"));
        assertEquals(3, body.getInt("count"));
        assertEquals("[1,1001]", body.getJSONArray("markets").toString());

        Got<Quotation> none = new Got<>();
        client.requestSymbolRankingByBlock(Arrays.asList(Field.code), new String[]{"BK9999"},
                new QuoteClient.SortParams(null, false, 0, 20, 0, null), none);
        assertEquals("empty: ", none.failure());

        Got<CandleStickSet> bad = new Got<>();
        client.requestCandleStick(new SimpleStock(0, 1, "999999"),
                new QuoteClient.KlineParams(QuoteClient.TickType.TRADING, "day", QuoteClient.Weight.BEFORE, null),
                new QuoteClient.RangeType(QuoteClient.Range.LAST, null, null, 5), bad);
        assertTrue(bad.failure(), bad.failure().startsWith("error 500: ") && bad.failure().contains("999999"));
        await(() -> rec.events.stream().anyMatch(e -> e.startsWith("resultError 500 ")));
        client.disconnect();
    }

    /** Token and permission codes of any reply become the state listener's token and connection statuses. */
    @Test
    public void tokenAndPermissionCodes() throws Exception {
        Recorder rec = new Recorder();
        // Port 9 is never opened. Frames go straight into onDataReceived, so only reply parsing
        // and the listener calls are exercised.
        ConnectionClient connection = ConnectionClient.Companion.get("ws://127.0.0.1:9/socket?token=tk9");
        connection.setOnConnectionStateListener(rec);
        DZResponseListener in = (DZResponseListener) connection;
        // Expected mapping: (31,1,327103) gives token NOTHING plus binder INVALID_TOKEN, and
        // 327104 gives token INVALID plus the same binder status. 990151 gives
        // INVALID_QUOTE_PERMISSION plus binder INVALID_PERMISSION, and (10,3,5) gives a permission
        // result, INVALID_PERMISSION and a result error. (30,1,404) gives only a result error,
        // while (100,0,7) and an unknown reply with Status 0 give nothing.
        in.onDataReceived(frame(new DZResponse(), 31, 1, 327103, "none"));
        in.onDataReceived(frame(new DZResponse(), 31, 1, 327104, "expired"));
        in.onDataReceived(frame(new DZResponse(), 31, 1, 990151, "no quotes"));
        in.onDataReceived(frame(new DZResponse(), 10, 3, 5, "refused"));
        in.onDataReceived(frame(new DZResponse(), 30, 1, 404, "unknown"));
        in.onDataReceived(frame(new DZResponse(), 100, 0, 7, "plug-in"));
        in.onDataReceived(frame(new DZUnknownResp(), 0, 0, 8, "{\"Status\":0}"));
        // frame() rewrites this reply's message to "m9", which is why the last expected event
        // reads "resultError 9 m9".
        in.onDataReceived(frame(new DZUnknownResp(), 0, 0, 9, "{\"Status\":2}"));
        assertEquals(Arrays.asList(
                "token NOTHING tk9 none", "binder INVALID_TOKEN",
                "token INVALID tk9 expired", "binder INVALID_TOKEN",
                "token INVALID_QUOTE_PERMISSION tk9 no quotes", "binder INVALID_PERMISSION",
                "permission 5", "binder INVALID_PERMISSION", "resultError 5 refused",
                "resultError 404 unknown",
                "resultError 9 m9"), rec.events);

        rec.events.clear();
        // The listener set through one get() call hears a frame passed to another call with the
        // same address, so get() returns one shared connection per address.
        ConnectionClient.Companion.get("ws://127.0.0.1:9/socket").setOnConnectionStateListener(rec);
        ((DZResponseListener) ConnectionClient.Companion.get("ws://127.0.0.1:9/socket")).onDataReceived(frame(new DZResponse(), 31, 1, 327104, "x"));
        // With no token in the address the token is empty, which leaves two spaces between INVALID
        // and x.
        assertEquals("no token in the address", "token INVALID  x", rec.events.get(0));

        QuoteClient client = new QuoteClient.Builder("ws://127.0.0.1:9/socket?token=tk9").create();
        // QuoteClient reads (10,3) replies itself: code 0 sets the permission flag and 990151
        // clears it.
        client.onDataReceived(frame(new DZResponse(), 10, 3, 0, "ok"));
        assertTrue(client.isCheckingPermissionSuccess());
        client.onDataReceived(frame(new DZResponse(), 10, 3, 990151, "no"));
        assertFalse(client.isCheckingPermissionSuccess());
    }

    /** With token checking, connect() asks user/heartbeat first and opens only for a valid token; the timer keeps asking until disconnect(). */
    @Test
    public void heartbeat() throws Exception {
        // The code the heartbeat server echoes; it starts at 327104. The server binds port 0, so
        // the system picks a free one, and it answers every path with that code and the message
        // "m" + code.
        AtomicInteger code = new AtomicInteger(327104);
        List<String> calls = new CopyOnWriteArrayList<>();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            calls.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            byte[] b = ("{\"code\":" + code.get() + ",\"message\":\"m" + code.get() + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        try {
            Wrapper wrapper = new Wrapper("http://127.0.0.1:" + http.getAddress().getPort() + "/");
            Recorder rec = new Recorder();
            QuoteClient client = new QuoteClient.Builder(gateway("hb")).setOnConnectionStateListener(rec).create();
            // Setting the wrapper before connect() turns token checking on. Its 60 s delay and
            // interval keep the timer silent during the first phase.
            client.clientWrapper = wrapper;

            client.connect();
            await(() -> rec.events.contains("token INVALID hb m327104"));
            // Gives a connect that might still be pending time to show before asserting that none
            // happened.
            Thread.sleep(500);
            assertFalse("no connection with an invalid token", client.isConnected() || client.isConnecting());
            assertEquals("POST /user/heartbeat?token=hb", calls.get(0));

            // Second phase: a valid code, no delay and a 200 ms interval, so beats start at once
            // and repeat. Switching to 327103 must be picked up by a later beat as token NOTHING.
            code.set(0);
            wrapper.delay = 0;
            wrapper.interval = 200;
            client.connect();
            await(client::isConnected);
            code.set(327103);
            await(() -> rec.events.contains("token NOTHING hb m327103"));
            client.disconnect();
            // After disconnect, waits 300 ms for a call already under way, then expects no new
            // calls across 600 ms, which is three intervals.
            Thread.sleep(300);
            int after = calls.size();
            Thread.sleep(600);
            assertEquals("no heartbeat after disconnect", after, calls.size());
        } finally {
            http.stop(0);
        }
    }

    /**
     * A connection that drops is opened again and a request that waited is sent once more (quietly
     * while it has a retry left, as an error when it has none); after disconnect() it stays closed.
     */
    @Test
    public void reconnect() throws Exception {
        Recorder rec = new Recorder();
        QuoteClient client = new QuoteClient.Builder(gateway("rc")).setOnConnectionStateListener(rec).create();
        client.connect();
        await(client::isConnected);

        QuoteServers.stopAll();
        await(() -> !client.isConnected());
        Got<Quotation> waiting = new Got<>();
        client.requestSymbolQuotation(Arrays.asList(Field.code, Field.price), Arrays.asList(new SimpleStock(0, 1, "600519")), waiting);
        Thread.sleep(1500);
        assertFalse("no answer while the gateway is down", waiting.result.isDone());
        QuoteServers.startAll();
        assertEquals("600519", waiting.get().get(0).getCode());
        assertTrue(client.isConnected());
        Thread.sleep(1500);
        assertEquals("the queued request goes out once on reopening", 1, rec.frames.stream().filter(f -> f.toString().contains("600519")).count());

        QuoteServers.stopAll();
        await(() -> !client.isConnected());
        Got<String> time = new Got<>();
        // Goes through the QuoteResponsibility singleton. Its failure text must start with
        // "error", the client's ERROR code and "code=".
        QuoteResponsibility.INSTANCE.requestServerTime(time);
        String closed = time.failure();
        assertTrue("a request without retries hears of the drop: " + closed, closed.startsWith("error " + QuoteClient.ERROR + ": code="));
        client.disconnect();
        QuoteServers.startAll();
        // Four seconds after the restart leaves time for any reconnect attempt that would wrongly
        // follow disconnect().
        Thread.sleep(4000);
        assertFalse("not reopened after disconnect()", client.isConnected() || client.isConnecting());
    }

    /**
     * Builds a reply JSON of mf, sf, code and message for the response to parse. When message is
     * itself JSON, its fields are kept, mf, sf and code are added, and message becomes "m" + code.
     */
    private static DZResponse frame(DZResponse r, int mf, int sf, int code, String message) throws Exception {
        JSONObject o = new JSONObject().put("mf", mf).put("sf", sf).put("code", code).put("message", message);
        if (message.startsWith("{")) o = new JSONObject(message).put("mf", mf).put("sf", sf).put("code", code).put("message", "m" + code);
        r.parse(o);
        return r;
    }

    private static List<String> strings(JSONArray a) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getString(i));
        return out;
    }

    /**
     * Fails the test through assertFalse once 15 s pass; otherwise it returns as soon as the
     * condition holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            Thread.sleep(20);
        }
    }

    /** The state listener's calls, as text; the frames sent, as JSON. */
    static final class Recorder extends QuoteClient.StateCallbackAdapter {
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<JSONObject> frames = new CopyOnWriteArrayList<>();

        /**
         * OPEN, CLOSE and ERROR are left out, so the event lists hold only the token and
         * permission statuses and do not depend on connection timing.
         */
        @Override public void onConnectionBinder(ConnectionStatus status, String reason) {
            if (status != ConnectionStatus.OPEN && status != ConnectionStatus.CLOSE && status != ConnectionStatus.ERROR) events.add("binder " + status);
        }
        @Override public void onResultError(String reason, int code, String msg) { events.add("resultError " + code + " " + msg); }
        @Override public void onPermissionResult(String url, int code, String msg) { events.add("permission " + code); }
        @Override public void onInvalidToken(TokenStatus type, String token, String msg) { events.add("token " + type + " " + token + " " + msg); }
        /**
         * Every sent frame must parse as JSON; any other frame raises an AssertionError from this
         * callback.
         */
        @Override public void onMessageSent(String req, boolean ok) {
            try {
                frames.add(new JSONObject(req));
            } catch (Exception e) {
                throw new AssertionError(req, e);
            }
        }

        /** The last frame sent with this main function. */
        JSONObject sent(int mf) {
            // Searches from the newest frame, so the latest request with that mf wins.
            for (int i = frames.size() - 1; i >= 0; i--) if (frames.get(i).optInt("mf") == mf) return frames.get(i);
            throw new AssertionError("nothing sent with mf " + mf);
        }
    }

    /** Token checking on, with the given heartbeat address; delay and interval can change between connects. */
    static final class Wrapper implements ClientWrapper {
        final String url;
        /**
         * volatile, so values changed between connects are visible to other threads.
         */
        volatile long delay = 60_000;
        volatile long interval = 60_000;

        Wrapper(String url) { this.url = url; }
        @Override public boolean isUsingSaaS() { return false; }
        @Override public boolean isUsingCheckingToken() { return true; }
        @Override public String getHeartBeatUrl() { return url; }
        @Override public long getDelayTime() { return delay; }
        @Override public long getIntervalTime() { return interval; }
    }

    /** One answer of an updatable. */
    static final class Got<T> implements Updatable<T> {
        /**
         * A CompletableFuture completes only once, so any later callback for the same request is
         * ignored.
         */
        final CompletableFuture<List<T>> result = new CompletableFuture<>();

        @Override public void onUpdateDataList(List<T> list, int code, String msg) { result.complete(list); }
        @Override public void onUpdateEmptyList(String msg) { result.completeExceptionally(new IllegalStateException("empty: " + msg)); }
        @Override public void onUpdateError(int code, String msg) { result.completeExceptionally(new IllegalStateException("error " + code + ": " + msg)); }

        /**
         * An empty or error answer throws an ExecutionException wrapping the
         * IllegalStateException. No answer at all throws a TimeoutException after 15 s.
         */
        List<T> get() throws Exception {
            return result.get(15, TimeUnit.SECONDS);
        }

        /** The failure's text; fails when the answer was a list. */
        String failure() throws Exception {
            // Returns the message of an empty or error answer; a timeout propagates instead.
            try {
                throw new AssertionError("a list came: " + result.get(15, TimeUnit.SECONDS));
            } catch (ExecutionException e) {
                return e.getCause().getMessage();
            }
        }
    }
}
