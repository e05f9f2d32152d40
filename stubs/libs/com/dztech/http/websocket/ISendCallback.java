// Stand-in for the maker's HTTP library (com.dztech.http.websocket), written from the app's use of it.
package com.dztech.http.websocket;

/**
 * Result of JSONObjectWebSocketManager.sendRequest(request, callback), called at once on the
 * caller's thread: code 0 when the request was queued on an open connection, -1 otherwise.
 */
public interface ISendCallback {
    void onSendResult(String request, int code, String msg);
}
