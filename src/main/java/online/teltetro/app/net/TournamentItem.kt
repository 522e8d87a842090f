package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * featured picks the wide card in the tournaments grid.
 */
data class TournamentItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("logo") val logo: String = "",
    @SerializedName("featured") val featured: Boolean = false,
)
