/*
 * Gson maps a search reply into separate lists of matches, news items and channels; any absent key
 * yields an empty list.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("matches")  val matches: List<Match> = emptyList(),
    @SerializedName("news")     val news: List<NewsItem> = emptyList(),
    @SerializedName("channels") val channels: List<Channel> = emptyList()
)
