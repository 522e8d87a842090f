package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * Gson sends this as {"token": "...", "match_id": 1, "choice": "home"}.
 */
data class PredictBody(
    @SerializedName("token") val token: String,
    @SerializedName("match_id") val matchId: Int,
    @SerializedName("choice") val choice: String,
)
