/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation from these
 * annotations; each method only prepares a Call that the caller must execute or enqueue, and
 * nothing is sent until then. Paths are relative, so they resolve against the base URL the
 * Retrofit instance was built with, except in the two @Url methods at the end, where an absolute
 * URL takes over. Most requests carry a Gson JsonObject body and pick the server operation through
 * an action query value, either fixed in the path or passed in by the caller. Response bodies are
 * turned into the typed response classes by the converter the Retrofit instance was configured
 * with.
 */
package network

import com.foodsoul.data.dto.address.Address
import com.foodsoul.data.dto.chat.MessageStatusBody
import com.foodsoul.data.ws.response.AboutResponse
import com.foodsoul.data.ws.response.AddressesResponse
import com.foodsoul.data.ws.response.AuthResponse
import com.foodsoul.data.ws.response.AuthorizationResponse
import com.foodsoul.data.ws.response.BranchDataResponse
import com.foodsoul.data.ws.response.CancelOrderResponse
import com.foodsoul.data.ws.response.ClientBonusesResponse
import com.foodsoul.data.ws.response.ClientResponse
import com.foodsoul.data.ws.response.DocumentsResponse
import com.foodsoul.data.ws.response.FavoriteResponse
import com.foodsoul.data.ws.response.FeedBackResponse
import com.foodsoul.data.ws.response.GeocodingProtocolResponse
import com.foodsoul.data.ws.response.GetChatResponse
import com.foodsoul.data.ws.response.GetPromoOfferResponse
import com.foodsoul.data.ws.response.LocationsResponse
import com.foodsoul.data.ws.response.MessageStatusesResponse
import com.foodsoul.data.ws.response.NewCandidateResponse
import com.foodsoul.data.ws.response.NotificationResponse
import com.foodsoul.data.ws.response.OffersIdsResponse
import com.foodsoul.data.ws.response.OrderFeedBackResponse
import com.foodsoul.data.ws.response.OrderHistoryResponse
import com.foodsoul.data.ws.response.OrderLocationResponse
import com.foodsoul.data.ws.response.SendAddressResponse
import com.foodsoul.data.ws.response.SendFeedBackResponse
import com.foodsoul.data.ws.response.SendOrderResponse
import com.foodsoul.data.ws.response.SendStaticResponse
import com.foodsoul.data.ws.response.SendWebOrderResponse
import com.foodsoul.data.ws.response.SettingsResponse
import com.foodsoul.data.ws.response.SuccessResponse
import com.foodsoul.data.ws.response.TimeResponse
import com.foodsoul.data.ws.response.TranslateResponse
import com.foodsoul.data.ws.response.UnregisterAppResponse
import com.foodsoul.data.ws.response.UpdateFavoriteResponse
import com.foodsoul.data.ws.response.VacanciesResponse
import com.foodsoul.data.ws.response.VersionAppResponse

import com.google.gson.JsonObject

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

import kotlin.jvm.JvmSuppressWildcards

/**
 * Every method returns a fresh Call, and a Call can run only once, so a retry needs clone() or a
 * new call to the method.
 */
interface ApiService {

