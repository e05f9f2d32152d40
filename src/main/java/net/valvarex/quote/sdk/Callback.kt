package net.valvarex.quote.sdk

/**
 * Result of a call that yields one value.
 */
interface Callback<T> {
    fun callback(data: T?, code: Int, message: String?)

    /** A successful result. */
    fun onResult(data: T?) {
        callback(data, QuoteClient.SUCCESS, "")
    }
}
