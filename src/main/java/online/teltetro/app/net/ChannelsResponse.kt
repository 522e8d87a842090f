/*
 * Response of the channels call: a count and the channel list, both empty when absent.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class ChannelsResponse(
    @SerializedName("count") val count: Int = 0,
    @SerializedName("channels") val channels: List<Channel> = emptyList()
)
