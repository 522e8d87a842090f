/*
 * Forwards screen views and named events to Firebase Analytics only after init has found a
 * configured Firebase app. Before init, or when no app exists, fa stays null and every call does
 * nothing. Each call swallows any Throwable, so logging never throws into callers.
 */
package online.teltetro.app.util

import android.content.Context

import androidx.core.os.bundleOf

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/** Thin Firebase Analytics wrapper — safe no-op if Firebase isn't configured. */
object Analytics {
    private var fa: FirebaseAnalytics? = null

    fun init(ctx: Context) {
        try {
            if (FirebaseApp.getApps(ctx).isNotEmpty()) fa = FirebaseAnalytics.getInstance(ctx)
        } catch (_: Throwable) { fa = null }
    }

    fun screen(name: String) {
        try { fa?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to name)) } catch (_: Throwable) {}
    }

    fun event(name: String, vararg pairs: Pair<String, Any?>) {
        try {
            // Each pair becomes one Bundle entry keyed by its first value.
            fa?.logEvent(name, bundleOf(*pairs))
        } catch (_: Throwable) {}
    }
}
