/*
 * Keeps one WebSocket for the quote push that all PushHelper instances share. Helpers call update
 * or remove, and each call queues sync on one scheduler thread. sync joins the stocks of every
 * active helper, opens or reopens the socket when there is no socket or the address changed, and
 * sends a subscribe frame once the socket is open. Incoming JSON frames are split by push type and
 * then by PushParameter, so each receiver gets only the stocks it registered. Changes to socket,
 * open, url and lastSubscription are made under the instance lock, and a lost connection clears
 * them and schedules another sync three seconds later.
 */
package com.cyvivio.app.main.market.util;

import android.util.Log;

import com.cyvivio.app.main.market.quotation.CleanTimer;
import com.cyvivio.app.main.market.quotation.SymbolMark;
import com.cyvivio.app.main.market.quotation.WebSocketContract;
import com.cyvivio.app.main.market.quotation.entity.BrokerSet;
import com.cyvivio.app.main.market.quotation.entity.Symbol;
import com.cyvivio.app.main.market.quotation.entity.TickPush;
import com.cyvivio.app.main.user.bean.UrlConfigBean;
import com.cyvivio.common.AccountUtil;
import com.cyvivio.common.BUtils;
import com.cyvivio.common.ThemeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 旧行情推送的 WebSocket（协议见 {@link WebSocketContract}），各 {@link PushHelper} 共用一条：订阅为所有
 * 活动页面品种的并集，没有品种时断开。掉线后三秒重连。
 */
final class PushConnection extends WebSocketListener {

    private static final String TAG = "QuotePush";
    /**
     * The constructor is private, so every page reaches this one connection through get().
     */
    private static final PushConnection INSTANCE = new PushConnection();

    static PushConnection get() {
        return INSTANCE;
    }

    /**
     * Copy-on-write lets the socket's callback thread iterate the helpers while pages add or
     * remove them from other threads.
     */
    private final List<PushHelper> helpers = new CopyOnWriteArrayList<>();
    /**
     * OkHttp pings every 20 seconds; a ping left unanswered fails the socket, which ends in
     * onFailure and so in a reconnect.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(20, TimeUnit.SECONDS).build();
    /**
     * All syncs run on this single thread, so two syncs never overlap; being a daemon, the thread
     * does not keep the process alive.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "quote-push");
        t.setDaemon(true);
        return t;
    });
    /**
     * Request id written into each subscribe frame; it grows by one each time a frame is built,
     * starting from 1.
     */
    private final AtomicInteger reqId = new AtomicInteger(1);
    private final Gson gson = new Gson();

    private WebSocket socket;
    /**
     * True only from onOpen of the current socket until that socket is closed or lost; subscribe
     * frames are sent only while it is true.
     */
    private boolean open;
    private String url;
    /**
     * Text of the last frame sent on the current socket; it is reset to "" whenever the socket is
     * replaced, closed or lost.
     */
    private String lastSubscription = "";

    private PushConnection() {
    }

    /**
     * The contains check keeps a helper from being listed twice when it calls update many times.
     */
    void update(PushHelper helper) {
        if (!helpers.contains(helper)) helpers.add(helper);
        scheduler.execute(this::sync);
    }

    void remove(PushHelper helper) {
        helpers.remove(helper);
        scheduler.execute(this::sync);
    }

