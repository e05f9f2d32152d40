package dz.app.quote.network;

/**
 * State of the gateway connections.
 */
public interface DZStateCallback {

    void onOpen(String url);

    /** A frame was handed to the socket (isSuccess) or could not be. */
    void onMessageSent(String req, boolean isSuccess);

    /** A text frame arrived. */
    void onMessageReceived(String msg);

    void onClose(String url, int errorCode, String reason);

    void onError(String url, Exception e);
}
