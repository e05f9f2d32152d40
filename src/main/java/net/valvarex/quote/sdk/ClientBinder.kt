package net.valvarex.quote.sdk

/**
 * Something that sends its requests through a bound client bridge.
 */
interface ClientBinder {
    fun bindClient(clientBridge: ClientBridgeListener?)
}
