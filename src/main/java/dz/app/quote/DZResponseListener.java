package dz.app.quote;

/**
 * Receives what arrives on a gateway connection.
 */
public interface DZResponseListener {

    /**
     * A parsed frame. Returns true when this listener has taken the frame (a one-shot listener is
     * then dropped).
     */
    boolean onDataReceived(DZResponse response);

    /** The connection to address is open. */
    default void onOpen(String address) {
    }

    /** The connection closed. */
    default void onClose(String address, int code, String message) {
    }

    /** The connection failed. */
    default void onError(String address, Exception e) {
    }
}
