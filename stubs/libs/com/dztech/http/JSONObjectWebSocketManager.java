// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it:
// a WebSocket client over OkHttp whose text frames are JSON objects.
package com.dztech.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dztech.http.websocket.ISendCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One WebSocket connection to a ws:// or wss:// URL. Observers are notified on the main thread with
 * {@link WSCState#OPEN} when the connection opens, {@link WSCState#CLOSE} when it is lost or closed,
 * and with each received message parsed as a JSONObject (text that is not a JSON object is dropped).
 * <p>
 * A connection that closes or fails without the caller asking is opened again after a delay that
 * grows from 1 s to 30 s, until it opens or the caller calls disconnect() or
 * disconnectWithoutRetry(). Failed attempts in a row report CLOSE once.
 */
public class JSONObjectWebSocketManager extends Observable {
    private static final String TAG = "JSONObjectWebSocket";

    /** Connection states passed to the observers. */
    public enum WSCState {
        OPEN, CLOSE
    }

    private static final long FIRST_RETRY_DELAY_MS = 1_000;
    private static final long MAX_RETRY_DELAY_MS = 30_000;
    private static final int DEFAULT_PAYLOAD_LENGTH = 1024 * 1024;
    private static final String[] DEFAULT_STATUS_MESSAGE_KEYS = {"Status", "Msg"};

    private static volatile OkHttpClient client;
    private static volatile ScheduledExecutorService retryExecutor;
    private static volatile Handler mainHandler;

    private final String url;
    private volatile String name;

    // Guarded by this.
    private WebSocket socket;
    private boolean open;
    private boolean retry;
    private int failures;
    private ScheduledFuture<?> pendingRetry;
    private WSCState reported;

    public JSONObjectWebSocketManager(String url) {
        this("WebSocket", url);
    }

    public JSONObjectWebSocketManager(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The keys of the status code and the message in a received JSON object. A message whose status
     * is present and not 0 is logged with its message; it is still passed to the observers.
     */
    protected String[] getStatusMessageKeys() {
        return DEFAULT_STATUS_MESSAGE_KEYS;
    }

    /** The longest message, in UTF-8 bytes, that is passed on; a longer one is logged and dropped. */
    protected int getPayloadLength() {
        return DEFAULT_PAYLOAD_LENGTH;
    }

    /** Opens the connection unless it is open or opening; turns reconnection on. */
    public synchronized void connect() {
        retry = true;
        if (socket != null) {
            return;
        }
        cancelPendingRetry();
        open();
    }

    /**
     * Connects again now: an open connection is closed and opened anew; while one is opening,
     * nothing changes. Turns reconnection on.
     */
    public synchronized void reconnect() {
        retry = true;
        if (socket != null && !open) {
            return;
        }
        if (socket != null) {
            closeSocket("reconnect");
        }
        cancelPendingRetry();
        open();
    }

    /** Closes the connection. This close is not retried; later unexpected closes still are. */
    public synchronized void disconnect() {
        cancelPendingRetry();
        closeSocket("disconnect");
    }

    /** Closes the connection and turns reconnection off until connect() or reconnect(). */
    public synchronized void disconnectWithoutRetry() {
        retry = false;
        disconnect();
    }

    public synchronized boolean isConnected() {
        return open;
    }

    /** Sends one text frame if the connection is open; otherwise the request is dropped and logged. */
    public void sendRequest(String request) {
        sendRequest(request, null);
    }

    public void sendRequest(String request, ISendCallback callback) {
        WebSocket ws;
        synchronized (this) {
            ws = open ? socket : null;
        }
        boolean sent = ws != null && request != null && ws.send(request);
        if (!sent) {
            Log.w(TAG, name + ": not connected, request dropped: " + request);
        }
        if (callback != null) {
            callback.onSendResult(request, sent ? 0 : -1, sent ? "sent" : "not connected");
        }
    }

    // Called with the lock held.
    private void open() {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            // A null or malformed URL cannot be retried into shape.
            Log.w(TAG, name + ": cannot connect to " + url + ": " + e);
            report(WSCState.CLOSE);
            return;
        }
        Log.i(TAG, name + ": connecting to " + url);
        socket = client().newWebSocket(request, new Listener());
    }

    // Called with the lock held. Events that the old socket still reports are ignored.
    private void closeSocket(String reason) {
        WebSocket ws = socket;
        if (ws == null) {
            return;
        }
        boolean wasOpen = open;
        socket = null;
        open = false;
        if (wasOpen) {
            ws.close(1000, reason);
            report(WSCState.CLOSE);
        } else {
            ws.cancel();
        }
    }

    // Called with the lock held.
    private void cancelPendingRetry() {
        if (pendingRetry != null) {
            pendingRetry.cancel(false);
            pendingRetry = null;
        }
    }

    // Called with the lock held.
    private void scheduleRetry() {
        cancelPendingRetry();
        long delay = Math.min(MAX_RETRY_DELAY_MS, FIRST_RETRY_DELAY_MS << Math.min(failures, 5));
        failures++;
        pendingRetry = retryExecutor().schedule(() -> {
            synchronized (JSONObjectWebSocketManager.this) {
                pendingRetry = null;
                if (retry && socket == null) {
                    open();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    // Called with the lock held. A state is reported only when it changes.
    private void report(WSCState state) {
        if (reported == state) {
            return;
        }
        reported = state;
        notifyOnMainThread(state);
    }

    private void notifyOnMainThread(Object arg) {
        mainHandler().post(() -> {
            setChanged();
            notifyObservers(arg);
        });
    }

    private synchronized void onSocketOpen(WebSocket ws) {
        if (ws != socket) {
            return;
        }
        open = true;
        failures = 0;
        Log.i(TAG, name + ": open " + url);
        report(WSCState.OPEN);
    }

    private synchronized void onSocketGone(WebSocket ws, String why) {
        if (ws != socket) {
            return;
        }
        socket = null;
        open = false;
        Log.i(TAG, name + ": closed (" + why + ") " + url);
        report(WSCState.CLOSE);
        if (retry) {
            scheduleRetry();
        }
    }

    private void onSocketMessage(WebSocket ws, String text) {
        synchronized (this) {
            if (ws != socket) {
                return;
            }
        }
        int limit = getPayloadLength();
        if (text.length() > limit / 4 && text.getBytes(StandardCharsets.UTF_8).length > limit) {
            Log.w(TAG, name + ": message longer than " + limit + " bytes dropped");
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            Log.w(TAG, name + ": not a JSON object, dropped: " + text);
            return;
        }
        String[] keys = getStatusMessageKeys();
        if (keys != null && keys.length > 0 && json.has(keys[0]) && json.optInt(keys[0], -1) != 0) {
            String msg = keys.length > 1 ? json.optString(keys[1]) : "";
            Log.w(TAG, name + ": status " + json.opt(keys[0]) + " " + msg);
        }
        notifyOnMainThread(json);
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            onSocketOpen(webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            onSocketMessage(webSocket, text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            onSocketGone(webSocket, "server closed " + code + " " + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onSocketGone(webSocket, "closed " + code + " " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onSocketGone(webSocket, "failure " + t);
        }
    }

    private static OkHttpClient client() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (JSONObjectWebSocketManager.class) {
                c = client;
                if (c == null) {
                    c = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(0, TimeUnit.MILLISECONDS)
                            .pingInterval(30, TimeUnit.SECONDS)
                            .build();
                    client = c;
                }
            }
        }
        return c;
    }

    private static ScheduledExecutorService retryExecutor() {
        ScheduledExecutorService e = retryExecutor;
        if (e == null) {
            synchronized (JSONObjectWebSocketManager.class) {
                e = retryExecutor;
                if (e == null) {
                    e = Executors.newSingleThreadScheduledExecutor(r -> {
                        Thread t = new Thread(r, "ws-reconnect");
                        t.setDaemon(true);
                        return t;
                    });
                    retryExecutor = e;
                }
            }
        }
        return e;
    }

    private static Handler mainHandler() {
        Handler h = mainHandler;
        if (h == null) {
            synchronized (JSONObjectWebSocketManager.class) {
                h = mainHandler;
                if (h == null) {
                    h = new Handler(Looper.getMainLooper());
                    mainHandler = h;
                }
            }
        }
        return h;
    }
}
