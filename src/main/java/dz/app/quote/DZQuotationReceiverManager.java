/*
 * Keeps one WebSocket connection per gateway address and routes JSON frames between requests and
 * listeners. send finds or creates the address's Connection. The Connection writes at once when
 * the socket is open, or queues the request in an outbox and starts connecting; onOpen then
 * flushes the outbox. Each incoming frame is matched to a waiting listener by req_id and parsed
 * into a DZResponse, chosen by the request's reply class or by the mf/sf registry. The parsed
 * frame is then handed to every bound listener of that address. Drops schedule a reopen on a
 * single daemon thread, and disconnect stops that; each Connection's mutable state is guarded by
 * its own lock, and listeners are called outside it.
 */
package dz.app.quote;

import android.util.Log;

import dz.app.quote.model.DZResultResp;
import dz.app.quote.model.DZSubscribePushResp;
import dz.app.quote.network.DZNetWorkOptions;
import dz.app.quote.network.DZStateCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Holds one WebSocket per gateway address and carries the request and reply frames of the quote
 * gateway (see {@link DZRequest} and {@link DZResponse} for the frame layout).
 * <p>
 * A request is matched to its reply by req_id and the reply is parsed into the class the request
 * names. Frames no request waits for are parsed by their function: mf 10/sf 3 (permission result)
 * into {@link DZResultResp}, mf 11/sf 2 (subscription push) into {@link DZSubscribePushResp}, any
 * other into {@link DZUnknownResp}. Every parsed frame then goes to the address's bound listeners.
 * <p>
 * Requests sent while the socket is not open wait and go out when it opens; sending opens it.
 * A connection that drops without {@link #disconnect(String)} is opened again after three seconds.
 * Listeners still waiting when a connection closes get onClose, and onOpen (then are dropped) when it
 * opens again, so they can send their request once more.
 */
public final class DZQuotationReceiverManager {

    private static final String TAG = "QuoteLib";

    /** Function numbers of the frames the gateway sends on its own. */
    public static final int MF_CONNECTION = 10;
    /**
     * With MF_CONNECTION this marks the connection request, which send puts at the front of the
     * outbox; no reply class is registered for this pair.
     */
    public static final int SF_CONNECTION = 1;
    public static final int SF_PERMISSION = 3;
    public static final int MF_PUSH = 11;
    public static final int SF_SUBSCRIBE = 1;
    public static final int SF_PUSH = 2;

    /**
     * Wait between a drop and the reopen attempt that closed schedules.
     */
    private static final long RECONNECT_DELAY_MS = 3000L;

    /**
     * Created eagerly; with the private constructor, get is the only way in, so every caller
     * shares one connection map.
     */
    private static final DZQuotationReceiverManager INSTANCE = new DZQuotationReceiverManager();

    public static DZQuotationReceiverManager get() {
        return INSTANCE;
    }

    /**
     * One Connection per address, created on demand and never removed, so disconnect leaves the
     * object in place and a later send or bind reuses it.
     */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    /**
     * Keyed by the text "mf/sf", so mf 11 and sf 2 give "11/2"; registering the same pair again
     * replaces the class.
     */
    private final Map<String, Class<? extends DZResponse>> functions = new ConcurrentHashMap<>();
    /**
     * One daemon thread runs delayed reopens and bad-address failures, so these tasks never run at
     * once and never keep the process alive.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "quote-reconnect");
        t.setDaemon(true);
        return t;
    });
    private final OkHttpClient baseClient = new OkHttpClient();

    /**
     * Read each time a client is built or a frame is written, so a change affects later sockets
     * and writes, not the timeouts of a socket already open.
     */
    private volatile DZNetWorkOptions networkOptions;
    private volatile DZStateCallback stateCallback;

    private DZQuotationReceiverManager() {
        registerFunction(MF_CONNECTION, SF_PERMISSION, DZResultResp.class);
        registerFunction(MF_PUSH, SF_PUSH, DZSubscribePushResp.class);
    }

    /** Parses unsolicited frames of function mf/sf into clazz. */
    public void registerFunction(int mf, int sf, Class<? extends DZResponse> clazz) {
        functions.put(mf + "/" + sf, clazz);
    }

    public void setNetworkOptions(DZNetWorkOptions options) {
        this.networkOptions = options;
    }

    public void setStateCallback(DZStateCallback callback) {
        this.stateCallback = callback;
    }

    /** listener gets every frame parsed on url's connection. */
    public void bindGlobalListener(String url, DZResponseListener listener) {
        // A null address or listener is ignored without notice.
        if (url == null || listener == null) {
            return;
        }
        // Creates the Connection if needed but does not open it; the listener hears nothing until
        // a send opens the socket.
        Connection connection = connection(url);
        // The contains check keeps a listener from being added twice, so it gets each frame once.
        if (!connection.globals.contains(listener)) {
            connection.globals.add(listener);
        }
    }

    public void unbindGlobalListener(String url, DZResponseListener listener) {
        // Uses get rather than connection, so unbinding from an unknown address creates nothing.
        Connection connection = connections.get(url);
        if (connection != null) {
            connection.globals.remove(listener);
        }
    }

    public boolean isConnected(String url) {
        Connection connection = url == null ? null : connections.get(url);
        // state is volatile, so this read needs no lock; the answer can be stale by the time the
        // caller acts on it.
        return connection != null && connection.state == State.OPEN;
    }

    public boolean isConnecting(String url) {
        Connection connection = url == null ? null : connections.get(url);
        return connection != null && connection.state == State.CONNECTING;
    }

    /**
     * Sends req on the connection of its target address; resp waits for the reply. The socket is
     * opened when it is not.
     */
    public void send(DZRequest req, DZResponseListener resp) {
        if (req == null) {
            return;
        }
        // DZRequest turns a null address into an empty string, so the isEmpty check catches both
        // cases.
        String url = req.getTargetUrl();
        if (url == null || url.isEmpty()) {
            if (resp != null) resp.onError("no address", null);
            return;
        }
        Connection connection = connection(url);
        connection.send(req, resp);
    }

    /** Closes url's connection for good: waiting listeners get onClose and are dropped. */
    public void disconnect(String url) {
        Connection connection = url == null ? null : connections.get(url);
        if (connection != null) {
            connection.shutdown();
        }
    }

    private Connection connection(String url) {
        // Lock-free fast path; the synchronized block checks again so two threads racing on a new
        // address still share one Connection.
        Connection connection = connections.get(url);
        if (connection == null) {
            synchronized (connections) {
                connection = connections.get(url);
                if (connection == null) {
                    connection = new Connection(url);
                    connections.put(url, connection);
                }
            }
        }
        return connection;
    }

    private OkHttpClient createClient() {
        DZNetWorkOptions options = networkOptions;
        OkHttpClient.Builder builder = baseClient.newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS);
        if (options != null) {
            // A negative read timeout is clamped to 0, which OkHttp treats as no timeout.
            builder.readTimeout(Math.max(0L, options.getReadTimeOut()), TimeUnit.MILLISECONDS);
            // With keep-alive a ping goes out every 20 seconds; 0 turns pings off.
            builder.pingInterval(options.isKeepAlive() ? 20 : 0, TimeUnit.SECONDS);
            SSLContext sslContext = options.getSSLContext();
            if (sslContext != null) {
                // OkHttp needs a trust manager alongside a custom socket factory; when the
                // platform default cannot be found, the custom SSLContext is not applied.
                X509TrustManager trustManager = defaultTrustManager();
                if (trustManager != null) {
                    builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
                }
            }
        } else {
            // Without options there is no read timeout and pings go out every 20 seconds.
            builder.readTimeout(0, TimeUnit.MILLISECONDS).pingInterval(20, TimeUnit.SECONDS);
        }
        return builder.build();
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "trust manager: " + e);
        }
        return null;
    }

    private static String safe(String url) {
        // Used only for log lines: everything from "token=" on is cut off, so an address ending in
        // "?token=x" is logged ending in "?"; an address without it is logged whole.
        int index = url == null ? -1 : url.indexOf("token=");
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * IDLE before the first open and after disconnect, CONNECTING while a socket is set up, OPEN
     * after onOpen, CLOSED after a drop, failure or bad address.
     */
    private enum State {IDLE, CONNECTING, OPEN, CLOSED}

    /**
     * The request is kept with its listener to pick the reply class and, after a drop, to tell
     * whether the request is still queued.
     */
    private static final class Pending {
        final DZRequest request;
        final DZResponseListener listener;

        Pending(DZRequest request, DZResponseListener listener) {
            this.request = request;
            this.listener = listener;
        }
    }

    /**
     * Except globals and state, every field is read and written only under this object's lock.
     */
    private final class Connection extends WebSocketListener {
        final String url;
        final List<DZResponseListener> globals = new CopyOnWriteArrayList<>();
        /**
         * Keyed by req key; a second request with the same key replaces the first, whose listener
         * then hears nothing.
         */
        final Map<String, Pending> pending = new LinkedHashMap<>();
        /**
         * Listeners that were waiting when the connection dropped; onOpen either returns them to
         * pending or notifies and drops them.
         */
        final List<Pending> stale = new ArrayList<>();
        /**
         * A drop does not clear this list; only failAll and shutdown do, so queued requests
         * survive until the next open.
         */
        final List<DZRequest> outbox = new ArrayList<>();
        volatile State state = State.IDLE;
        WebSocket socket;
        boolean closedByUser;
        /**
         * Raised by each open and by shutdown; callbacks from a socket whose number is no longer
         * current are dropped, so an old socket cannot change this state.
         */
        int generation;

        Connection(String url) {
            this.url = url;
        }

        void send(DZRequest req, DZResponseListener resp) {
            WebSocket open = null;
            synchronized (this) {
                // Sending after disconnect re-enables reconnects, so a disconnected address comes
                // back on its next send.
                closedByUser = false;
                if (resp != null) {
                    // Registered before the write, so a reply that arrives at once still finds its
                    // listener.
                    pending.put(req.getReqKey(), new Pending(req, resp));
                }
                // The socket is taken under the lock but written outside it, so ws.send and the
                // listener calls in write run without this lock held.
                if (state == State.OPEN && socket != null) {
                    open = socket;
                } else {
                    if (isConnectionRequest(req)) {
                        // The connection request goes first, so it is the first frame on a new
                        // socket, ahead of requests queued earlier.
                        outbox.add(0, req);
                    } else {
                        outbox.add(req);
                    }
                    // While CONNECTING, the request only waits in the outbox, so one address never
                    // has two sockets being set up at once.
                    if (state != State.CONNECTING) {
                        open();
                    }
                }
            }
            if (open != null) {
                write(open, req);
            }
        }

        private boolean isConnectionRequest(DZRequest req) {
            return req.getMf() == MF_CONNECTION && req.getSf() == SF_CONNECTION;
        }

        private void write(WebSocket ws, DZRequest req) {
            String frame = req.toRequestString();
            DZNetWorkOptions options = networkOptions;
            boolean ok;
            // The limit counts String characters, not encoded bytes, and a limit of 0 or less
            // means none; an oversized frame is reported as not sent and fails like a send error.
            if (options != null && options.getPayloadLength() > 0 && frame.length() > options.getPayloadLength()) {
                Log.e(TAG, "frame longer than payload length, not sent: " + req.getClass().getSimpleName());
                ok = false;
            } else {
                ok = ws.send(frame);
            }
            DZStateCallback callback = stateCallback;
            if (callback != null) {
                callback.onMessageSent(frame, ok);
            }
            if (!ok) {
                Pending p;
                synchronized (this) {
                    // With the entry removed, a reply that still arrives is handled as
                    // unsolicited.
                    p = pending.remove(req.getReqKey());
                }
                if (p != null) {
                    p.listener.onError("send failed", null);
                }
            }
        }

        /** Opens the socket; the caller holds the lock. */
        private void open() {
            // Reached only from send and reconnect, both of which hold this lock.
            state = State.CONNECTING;
            // The first open makes generation 1 and the reopen after a drop makes it 2, so late
            // callbacks from the first socket carry gen 1 and are ignored.
            final int gen = ++generation;
            try {
                Request request = new Request.Builder().url(url).build();
                socket = createClient().newWebSocket(request, new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        if (gen == generation) Connection.this.onOpen(webSocket, response);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        if (gen == generation) Connection.this.onMessage(webSocket, text);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        // Answers the server's close handshake even for an outdated socket so it
                        // finishes closing; its onClosed is then filtered by the generation check.
                        webSocket.close(code, reason);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        if (gen == generation) Connection.this.onClosed(webSocket, code, reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        if (gen == generation) Connection.this.onFailure(webSocket, t, response);
                    }
                });
            } catch (IllegalArgumentException e) {
                // Request.Builder.url throws IllegalArgumentException for an address it cannot
                // parse; the connection stays CLOSED and no reconnect is scheduled.
                state = State.CLOSED;
                socket = null;
                Log.e(TAG, "bad address " + safe(url) + ": " + e.getMessage());
                // failAll takes this lock and calls listeners, so it runs on the scheduler thread
                // instead of inside open.
                scheduler.execute(() -> failAll("bad address", e));
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            List<DZRequest> toSend;
            List<Pending> reopened = new ArrayList<>();
            synchronized (this) {
                // state is OPEN before the flush, so sends made from the callbacks below are
                // written directly and may reach the socket ahead of the queued requests.
                state = State.OPEN;
                socket = webSocket;
                toSend = new ArrayList<>(outbox);
                outbox.clear();
                // A stale request still in the outbox never reached the server, so its listener
                // waits for the reply again; the others get onOpen and are dropped.
                for (Pending p : stale) {
                    if (toSend.contains(p.request)) {
                        // Never went out: it is sent now and its reply is matched as usual.
                        pending.put(p.request.getReqKey(), p);
                    } else {
                        reopened.add(p);
                    }
                }
                stale.clear();
            }
            Log.d(TAG, "open " + safe(url));
            DZStateCallback callback = stateCallback;
            if (callback != null) callback.onOpen(url);
            for (DZResponseListener listener : globals) {
                listener.onOpen(url);
            }
            for (DZRequest req : toSend) {
                write(webSocket, req);
            }
            for (Pending p : reopened) {
                p.listener.onOpen(url);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            DZStateCallback callback = stateCallback;
            // The callback sees every raw frame, including ones that fail to parse.
            if (callback != null) callback.onMessageReceived(text);
            JSONObject frame;
            try {
                frame = new JSONObject(text);
            } catch (JSONException e) {
                Log.e(TAG, "not a JSON frame: " + e.getMessage());
                return;
            }
            // A missing or JSON null req_id gives no key, so the frame is treated as unsolicited.
            String key = frame.isNull("req_id") ? null : frame.optString("req_id", null);
            Pending p = null;
            if (key != null) {
                synchronized (this) {
                    // remove, not get: each request gets at most one reply; a second frame with
                    // the same req_id goes only to the global listeners.
                    p = pending.remove(key);
                }
            }
            // A missing mf or sf is read as 0.
            DZResponse response = create(p, frame.optInt("mf"), frame.optInt("sf"));
            response.parse(frame);
            if (p != null) {
                try {
                    p.listener.onDataReceived(response);
                } catch (Exception e) {
                    Log.e(TAG, "listener failed", e);
                }
            }
            // Globals also get replies a waiting listener already received; a throwing listener is
            // logged and does not stop the others.
            for (DZResponseListener listener : globals) {
                try {
                    listener.onDataReceived(response);
                } catch (Exception e) {
                    Log.e(TAG, "global listener failed", e);
                }
            }
        }

        private DZResponse create(Pending p, int mf, int sf) {
            Class<? extends DZResponse> clazz = null;
            if (p != null) {
                try {
                    // The request's reply class wins if it exists and extends DZResponse,
                    // otherwise the registry decides; a DZMarketInfoReq without className asks for
                    // DZMarketInfoResp.
                    Class<?> named = Class.forName(p.request.getRespClass());
                    if (DZResponse.class.isAssignableFrom(named)) {
                        clazz = named.asSubclass(DZResponse.class);
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    Log.e(TAG, "no reply class " + p.request.getRespClass());
                }
            }
            if (clazz == null) {
                clazz = functions.get(mf + "/" + sf);
            }
            if (clazz != null) {
                try {
                    // Needs an accessible no-argument constructor; any failure falls through to
                    // DZUnknownResp, so a frame always gets a response object.
                    return clazz.newInstance();
                } catch (Exception e) {
                    Log.e(TAG, "cannot create " + clazz.getName() + ": " + e);
                }
            }
            return new DZUnknownResp();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(code, reason, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // A failure reports code -1 and the exception's message, or "failure" when there is no
            // throwable.
            closed(-1, t == null ? "failure" : String.valueOf(t.getMessage()), t);
        }

        private void closed(int code, String reason, Throwable t) {
            List<Pending> waiting;
            boolean reconnect;
            synchronized (this) {
                state = State.CLOSED;
                socket = null;
                waiting = new ArrayList<>(pending.values());
                pending.clear();
                // Only a drop not caused by disconnect keeps the waiters as stale and schedules a
                // reopen.
                reconnect = !closedByUser;
                if (reconnect) {
                    stale.addAll(waiting);
                }
            }
            Log.d(TAG, "closed " + safe(url) + " code=" + code + " reason=" + reason);
            // Throwables that are not Exceptions are wrapped, so listeners always get an
            // Exception.
            Exception e = t == null ? null : (t instanceof Exception ? (Exception) t : new Exception(t));
            DZStateCallback callback = stateCallback;
            if (callback != null) {
                // Order: state callback, then global listeners, then waiting listeners; each gets
                // onError before onClose when there was a failure.
                if (t != null) callback.onError(url, e);
                callback.onClose(url, code, reason);
            }
            for (DZResponseListener listener : globals) {
                if (t != null) listener.onError(url, e);
                listener.onClose(url, code, reason);
            }
            for (Pending p : waiting) {
                p.listener.onClose(url, code, reason);
            }
            if (reconnect) {
                // If the reopen also fails, its own close schedules the next, so attempts repeat
                // every three seconds until one opens or disconnect is called.
                scheduler.schedule(this::reconnect, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }

        private void reconnect() {
            synchronized (this) {
                // During the delay a send may already have opened the socket, or disconnect may
                // have cancelled retries; in those cases nothing happens.
                if (closedByUser || state == State.OPEN || state == State.CONNECTING) {
                    return;
                }
                open();
            }
        }

        private void failAll(String reason, Exception e) {
            List<Pending> waiting;
            synchronized (this) {
                waiting = new ArrayList<>(pending.values());
                pending.clear();
                // Queued requests are dropped too; those without a listener vanish without notice.
                outbox.clear();
            }
            for (Pending p : waiting) {
                p.listener.onError(reason, e);
            }
        }

        void shutdown() {
            WebSocket ws;
            List<Pending> waiting;
            synchronized (this) {
                closedByUser = true;
                ws = socket;
                socket = null;
                // The bump makes every later callback of the old socket be ignored, including the
                // onClosed caused by the close below.
                generation++;
                state = State.IDLE;
                waiting = new ArrayList<>(pending.values());
                // Waiting and stale listeners both get onClose with code 1000 and are dropped.
                waiting.addAll(stale);
                pending.clear();
                stale.clear();
                outbox.clear();
            }
            if (ws != null) {
                ws.close(1000, "disconnect");
            }
            for (Pending p : waiting) {
                p.listener.onClose(url, 1000, "disconnect");
            }
            DZStateCallback callback = stateCallback;
            // The state callback hears of the close only when a socket existed.
            if (ws != null && callback != null) {
                callback.onClose(url, 1000, "disconnect");
            }
            // Global listeners get no close notice here and are removed, so they must be bound
            // again before the next send.
            globals.clear();
        }
    }
}
