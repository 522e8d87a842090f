/*
 * Wraps one news item read from the JSON key "item", defaulting to NewsItem().
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class NewsDetailResponse(
    @SerializedName("item") val item: NewsItem = NewsItem(),
)
