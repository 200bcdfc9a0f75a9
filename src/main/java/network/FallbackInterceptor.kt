package network

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import storage.ServerSettings

/**
 * Only IllegalArgumentException thrown while proceeding is caught here; IOException and other
 * failures still propagate.
 */
class FallbackInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            chain.proceed(chain.request())
        } catch (e: IllegalArgumentException) {
            // A request that cannot be sent is replaced by one to the base URL
            val builder = Request.Builder()
            // If no base URL is stored, a fixed public address is used instead.
            val url = ServerSettings.instance.baseUrl
            chain.proceed(builder.url(url ?: "https://google.com").build())
        }
    }
}
