/*
 * Holds one decoded page of VideoItem results plus paging fields; an absent key keeps its default,
 * such as page 1.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class VideosResponse(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("total_pages") val totalPages: Int = 1,
    @SerializedName("has_more") val hasMore: Boolean = false,
    @SerializedName("items") val items: List<VideoItem> = emptyList(),
)
