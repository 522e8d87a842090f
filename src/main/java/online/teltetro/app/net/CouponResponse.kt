/*
 * Holds a coupon check result read by Gson, mapping the JSON keys discount_percent and final_price
 * onto camelCase fields.
 */
package online.teltetro.app.net

import com.google.gson.annotations.SerializedName

data class CouponResponse(
    val valid: Boolean = false,
    val code: String = "",
    @SerializedName("discount_percent") val discountPercent: Int = 0,
    val price: Int = 0,
    @SerializedName("final_price") val finalPrice: Int = 0,
)
