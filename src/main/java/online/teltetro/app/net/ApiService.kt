/*
 * Declares the backend's endpoints as Retrofit suspend functions, so each must be called from a
 * coroutine, normally through ApiClient.api. Every path is relative to the base URL. Each call
 * returns its response type, mapped from JSON by Gson, and throws on network failure or non-2xx
 * status.
 */
package online.teltetro.app.net

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** All calls are HTTP GET except predict submit and Google auth (POST). No API key. */
interface ApiService {

    /**
     * The day value is sent as given, with no format check on the client.
     */
    @GET("api/v1/matches")
    suspend fun matches(@Query("day") day: String): MatchesResponse

    @GET("api/v1/wc/matches")
    suspend fun wcMatches(): WcMatchesResponse

    @GET("api/v1/wc/standings")
    suspend fun wcStandings(): WcStandingsResponse

    @GET("api/v1/wc/scorers")
    suspend fun wcScorers(): WcScorersResponse

    @GET("api/v1/tournaments")
    suspend fun tournaments(): TournamentsResponse

    @GET("api/v1/tournament/{id}")
    suspend fun tournament(@Path("id") id: Int): TournamentDetailResponse

    /**
     * Retrofit URL-encodes the slug before placing it in the path.
     */
    @GET("api/v1/match/{slug}")
    suspend fun matchDetail(@Path("slug") slug: String): MatchDetailResponse

    @GET("api/v1/channels")
    suspend fun channels(): ChannelsResponse

    /**
     * The page number goes straight into the query, with no bounds checked here.
     */
    @GET("api/v1/news")
    suspend fun news(@Query("page") page: Int): NewsResponse

    @GET("api/v1/news/{slug}")
    suspend fun newsItem(@Path("slug") slug: String): NewsDetailResponse

    @GET("api/v1/videos")
    suspend fun videos(@Query("page") page: Int): VideosResponse

    @GET("api/v1/search")
    suspend fun search(@Query("q") q: String): SearchResponse

    @GET("api/v1/config")
    suspend fun config(): ConfigResponse

    @GET("api/v1/leaderboard")
    suspend fun leaderboard(): LeaderboardResponse

    @GET("api/v1/predict/matches")
    suspend fun predictMatches(@Query("token") token: String): PredictMatchesResponse

    /**
     * The PredictBody is sent as JSON, and the reply is read as an OkResponse.
     */
    @POST("api/v1/predict")
    suspend fun predict(@Body body: PredictBody): OkResponse

    @GET("api/v1/me")
    suspend fun me(@Query("token") token: String): MeResponse

    /**
     * The AuthBody is sent as JSON, and the reply is an AuthResponse holding a token and a user.
     */
    @POST("api/v1/auth/google")
    suspend fun authGoogle(@Body body: AuthBody): AuthResponse

    // PRO endpoints take the device id as a query param; the checkout coupon
    // is optional and defaults to empty.
    @GET("api/v1/pro/status")
    suspend fun proStatus(@Query("device") device: String): ProStatus

    /**
     * Retrofit omits only null query values, so the empty default still sends "coupon=" in the
     * request.
     */
    @GET("api/v1/pro/checkout")
    suspend fun proCheckout(
        @Query("device") device: String,
        @Query("coupon") coupon: String = ""
    ): CheckoutResponse

    @GET("api/v1/pro/coupon")
    suspend fun proCoupon(@Query("code") code: String): CouponResponse
}
