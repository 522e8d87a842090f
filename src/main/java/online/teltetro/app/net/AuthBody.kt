/*
 * Request body for the Google sign-in POST, serialized as id_token.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class AuthBody(@SerializedName("id_token") val idToken: String)
