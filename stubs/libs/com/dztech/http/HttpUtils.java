// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it:
// JSON POSTs over OkHttp, sent asynchronously, with the listener called on the Android main thread.
package com.dztech.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import hk.android.volley.Request;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Every method POSTs a JSON body (Content-Type application/json) to a full URL and returns at once.
 * The reply reaches the listener on the main thread: a JSON object through onResponse, anything else
 * through onErrorResponse, with these codes:
 * <ul>
 * <li>the HTTP status, when it is not 2xx;</li>
 * <li>{@link #ERROR_NETWORK} when the server cannot be reached or the connection breaks;</li>
 * <li>{@link #ERROR_TIMEOUT} when every attempt timed out;</li>
 * <li>{@link #ERROR_PARSE} when the reply is not a JSON object;</li>
 * <li>{@link #ERROR_REQUEST} when the request cannot be built (bad URL or header).</li>
 * </ul>
 * Without HttpOtherParams a request has {@link #DEFAULT_TIMEOUT_MS} per attempt and
 * {@link #DEFAULT_MAX_RETRIES} retry after a timeout.
 */
public final class HttpUtils {
    private static final String TAG = "HttpUtils";

    static final int ERROR_NETWORK = -1;
    static final int ERROR_TIMEOUT = -2;
    static final int ERROR_PARSE = -3;
    static final int ERROR_REQUEST = -4;

    static final int DEFAULT_TIMEOUT_MS = 10_000;
    static final int DEFAULT_MAX_RETRIES = 1;
    static final float DEFAULT_BACKOFF_MULTIPLIER = 1f;

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final HttpRetryPolicy DEFAULT_POLICY =
            new HttpRetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULTIPLIER);

    private static volatile OkHttpClient client;
    private static volatile Handler mainHandler;

    private HttpUtils() {
    }

    public static void post(String url, JSONObject body, ResponseListener listener) {
        send(url, String.valueOf(body), null, null, listener);
    }

    public static void post(String url, JSONObject body, Map<String, String> headers, ResponseListener listener) {
        send(url, String.valueOf(body), headers, null, listener);
    }

    public static void post(String url, String json, Map<String, String> headers, HttpOtherParams otherParams,
                            ResponseListener listener) {
        send(url, json, headers, otherParams, listener);
    }

    /** Posts JSON text as it is. */
    public static void postJson(String url, String json, ResponseListener listener) {
        send(url, json, null, null, listener);
    }

    /** Like post, and returns the request so that the caller can cancel it. */
    public static Request<JSONObject> postResult(String url, JSONObject body, ResponseListener listener) {
        return send(url, String.valueOf(body), null, null, listener);
    }

    private static JsonPost send(String url, String json, Map<String, String> headers,
                                 HttpOtherParams otherParams, ResponseListener listener) {
        HttpRetryPolicy policy = otherParams != null && otherParams.getRetryPolicy() != null
                ? otherParams.getRetryPolicy() : DEFAULT_POLICY;
        JsonPost post = new JsonPost(url, listener, policy);
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(url)
                    .post(RequestBody.create(json == null ? "" : json, JSON));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        builder.header(header.getKey(), header.getValue());
                    }
                }
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // okhttp rejects a null or malformed URL and non-ASCII header values.
            Log.w(TAG, "cannot send to " + url + ": " + e);
            post.deliverError(ERROR_REQUEST, "bad request: " + e.getMessage());
            return post;
        }
        post.start(request);
        return post;
    }

    private static OkHttpClient client() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (HttpUtils.class) {
                c = client;
                if (c == null) {
                    // Retries are ours (on timeout only, as the policy says), not okhttp's.
                    c = new OkHttpClient.Builder().retryOnConnectionFailure(false).build();
                    client = c;
                }
            }
        }
        return c;
    }

    private static void runOnMainThread(Runnable runnable) {
        Handler h = mainHandler;
        if (h == null) {
            synchronized (HttpUtils.class) {
                h = mainHandler;
                if (h == null) {
                    h = new Handler(Looper.getMainLooper());
                    mainHandler = h;
                }
            }
        }
        h.post(runnable);
    }

    /** One POST with its attempts; the Request handed to callers of postResult. */
    private static final class JsonPost extends Request<JSONObject> implements Callback {
        private final ResponseListener listener;
        private final HttpRetryPolicy policy;
        private okhttp3.Request request;
        private volatile Call call;
        private int timeoutMs;
        private int attempt;

        JsonPost(String url, ResponseListener listener, HttpRetryPolicy policy) {
            super(url);
            this.listener = listener;
            this.policy = policy;
            this.timeoutMs = policy.getTimeoutMs();
        }

        void start(okhttp3.Request request) {
            this.request = request;
            enqueue();
        }

        private void enqueue() {
            if (isCanceled()) {
                return;
            }
            long timeout = Math.max(0, timeoutMs);
            OkHttpClient attemptClient = client().newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            Call c = attemptClient.newCall(request);
            call = c;
            if (isCanceled()) {
                return;
            }
            c.enqueue(this);
        }

        @Override
        protected void onCancel() {
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public void onFailure(Call c, IOException e) {
            if (isCanceled()) {
                return;
            }
            if (e instanceof InterruptedIOException) {
                if (attempt < policy.getMaxRetries()) {
                    attempt++;
                    timeoutMs += (int) (timeoutMs * policy.getBackoffMultiplier());
                    Log.i(TAG, "timeout, retry " + attempt + " with " + timeoutMs + " ms: " + getUrl());
                    enqueue();
                    return;
                }
                deliverError(ERROR_TIMEOUT, "timeout: " + getUrl());
            } else {
                deliverError(ERROR_NETWORK, "network error: " + e);
            }
        }

        @Override
        public void onResponse(Call c, Response response) {
            if (isCanceled()) {
                response.close();
                return;
            }
            String text;
            try (ResponseBody body = response.body()) {
                text = body == null ? "" : body.string();
            } catch (IOException e) {
                onFailure(c, e);
                return;
            }
            if (!response.isSuccessful()) {
                String msg = response.message();
                if (msg == null || msg.isEmpty()) {
                    msg = "HTTP " + response.code();
                }
                deliverError(response.code(), text.isEmpty() ? msg : msg + ": " + text);
                return;
            }
            Object value;
            try {
                value = new JSONTokener(text).nextValue();
            } catch (JSONException e) {
                value = null;
            }
            if (value instanceof JSONObject) {
                deliverResponse((JSONObject) value);
            } else {
                deliverError(ERROR_PARSE, "reply is not a JSON object: " + abbreviate(text));
            }
        }

        private void deliverResponse(JSONObject response) {
            runOnMainThread(() -> {
                if (!isCanceled() && listener != null) {
                    listener.onResponse(response);
                }
            });
        }

        void deliverError(int code, String msg) {
            runOnMainThread(() -> {
                if (!isCanceled() && listener != null) {
                    listener.onErrorResponse(code, msg == null ? "" : msg);
                }
            });
        }

        private static String abbreviate(String text) {
            return text.length() <= 200 ? text : text.substring(0, 200) + "...";
        }
    }
}
