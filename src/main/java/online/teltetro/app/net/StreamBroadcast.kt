/*
 * Gson maps one broadcast entry; when the key is absent, type falls back to "iframe".
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class StreamBroadcast(
    @SerializedName("name")  val name: String = "",
    @SerializedName("type")  val type: String = "iframe",
    @SerializedName("value") val value: String = ""
)
