/*
 * Gson maps a named server holding StreamBroadcast entries; an absent target defaults to "both"
 * and absent broadcasts to an empty list.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class StreamServer(
    @SerializedName("name")       val name: String = "",
    @SerializedName("target")     val target: String = "both",
    @SerializedName("broadcasts") val broadcasts: List<StreamBroadcast> = emptyList()
)
