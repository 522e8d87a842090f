/*
 * Hosts the app's five bottom-navigation sections as fragments that are added to one container
 * once and then switched by hiding and showing them, so each section keeps its loaded content.
 * onCreate creates or recovers the fragments, wires up the navigation and the header button, then
 * starts a coroutine that fetches pro status and server config into the shared Ads object. The
 * announcement banner and the update dialog both read Ads.config, so they run in that coroutine
 * only after both fetches have finished. The active field is the single record of which fragment
 * is visible, and show compares against it.
 */
package online.teltetro.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import online.teltetro.app.databinding.ActivityMainBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.ui.matches.MatchesFragment
import online.teltetro.app.ui.more.MoreFragment
import online.teltetro.app.ui.news.NewsFragment
import online.teltetro.app.ui.pro.ProActivity
import online.teltetro.app.ui.tournaments.TournamentsFragment
import online.teltetro.app.ui.videos.VideosFragment
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Analytics
import online.teltetro.app.util.Prefs

/**
 * الغلاف الرئيسي: هيدر "فَيل 90" + زر برو، منطقة محتوى، وشريط تنقل سفلي من 5 أقسام.
 *
 * كل تبويب = Fragment محفوظ (لا يُعاد تحميل المعلومات).
 */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding

    private lateinit var matchesFragment: MatchesFragment
    private lateinit var tournamentsFragment: TournamentsFragment
    private lateinit var videosFragment: VideosFragment
    private lateinit var newsFragment: NewsFragment
    private lateinit var moreFragment: MoreFragment

    /**
     * Set to matchesFragment right after the first commit; show relies on it being the fragment
     * currently visible, so it hides exactly that one.
     */
    private var active: Fragment? = null

    /**
     * Registered as a property so registration happens before the activity starts, as the Activity
     * Result API requires; granting or denying changes nothing in this activity.
     */
    private val notifPermLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        Analytics.init(applicationContext)
        maybeRequestNotifications()

        // إعادة استخدام الـ Fragments عند تدوير الشاشة/استعادة الحالة
        val fm = supportFragmentManager
        // After a rotation or a restore, the fragment manager has already recreated the tagged
        // fragments. Looking them up by tag first avoids stacking duplicate copies in the
        // container.
        matchesFragment = fm.findFragmentByTag(T_MATCHES) as? MatchesFragment ?: MatchesFragment()
        tournamentsFragment = fm.findFragmentByTag(T_TOURNAMENTS) as? TournamentsFragment ?: TournamentsFragment()
        videosFragment = fm.findFragmentByTag(T_VIDEOS) as? VideosFragment ?: VideosFragment()
        newsFragment = fm.findFragmentByTag(T_NEWS) as? NewsFragment ?: NewsFragment()
        moreFragment = fm.findFragmentByTag(T_MORE) as? MoreFragment ?: MoreFragment()

        // Only fragments that are not yet added get added. All except matches are then hidden, so
        // even after a restore the screen starts on matches.
        fm.beginTransaction().apply {
            if (!matchesFragment.isAdded) add(R.id.container, matchesFragment, T_MATCHES)
            if (!tournamentsFragment.isAdded) add(R.id.container, tournamentsFragment, T_TOURNAMENTS)
            if (!videosFragment.isAdded) add(R.id.container, videosFragment, T_VIDEOS)
            if (!newsFragment.isAdded) add(R.id.container, newsFragment, T_NEWS)
            if (!moreFragment.isAdded) add(R.id.container, moreFragment, T_MORE)
            hide(tournamentsFragment); hide(videosFragment); hide(newsFragment); hide(moreFragment); show(matchesFragment)
            // commitNow applies the transaction synchronously, so the added and hidden states are
            // settled before active is set and before the navigation listener can fire.
            commitNow()
        }
        active = matchesFragment

        binding.bottomNav.setOnItemSelectedListener { item ->
            val target = when (item.itemId) {
                R.id.nav_matches -> { Analytics.screen("matches"); matchesFragment }
                R.id.nav_tournaments -> { Analytics.screen("tournaments"); tournamentsFragment }
                R.id.nav_videos -> { Analytics.screen("videos"); videosFragment }
                R.id.nav_news -> { Analytics.screen("news"); newsFragment }
                R.id.nav_more -> { Analytics.screen("more"); moreFragment }
                else -> return@setOnItemSelectedListener false
            }
            // Selecting the tab that is already visible still logs the screen, but show returns
            // early without a transaction.
            show(target)
            true
        }
        // يفتح على "المباريات"
        binding.bottomNav.selectedItemId = R.id.nav_matches

        binding.btnPro.setOnClickListener {
            Analytics.event("pro_click", "from" to "header")
            ProActivity.start(this)
        }

        loadConfigAndPro()
    }

    private fun loadConfigAndPro() {
        lifecycleScope.launch {
            // 1) حالة البرو (يعتمد DEVICE_CODE)
            try {
                // The device code from Prefs identifies this install to the server. If the call
                // fails, Ads.isPro keeps whatever value it already held.
                Ads.isPro = ApiClient.api.proStatus(Prefs.deviceCode(this@MainActivity)).pro
            } catch (e: Exception) { /* ignore */ }

            // 2) إعدادات الإعلانات/الإعلان من الباك إند
            try {
                // If this fetch fails, the previous Ads.config stays, and it may be null. The two
                // UI steps below treat null as nothing to show.
                Ads.config = ApiClient.api.config()
            } catch (e: Exception) { /* ignore */ }

            // 3) الإعلان + طلب تحديث (في الواجهة الرئيسية)
            showAnnouncement()
            maybeShowUpdate()
        }
    }

    private fun showAnnouncement() {
        // A null config, a null announcement and whitespace-only text all become an empty string,
        // which hides the banner.
        val ann = Ads.config?.announcement?.trim().orEmpty()
        if (ann.isNotEmpty()) {
            binding.tvAnnouncement.text = ann
            binding.tvAnnouncement.visibility = View.VISIBLE
        } else binding.tvAnnouncement.visibility = View.GONE
    }

    private fun maybeShowUpdate() {
        // With no config there is no version to compare, so no dialog is shown. For example,
        // latestVersionCode 12 against a build of 11 shows it, while 11 does not.
        val cfg = Ads.config ?: return
        // The dialog appears only when the server's latestVersionCode is above this build's.
        if (cfg.latestVersionCode <= BuildConfig.VERSION_CODE) return
        val b = AlertDialog.Builder(this)
            .setTitle("تحديث متاح 🚀")
            .setMessage("نزل أحدث نسخة من Fel90 للحصول على آخر المميزات.")
            .setPositiveButton("تحديث الآن") { _, _ ->
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(cfg.updateUrl)))
                } catch (e: Exception) { }
            }
            .setCancelable(!cfg.forceUpdate)
        // With forceUpdate true, the dialog cannot be cancelled and gets no "later" button, so the
        // update button is its only exit. With false, the user can also dismiss it.
        if (!cfg.forceUpdate) b.setNegativeButton("لاحقًا", null)
        b.show()
    }

    private fun maybeRequestNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) notifPermLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun show(target: Fragment) {
        // Returning here keeps active unchanged and avoids a transaction that would hide and show
        // the same fragment.
        if (target === active) return
        val t = supportFragmentManager.beginTransaction()
        active?.let { t.hide(it) }
        // commit runs asynchronously, but active is updated at once, so the next call hides this
        // target even if this transaction has not run yet.
        t.show(target).commit()
        active = target
    }

    companion object {
        private const val T_MATCHES = "f_matches"
        private const val T_TOURNAMENTS = "f_tournaments"
        private const val T_VIDEOS = "f_videos"
        private const val T_NEWS = "f_news"
        private const val T_MORE = "f_more"
    }
}
