// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it.
package com.dztech.http;

/** Per-request settings other than URL, body and headers: for now the retry policy. */
public class HttpOtherParams {
    private final HttpRetryPolicy retryPolicy;

    public HttpOtherParams(HttpRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    HttpRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }
}
