package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

/**
 * GET /api/v1/pro/checkout → `{payment_url, ref, amount, error}`.
 */
data class CheckoutResponse(
    @SerializedName("payment_url") val paymentUrl: String = "",
    @SerializedName("ref")         val ref: String = "",
    @SerializedName("amount")      val amount: Int = 0,
    @SerializedName("error")       val error: String = ""
)
