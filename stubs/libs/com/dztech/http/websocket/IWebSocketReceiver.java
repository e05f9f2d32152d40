// Stand-in for the maker's HTTP library (com.dztech.http.websocket), written from the app's use of it.
package com.dztech.http.websocket;

import org.json.JSONObject;

/** The events of a SimpleJSONObjectWebSocketManager, called on the main thread. */
public interface IWebSocketReceiver {
    void onOpen();

    void onClose();

    void onDataReceiver(JSONObject object);
}
