/*
 * Builds the Retrofit proxy for T once, at construction. create shapes the OkHttp client from the
 * config: timeouts, body logging when isDebug is set, and an optional SSL context. handleRequest
 * then runs a call synchronously and never throws; HTTP failures and exceptions both come back as
 * HttpResult values.
 */
package net.valvarex.http

import android.util.Log
import net.valvarex.http.entity.HttpServiceConfig
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Base of an HTTP service: builds the Retrofit [api] of type [T] on the configured base address and
 * turns calls into [HttpResult]s. [api] is null when the base address is not an http(s) address.
 */
abstract class AbsHttpRequest<T>(apiClass: Class<T>, val config: HttpServiceConfig, client: OkHttpClient?) {

    /**
     * Besides a non-http(s) address, a base address that Retrofit rejects also leaves this null.
     */
    val api: T? = create(apiClass, config, client)

    /** Runs the call on this thread and reads its {code, message, data}. */
    fun handleRequest(tag: String, call: Call<ResponseBody>): HttpResult {
        return try {
            val response = call.execute()
            // The success body is read first, otherwise the error body. string() consumes the
            // body, so the text is read once and reused for logging and parsing.
            val text = response.body()?.string() ?: response.errorBody()?.string()
            if (config.isDebug) Log.d(TAG, "${config.name}/$tag: ${response.code()} $text")
            // A non-2xx status returns the status code and reason phrase; the body text is only
            // logged.
            if (!response.isSuccessful) {
                HttpResult(response.code(), response.message())
            } else {
                HttpResult.parse(text)
            }
        } catch (e: Exception) {
            Log.e(TAG, "${config.name}/$tag failed: $e")
            HttpResult(HttpResult.NETWORK_ERROR, e.message ?: e.toString())
        }
    }

    companion object {
        private const val TAG = "HttpRequest"

        private fun <T> create(apiClass: Class<T>, config: HttpServiceConfig, client: OkHttpClient?): T? {
            val base = config.baseUrl
            if (!base.startsWith("http://") && !base.startsWith("https://")) return null
            val builder = (client ?: OkHttpClient()).newBuilder()
                .connectTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(config.timeoutSeconds, TimeUnit.SECONDS)
            if (config.isDebug) {
                builder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            }
            // The custom context is applied only when an X509 trust manager is found; otherwise
            // the client keeps its default TLS setup.
            config.sslContext?.let { ssl ->
                defaultTrustManager()?.let { builder.sslSocketFactory(ssl.socketFactory, it) }
            }
            return try {
                Retrofit.Builder()
                    .baseUrl(if (base.endsWith("/")) base else "$base/")
                    .client(builder.build())
                    .build()
                    .create(apiClass)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "${config.name}: bad base address: ${e.message}")
                null
            }
        }

        private fun defaultTrustManager(): X509TrustManager? {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init(null as KeyStore?)
            return factory.trustManagers.firstOrNull { it is X509TrustManager } as X509TrustManager?
        }
    }
}
