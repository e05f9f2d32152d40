// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it.
package com.dztech.http;

/**
 * Like HttpContentParams, for callers that post the body as text: build() is the JSON text.
 */
public class HttpContentParams2 extends HttpContentParams {

    @Override
    public HttpContentParams2 put(String key, Object value) {
        super.put(key, value);
        return this;
    }

    public String build() {
        return get().toString();
    }
}
