/*
 * Gson maps the pro flag, the expiry string and the day count; absent keys give false, null and 0.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class ProStatus(
    @SerializedName("pro")        val pro: Boolean = false,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("days_left")  val daysLeft: Int = 0
)
