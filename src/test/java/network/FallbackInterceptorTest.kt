/*
 * Checks FallbackInterceptor. A request OkHttp refuses to send, here one carrying a non-ASCII
 * city, reaches the server as GET / on the base URL, which is localhost and so gets no UUID
 * header. An IOException from a stopped server still reaches the caller.
 */
package network

import app.ServerTest

import device.DeviceInfo

import java.io.IOException

import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

import storage.ServerSettings

class FallbackInterceptorTest : ServerTest() {
    @Test
    fun requestThatCannotBeSentIsReplacedByTheBaseUrl() {
        ServerSettings.instance.baseUrl = "http://localhost:${server.port}/"
        DeviceInfo.instance.setCity("Москва")
        val url = "http://api.testhost.example:${server.port}/list"
        val request = send(api.requestWithParams(url, mapOf("page" to 1), emptyMap()), Map::class.java, "GET", "/")
        assertNull(request.getHeader("UUID"))
    }

    @Test
    fun ioExceptionIsNotReplaced() {
        val call = api.signOut()
        server.shutdown()
        assertThrows(IOException::class.java) { call.execute() }
    }
}
