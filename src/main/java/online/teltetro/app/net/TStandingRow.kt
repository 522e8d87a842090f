package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * One team's line in a tournament table; position is the server's rank.
 */
data class TStandingRow(
    @SerializedName("position") val position: Int = 0,
    @SerializedName("team_name") val teamName: String = "",
    @SerializedName("team_logo") val teamLogo: String = "",
    @SerializedName("played") val played: Int = 0,
    @SerializedName("goal_diff") val goalDiff: Int = 0,
    @SerializedName("points") val points: Int = 0,
)
