package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * One match row as the lists send it. Every field has a default, so a missing key keeps it.
 */
data class Match(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("slug") val slug: String = "",
    @SerializedName("competition") val competition: String = "",
    @SerializedName("home_team") val homeTeam: String = "",
    @SerializedName("away_team") val awayTeam: String = "",
    @SerializedName("home_logo") val homeLogo: String = "",
    @SerializedName("away_logo") val awayLogo: String = "",
    @SerializedName("match_date") val matchDate: String = "",
    @SerializedName("match_time") val matchTime: String = "",
    @SerializedName("status") val status: String = "scheduled",
    @SerializedName("home_score") val homeScore: Int = 0,
    @SerializedName("away_score") val awayScore: Int = 0,
    @SerializedName("channel") val channel: String = "",
    @SerializedName("commentator") val commentator: String = "",
    @SerializedName("has_stream") val hasStream: Boolean = false,
)
