package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * The crowd's pick counts for one match; total is 0 before anyone has picked.
 */
data class PredictStats(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("home") val home: Int = 0,
    @SerializedName("draw") val draw: Int = 0,
    @SerializedName("away") val away: Int = 0,
)
