/*
 * Parses a day string, a count and a list of matches, each defaulting to empty or zero.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class MatchesResponse(
    @SerializedName("day") val day: String = "",
    @SerializedName("count") val count: Int = 0,
    @SerializedName("matches") val matches: List<Match> = emptyList(),
)
