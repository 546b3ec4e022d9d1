/*
 * Collects and submits an account-cancellation request. On each resume the screen fills in the
 * user's mobile number, and it shows the nickname and pay-password rows only when the stored
 * physician_auth_status is 2. The countdown button requests an SMS code, and a successful reply
 * locks the button for a 59-second countdown. The apply button checks the inputs locally, then
 * posts the code, the RSA-encrypted password when its row is shown, and the reason. An auditStatus
 * of "1" in the reply opens LogOffAccountStatusActivity and closes this screen, and failures from
 * either request are shown as a toast.
 */
package com.alsanix.skymonkey.doctor.accountmanager

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.alsanix.skymonkey.doctor.R
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity
import com.alsanix.skymonkey.doctor.base.user.JKUser
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory
import com.alsanix.skymonkey.doctor.http.HttpUtil
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack
import com.alsanix.skymonkey.doctor.utils.FileUtil
import com.alsanix.skymonkey.doctor.utils.GsonUtil
import com.alsanix.skymonkey.doctor.utils.LoadingUtils
import com.alsanix.skymonkey.doctor.utils.Logger
import com.alsanix.skymonkey.doctor.utils.RSAUtils
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil
import kotlinx.android.synthetic.main.activity_logoff_account_submit_info.*
import org.json.JSONObject

class LogOffAccontSubmitInfoActivity : BasePubBarActivity() {

