/*
 * Holds one match's full detail as parsed from JSON by Gson, with each property bound to a
 * snake_case key through @SerializedName and its stream servers kept in a list.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys missing from
 * the JSON keep these values, for example status "scheduled" and articleFormat "text".
 */
data class MatchDetail(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("slug") val slug: String = "",
    @SerializedName("home_team") val homeTeam: String = "",
    @SerializedName("away_team") val awayTeam: String = "",
    @SerializedName("home_logo") val homeLogo: String = "",
    @SerializedName("away_logo") val awayLogo: String = "",
    @SerializedName("competition") val competition: String = "",
    @SerializedName("match_date") val matchDate: String = "",
    @SerializedName("match_time") val matchTime: String = "",
    @SerializedName("status") val status: String = "scheduled",
    @SerializedName("home_score") val homeScore: Int = 0,
    @SerializedName("away_score") val awayScore: Int = 0,
    @SerializedName("channel") val channel: String = "",
    @SerializedName("commentator") val commentator: String = "",
    @SerializedName("stadium") val stadium: String = "",
    @SerializedName("article") val article: String = "",
    @SerializedName("article_format") val articleFormat: String = "text",
    @SerializedName("live") val live: Boolean = false,
    @SerializedName("servers") val servers: List<StreamServer> = emptyList(),
)
