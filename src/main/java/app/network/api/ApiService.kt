/*
 * Declares the Retrofit endpoints the app calls, each a suspend function awaited from a coroutine.
 * Nearly every call takes its address through @Url, so the caller builds the endpoint and Retrofit
 * only resolves it against the base URL. Only createUserApp and logout carry fixed paths. Headers
 * are passed in on each call through @HeaderMap, so anything like an auth token must be in that
 * map every time. Bodies and query maps are serialized by the converter the Retrofit instance was
 * built with, and each return type is what the response body is decoded into.
 */
package app.network.api

import com.peldeno.app220990.network.models.adminLogout.EmptyClass
import com.peldeno.app220990.network.models.asyncDashboard.DashboardData
import com.peldeno.app220990.network.models.asyncDashboard.Value
import com.peldeno.app220990.network.models.authCookies.AuthCookiesData
import com.peldeno.app220990.network.models.blogCategories.BlogCategories
import com.peldeno.app220990.network.models.cart.CouponModelElement
import com.peldeno.app220990.network.models.changePassword.ChangePasswordData
import com.peldeno.app220990.network.models.checkoutFields.CheckoutFieldData
import com.peldeno.app220990.network.models.countries.CountryData
import com.peldeno.app220990.network.models.customApi.pages.CustomPageList
import com.peldeno.app220990.network.models.customApi.webview.CustomApiWebview
import com.peldeno.app220990.network.models.customMenu.CustomMenu
import com.peldeno.app220990.network.models.defaultData.DefaultData
import com.peldeno.app220990.network.models.filterSort.FilterResponse
import com.peldeno.app220990.network.models.forgotPassword.ForgotPasswordData
import com.peldeno.app220990.network.models.initData.InitData
import com.peldeno.app220990.network.models.login.LoginData
import com.peldeno.app220990.network.models.login.VerifyUserData
import com.peldeno.app220990.network.models.order.CreateOrderResponse
import com.peldeno.app220990.network.models.order.GetOrderDetails
import com.peldeno.app220990.network.models.pageDetailResponse.PageDetailResponse
import com.peldeno.app220990.network.models.pagesData.PagesData
import com.peldeno.app220990.network.models.payments.PaymentMethodResponse
import com.peldeno.app220990.network.models.postDetailResponse.PostDetailResponse
import com.peldeno.app220990.network.models.postDetailResponse.PostDetailResponseItem
import com.peldeno.app220990.network.models.postsData.PostsData
import com.peldeno.app220990.network.models.productCategory.ProductCategoryResponse
import com.peldeno.app220990.network.models.reviewRating.ReviewRatingData
import com.peldeno.app220990.network.models.reviews.ReviewData
import com.peldeno.app220990.network.models.rewards.EffectiveRewardsDiscountModel
import com.peldeno.app220990.network.models.rewards.RewardDiscountModel
import com.peldeno.app220990.network.models.rewards.RewardsData
import com.peldeno.app220990.network.models.settings.SettingsData
import com.peldeno.app220990.network.models.shipping.ShippingMethodModel
import com.peldeno.app220990.network.models.shipping.ShippingMethodResponse
import com.peldeno.app220990.network.models.submitReview.SubmitReviewData
import com.peldeno.app220990.network.models.userProfile.UserProfileData
import com.peldeno.app220990.network.models.variations.VariationsData
import com.peldeno.app220990.network.response.AllAppsResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Apart from createUserApp, every method returns the decoded body directly. A non-2xx status
 * therefore surfaces as a thrown HttpException, and a connection failure as an IOException, which
 * callers have to catch.
 */
