/*
 * Gson maps this reply; absent keys leave loggedIn false and matches an empty list.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class PredictMatchesResponse(
    @SerializedName("logged_in") val loggedIn: Boolean = false,
    @SerializedName("matches")   val matches: List<PredictMatch> = emptyList()
)
