/*
 * Names one round and holds its Match entries decoded from JSON.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class WcRound(
    @SerializedName("round") val round: String = "",
    @SerializedName("matches") val matches: List<Match> = emptyList(),
)
