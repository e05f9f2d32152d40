package net.valvarex.quote.sdk

/**
 * Build settings of the quote library.
 */
object BuildConfig {
    const val BUILD_TYPE = "release"
    const val DEBUG = false
}
