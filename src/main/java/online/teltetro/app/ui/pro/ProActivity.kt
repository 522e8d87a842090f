/*
 * Shows the Pro screen where the device code is displayed, the price and note come from the server
 * config, a coupon can lower the price, and checkout opens a payment link. Each network call runs
 * in lifecycleScope, and the progress view is shared among these calls. appliedCoupon links the
 * coupon, price and checkout flows. It stops a config reload from overwriting a discounted price,
 * and it is sent with checkout. Status checks write Ads.isPro and run on create and on every
 * resume.
 */
package online.teltetro.app.ui.pro

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import online.teltetro.app.BaseActivity
import online.teltetro.app.R
import online.teltetro.app.databinding.ActivityProBinding
import online.teltetro.app.net.ApiClient
import online.teltetro.app.net.ConfigResponse
import online.teltetro.app.util.Ads
import online.teltetro.app.util.Prefs

/**
 * شاشة البرو:
 *  • يعرض "كود التفعيل" لهذا التليفون + زر نسخ.
 *  • يعرض السعر الحالي (يجي من الكونفيج) + ملاحظة للمستخدم.
 *  • زر "شراء" يطلب رابط دفع → يفتحه في المتصفح.
 *  • زر فحص الحالة يسأل السيرفر؛ لو البرو مفعّل الإعلانات تختفي.
 *  • كوبون يقلّل السعر ويتبعت مع طلب الدفع.
 */
class ProActivity : BaseActivity() {

    private lateinit var binding: ActivityProBinding
    private lateinit var deviceCode: String
    /**
     * Holds the code returned by the server for the last valid coupon. It is empty when no coupon
     * applies, and buy() sends it as is.
     */
    private var appliedCoupon: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProBinding.inflate(layoutInflater)
        setContentView(binding.root)

        deviceCode = Prefs.deviceCode(this)
        binding.tvCode.text = deviceCode

        binding.btnBack.setOnClickListener { finish() }
        binding.btnCopyCode.setOnClickListener { copy(deviceCode, "كود التفعيل") }
        binding.btnCheck.setOnClickListener { checkStatus(showToast = true) }
        binding.btnApplyCoupon.setOnClickListener { applyCoupon() }
        binding.btnBuy.setOnClickListener { buy() }

        // Shows the cached config at once so the screen is filled before the network reply
        // arrives.
        applyConfig(Ads.config)
        loadConfigAndStatus()
    }

    /**
     * A null config leaves the views unchanged. Blank price or note fields also keep whatever text
     * is already shown.
     */
    private fun applyConfig(c: ConfigResponse?) {
        c ?: return
        // Once a coupon is applied, the discounted price stays on screen even when a fresh config
        // arrives.
        if (appliedCoupon.isBlank() && c.proPrice.isNotBlank()) binding.tvPrice.text = c.proPrice
        if (c.proNote.isNotBlank()) binding.tvNote.text = c.proNote
    }

    /**
     * The progress view is shown here but not hidden here. The hiding is left to the finally block
     * in checkStatus, which always runs next.
     */
    private fun loadConfigAndStatus() {
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val c = ApiClient.api.config()
                Ads.config = c
                applyConfig(c)
            } catch (_: Exception) { }
            checkStatus(false)
        }
    }

    private fun applyCoupon() {
        val code = binding.etCoupon.text.toString().trim()
        // An empty or all-whitespace entry only shows a toast and sends no request.
        if (code.isEmpty()) { Toast.makeText(this, "اكتب كود الكوبون الأول", Toast.LENGTH_SHORT).show(); return }
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val r = ApiClient.api.proCoupon(code)
                binding.tvCouponMsg.visibility = View.VISIBLE
                if (r.valid) {
                    // Stores the code from the response, not the typed text, so checkout sends
                    // what the server returned.
                    appliedCoupon = r.code
                    binding.tvPrice.text = "${r.finalPrice} جنيه"
                    binding.tvCouponMsg.setTextColor(Color.parseColor("#2ECC71"))
                    binding.tvCouponMsg.text = "✅ خصم ${r.discountPercent}% — السعر بقى ${r.finalPrice} جنيه بدل ${r.price}"
                } else {
                    appliedCoupon = ""
                    binding.tvCouponMsg.setTextColor(Color.parseColor("#E74C3C"))
                    binding.tvCouponMsg.text = "❌ الكوبون غير صالح أو خلص عدد استخداماته"
                    // appliedCoupon was cleared just above, so applyConfig now restores the config
                    // price. If no config is cached, the old price text stays.
                    applyConfig(Ads.config)
                }
            } catch (e: Exception) {
                Toast.makeText(this@ProActivity, "في مشكلة في الاتصال", Toast.LENGTH_SHORT).show()
            } finally { binding.progress.visibility = View.GONE }
        }
    }

    private fun buy() {
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val r = ApiClient.api.proCheckout(deviceCode, appliedCoupon)
                // A reply without a URL counts as a failed start, and no activity is launched.
                if (r.paymentUrl.isNotBlank()) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(r.paymentUrl)))
                } else {
                    Toast.makeText(this@ProActivity, "مش قادر أبدأ الدفع دلوقتي، حاول تاني", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@ProActivity, "في مشكلة في الاتصال", Toast.LENGTH_SHORT).show()
            } finally { binding.progress.visibility = View.GONE }
        }
    }

    /**
     * With showToast false, as in background checks, neither the result nor a network failure is
     * shown to the user. Only the badge and Ads.isPro change.
     */
    private fun checkStatus(showToast: Boolean) {
        binding.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val st = ApiClient.api.proStatus(deviceCode)
                // Ads.isPro is updated before the badge, so other screens follow this result too.
                Ads.isPro = st.pro
                if (st.pro) {
                    binding.tvStatus.setBackgroundResource(R.drawable.bg_badge_green)
                    binding.tvStatus.text = "✅ النسخة برو مفعّلة — باقي ${st.daysLeft} يوم"
                    if (showToast) Toast.makeText(this@ProActivity, "تم التفعيل! 🎉 الإعلانات اتشالت", Toast.LENGTH_LONG).show()
                } else {
                    binding.tvStatus.setBackgroundResource(R.drawable.bg_badge_gray)
                    binding.tvStatus.text = "النسخة العادية (فيها إعلانات)"
                    if (showToast) Toast.makeText(this@ProActivity, "لسه مش مفعّل — لو دفعت استنى دقيقة وافحص تاني", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                if (showToast) Toast.makeText(this@ProActivity, "في مشكلة في الاتصال", Toast.LENGTH_SHORT).show()
            } finally { binding.progress.visibility = View.GONE }
        }
    }

    private fun copy(text: String, label: String) {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
        Toast.makeText(this, "تم نسخ $label", Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        // كل ما الشاشة ترجع، يفحص الحالة تلقائي
        if (::deviceCode.isInitialized) checkStatus(false)
    }

    companion object {
        /**
         * Opens this screen with an explicit intent, so no extras are passed in.
         */
        fun start(ctx: Context) = ctx.startActivity(Intent(ctx, ProActivity::class.java))
    }
}
