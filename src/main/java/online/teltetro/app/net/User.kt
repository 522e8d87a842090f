package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as /auth/google and /me send it.
 */
data class User(
    @SerializedName("name") val name: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("points") val points: Int = 0,
)
