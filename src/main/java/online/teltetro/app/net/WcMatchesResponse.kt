/*
 * Wraps the decoded rounds list; an absent key yields an empty list.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class WcMatchesResponse(
    @SerializedName("rounds") val rounds: List<WcRound> = emptyList(),
)
