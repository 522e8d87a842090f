/*
 * Pairs a group label with its WcTeam list, both decoded from JSON.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class WcGroup(
    @SerializedName("group") val group: String = "",
    @SerializedName("teams") val teams: List<WcTeam> = emptyList(),
)
