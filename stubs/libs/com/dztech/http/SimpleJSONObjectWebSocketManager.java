// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it.
package com.dztech.http;

import com.dztech.http.websocket.IWebSocketReceiver;

import org.json.JSONObject;

import java.util.Observer;

/**
 * A JSONObjectWebSocketManager whose events go to one IWebSocketReceiver instead of observers:
 * set the receiver, then addObserver() connects.
 */
public class SimpleJSONObjectWebSocketManager extends JSONObjectWebSocketManager {
    private volatile IWebSocketReceiver receiver;
    private final Observer dispatcher = (o, arg) -> {
        IWebSocketReceiver r = receiver;
        if (r == null) {
            return;
        }
        if (arg == WSCState.OPEN) {
            r.onOpen();
        } else if (arg == WSCState.CLOSE) {
            r.onClose();
        } else if (arg instanceof JSONObject) {
            r.onDataReceiver((JSONObject) arg);
        }
    };

    public SimpleJSONObjectWebSocketManager(String name, String url) {
        super(name, url);
    }

    public void setIWebSocketReceiver(IWebSocketReceiver receiver) {
        this.receiver = receiver;
    }

    /** Hands the events to the receiver and connects. */
    public void addObserver() {
        addObserver(dispatcher);
        connect();
    }
}
