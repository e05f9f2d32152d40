package net.valvarex.quote.sdk

/**
 * State of a gateway connection as reported to [QuoteClient.OnConnectionStateListener.onConnectionBinder].
 */
enum class ConnectionStatus {
    /** Socket open */
    OPEN,
    /** Socket closed */
    CLOSE,
    /** Socket failed */
    ERROR,
    /** No connection object exists */
    NO_CONNECTION,
    /** The permission check passed */
    VALID_PERMISSION,
    /** The permission check failed, or no quote permission */
    INVALID_PERMISSION,
    /** Token missing or invalid */
    INVALID_TOKEN,
    /** The gateway list could not be fetched */
    ERR_GATEWAYS,
    /** The gateway list is empty */
    NO_GATEWAYS,
    /** A gateway was chosen and the connection to it starts */
    GOTO_CONNECT,
    UNKNOWN
}
