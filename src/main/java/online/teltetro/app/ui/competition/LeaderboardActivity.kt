/*
 * Shows a leaderboard fetched from the server and lets the user sign in with Google to reach the
 * predictions screen. Google sign-in returns an ID token through the activity-result launcher.
 * authWithServer exchanges that token with the server, stores the returned session in Prefs, then
 * refreshes the greeting text and the list. The login hint and the predict button both start
 * sign-in whenever Prefs reports no session. Network calls run in lifecycleScope, so they are
 * cancelled when the activity is destroyed.
 */
package online.teltetro.app.ui.competition

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.launch
import online.teltetro.app.BaseActivity
import online.teltetro.app.R
import online.teltetro.app.databinding.ActivityLeaderboardBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.AuthBody
import online.teltetro.app.util.Prefs

class LeaderboardActivity : BaseActivity() {

    private lateinit var binding: ActivityLeaderboardBinding
    private val adapter = LeaderboardAdapter()

    /**
     * Built lazily because getString and GoogleSignIn.getClient need the activity context, which
     * is not ready during field initialization. Requesting an ID token with the web client id is
     * what lets account.idToken be non-null for the server exchange.
     */
    private val googleClient: GoogleSignInClient by lazy {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail().build()
        GoogleSignIn.getClient(this, gso)
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED. A cancelled or failed Google flow surfaces as an ApiException from
     * getResult and ends in the failure toast with its status code.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            try {
                val account = GoogleSignIn.getSignedInAccountFromIntent(res.data)
                    .getResult(ApiException::class.java)
                val idToken = account.idToken
                if (idToken != null) {
                    authWithServer(idToken)
                } else {
                    Toast.makeText(this, "تعذّر الحصول على بيانات جوجل", Toast.LENGTH_SHORT).show()
                }
            } catch (e: ApiException) {
                Toast.makeText(this, "فشل تسجيل الدخول (${e.statusCode})", Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLeaderboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener { finish() }
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter

        // Only starts sign-in when there is no session; once logged in, tapping the hint does
        // nothing.
        binding.loginHint.setOnClickListener { if (!Prefs.isLoggedIn(this)) signIn() }
        binding.btnPredict.setOnClickListener {
            if (Prefs.isLoggedIn(this)) {
                startActivity(Intent(this, PredictionsActivity::class.java))
            } else signIn()
        }
        updateLoginUi()
        load()
    }

    override fun onResume() {
        super.onResume()
        updateLoginUi()
        // Re-fetches points on every resume, so the greeting reflects server-side changes when the
        // user returns to this screen.
        refreshMe()
    }

    private fun signIn() = signInLauncher.launch(googleClient.signInIntent)

    /**
     * The session is saved before updateLoginUi reads it back, then the leaderboard is reloaded.
     * Any failure, network or parsing, only shows a toast and leaves the stored session unchanged.
     */
    private fun authWithServer(idToken: String) {
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.authGoogle(AuthBody(idToken))
                Prefs.saveSession(this@LeaderboardActivity, resp.token, resp.user.name,
                    resp.user.avatar, resp.user.points)
                updateLoginUi()
                Toast.makeText(this@LeaderboardActivity,
                    "أهلاً ${resp.user.name} 🎉", Toast.LENGTH_SHORT).show()
                load()
            } catch (e: Exception) {
                Toast.makeText(this@LeaderboardActivity,
                    "تعذّر تسجيل الدخول — جرّب تاني", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun refreshMe() {
        if (!Prefs.isLoggedIn(this)) return
        lifecycleScope.launch {
            try {
                // A null token ends the coroutine quietly, even though the isLoggedIn check above
                // passed.
                val token = Prefs.token(this@LeaderboardActivity) ?: return@launch
                val me = ApiClient.api.me(token)
                Prefs.setPoints(this@LeaderboardActivity, me.user.points)
                updateLoginUi()
            } catch (_: Exception) {}
        }
    }

    private fun updateLoginUi() {
        if (Prefs.isLoggedIn(this)) {
            binding.loginHint.text =
                "👋 أهلاً ${Prefs.userName(this)} • نقاطك: ${Prefs.userPoints(this)}"
        } else {
            binding.loginHint.text = "🔑 سجّل دخول بجوجل للمشاركة في التوقعات"
        }
    }

    private fun load() {
        // The spinner is hidden in finally, so it clears on success, on error and on cancellation
        // alike.
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.leaderboard()
                adapter.setItems(resp.leaders)
                binding.empty.visibility = if (resp.leaders.isEmpty()) View.VISIBLE else View.GONE
                if (resp.leaders.isEmpty()) binding.empty.text = "لا يوجد متسابقون بعد"
            } catch (e: Exception) {
                // On failure the adapter keeps whatever rows it already had. The empty label is
                // reused for the connection message.
                binding.empty.visibility = View.VISIBLE
                binding.empty.text = "في مشكلة في الاتصال"
            } finally { binding.progress.visibility = View.GONE }
        }
    }
}
