package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

// ── /auth/google ──────────────────────────────────────────────────────────
data class AuthResponse(
    @SerializedName("token") val token: String = "",
    @SerializedName("user")  val user: User = User()
)
