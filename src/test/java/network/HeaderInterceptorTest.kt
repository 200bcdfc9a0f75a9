/*
 * Pins down what HeaderInterceptor adds to a request. Each case sends requestWithParams to a
 * chosen host on the mock server. Client headers go only to the app's own hosts. Language is
 * picked from the system language, then the app language, then the first supported entry. District
 * or Pickup depends on the delivery flag. Optional headers appear only once set, and a missing
 * device id is generated and stored.
 */
package network

import app.ServerTest

import com.foodsoul.data.dto.branch.Branch

import device.DeviceInfo

import okhttp3.mockwebserver.RecordedRequest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

import storage.BranchStore
import storage.ServerSettings
import storage.SessionStore

class HeaderInterceptorTest : ServerTest() {
    /**
     * The host defaults to the app's test host; other names let a test check which headers are
     * left out.
     */
    private fun request(host: String = "api.testhost.example"): RecordedRequest {
        return send(
            api.requestWithParams("http://$host:${server.port}/", emptyMap(), emptyMap()), Map::class.java, "GET", "/"
        )
    }

    @Test
    fun headersGoOnlyToTheAppsHosts() {
        DeviceInfo.instance.setProject("shop")
        val request = request()
        assertEquals("shop", request.getHeader("Project"))
        assertEquals("UTF-8", request.getHeader("Charset"))
        // 64 is the length of a hex SHA-256 digest, as DeviceInfo.sign produces; the value itself
        // is not checked.
        assertEquals(64, request.getHeader("Signature")!!.length)
        // nottesthost.example ends with the test host's name but has no dot before it, so this
        // also rules out a plain suffix match on the host.
        listOf("localhost", "nottesthost.example").map { request(it) }.forEach { other ->
            listOf("UUID", "Signature", "Platform", "Language", "Project", "Branch").forEach {
                assertNull(it, other.getHeader(it))
            }
        }
    }

    @Test
    fun systemLanguageIsSentWhenSupportedInAnyCase() {
        // The supported list holds EN in upper case; the expected "en" shows the match ignores
        // case and that the system language wins over the app language.
        DeviceInfo.instance.setSupportedLanguages(listOf("de", "EN"))
        DeviceInfo.instance.setAppLanguage("de")
        assertEquals("en", request().getHeader("Language"))
    }

    @Test
    fun unsupportedSystemLanguageFallsBackToTheAppLanguage() {
        // The system language is not in the list, so the app language fr is sent.
        DeviceInfo.instance.setSupportedLanguages(listOf("de", "fr"))
        DeviceInfo.instance.setAppLanguage("fr")
        assertEquals("fr", request().getHeader("Language"))
    }

    @Test
    fun unsupportedSystemLanguageWithoutAppLanguageFallsBackToTheFirstSupported() {
        // ServerTest leaves the app language empty, so the first supported entry, de, is sent.
        DeviceInfo.instance.setSupportedLanguages(listOf("de", "fr"))
        assertEquals("de", request().getHeader("Language"))
    }

    @Test
    fun branchHeaders() {
        // With no branch, or with a branch whose id is 0, neither District nor Pickup is sent, and
        // Branch falls back to 0 while DeviceInfo has no branch id.
        listOf(null, Branch(0)).forEach {
            BranchStore.instance.setBranch(it)
            val request = request()
            assertNull(request.getHeader("District"))
            assertNull(request.getHeader("Pickup"))
            assertEquals("0", request.getHeader("Branch"))
        }
        // The stored branch 7 goes out as District, while Branch carries DeviceInfo's id 3, not
        // the stored branch's id.
        BranchStore.instance.setBranch(Branch(7))
        DeviceInfo.instance.setBranchId(3)
        val delivery = request()
        assertEquals("7", delivery.getHeader("District"))
        assertNull(delivery.getHeader("Pickup"))
        assertEquals("3", delivery.getHeader("Branch"))
        // Turning delivery off moves the same id from District to Pickup.
        BranchStore.instance.isDelivery = false
        val pickup = request()
        assertEquals("7", pickup.getHeader("Pickup"))
        assertNull(pickup.getHeader("District"))
    }

    @Test
    fun optionalHeadersOnlyWhenSet() {
        // The names are in the same order as the expected values at the end of the test.
        val names = listOf("Token-Device", "City", "Session", "Token-Access", "Account")
        val unset = request()
        names.forEach { assertNull(it, unset.getHeader(it)) }
        DeviceInfo.instance.setTokenDevice("device")
        DeviceInfo.instance.setCity("Paris")
        SessionStore.instance.setSessionId("session")
        DeviceInfo.instance.setTokenAccess("access")
        // 12.9 is expected as "12", so the fraction is dropped rather than rounded up.
        DeviceInfo.instance.setAccountId(12.9)
        val set = request()
        assertEquals(listOf("device", "Paris", "session", "access", "12"), names.map { set.getHeader(it) })
    }

    @Test
    fun storedDeviceIdIsSent() {
        ServerSettings.instance.setDeviceId("stored-id")
        assertEquals("stored-id", request().getHeader("UUID"))
    }

    @Test
    fun missingDeviceIdIsGeneratedAndStored() {
        // ServerTest stores an empty id, so this request must create one; the value sent is not
        // empty and afterwards equals the stored one.
        val sent = request().getHeader("UUID")
        assertNotEquals("", sent)
        assertEquals(ServerSettings.instance.getDeviceId(), sent)
    }
}
