package net.valvarex.quote.sdk

/**
 * State of the user's token.
 */
enum class TokenStatus {
    /** No token was sent */
    NOTHING,
    /** The token is disabled, expired or otherwise invalid */
    INVALID,
    /** The token is valid but has no quote permission */
    INVALID_QUOTE_PERMISSION,
    VALID
}