    /** 按活动页面的品种订阅；没有品种时断开。 */
    private void sync() {
        // Keyed by the stock's key, so a stock two pages want is subscribed once. For example, if
        // page A wants 600000 and page B wants 600000 and 000001, the frame holds two stocks.
        Map<String, SymbolMark> stocks = new LinkedHashMap<>();
        for (PushHelper helper : helpers) {
            if (!helper.isActive()) continue;
            for (WebSocketContract.PushParameter p : helper.getParameters()) {
                for (SymbolMark s : p.getStocks()) stocks.put(s.getKey(), s);
            }
        }
        // When no active helper wants a stock, the socket is closed; a later update with stocks
        // opens a new one.
        if (stocks.isEmpty()) {
            close();
            return;
        }
        String frame = subscription(stocks.values());
        synchronized (this) {
            String address = address();
            // With no address this sync does nothing, and nothing retries until the next update,
            // onOpen or loss queues another sync.
            if (address == null) {
                return;
            }
            // Connecting is asynchronous, so this branch returns without sending. onOpen then sets
            // open and queues a sync, and that sync sends the frame.
            if (socket == null || !address.equals(url)) {
                if (socket != null) socket.close(1000, "address changed");
                url = address;
                open = false;
                lastSubscription = "";
                // Request.Builder rejects a malformed URL with IllegalArgumentException; socket
                // stays null, so the next sync tries to connect again.
                try {
                    socket = client.newWebSocket(new Request.Builder().url(address).build(), this);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "bad push address " + address);
                    socket = null;
                }
                return;
            }
            // A sync that runs before onOpen skips the send here; the sync queued by onOpen sends
            // it.
            if (open && !frame.equals(lastSubscription)) {
                lastSubscription = frame;
                socket.send(frame);
            }
        }
    }

    private synchronized void close() {
        if (socket != null) {
            socket.close(1000, "no subscription");
            socket = null;
        }
        open = false;
        lastSubscription = "";
    }

    /**
     * Builds
     * {"reqtype":"subscribe","reqid":n,"symbol":[{"market","code","pushtype","language"}...]}. A
     * null code is sent as "", and the request language is read once and used for every item.
     */
    private String subscription(Iterable<SymbolMark> stocks) {
        JSONObject json = new JSONObject();
        try {
            json.put("reqtype", "subscribe");
            json.put("reqid", reqId.getAndIncrement());
            JSONArray array = new JSONArray();
            int language = ThemeUtil.getLanguageForRequest(BUtils.getApp());
            for (SymbolMark s : stocks) {
                JSONObject item = new JSONObject();
                item.put("market", s.marketId);
                item.put("code", s.code == null ? "" : s.code);
                item.put("pushtype", s.getPushTypeOrDefault());
                item.put("language", language);
                array.put(item);
            }
            json.put("symbol", array);
        } catch (JSONException ignored) {
            // keys are constant
        }
        return json.toString();
    }

    /** ws://ip:serverPort/push of the quote server in use; from its HTTP address when none is stored. */
    private static String address() {
        try {
            UrlConfigBean.Server server = AccountUtil.getUrlConfig(BUtils.getApp());
            if (server != null && server.getIp() != null && !server.getIp().isEmpty() && server.getServerPort() > 0) {
                return "ws://" + server.getIp() + ":" + server.getServerPort() + "/push";
            }
            String http = AccountUtil.getQuotationUrl();
            if (http != null && http.startsWith("http")) {
                String base = http.endsWith("/") ? http.substring(0, http.length() - 1) : http;
                return "ws" + base.substring(4) + "/push";
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "no push address: " + e.getMessage());
        }
        return null;
    }

    //<editor-fold desc="WebSocket">
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        synchronized (this) {
            // A callback from a socket that was replaced or closed in the meantime is ignored.
            if (webSocket != socket) return;
            open = true;
        }
        scheduler.execute(this::sync);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            return;
        }
        // The server time is handed to CleanTimer for any frame that carries it, whatever its push
        // type.
        String serverTime = json.optString("servertime");
        if (!serverTime.isEmpty()) {
            CleanTimer.getInstance().updateServerTime(serverTime);
        }
        JSONObject data = json.optJSONObject("data");
        // An unknown or missing pushtype is ignored. The servertime case forwards the top-level
        // servertime string, which may be empty.
        switch (json.optString("pushtype")) {
            case "quote":
                dispatchQuotes(data == null ? null : data.optJSONArray("symbol"));
                break;
            case "tick":
                dispatchTicks(data == null ? null : data.optJSONArray("tick"));
                break;
            case "broker":
                dispatchBroker(data);
                break;
            case "servertime":
                // Server time goes to the receiver of every parameter of each active helper,
                // whatever stocks they hold.
                for (PushHelper helper : active()) {
                    for (WebSocketContract.PushParameter p : helper.getParameters()) {
                        if (p.getPush() != null) p.getPush().onServerTimePush(serverTime);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Helpers that intercept pushes are left out here but not in sync, so they stay subscribed and
     * only lose the pushes that arrive meanwhile.
     */
    private List<PushHelper> active() {
        List<PushHelper> list = new ArrayList<>();
        for (PushHelper helper : helpers) {
            if (helper.isActive() && !helper.isNeedInterceptPush()) list.add(helper);
        }
        return list;
    }

    /**
     * The array is decoded once, and each parameter receives only the symbols whose market and
     * code it contains, along with its request code. A parameter with no match is not called.
     */
    private void dispatchQuotes(JSONArray array) {
        if (array == null) return;
        List<Symbol> symbols = gson.fromJson(array.toString(), new TypeToken<List<Symbol>>() {
        }.getType());
        if (symbols == null || symbols.isEmpty()) return;
        for (PushHelper helper : active()) {
            for (WebSocketContract.PushParameter p : helper.getParameters()) {
                List<Symbol> mine = new ArrayList<>();
                for (Symbol s : symbols) {
                    if (p.contains(s.market, s.code)) mine.add(s);
                }
                if (!mine.isEmpty() && p.getPush() != null) p.getPush().onQuoteListPush(mine, p.getRequestCode());
            }
        }
    }

    /**
     * Split the same way as quotes, matching on the tick's marketId and code.
     */
    private void dispatchTicks(JSONArray array) {
        if (array == null) return;
        List<TickPush> ticks = gson.fromJson(array.toString(), new TypeToken<List<TickPush>>() {
        }.getType());
        if (ticks == null || ticks.isEmpty()) return;
        for (PushHelper helper : active()) {
            for (WebSocketContract.PushParameter p : helper.getParameters()) {
                List<TickPush> mine = new ArrayList<>();
                for (TickPush t : ticks) {
                    if (p.contains(t.marketId, t.code)) mine.add(t);
                }
                if (!mine.isEmpty() && p.getPush() != null) p.getPush().onTickListPush(mine, p.getRequestCode());
            }
        }
    }

    /**
     * One BrokerSet per frame, for one stock; it goes to every parameter that contains that stock.
     */
    private void dispatchBroker(JSONObject data) {
        if (data == null) return;
        BrokerSet set = gson.fromJson(data.toString(), BrokerSet.class);
        if (set == null) return;
        for (PushHelper helper : active()) {
            for (WebSocketContract.PushParameter p : helper.getParameters()) {
                if (p.contains(set.market, set.code) && p.getPush() != null) p.getPush().onBrokerSetPush(set);
            }
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        lost(webSocket);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.d(TAG, "push connection failed: " + (t == null ? "" : t.getMessage()));
        // Both a normal close and a failure lead to the same reconnect path.
        lost(webSocket);
    }

    private void lost(WebSocket webSocket) {
        synchronized (this) {
            // Sockets that sync or close already dropped also end up here; the identity check
            // ignores them, so only a loss of the current socket schedules a reconnect.
            if (webSocket != socket) return;
            socket = null;
            open = false;
            lastSubscription = "";
        }
        // The delayed sync reconnects only if some active helper still wants stocks at that time.
        scheduler.schedule(this::sync, 3, TimeUnit.SECONDS);
    }
    //</editor-fold>
}
