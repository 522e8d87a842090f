package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * featured is null when the server has none; the list may contain it again.
 */
data class TournamentsResponse(
    @SerializedName("featured") val featured: TournamentItem? = null,
    @SerializedName("tournaments") val tournaments: List<TournamentItem> = emptyList(),
)
