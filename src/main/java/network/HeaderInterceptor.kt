/*
 * Adds device, session and branch headers to each request bound for the app's own hosts, and
 * passes every other request through unchanged. The language and device id are each worked out
 * once per interceptor instance: the language on first use, and the device id at construction,
 * where a missing stored id is generated and saved. For each request, intercept hands the request
 * to addHeaders. addHeaders reads the current values from DeviceInfo, SessionStore and
 * BranchStore, signs a fresh payload and returns a builder, which intercept then builds and
 * proceeds with.
 */
package network

import android.content.res.Resources
import android.os.Build

import device.DeviceInfo

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import storage.BranchStore
import storage.ServerSettings
import storage.SessionStore

class HeaderInterceptor(private val mDebug: Boolean) : Interceptor {
    /**
     * This is overwritten on every matching request. addHeaders is synchronized, so concurrent
     * calls cannot interleave this write with the Signature header that reads it.
     */
    private var mSignature: String = ""

    // The system language if the app supports it, otherwise the app's default language
    private val language: String by lazy {
        val languages = DeviceInfo.instance.getSupportedLanguages()
        val appLanguage = DeviceInfo.instance.getAppLanguage()
        // An empty app language falls back to the first supported language, so the supported list
        // must not be empty at this point.
        val firstDefaultLanguage = appLanguage.ifEmpty {
            languages[0]
        }

        val configuration = Resources.getSystem().configuration
        // Android N introduced a locale list; older versions expose only the single deprecated
        // locale field.
        val defaultLanguage =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.locales[0]
            } else {
                @Suppress("DEPRECATION")
                configuration.locale
            }
        // For example, a system language of de, supported languages en and ru, and no app language
        // give de here; de is not listed, so the header sends en.
        val currentLanguage = (if (defaultLanguage.language.isNotEmpty()) {
            defaultLanguage.language
        } else {
            firstDefaultLanguage
        }).lowercase()

        var selectedLanguage: String = currentLanguage
        val isListedLanguage = languages.any { listedLanguage ->
            listedLanguage.equals(selectedLanguage, true)
        }
        if (!isListedLanguage) {
            selectedLanguage = firstDefaultLanguage
        }

        selectedLanguage
    }
    /**
     * This runs when the interceptor is constructed. If no id is stored yet, a new one is
     * generated and saved, and later instances reuse the saved id.
     */
    private val deviceLocalId: String = run {
        val serverSettings = ServerSettings.instance
        val deviceId = serverSettings.getDeviceId()

        if (deviceId.isNullOrEmpty()) {
            val newDeviceId = DeviceInfo.instance.generateDeviceId()
            serverSettings.setDeviceId(newDeviceId)
            newDeviceId
        } else {
            deviceId
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest = addHeaders(request)

        return chain.proceed(newRequest.build())
    }

    /**
     * Adds the client headers to requests bound for the app's own hosts.
     */
    @Synchronized
    private fun addHeaders(request: Request): Request.Builder {
        val newRequestBuilder: Request.Builder = request.newBuilder()
        // Either name matches itself and its subdomains, and no other host.
        val host = request.url().host()
        // For example, api.mainhost.example matches, while xmainhost.example does not, because the
        // suffix check needs the leading dot.
        val isAppHost = { name: String -> host == name || host.endsWith(".$name") }

        return if (isAppHost("mainhost.example") || isAppHost("testhost.example")) {
            // The signature is recomputed for every matching request from a payload that includes
            // the device id.
            val data = DeviceInfo.instance.buildPayload(mDebug, deviceLocalId)
            mSignature = DeviceInfo.instance.sign(data)
            newRequestBuilder.header("User-Agent", DeviceInfo.instance.getUserAgent())
                .header("Charset", "UTF-8")
                .header("Token-Authorization", DeviceInfo.instance.getTokenAuthorization())
                .header("Manufacturer", DeviceInfo.instance.getManufacturer())
                .header("UUID", deviceLocalId)
                .header("Signature", mSignature)
                .apply {
                    // Optional values are added only when present, so a null token leaves the
                    // header out rather than sending an empty value.
                    DeviceInfo.instance.getTokenDevice()?.let {
                        header("Token-Device", it)
                    }
                }
                .header("Platform", DeviceInfo.instance.getPlatform())
                .header("Chain", DeviceInfo.instance.getChain(mDebug))
                .header("Branch", "${DeviceInfo.instance.getBranchId() ?: 0}")
                .apply {
                    DeviceInfo.instance.getCity()?.let {
                        header("City", it)
                    }
                }
                .header("Language", language)
                .header("Project", DeviceInfo.instance.getProject())
                .apply {
                    SessionStore.instance.getSessionId()?.let {
                        header("Session", it)
                    }
                }
                .apply {
                    val branchStore = BranchStore.instance
                    // The header name follows the order mode, District for delivery and Pickup
                    // otherwise; a missing branch or an id of 0 omits the header entirely.
                    val headerName =
                        if (branchStore.isDelivery) "District"
                        else "Pickup"
                    val branchId = branchStore.getBranch()?.id ?: 0
                    if (branchId != 0) {
                        header(headerName, branchId.toString())
                    }
                }
                .apply {
                    DeviceInfo.instance.getTokenAccess()?.let {
                        header("Token-Access", it)
                    }
                }
                .apply {
                    DeviceInfo.instance.getAccountId()?.let {
                        header("Account", it.toInt().toString())
                    }
                }
        } else {
            // Requests to any other host keep their original headers.
            newRequestBuilder
        }
    }
}
