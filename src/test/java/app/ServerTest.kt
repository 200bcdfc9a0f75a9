package app

import com.google.gson.Gson
import com.google.gson.JsonObject

import device.DeviceInfo

import network.ApiService

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import retrofit2.Call

import storage.BranchStore
import storage.ServerSettings
import storage.SessionStore

/**
 * Runs the App that Robolectric starts from the manifest against MockWebServer at the test host,
 * with the singletons' values reset, since they outlive one test in the sandbox.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    /**
     * As a rule, the server starts before each test and shuts down after it.
     */
    @get:Rule
    val server = MockWebServer()

    /**
     * Each read goes through the App, so every test gets the apiService of its own App.
     */
    val api: ApiService
        get() = (RuntimeEnvironment.getApplication() as App).apiService

    @Before
    fun resetSettings() {
        // Must be set before api is first read, because App reads the base URL only once.
        ServerSettings.instance.baseUrl = "http://api.testhost.example:${server.port}/"
        // An empty id makes the header code generate and store a new one.
        ServerSettings.instance.setDeviceId("")
        SessionStore.instance.setSessionId(null)
        BranchStore.instance.isDelivery = true
        BranchStore.instance.setBranch(null)
        DeviceInfo.instance.apply {
            setSupportedLanguages(listOf("en"))
            setAppLanguage("")
            setTokenDevice(null)
            setBranchId(null)
            setCity(null)
            setTokenAccess(null)
            setAccountId(null)
        }
    }

    fun json(text: String): JsonObject {
        return Gson().fromJson(text, JsonObject::class.java)
    }

    /**
     * Makes the call, checks that its answer is parsed as the type, and that the server received
     * the method, path and body given (a null body is left to the caller).
     */
    fun send(
        call: Call<*>,
        type: Class<*>,
        method: String,
        path: String,
        body: String? = "",
        answer: String = "{}"
    ): RecordedRequest {
        server.enqueue(MockResponse().setBody(answer))
        // body() is null on a non-2xx answer, which then fails the isInstance check.
        assertTrue(type.isInstance(call.execute().body()))
        // Waits for the request this call just sent; one answer is queued per call.
        val request = server.takeRequest()
        assertEquals(method, request.method)
        assertEquals(path, request.path)
        // Multipart callers pass null because the random boundary makes the body unpredictable.
        if (body != null) {
            assertEquals(body, request.body.readUtf8())
        }
        return request
    }
}