interface ApiService {
    @POST
    suspend fun updateUserProfile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): UserProfileData

    /**
     * Credentials go as a flat map of strings. loginWithPayload decodes into the same LoginData
     * when the payload needs non-string values.
     */
    @POST
    suspend fun login(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, @JvmSuppressWildcards String>
    ): LoginData

    @GET
    suspend fun getSettings(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): SettingsData

    /**
     * The response is a bare JSON array, decoded straight into a list of coupons rather than a
     * wrapper object.
     */
    @GET
    suspend fun getCoupons(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): @JvmSuppressWildcards List<CouponModelElement>

    @GET
    suspend fun getRewards(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): RewardsData

    /**
     * Each queryMap entry is appended to the URL as name=value. Retrofit throws on a null value,
     * and the non-null value type rules that out.
     */
    @GET
    suspend fun getPageDetail(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryMap: HashMap<String, String>
    ): PageDetailResponse

    @GET
    suspend fun getCheckoutFields(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): CheckoutFieldData

    /**
     * The value type is Any, so numeric and string filters can share one map. Each value is
     * written into the URL through its string form.
     */
    @GET
    suspend fun getDashboardValues(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryMap: HashMap<String, @JvmSuppressWildcards Any>
    ): List<Value>

    @POST
    suspend fun changePassword(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, @JvmSuppressWildcards String>
    ): ChangePasswordData

    @GET
    suspend fun getProductCategories(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): List<ProductCategoryResponse>

    @POST
    suspend fun forgotPassword(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, @JvmSuppressWildcards String>
    ): ForgotPasswordData

    @GET
    suspend fun getPages(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryMap: HashMap<String, Any>
    ): PagesData

    /**
     * Retrofit binds parameters by annotation, not by position, so putting headers after the query
     * map changes nothing.
     */
    @GET
    suspend fun getReviews(
        @Url url: String,
        @QueryMap queryMap: HashMap<String, Any>,
        @HeaderMap headers: Map<String, String>
    ): ReviewData

    /**
     * menuType is added as a menu_name query parameter on top of any query string already in url.
     */
    @GET
    suspend fun getCustomMenu(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Query("menu_name") menuType: String
    ): CustomMenu

    /**
     * Decodes a JSON array into a mutable ArrayList of Value.
     */
    @GET
    suspend fun getValues(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): ArrayList<Value>

    /**
     * Sends an HTTP DELETE with no body. The reply is still decoded as a profile object.
     */
    @DELETE
    suspend fun deleteUserProfile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): UserProfileData

    @POST
    suspend fun verifyUser(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, @JvmSuppressWildcards String>
    ): VerifyUserData

    @GET
    suspend fun getInitData(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): InitData

    /**
     * The body is a free-form map, so the field names and nesting the server receives are set
     * entirely by the caller.
     */
    @POST
    suspend fun createOrder(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: HashMap<String, Any>
    ): CreateOrderResponse

    @GET
    suspend fun getPostDetail(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): PostDetailResponseItem

    /**
     * Despite the get prefix this is a POST. The lookup criteria travel in a typed GetOrderDetails
     * body, and the reply is a list of orders shaped like order-creation responses.
     */
    @POST
    suspend fun getOrderDetails(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: GetOrderDetails
    ): List<CreateOrderResponse>

    @GET
    suspend fun getPaymentMethods(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): List<PaymentMethodResponse>

    @GET
    suspend fun getAuthCookies(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): AuthCookiesData

    @GET
    suspend fun getDefaultData(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): DefaultData

    @GET
    suspend fun getPostDetailResponse(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryMap: HashMap<String, Any>
    ): PostDetailResponse

    @POST("user/user-app")
    suspend fun createUserApp(
        @HeaderMap headers: Map<String, String>,
        @Body body: HashMap<String, Any>
    ): Response<AllAppsResponse>

    @GET
    suspend fun getCountries(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): CountryData

    @GET
    suspend fun getUserProfile(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): UserProfileData

    /**
     * Posts a typed description of the request and gets back the list of reward discounts the
     * server computes for it.
     */
    @POST
    suspend fun getEffectiveRewardsDiscounts(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: EffectiveRewardsDiscountModel
    ): List<RewardDiscountModel>

    /**
     * Posts a typed body and receives one ShippingMethodResponse per method returned.
     */
    @POST
    suspend fun getShippingMethods(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: ShippingMethodModel
    ): List<ShippingMethodResponse>

    /**
     * Query entries become URL parameters, so paging or filtering is expressed entirely through
     * the map's contents.
     */
    @GET
    suspend fun getOrders(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap query: HashMap<String, Any>
    ): List<CreateOrderResponse>

    @GET
    suspend fun getVariations(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): VariationsData

    @GET
    suspend fun getCustomPages(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): CustomPageList

    /**
     * A fixed path with no body, so anything identifying the session has to travel in headers.
     */
    @POST("user/logout")
    suspend fun logout(
        @HeaderMap headers: Map<String, String>
    ): EmptyClass

    @GET
    suspend fun getDashboard(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): DashboardData

    @GET
    suspend fun getCustomApiWebview(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): CustomApiWebview

    @GET
    suspend fun getPosts(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap queryMap: HashMap<String, Any>
    ): PostsData

    @GET
    suspend fun getFilters(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): List<FilterResponse>

    /**
     * Uses the same Value type as getValues, but expects a single JSON object rather than an
     * array.
     */
    @GET
    suspend fun getValue(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Value

    /**
     * The review fields go in the request body as a map, not in the URL, even though the parameter
     * is named map.
     */
    @POST
    suspend fun submitReview(
        @Url url: String,
        @Body map: HashMap<String, Any>,
        @HeaderMap headers: Map<String, String>
    ): SubmitReviewData

    @GET
    suspend fun getBlogCategories(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): BlogCategories

    /**
     * Same signature and result type as getCustomPages; which resource is fetched depends only on
     * the url passed in.
     */
    @GET
    suspend fun getCustomPageList(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): CustomPageList

    /**
     * A GET carries no body, so the map named body is sent as query parameters. For example, an
     * entry with value "shoes" becomes name=shoes in the URL.
     */
    @GET
    suspend fun searchPosts(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap body: HashMap<String, Any>
    ): PostsData

    /**
     * Query values are Ints, so each one is written into the URL in decimal form; an entry with
     * value 2 becomes name=2.
     */
    @GET
    suspend fun getReviewRatings(
        @Url url: String,
        @QueryMap map: HashMap<String, Int>,
        @HeaderMap headers: Map<String, String>
    ): ReviewRatingData

    /**
     * Like login, but the body values are typed Any so the payload can hold non-string fields.
     */
    @POST
    suspend fun loginWithPayload(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): LoginData
}
