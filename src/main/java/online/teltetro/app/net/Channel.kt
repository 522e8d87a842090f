/*
 * One TV channel as returned by the API. Every field has a default, so Kotlin generates a no-arg
 * constructor, and Gson leaves absent JSON keys at those defaults.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class Channel(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("name_en") val nameEn: String = "",
    @SerializedName("logo") val logo: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("has_stream") val hasStream: Boolean = false,
    @SerializedName("watch_url") val watchUrl: String = ""
)
