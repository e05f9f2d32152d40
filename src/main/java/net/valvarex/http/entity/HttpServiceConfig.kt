package net.valvarex.http.entity

import javax.net.ssl.SSLContext

/**
 * Settings of an HTTP service: a name for logs, the base address (ending with "/"), whether to log
 * bodies, the TLS context and timeouts.
 */
data class HttpServiceConfig(
    val name: String,
    val baseUrl: String,
    val isDebug: Boolean = false,
    val sslContext: SSLContext? = null,
    val timeoutSeconds: Long = 15L
) {
    constructor(name: String, baseUrl: String, debug: Boolean) : this(name, baseUrl, debug, null)
}
