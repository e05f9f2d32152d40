// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it.
package com.dztech.http;

/**
 * Timeout and retries of one request. Each attempt may take timeoutMs to connect and timeoutMs
 * between reads; an attempt that times out is tried again up to maxRetries times, and each retry
 * waits longer: timeout += timeout * backoffMultiplier.
 */
public class HttpRetryPolicy {
    private final int timeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;

    public HttpRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    int getTimeoutMs() {
        return timeoutMs;
    }

    int getMaxRetries() {
        return maxRetries;
    }

    float getBackoffMultiplier() {
        return backoffMultiplier;
    }
}