    /**
     * Set by startCountdown to the timer it has just started.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LogOffAccontSubmitInfoActivity::class.java))
        }
    }

    override fun getBarTitle(): String {
        return "申请注销"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_logoff_account_submit_info
    }

    override fun getRightIconRes(): Int {
        return 0
    }

    override fun hasRightIcon(): Boolean {
        return false
    }

    override fun onRightClick() {

    }

    override fun initData() {
    }

    override fun getBindTokenStatu(): Boolean {
        return true
    }

    /**
     * Runs on every return to the screen, so changes to JKUser or the stored auth status are
     * picked up. Both labels are blanked first, and an empty value shows "无" instead.
     */
    override fun onResume() {
        super.onResume()
        tv_show_phone.text = ""
        tv_nick_name.text = ""
        if (!TextUtils.isEmpty(JKUser.getInstance().doctorMobile)) {
            tv_show_phone.text = "${JKUser.getInstance().doctorMobile}"
        } else {
            tv_show_phone.text = "无"
        }
        // Only the value 2 shows the nickname and password rows. A missing key reads as the
        // default 0, which hides them.
        if (SharePreferencesFactory.getDefault().getValue("physician_auth_status", 0) == 2) {
            ll_nickname.visibility = View.VISIBLE
            ll_password.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(JKUser.getInstance().nickName)) {
                tv_nick_name.text = "${JKUser.getInstance().nickName}"
            } else {
                tv_nick_name.text = "无"
            }
        } else {
            ll_nickname.visibility = View.GONE
            ll_password.visibility = View.GONE
        }
    }

    override fun initListeners() {
        super.initListeners()
        tv_countdown_btn.setOnClickListener(this)
        btn_apply_logoff.setOnClickListener(this)
        iv_delete_password.setOnClickListener(this)
    }

    /**
     * Dispatches by view id. Clicks from views not registered in initListeners match no branch and
     * do nothing.
     */
    override fun onClick(view: View?) {
        when {
            view?.id == tv_countdown_btn.id -> {
                requestSmsCode()
            }
            view?.id == btn_apply_logoff.id -> {
                submitLogOff()
            }
            view?.id == iv_delete_password.id -> {
                et_input_password.setText("")
            }
        }
    }

    private fun requestSmsCode() {
        var url: String = "https://api.healthservice.example/mem/v1/user/logout/apply/sms-code"
        // The response body is ignored. Any success only starts the countdown, so the button
        // cannot be tapped again until it finishes.
        HttpUtil.getInstance().get2(this, url, object : OnStringCallBack {
            override fun onSuccess(arg1: String?) {
                startCountdown()
            }

            override fun onFailure(e: Exception?) {
                LoadingUtils.dismissLoading()
                // The exception message is parsed as an HttpErrorBean. When the parse yields null,
                // the failure passes without a toast.
                val errMsg = GsonUtil.fromJson2(e!!.message, HttpErrorBean::class.java)
                if (errMsg != null) {
                    ToastUtil.showToast(errMsg.errMessage)
                }
            }
        }, "", false)
    }

    private fun startCountdown() {
        Logger.logError("LogOffAccount", "CountdownCounter()")
        setSmsBtnClickable(false)
        tv_countdown_btn.setBackgroundColor(Color.parseColor("#CCCCCC"))
        // The timer runs for 59000 ms and ticks every 1000 ms. The label uses integer division, so
        // 58999 ms remaining shows "58s". onFinish re-enables the button and restores its blue
        // colour.
        countDownTimer = object : CountDownTimer(59000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tv_countdown_btn.text = "重新获取(${millisUntilFinished / 1000}s)"
            }

            override fun onFinish() {
                setSmsBtnClickable(true)
                tv_countdown_btn.text = "获取验证码"
                tv_countdown_btn.setBackgroundColor(Color.parseColor("#5B98FF"))
            }

        }.start()
    }

    /**
     * Sets both flags to the same value, so the button's enabled and selected states always change
     * together.
     */
    private fun setSmsBtnClickable(status: Boolean) {
        tv_countdown_btn.isSelected = status
        tv_countdown_btn.isEnabled = status
        Logger.logError("LogOffAccount", "getSmsBtnClick: $status")
    }

    private fun submitLogOff() {
        // The checks run in order: code, then password only for status 2, then reason. The first
        // one that fails shows a toast and returns before any request is built.
        if (TextUtils.isEmpty(et_input_sms_code.text)) {
            ToastUtil.showToast("输入验证码")
            return
        } else if (et_input_sms_code.text.toString().length != 6) {
            ToastUtil.showToast("验证码错误，重新输入")
            return
        }
        if (SharePreferencesFactory.getDefault().getValue("physician_auth_status", 0) == 2) {
            if (TextUtils.isEmpty(et_input_password.text)) {
                ToastUtil.showToast("输入支付密码")
                return
            } else if (et_input_password.text.toString().length != 6) {
                ToastUtil.showToast("支付密码错误,重新输入")
                return
            }
        }
        if (TextUtils.isEmpty(et_reason_text.text)) {
            ToastUtil.showToast("填写注销原因")
            return
        }

        val map: HashMap<String, String> = HashMap()
        map["captcha"] = et_input_sms_code.text.toString()
        // The pay password is sent only when its field is shown, encrypted with the bundled RSA public key
        if ((ll_password as LinearLayout).visibility == View.VISIBLE) {
            var password: String = et_input_password.text.toString()
            password = RSAUtils.encryptChunked(password, FileUtil.readText(FileUtil.openAsset("rsa_public_key_two_java.pem")))
            map["payPassword"] = password
        }
        map["reason"] = et_reason_text.text.toString()

        // The loading dialog stays up until one of the callbacks below dismisses it.
        LoadingUtils.showLoading(this, "请稍候...")
        HttpUtil.getInstance().post2(this, "https://api.healthservice.example/mem/v1/user/logout/apply", map, object : OnStringCallBack {
            override fun onSuccess(arg1: String?) {
                LoadingUtils.dismissLoading()
                // optString returns an empty string when the key is absent. Any value other than
                // "1" leaves the user on this form with the loading dialog already gone.
                var juStatus: String = JSONObject(arg1).optString("auditStatus")
                if (TextUtils.equals(juStatus, "1")) {
                    // finish() removes this form, so pressing back from the status screen does not
                    // return to it.
                    LogOffAccountStatusActivity.start(this@LogOffAccontSubmitInfoActivity)
                    finish()
                }
            }

            override fun onFailure(e: Exception?) {
                LoadingUtils.dismissLoading()
                val errMsg = GsonUtil.fromJson2(e!!.message, HttpErrorBean::class.java)
                if (errMsg != null) {
                    ToastUtil.showToast(errMsg.errMessage)
                }
            }
        })
    }
}
