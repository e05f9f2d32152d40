// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it.
package com.dztech.http;

import org.json.JSONObject;

/**
 * Receives the end of one HttpUtils request, always on the main thread.
 */
public interface ResponseListener {
    /** The server answered with HTTP 2xx and a JSON object. */
    void onResponse(JSONObject response);

    /**
     * The request failed: no connection, a timeout, an HTTP status other than 2xx (code is then
     * that status), or a reply that is not a JSON object. msg is never null.
     */
    void onErrorResponse(int code, String msg);
}
