/*
 * Exercises the ApiService calls against the mock server through ServerTest.send, grouped by area
 * of the API. Each call is checked for its HTTP method, its path with any action query, the body
 * as sent, and whether its answer parses into the expected response type. JSON bodies are built
 * with json() and compared as text, so key order and spacing must match what Gson writes.
 * Multipart calls pass a null body to send and have their part names checked by assertParts. Some
 * calls also check the Content-Type header or extra headers.
 */
package network

import app.ServerTest

import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.dto.chat.MessageStatusBody
import com.foodsoul.data.ws.response.AddressesResponse
import com.foodsoul.data.ws.response.AuthResponse
import com.foodsoul.data.ws.response.CancelOrderResponse
import com.foodsoul.data.ws.response.ClientBonusesResponse
import com.foodsoul.data.ws.response.ClientResponse
import com.foodsoul.data.ws.response.DocumentsResponse
import com.foodsoul.data.ws.response.FavoriteResponse
import com.foodsoul.data.ws.response.GetChatResponse
import com.foodsoul.data.ws.response.GetPromoOfferResponse
import com.foodsoul.data.ws.response.MessageStatusesResponse
import com.foodsoul.data.ws.response.NewCandidateResponse
import com.foodsoul.data.ws.response.OffersIdsResponse
import com.foodsoul.data.ws.response.OrderHistoryResponse
import com.foodsoul.data.ws.response.SendAddressResponse
import com.foodsoul.data.ws.response.SendFeedBackResponse
import com.foodsoul.data.ws.response.SendOrderResponse
import com.foodsoul.data.ws.response.SendWebOrderResponse
import com.foodsoul.data.ws.response.SettingsResponse
import com.foodsoul.data.ws.response.SuccessResponse
import com.foodsoul.data.ws.response.TimeResponse
import com.foodsoul.data.ws.response.UnregisterAppResponse
import com.foodsoul.data.ws.response.UpdateFavoriteResponse
import com.foodsoul.data.ws.response.VacanciesResponse

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.mockwebserver.RecordedRequest

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiServiceTest : ServerTest() {
    /**
     * Compared with assertEquals, so the header must be exactly this value, with no parameters
     * after it.
     */
    private val jsonType = "application/json"

    /**
     * Wraps a string as a text/plain body; it serves both as multipart field values and as the
     * fake image content.
     */
    private fun text(value: String): RequestBody {
        return RequestBody.create(MediaType.get("text/plain"), value)
    }

    /**
     * One file part named file with filename a.png, shared by every multipart call; assertParts
     * always looks for it in addition to the names it is given.
     */
    private val file = MultipartBody.Part.createFormData("file", "a.png", text("png"))

    private fun assertParts(request: RecordedRequest, vararg names: String) {
        // The !! fails the test with a null-pointer error if no Content-Type header was sent.
        assertTrue(request.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        // The body can still be read here only because send was given a null body, and so left it
        // unread.
        val body = request.body.readUtf8()
        (names.toList() + "file\"; filename=\"a.png").forEach {
            // The file part's name and filename share one disposition header, which is why its
            // expected entry holds the closing quote and the filename. The name doubles as the
            // failure message, so a failing run shows which part is missing.
            assertTrue(it, body.contains("form-data; name=\"$it\""))
        }
    }

    /**
     * signIn takes its action as an argument, which ends up in the query; the other three calls
     * set their own action.
     */
    @Test
    fun clientAccount() {
        val request = send(
            api.signIn("sign_in", json("""{"phone":"1"}""")), AuthResponse::class.java,
            "POST", "/client/?action=sign_in", """{"phone":"1"}"""
        )
        assertEquals(jsonType, request.getHeader("Content-Type"))
        // signOut sends no body, and send's default expects an empty string, so any body sent
        // would fail this check.
        send(api.signOut(), ClientResponse::class.java, "POST", "/client/?action=sign_out")
        send(api.getClientInfo(json("{}")), ClientResponse::class.java, "POST", "/client/?action=info", "{}")
        send(
            api.getClientBonuses(json("""{"id":2}""")), ClientBonusesResponse::class.java,
            "POST", "/client/?action=bonuses", """{"id":2}"""
        )
    }

    @Test
    fun addresses() {
        // The id is left null, so the expected JSON has no id key; its keys follow the constructor
        // order street, house, apartment.
        val request = send(
            api.addAddress("add", Address(street = "Main", house = "1", apartment = "5")),
            SendAddressResponse::class.java,
            "POST", "/client/address/?action=add", """{"street":"Main","house":"1","apartment":"5"}"""
        )
        assertEquals(jsonType, request.getHeader("Content-Type"))
        send(
            api.deleteAddress(json("""{"id":3}""")), SendAddressResponse::class.java,
            "POST", "/client/address/?action=delete", """{"id":3}"""
        )
        // This path has no action query, unlike most of the calls here.
        send(api.getAddresses(json("{}")), AddressesResponse::class.java, "POST", "/client/addresses/", "{}")
    }

    @Test
    fun ordersAndPayment() {
        // The same order text is the body of both sendOrder and sendWebOrder below.
        val order = """{"items":[1,2]}"""
        val request = send(
            api.sendOrder(json(order)), SendOrderResponse::class.java, "POST", "/firm/order/?action=new", order
        )
        assertEquals(jsonType, request.getHeader("Content-Type"))
        send(api.getOrderHistory(json("{}")), OrderHistoryResponse::class.java, "POST", "/client/history_orders/", "{}")
        send(
            api.cancelOrder(json("""{"id":4}""")), CancelOrderResponse::class.java,
            "POST", "/client/history_order/?action=cancel", """{"id":4}"""
        )
        // The action "pay" is given as an argument and appears as ?action=pay.
        send(
            api.sendWebOrder("pay", json(order)), SendWebOrderResponse::class.java,
            "POST", "/payment/?action=pay", order
        )
        send(
            api.checkTransaction(json("""{"id":5}""")), SendWebOrderResponse::class.java,
            "POST", "/payment/?action=check", """{"id":5}"""
        )
    }

    @Test
    fun favouritesAndOffers() {
        // This GET call has no body, which send's empty-string default checks.
        send(api.getFavoriteItems(), FavoriteResponse::class.java, "GET", "/client/favorite_items")
        // The second argument becomes the request's Content-Type, replacing JSON, while the body
        // is still Gson's JSON text.
        val request = send(
            api.updateFavoriteItems(json("""{"ids":[7]}"""), "text/plain"), UpdateFavoriteResponse::class.java,
            "POST", "/client/favorite_items/?action=update", """{"ids":[7]}"""
        )
        assertEquals("text/plain", request.getHeader("Content-Type"))
        send(
            api.checkSpecialOfferAction("check", json("{}")), OffersIdsResponse::class.java,
            "POST", "/firm/special_offers/?action=check", "{}"
        )
        send(
            api.getPromoOffer(json("""{"code":"A"}""")), GetPromoOfferResponse::class.java,
            "POST", "/firm/special_offers/?action=get_promo_code", """{"code":"A"}"""
        )
    }

    @Test
    fun feedback() {
        send(
            api.sendFeedBack(json("""{"text":"ok"}""")), SendFeedBackResponse::class.java,
            "POST", "/firm/feedback/?action=new", """{"text":"ok"}"""
        )
        // A multipart form with text, status, order_id and file parts, sent to the same path as
        // the JSON feedback call.
        val request = send(
            api.sendFeedBackMultipart(text("ok"), text("1"), text("9"), file), SendFeedBackResponse::class.java,
            "POST", "/firm/feedback/?action=new", null
        )
        assertParts(request, "text", "status", "order_id")
        send(
            api.sendComplaint(json("{}")), SuccessResponse::class.java, "POST", "/firm/feedback/?action=complaint", "{}"
        )
    }

    @Test
    fun chat() {
        send(
            api.sendMessage(json("""{"text":"hi"}""")), SuccessResponse::class.java,
            "POST", "/firm/chat/?action=send_message", """{"text":"hi"}"""
        )
        val request = send(
            api.sendChatImage(text("a.png"), file), SuccessResponse::class.java,
            "POST", "/firm/chat/?action=send_image", null
        )
        assertParts(request, "name")
        // MessageStatusBody is written as {"ids":[1,2]}, with no spaces.
        send(
            api.getMessageStatuses(MessageStatusBody(listOf(1, 2))), MessageStatusesResponse::class.java,
            "POST", "/firm/chat/?action=message_statuses", """{"ids":[1,2]}"""
        )
        // This path has no trailing slash and no query, and it must match exactly.
        send(api.getChat(json("{}")), GetChatResponse::class.java, "POST", "/firm/chat", "{}")
    }

    @Test
    fun firmAndAppInformation() {
        send(
            api.getSettings(json("{}")), SettingsResponse::class.java, "POST", "/firm/application/?action=settings", "{}"
        )
        send(
            api.syncTime(json("""{"time":1}""")), TimeResponse::class.java,
            "POST", "/application/?action=time_synchronization", """{"time":1}"""
        )
        send(
            api.unregisterApp(), UnregisterAppResponse::class.java,
            "GET", "/firm/application_uuid/?action=unregistration"
        )
        // Unlike the other application paths, there is no slash before the query, and the path
        // must match exactly.
        send(api.getAppDocuments(), DocumentsResponse::class.java, "GET", "/firm/application?action=about")
        // A POST with no body, so the empty-string default is what is checked.
        send(
            api.initReminder(), SuccessResponse::class.java, "POST", "/firm/notification_cart/?action=reminder_init"
        )
    }

    @Test
    fun vacancies() {
        send(api.getVacancies(json("{}")), VacanciesResponse::class.java, "POST", "/firm/vacancies", "{}")
        // Thirteen text parts whose values are 1 to 13; only their part names are checked below,
        // not their values or order.
        val fields = (1..13).map { text("$it") }
        val request = send(
            api.sendNewCandidate(
                fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6],
                fields[7], fields[8], fields[9], fields[10], fields[11], fields[12], file
            ),
            NewCandidateResponse::class.java, "POST", "/firm/vacancies/?action=new_candidate", null
        )
        // Names with brackets, such as phone[number], are matched literally as written.
        assertParts(
            request, "vacancy_id", "name", "phone[format_id]", "phone[number]", "email", "message",
            "messenger_telegram", "messenger_whatsapp", "messenger_viber", "messenger_facebook",
            "date_of_birth", "gender", "education"
        )
    }

    @Test
    fun requestsToAnyUrl() {
        // A full URL on the test server, used in place of the base URL by both calls in this test.
        val url = "http://api.testhost.example:${server.port}/list"
        // The query map becomes ?page=2 and the header map adds X-Key; the answer is parsed as a
        // plain Map.
        val request = send(
            api.requestWithParams(url, mapOf("page" to 2), mapOf("X-Key" to "k")), Map::class.java,
            "GET", "/list?page=2", answer = """{"a":1}"""
        )
        assertEquals("k", request.getHeader("X-Key"))
        // For requestUrl, the header map comes before the body map; the body map is sent as JSON,
        // and the answer {"b":2} must parse as a Map.
        send(
            api.requestUrl(url, mapOf("X-Key" to "k"), mapOf("a" to "b")), Map::class.java,
            "POST", "/list", """{"a":"b"}""", """{"b":2}"""
        )
    }
}
