/*
 * Walks through the pro screen end to end against TestServer.backend. Both pro buttons open
 * ProActivity, the device code is shown and copied, and the price and status load. Coupons change
 * the price, buying opens a payment page, and checking the status turns pro on once the server
 * marks the code as paid. Ads.config and Ads.isPro are static, so tearDown clears them for later
 * tests.
 */
package online.teltetro.app.ui.pro

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.net.URL
import kotlinx.coroutines.runBlocking
import online.teltetro.app.MainActivity
import online.teltetro.app.R
import online.teltetro.app.TestServer
import online.teltetro.app.net.ApiClient
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Prefs
import online.teltetro.app.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProJobTest {
    @After fun tearDown() { Ads.config = null; Ads.isPro = false }

    @Test
    fun proScreenCodeCouponPaymentAndStatus() {
        TestServer.backend
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnPro).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ProActivity::class.java.name, intent.component!!.className)
        // The more fragment's pro button must start the same component as the main screen's pro
        // button.
        main.supportFragmentManager.findFragmentByTag("f_more")!!.requireView().findViewById<View>(R.id.btnPro).performClick()
        assertEquals(intent.component, shadowOf(main).nextStartedActivity.component)
        val a = Robolectric.buildActivity(ProActivity::class.java, intent).setup().get()
        fun v(id: Int) = a.findViewById<View>(id)
        fun tv(id: Int) = v(id) as TextView
        fun coupon(c: String) { a.findViewById<EditText>(R.id.etCoupon).setText(c); v(R.id.btnApplyCoupon).performClick() }
        // The expected price and note are read from the config endpoint, so the test follows
        // whatever the server returns.
        val cfg = runBlocking { ApiClient.api.config() }
        val code = tv(R.id.tvCode).text.toString()
        // The code shown is the one Prefs holds for this device, and markPaid uses it below.
        assertEquals(code, Prefs.deviceCode(a))
        assertEquals("رجوع" to "نسخ", tv(R.id.btnBack).text to tv(R.id.btnCopyCode).text)
        v(R.id.btnCopyCode).performClick()
        assertEquals(code, a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        waitFor { tv(R.id.tvPrice).text == cfg.proPrice && tv(R.id.tvStatus).text == "النسخة العادية (فيها إعلانات)" }
        assertEquals(cfg.proNote, tv(R.id.tvNote).text)

        // A blank coupon is rejected at once with a toast. The progress view and the coupon
        // message stay hidden.
        coupon(" ")
        assertEquals("اكتب كود الكوبون الأول", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE to View.GONE, v(R.id.progress).visibility to v(R.id.tvCouponMsg).visibility)
        // The coupon is fetched in upper case and entered in lower case, so the code must match
        // regardless of case. The price shown then becomes the discounted finalPrice.
        val c = runBlocking { ApiClient.api.proCoupon("HALF50") }
        coupon("half50")
        waitFor { tv(R.id.tvPrice).text == "${c.finalPrice} جنيه" }
        assertTrue(tv(R.id.tvCouponMsg).text.contains("${c.discountPercent}%"))
        v(R.id.btnBuy).performClick()
        // The payment URL arrives in the background, so the test waits for the view intent to be
        // queued.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val pay = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pay.action)
        assertTrue(pay.dataString!!.startsWith(TestServer.backend.baseUrl + "pay/"))
        // The payment page is fetched straight from the server. It still shows as not completed,
        // with the discounted amount.
        val page = URL(pay.dataString).readText()
        assertTrue(page.contains("لم تكتمل") && page.contains("المبلغ: ${c.finalPrice} جنيه"))
        // An invalid coupon restores the base price and shows the failure message.
        coupon("NOPE")
        waitFor { tv(R.id.tvPrice).text == cfg.proPrice }
        assertEquals("❌ الكوبون غير صالح أو خلص عدد استخداماته", tv(R.id.tvCouponMsg).text)

        // Before payment, the check reports that pro is not active and leaves Ads.isPro false.
        v(R.id.btnCheck).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "لسه مش مفعّل — لو دفعت استنى دقيقة وافحص تاني" }
        assertEquals(false, Ads.isPro)
        // After the code is marked paid for 30 days, the same check turns pro on and the status
        // shows the days left.
        TestServer.backend.markPaid(code, 30)
        v(R.id.btnCheck).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "تم التفعيل! 🎉 الإعلانات اتشالت" }
        assertEquals("✅ النسخة برو مفعّلة — باقي 30 يوم", tv(R.id.tvStatus).text)
        assertTrue(Ads.isPro)
    }
}
