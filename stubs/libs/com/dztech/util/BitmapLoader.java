// Stands in for the maker's library class com.dztech.util.BitmapLoader (not served), written from its callers.
package com.dztech.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads images over HTTP on a background thread and decodes them. The adapter is called on
 * that background thread, so callers post UI work themselves. Decoded bitmaps are kept in a small
 * memory cache by URL unless the caller asks for no cache.
 */
public final class BitmapLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapLoader");
        t.setDaemon(true);
        return t;
    });
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private BitmapLoader() {
    }

    /** Receives the downloaded image or the failure; both do nothing unless overridden. */
    public static class HttpImageResponseAdapter {
        public HttpImageResponseAdapter() {
        }

        public void onSuccess(String url, Bitmap bitmap) {
        }

        public void onError(String desc, Throwable e) {
        }
    }

    /** downloadImage(url, true, adapter). */
    public static void downloadImage(String url, HttpImageResponseAdapter adapter) {
        downloadImage(url, true, adapter);
    }

    /**
     * Downloads and decodes the image at url.
     *
     * @param useCache take a cached bitmap for this url if there is one, and cache the result
     */
    public static void downloadImage(final String url, final boolean useCache, final HttpImageResponseAdapter adapter) {
        EXECUTOR.execute(() -> {
            if (url == null || url.isEmpty()) {
                if (adapter != null) adapter.onError("empty url", new IllegalArgumentException("url is empty"));
                return;
            }
            if (useCache) {
                Bitmap cached = CACHE.get(url);
                if (cached != null) {
                    if (adapter != null) adapter.onSuccess(url, cached);
                    return;
                }
            }
            try {
                Request request = new Request.Builder().url(url).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    byte[] bytes = body.bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        throw new IOException("not an image: " + url);
                    }
                    if (useCache) {
                        CACHE.put(url, bitmap);
                    }
                    if (adapter != null) adapter.onSuccess(url, bitmap);
                }
            } catch (IOException | RuntimeException e) {
                if (adapter != null) adapter.onError(String.valueOf(e.getMessage()), e);
            }
        });
    }
}
