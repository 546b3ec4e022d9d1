/*
 * Shows the status of an account-cancellation request and lets the user act on it. Each time the
 * screen resumes, it fetches the request info, stores the auditStatus code, and redraws the icon,
 * texts and button for code 1 (under review) or 3 (rejected). The button handler and the back
 * handler both branch on that stored code. Code 1 cancels the request through a POST, and code 3
 * reopens the submit screen. An empty info response instead posts a doctor logout, clears the
 * local user, broadcasts a logout event and opens the SMS login screen.
 */
package com.alsanix.skymonkey.doctor.accountmanager

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.alsanix.skymonkey.doctor.R
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity
import com.alsanix.skymonkey.doctor.base.MyApp
import com.alsanix.skymonkey.doctor.base.user.JKUser
import com.alsanix.skymonkey.doctor.bean.EixtLoginBean
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean
import com.alsanix.skymonkey.doctor.bean.LogOutinEventBusBean
import com.alsanix.skymonkey.doctor.http.HttpUtil
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack
import com.alsanix.skymonkey.doctor.login.LoginUseSmsCodeActivity
import com.alsanix.skymonkey.doctor.utils.GsonUtil
import com.alsanix.skymonkey.doctor.utils.LoadingUtils
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil
import kotlinx.android.synthetic.main.activity_logoff_account_status.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LogOffAccountStatusActivity : BasePubLeftActivity() {
    /**
     * 审核状态，1:审核中，3:审核失败
     */
    private var auditStatus = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_logoff_account_status
    }

    override fun getBarTitle(): String {
        return "注销账号"
    }

    override fun hasRightIcon(): Boolean {
        return false
    }

    override fun getRightIconRes(): Int {
        return 0
    }

    override fun getBindTokenStatu(): Boolean {
        return true
    }

    override fun initData() {}
    /**
     * Because the fetch runs in onResume and not in initData, the status is reloaded whenever the
     * user returns here, for example after visiting the submit screen opened by cancelApply.
     */
    override fun onResume() {
        super.onResume()
        LoadingUtils.showLoading(this, "请稍候...")
        HttpUtil.getInstance().get2(this, "https://api.clinic.example/mem/v1/user/logout/apply/info", object : OnStringCallBack {
            override fun onSuccess(response: String?) {
                LoadingUtils.dismissLoading()
                // With an empty body nothing is parsed: the code shows a toast and logs the user
                // out through exitLogin instead of filling in the views.
                if (TextUtils.isEmpty(response)) {
                    ToastUtil.showToast("目前为审核状态")
                    exitLogin()
                    return
                }
                val jsonObject = JSONObject(response)
                auditStatus = jsonObject.optString("auditStatus")
                // Codes other than 1 and 3 leave the layout's default icon and texts untouched,
                // though auditStatus still keeps the received value.
                when (auditStatus) {
                    "1" -> {
                        // Activity.getDrawable(int) needs API 21, so older devices fall back to
                        // setImageResource with the same drawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            iv_status_icon.setImageDrawable(getDrawable(R.drawable.icon_logoff_status_wait))
                        } else {
                            iv_status_icon.setImageResource(R.drawable.icon_logoff_status_wait)
                        }
                        tv_status_text.text = "注销申请审核中"
                        tv_desc.text = "申请已提交，工作人员会在3-5个工作日内审核，若有疑问请联系：400-000-0000"
                        btn_apply_cancel.text = "取消申请"
                    }
                    "3" -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            iv_status_icon.setImageDrawable(getDrawable(R.drawable.icon_logoff_status_fail))
                        } else {
                            iv_status_icon.setImageResource(R.drawable.icon_logoff_status_fail)
                        }
                        tv_status_text.text = "注销申请失败"
                        // The rejection reason is shown as sent in failureCause; optString gives
                        // an empty string when the field is absent.
                        tv_desc.text = jsonObject.optString("failureCause")
                        btn_apply_cancel.text = "重新申请"
                    }
                }
            }

            override fun onFailure(e: Exception?) {
                LoadingUtils.dismissLoading()
                // The exception message is parsed as the server's JSON error body, and a toast
                // appears only if it parses into a non-null HttpErrorBean.
                val bean = GsonUtil.fromJson2(e!!.message, HttpErrorBean::class.java)
                bean?.let { ToastUtil.showToast(it.errMessage) }
            }
        }, "", false)
    }

    override fun initListeners() {
        super.initListeners()
        btn_apply_cancel.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                btn_apply_cancel.id -> {
                    cancelApply()
                }
            }
        }
    }

    private fun cancelApply() {
        when (auditStatus) {
            "1" -> { //审核中 调用取消注销接口
                LoadingUtils.showLoading(this, "请稍候...")
                HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/user/logout/apply/cancel", "",  object : OnStringCallBack {
                    override fun onSuccess(response: String?) {
                        LoadingUtils.dismissLoading()
                        ToastUtil.showToast("已取消注销账号申请")
                        // After the cancel succeeds, the app stack call runs first and finish()
                        // then closes this screen, so the user does not return to a stale status.
                        MyApp.stackInstance().backMainTopActivity()
                        finish()
                    }

                    override fun onFailure(e: Exception?) {
                        LoadingUtils.dismissLoading()
                        val bean = GsonUtil.fromJson2(e!!.message, HttpErrorBean::class.java)
                        bean?.let { ToastUtil.showToast(it.errMessage) }
                    }
                })
            }
            "3" -> { //审核失败 直接跳申请页面
                // The submit screen is opened on top of this one, so returning from it triggers
                // onResume and a fresh status fetch.
                LogOffAccontSubmitInfoActivity.startActivity(this)
            }
        }
    }

    override fun onRightClick() {}

    /**
     * Every branch ends in the same stack call. Only a status that is unknown or not yet loaded
     * adds an error toast first, for example when back is pressed while auditStatus is still
     * empty.
     */
    override fun onBackClick() {
        when (auditStatus) {
            "1" -> {
                MyApp.stackInstance().backMainTopActivity()
            }
            "3" -> {
                MyApp.stackInstance().backMainTopActivity()
            }
            else -> {
                ToastUtil.showToast("状态码异常")
                MyApp.stackInstance().backMainTopActivity()
            }
        }
    }

    /**
     * 退出登录并跳转到登录页
     */
    private fun exitLogin() {
        LoadingUtils.showLoading(this, "请稍候...")
        val bean = EixtLoginBean()
        bean.setTargetType("doctor")
        // The logout names the target type doctor. On failure only the loading dialog is
        // dismissed, so the local user stays signed in.
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/logout", bean, object : OnStringCallBack {
            override fun onSuccess(json: String) {
                LoadingUtils.dismissLoading()
                JKUser.logout()
                EventBus.getDefault().post(LogOutinEventBusBean())
                // The login screen is started from whatever activity the app stack reports as
                // current, with FLAG_ACTIVITY_NEW_TASK, after the local user is cleared and the
                // logout event is posted.
                val intent = Intent(MyApp.stackInstance().currentActivity, LoginUseSmsCodeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MyApp.stackInstance().currentActivity!!.startActivity(intent)
            }

            override fun onFailure(e: Exception) {
                LoadingUtils.dismissLoading()
            }

        })
    }

    companion object {
        /**
         * Passes no extras, because this screen loads all its state in onResume.
         */
        fun start(context: Context) {
            val intent = Intent(context, LogOffAccountStatusActivity::class.java)
            context.startActivity(intent)
        }
    }
}
