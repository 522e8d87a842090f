/*
 * Describes one video entry decoded by Gson from JSON, mapping snake_case keys such as watch_url
 * onto Kotlin property names.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class VideoItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("slug") val slug: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("thumbnail") val thumbnail: String = "",
    @SerializedName("category") val category: String = "",
    @SerializedName("watch_url") val watchUrl: String = "",
)
