package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

// ===== App-update / feature-flag remote config =====

data class ConfigResponse(
    @SerializedName("app_name") val appName: String = "",
    @SerializedName("announcement") val announcement: String = "",
    @SerializedName("force_update") val forceUpdate: Boolean = false,
    @SerializedName("update_url") val updateUrl: String = "",
    @SerializedName("latest_version_code") val latestVersionCode: Int = 1,
    @SerializedName("min_version_code") val minVersionCode: Int = 1,
    // --- Ads flags ---
    @SerializedName("ads_enabled") val adsEnabled: Boolean = true,
    @SerializedName("banner_enabled") val bannerEnabled: Boolean = true,
    @SerializedName("interstitial_enabled") val interstitialEnabled: Boolean = true,
    @SerializedName("interstitial_skip_seconds") val interstitialSkipSeconds: Int = 5,
    @SerializedName("interstitial_cooldown_seconds") val interstitialCooldownSeconds: Int = 60,
    @SerializedName("banner_url") val bannerUrl: String = "/embed/ad/banner",
    @SerializedName("interstitial_url") val interstitialUrl: String = "/embed/ad/interstitial",
    // --- Pro monetization ---
    @SerializedName("pro_enabled") val proEnabled: Boolean = true,
    @SerializedName("pro_price") val proPrice: String = "",
    @SerializedName("pro_instapay") val proInstapay: String = "",
    @SerializedName("pro_whatsapp") val proWhatsapp: String = "",
    @SerializedName("pro_note") val proNote: String = "",
    // --- Ad-block domains ---
    @SerializedName("adblock_domains") val adblockDomains: String = "",
)
