/*
 * Lists upcoming matches the user can predict and sends their choice to the server. onCreate
 * attaches the adapter, closes the screen for users who are not logged in, and otherwise calls
 * load to fetch the matches with the stored token. A tap in the adapter goes to pick, which posts
 * the choice. The adapter is updated only when the server answers ok, so the highlighted button
 * shows a pick that was accepted.
 */
package online.teltetro.app.ui.competition

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.launch

import online.teltetro.app.BaseActivity
import online.teltetro.app.databinding.ActivityPredictionsBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.PredictBody
import online.teltetro.app.net.PredictMatch
import online.teltetro.app.util.Prefs

/** توقّع نتائج المباريات القادمة. */
class PredictionsActivity : BaseActivity() {

    private lateinit var binding: ActivityPredictionsBinding
    /**
     * The lambda only runs on a tap, which happens after onCreate has set binding.
     */
    private val adapter = PredictAdapter { m, choice -> pick(m, choice) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPredictionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter

        // This check runs after the adapter is attached but before load, so a logged-out user
        // causes no network call.
        if (!Prefs.isLoggedIn(this)) {
            Toast.makeText(this, "سجّل دخول الأول", Toast.LENGTH_SHORT).show()
            finish(); return
        }
        load()
    }

    private fun load() {
        binding.progress.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        lifecycleScope.launch {
            try {
                // A missing token is sent as an empty string here, whereas pick stops when the
                // token is missing.
                val token = Prefs.token(this@PredictionsActivity) ?: ""
                val resp = ApiClient.api.predictMatches(token)
                // The list is replaced before the empty check, so an empty answer also clears any
                // earlier rows.
                adapter.setItems(resp.matches)
                if (resp.matches.isEmpty()) {
                    binding.empty.visibility = View.VISIBLE
                    binding.empty.text = "مفيش مباريات متاحة للتوقّع دلوقتي.\nالتوقعات بتفتح لمباريات اليوم والغد."
                }
            } catch (e: Exception) {
                binding.empty.visibility = View.VISIBLE
                binding.empty.text = "في مشكلة في الاتصال"
            } finally {
                // The spinner is hidden after success and after failure alike.
                binding.progress.visibility = View.GONE
            }
        }
    }

    private fun pick(m: PredictMatch, choice: String) {
        // With no stored token the tap is ignored, with no message.
        val token = Prefs.token(this) ?: return
        lifecycleScope.launch {
            try {
                val resp = ApiClient.api.predict(PredictBody(token, m.id, choice))
                // When the server refuses, its error text is shown, or a default message if the
                // error is null, and the row keeps its old pick.
                if (resp.ok) {
                    adapter.updatePick(m.id, choice)
                    Toast.makeText(this@PredictionsActivity, "تم تسجيل توقّعك ✅", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@PredictionsActivity, resp.error ?: "تعذّر حفظ التوقّع", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PredictionsActivity, "في مشكلة في الاتصال", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
