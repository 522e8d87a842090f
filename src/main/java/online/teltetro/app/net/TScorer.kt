/*
 * Gson maps one scorer row from snake_case keys: position, player and team names, photo, goals and
 * assists; absent numeric fields read as zero.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class TScorer(
    @SerializedName("position")    val position: Int = 0,
    @SerializedName("player_name") val playerName: String = "",
    @SerializedName("team_name")   val teamName: String = "",
    @SerializedName("photo")       val photo: String = "",
    @SerializedName("goals")       val goals: Int = 0,
    @SerializedName("assists")     val assists: Int = 0
)
