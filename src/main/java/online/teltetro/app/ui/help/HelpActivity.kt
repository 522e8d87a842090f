/*
 * Shows a help page in a full-screen WebView, with a back button that closes the screen. onCreate
 * sets up the binding, logs the screen view, enables JavaScript, paints a dark background and
 * loads the address built by Format.fullUrl. onDestroy stops and destroys the WebView before
 * calling super. The start helper opens this screen from any Context.
 */
package online.teltetro.app.ui.help

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import online.teltetro.app.BaseActivity
import online.teltetro.app.databinding.ActivityHelpBinding
import online.teltetro.app.util.Analytics
import online.teltetro.app.util.Format

/**
 * Help & support page.
 *
 * Loads the server-hosted help page (/embed/help) in a WebView.
 */
class HelpActivity : BaseActivity() {

    private lateinit var binding: ActivityHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Analytics.screen("help")

        binding.btnBack.setOnClickListener { finish() }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.setBackgroundColor(Color.parseColor("#0a0a0a"))
        binding.webView.loadUrl(Format.fullUrl("/embed/help"))
    }

    override fun onDestroy() {
        // Errors are swallowed so that super.onDestroy still runs. One case is binding never being
        // set, because reading an uninitialized lateinit throws.
        try {
            binding.webView.stopLoading()
            binding.webView.destroy()
        } catch (_: Exception) { }
        super.onDestroy()
    }

    companion object {
        fun start(ctx: Context) = ctx.startActivity(Intent(ctx, HelpActivity::class.java))
    }
}
