// Stand-in for the maker's repackaged Volley (hk.android.volley.Request), written from the app's use:
// the handle HttpUtils.postResult returns for a request in flight, which the holder may cancel.
package hk.android.volley;

/**
 * A request that has been sent. Cancelling it stops the transfer if it is still running and makes
 * sure the listener is never called for it.
 */
public abstract class Request<T> {
    private final String url;
    private volatile boolean canceled;

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Cancels the request; no listener call follows, even for a reply already on its way. */
    public void cancel() {
        canceled = true;
        onCancel();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Called once by cancel(), for the transport to stop the transfer. */
    protected abstract void onCancel();
}
