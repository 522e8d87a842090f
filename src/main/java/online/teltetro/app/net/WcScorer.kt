/*
 * Holds one scorer row; Gson reads the player_name_ar, team_name_ar and nationality_flag keys into
 * the shorter name, team and flag properties.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class WcScorer(
    @SerializedName("position") val position: Int = 0,
    @SerializedName("player_name_ar") val name: String = "",
    @SerializedName("team_name_ar") val team: String = "",
    @SerializedName("nationality_flag") val flag: String = "",
    @SerializedName("goals") val goals: Int = 0,
    @SerializedName("assists") val assists: Int = 0,
)
