/* Stand-in for the kotlin-android-extensions synthetic view properties of layout activity_logoff_account_submit_info. */
package kotlinx.android.synthetic.main.activity_logoff_account_submit_info

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alsanix.skymonkey.doctor.R

/**
 * Each access looks the view up again and throws if it is absent; the plugin's synthetic
 * properties cache views and give null.
 */
val Activity.tv_show_phone: TextView get() = requireViewById<TextView>(R.id.tv_show_phone)
val Activity.tv_nick_name: TextView get() = requireViewById<TextView>(R.id.tv_nick_name)
val Activity.tv_countdown_btn: TextView get() = requireViewById<TextView>(R.id.tv_countdown_btn)
val Activity.ll_nickname: LinearLayout get() = requireViewById<LinearLayout>(R.id.ll_nickname)
val Activity.ll_password: LinearLayout get() = requireViewById<LinearLayout>(R.id.ll_password)
val Activity.btn_apply_logoff: View get() = requireViewById<View>(R.id.btn_apply_logoff)
val Activity.iv_delete_password: View get() = requireViewById<View>(R.id.iv_delete_password)
val Activity.et_input_password: EditText get() = requireViewById<EditText>(R.id.et_input_password)
val Activity.et_input_sms_code: EditText get() = requireViewById<EditText>(R.id.et_input_sms_code)
val Activity.et_reason_text: EditText get() = requireViewById<EditText>(R.id.et_reason_text)