    /**
     * The action query value is appended to client/, so one path serves several client operations.
     * contentType defaults to application/json and is sent as the Content-Type header unless the
     * caller passes another value.
     */
    @POST("client/")
    fun signIn(
        @Query("action") action: String,
        @Body body: JsonObject,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<AuthResponse>

    /**
     * There is no body parameter here; the operation is chosen entirely by the action fixed in the
     * path query, as with deleteClient, initReminder and deleteReminder.
     */
    @POST("client/?action=sign_out")
    fun signOut(): Call<ClientResponse>

    @Headers("Content-Type: application/json")
    @POST("client/address/")
    fun addAddress(
        @Query("action") action: String,
        @Body address: Address
    ): Call<SendAddressResponse>

    @POST("client/address/?action=delete")
    fun deleteAddress(@Body body: JsonObject): Call<SendAddressResponse>

    /**
     * This posts to the same path and expects the same response type as getOrderHistory, so the
     * two differ only in name.
     */
    @POST("client/history_orders/")
    fun getOrders(@Body body: JsonObject): Call<OrderHistoryResponse>

    @POST("client/history_order/?action=cancel")
    fun cancelOrder(@Body body: JsonObject): Call<CancelOrderResponse>

    @POST("client/?action=bonuses")
    fun getClientBonuses(@Body body: JsonObject): Call<ClientBonusesResponse>

    @POST("client/addresses/")
    fun getAddresses(@Body body: JsonObject): Call<AddressesResponse>

    @GET("client/favorite_items")
    fun getFavoriteItems(): Call<FavoriteResponse>

    @POST("client/favorite_items/?action=update")
    fun updateFavoriteItems(
        @Body body: JsonObject,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<UpdateFavoriteResponse>

    /**
     * This shares the client/ path and action mechanism with signIn but parses a ClientResponse,
     * so the caller's action value decides which client operation the server runs.
     */
    @POST("client/")
    fun updateClient(
        @Query("action") action: String,
        @Body body: JsonObject,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<ClientResponse>

    @POST("client/?action=info")
    fun getClientInfo(@Body body: JsonObject): Call<ClientResponse>

    @POST("client/?action=delete")
    fun deleteClient(): Call<SuccessResponse>

    @POST("client/?action=download")
    fun clientDownload(
        @Body body: JsonObject,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<SuccessResponse>

    @POST("client/history_order/?action=location")
    fun getOrderLocation(@Body body: JsonObject): Call<OrderLocationResponse>

    @POST("firm/order/?action=new")
    fun sendOrder(
        @Body body: JsonObject,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<SendOrderResponse>

    @POST("firm/branch/")
    fun getBranchData(@Body body: JsonObject): Call<BranchDataResponse>

    @POST("client/history_orders/")
    fun getOrderHistory(@Body body: JsonObject): Call<OrderHistoryResponse>

    @GET("firm/feedback/?action=orders")
    fun getFeedBackOrders(): Call<OrderFeedBackResponse>

    @POST("firm/feedback/?action=new")
    fun sendFeedBack(@Body body: JsonObject): Call<SendFeedBackResponse>

    /**
     * This uses the same path as sendFeedBack but sends multipart form data, so a file can go with
     * the request. Each named RequestBody becomes a form field. The unnamed MultipartBody.Part
     * must carry its own field name and file name, because Retrofit rejects a name on a
     * MultipartBody.Part.
     */
    @Multipart
    @POST("firm/feedback/?action=new")
    fun sendFeedBackMultipart(
        @Part("text") text: RequestBody,
        @Part("status") status: RequestBody,
        @Part("order_id") orderId: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<SendFeedBackResponse>

    @POST("firm/feedback/")
    fun getFeedBack(@Body body: JsonObject): Call<FeedBackResponse>

    @POST("firm/notifications/")
    fun getNotifications(@Body body: JsonObject): Call<NotificationResponse>

    @POST("firm/notification_cart/?action=reminder_init")
    fun initReminder(): Call<SuccessResponse>

    @POST("firm/notification_cart/?action=reminder_delete")
    fun deleteReminder(): Call<SuccessResponse>

    @POST("firm/about/")
    fun getAbout(@Body body: JsonObject): Call<AboutResponse>

    @POST("firm/application/?action=settings")
    fun getSettings(@Body body: JsonObject): Call<SettingsResponse>

    @POST("firm/application/?action=version")
    fun getAppVersion(@Body body: JsonObject): Call<VersionAppResponse>

    @POST("application/?action=time_synchronization")
    fun syncTime(@Body body: JsonObject): Call<TimeResponse>

    @POST("application/?action=translate")
    fun translate(@Body body: JsonObject): Call<TranslateResponse>

    @POST("firm/application_uuid/?action=registration")
    fun registerApp(@Body body: JsonObject): Call<SendStaticResponse>

    @GET("firm/application_uuid/?action=unregistration")
    fun unregisterApp(): Call<UnregisterAppResponse>

    @POST("firm/locations/")
    fun getLocations(@Body body: JsonObject): Call<LocationsResponse>

    @GET("firm/application?action=about")
    fun getAppDocuments(): Call<DocumentsResponse>

    @POST("firm/chat/?action=send_message")
    fun sendMessage(@Body body: JsonObject): Call<SuccessResponse>

    /**
     * This is multipart like sendFeedBackMultipart: name becomes a text field, and file is a
     * prebuilt part that carries its own field and file name.
     */
    @Multipart
    @POST("firm/chat/?action=send_image")
    fun sendChatImage(
        @Part("name") name: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<SuccessResponse>

    /**
     * This is the only endpoint with a typed request body instead of a JsonObject.
     */
    @POST("firm/chat/?action=message_statuses")
    fun getMessageStatuses(@Body body: MessageStatusBody): Call<MessageStatusesResponse>

    @POST("firm/chat")
    fun getChat(@Body body: JsonObject): Call<GetChatResponse>

    /**
     * The caller's action selects the special-offer operation; whichever action is sent, the
     * result is parsed as OffersIdsResponse.
     */
    @POST("firm/special_offers/")
    fun checkSpecialOfferAction(
        @Query("action") action: String,
        @Body body: JsonObject,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<OffersIdsResponse>

    @POST("firm/special_offers/?action=get_promo_code")
    fun getPromoOffer(
        @Body body: JsonObject,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<GetPromoOfferResponse>

    @GET("firm/geocoding/?action=protocol")
    fun getGeocodingProtocol(): Call<GeocodingProtocolResponse>

    @POST("application/?action=authorization")
    fun authorize(@Body body: JsonObject): Call<AuthorizationResponse>

    @POST("firm/vacancies")
    fun getVacancies(@Body body: JsonObject): Call<VacanciesResponse>

    /**
     * This sends thirteen text fields and one file. Every parameter is non-null, so a caller with
     * no value must still supply a RequestBody, such as an empty one. Part names like
     * phone[format_id] are sent literally as written.
     */
    @Multipart
    @POST("firm/vacancies/?action=new_candidate")
    fun sendNewCandidate(
        @Part("vacancy_id") vacancyId: RequestBody,
        @Part("name") name: RequestBody,
        @Part("phone[format_id]") formatId: RequestBody,
        @Part("phone[number]") number: RequestBody,
        @Part("email") email: RequestBody,
        @Part("message") message: RequestBody,
        @Part("messenger_telegram") telegram: RequestBody,
        @Part("messenger_whatsapp") whatsapp: RequestBody,
        @Part("messenger_viber") viber: RequestBody,
        @Part("messenger_facebook") facebook: RequestBody,
        @Part("date_of_birth") dob: RequestBody,
        @Part("gender") gender: RequestBody,
        @Part("education") education: RequestBody,
        @Part file: MultipartBody.Part
    ): Call<NewCandidateResponse>

    @POST("firm/feedback/?action=complaint")
    fun sendComplaint(@Body body: JsonObject): Call<SuccessResponse>

    @GET
    @JvmSuppressWildcards
    fun requestWithParams(
        @Url url: String,
        @QueryMap params: Map<String, Any>,
        @HeaderMap headers: Map<String, String>
    ): Call<Any>

    /**
     * This is the POST counterpart of requestWithParams: the map body is serialized by the
     * converter, and the response stays untyped.
     */
    @POST
    @JvmSuppressWildcards
    fun requestUrl(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, Any>,
    ): Call<Any>

    /**
     * The caller's action decides the payment operation, and checkTransaction below parses its
     * result into the same SendWebOrderResponse type.
     */
    @POST("payment/")
    fun sendWebOrder(
        @Query("action") action: String,
        @Body body: JsonObject,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<SendWebOrderResponse>

    @POST("payment/?action=check")
    fun checkTransaction(
        @Body body: JsonObject,
        @Header("Content-Type") contentType: String = "application/json"
    ): Call<SendWebOrderResponse>
}
