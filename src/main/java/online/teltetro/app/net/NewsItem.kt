package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * A news entry; the list sends the excerpt, the detail call adds the article HTML.
 */
data class NewsItem(
    @SerializedName("slug") val slug: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("image") val image: String = "",
    @SerializedName("excerpt") val excerpt: String = "",
    @SerializedName("article") val article: String = "",
    @SerializedName("created_at") val createdAt: String = "",
)
