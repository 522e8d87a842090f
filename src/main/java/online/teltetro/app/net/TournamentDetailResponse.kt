package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * Each section defaults to empty, and the screen shows only the tabs that have data.
 */
data class TournamentDetailResponse(
    @SerializedName("name") val name: String = "",
    @SerializedName("logo") val logo: String = "",
    @SerializedName("has_groups") val hasGroups: Boolean = false,
    @SerializedName("rounds") val rounds: List<WcRound> = emptyList(),
    @SerializedName("groups") val groups: List<TGroup> = emptyList(),
    @SerializedName("scorers") val scorers: List<TScorer> = emptyList(),
)
