/*
 * Checks that the application Robolectric starts is App and that its ApiService reaches the test
 * server with the Host, UUID, Platform and Language headers.
 */
package app

import com.foodsoul.data.ws.response.FavoriteResponse

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

import storage.ServerSettings

class AppTest : ServerTest() {
    @Test
    fun appSendsRequestsWithClientHeaders() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val request = send(api.getFavoriteItems(), FavoriteResponse::class.java, "GET", "/client/favorite_items")
        assertEquals("api.testhost.example:${server.port}", request.getHeader("Host"))
        // Read after the call, so the comparison is with the id stored by the time the request
        // went out, not the empty one that ServerTest sets.
        assertEquals(ServerSettings.instance.getDeviceId(), request.getHeader("UUID"))
        assertEquals("android", request.getHeader("Platform"))
        assertEquals("en", request.getHeader("Language"))
    }
}
