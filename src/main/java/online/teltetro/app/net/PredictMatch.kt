package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * A match open for predictions; myPred is "home", "draw", "away" or empty when not picked yet.
 */
data class PredictMatch(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("competition") val competition: String = "",
    @SerializedName("match_time") val matchTime: String = "",
    @SerializedName("home_team") val homeTeam: String = "",
    @SerializedName("away_team") val awayTeam: String = "",
    @SerializedName("home_logo") val homeLogo: String = "",
    @SerializedName("away_logo") val awayLogo: String = "",
    @SerializedName("my_pred") val myPred: String = "",
    @SerializedName("stats") val stats: PredictStats = PredictStats(),
)
