/*
 * Collects the pro screen's status, price, code, coupon and purchase views into one typed holder
 * alongside back and progress views. inflate builds the layout with no parent, and bind performs
 * all twelve lookups.
 */
package online.teltetro.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import online.teltetro.app.R

/** View binding for res/layout/activity_pro.xml. */
class ActivityProBinding private constructor(
    val root: View,
    val btnBack: TextView,
    val progress: ProgressBar,
    val tvStatus: TextView,
    val tvPrice: TextView,
    val tvNote: TextView,
    val tvCode: TextView,
    val btnCopyCode: TextView,
    val etCoupon: EditText,
    val btnApplyCoupon: TextView,
    val tvCouponMsg: TextView,
    val btnBuy: TextView,
    val btnCheck: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityProBinding =
            bind(inflater.inflate(R.layout.activity_pro, null, false))

        /**
         * etCoupon is the only lookup typed as EditText, so its id in activity_pro must name an
         * EditText or a subclass for the cast to hold; the other eleven slots need TextView or
         * ProgressBar types.
         */
        fun bind(root: View) = ActivityProBinding(
            root,
            root.findViewById(R.id.btnBack),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.tvStatus),
            root.findViewById(R.id.tvPrice),
            root.findViewById(R.id.tvNote),
            root.findViewById(R.id.tvCode),
            root.findViewById(R.id.btnCopyCode),
            root.findViewById(R.id.etCoupon),
            root.findViewById(R.id.btnApplyCoupon),
            root.findViewById(R.id.tvCouponMsg),
            root.findViewById(R.id.btnBuy),
            root.findViewById(R.id.btnCheck),
        )
    }
}
