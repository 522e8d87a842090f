package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * One page of news; without has_more the list reads as its last page.
 */
data class NewsResponse(
    @SerializedName("items") val items: List<NewsItem> = emptyList(),
    @SerializedName("has_more") val hasMore: Boolean = false,
)
