/*
 * Holds one team's row of a group standings table, read from JSON by Gson using the keys given in
 * each SerializedName.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for this
 * class.
 */
data class WcTeam(
    @SerializedName("team_name_ar") val name: String = "",
    @SerializedName("group_letter") val group: String = "",
    @SerializedName("flag") val flag: String = "",
    @SerializedName("position") val position: Int = 0,
    @SerializedName("played") val played: Int = 0,
    @SerializedName("won") val won: Int = 0,
    @SerializedName("drawn") val drawn: Int = 0,
    @SerializedName("lost") val lost: Int = 0,
    @SerializedName("goal_diff") val goalDiff: Int = 0,
    @SerializedName("points") val points: Int = 0
)
