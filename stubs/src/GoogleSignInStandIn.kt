// Stand-in for the Google Play services sign-in screen, which cannot run here: it builds the result
// Intent that screen returns, for tests and the start runner. Not Google's code.
package stubs

import android.content.Intent
import android.net.Uri
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.gson.JsonObject
import java.util.Base64

/** Uses the extras GoogleSignIn.getSignedInAccountFromIntent reads (play-services-auth 21.1.1). */
object GoogleSignInStandIn {
    private const val EXTRA_ACCOUNT = "googleSignInAccount"
    private const val EXTRA_STATUS = "googleSignInStatus"

    /** A successful sign-in: the account carries a JWT-shaped id token (unsigned) that [Backend] reads. */
    fun signedIn(name: String, email: String, avatar: String): Intent {
        val sub = "stub-" + Integer.toHexString(email.lowercase().hashCode())
        val claims = JsonObject().apply {
            addProperty("sub", sub)
            addProperty("name", name)
            addProperty("email", email)
            addProperty("picture", avatar)
        }
        val token = listOf("""{"alg":"none","typ":"JWT"}""", claims.toString())
            .joinToString(".", postfix = ".stub") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }
        // zaa is the library's public factory: id, idToken, email, displayName, givenName, familyName,
        // photoUrl, expiry (epoch seconds), obfuscated id, granted scopes.
        val account = GoogleSignInAccount.zaa(sub, token, email, name, null, null,
            avatar.takeIf { it.isNotBlank() }?.let(Uri::parse), System.currentTimeMillis() / 1000 + 3600, sub, HashSet<Scope>())
        return Intent().putExtra(EXTRA_ACCOUNT, account)
    }

    /** A failed or cancelled sign-in; getResult then throws ApiException with [statusCode] (12501 = cancelled). */
    fun failed(statusCode: Int): Intent = Intent().putExtra(EXTRA_STATUS, Status(statusCode))
}
