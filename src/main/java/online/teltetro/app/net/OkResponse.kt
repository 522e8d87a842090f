package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * error is null unless the server refused the request.
 */
data class OkResponse(
    @SerializedName("ok") val ok: Boolean = false,
    @SerializedName("error") val error: String? = null,
)
