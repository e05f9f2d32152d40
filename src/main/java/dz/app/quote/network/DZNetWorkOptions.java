package dz.app.quote.network;

import javax.net.ssl.SSLContext;

/**
 * Options of the gateway WebSocket connection.
 */
public class DZNetWorkOptions {

    /** Largest frame accepted, in bytes; 0 means no limit. */
    private int payloadLength = 0;

    /** Whether WebSocket pings keep the connection alive. */
    private boolean keepAlive = true;

    /** Read timeout in milliseconds; 0 means none. */
    private long readTimeOut = 0L;

    /** Context for wss:// connections; null uses the platform default. */
    private SSLContext sslContext;

    public DZNetWorkOptions() {
    }

    public DZNetWorkOptions(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public DZNetWorkOptions(int payloadLength, boolean keepAlive, long readTimeOut) {
        this.payloadLength = payloadLength;
        this.keepAlive = keepAlive;
        this.readTimeOut = readTimeOut;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }

    public void setSSLContext(SSLContext sslContext) {
        this.sslContext = sslContext;
    }
}
