/*
 * Wraps the user read from the JSON key "user", defaulting to User().
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class MeResponse(
    @SerializedName("user") val user: User = User(),
)
