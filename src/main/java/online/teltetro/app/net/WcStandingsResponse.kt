/*
 * Wraps the decoded group standings, left empty when the key is absent.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class WcStandingsResponse(
    @SerializedName("groups") val groups: List<WcGroup> = emptyList(),
)
