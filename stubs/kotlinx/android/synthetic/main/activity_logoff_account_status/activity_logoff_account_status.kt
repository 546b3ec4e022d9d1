/* Stand-in for the kotlin-android-extensions synthetic view properties of layout activity_logoff_account_status. */
package kotlinx.android.synthetic.main.activity_logoff_account_status

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.alsanix.skymonkey.doctor.R

/**
 * Throws when the view is absent; the synthetic properties give null.
 */
val Activity.iv_status_icon: ImageView get() = requireViewById<ImageView>(R.id.iv_status_icon)
val Activity.tv_status_text: TextView get() = requireViewById<TextView>(R.id.tv_status_text)
val Activity.tv_desc: TextView get() = requireViewById<TextView>(R.id.tv_desc)
val Activity.btn_apply_cancel: TextView get() = requireViewById<TextView>(R.id.btn_apply_cancel)
