/*
 * Fetches the customer-service phone number for the signed-in doctor, then shows the service
 * dialog with order, feedback and call actions. start posts a request with the doctor's mobile
 * number, and both the success and the failure callbacks end in showDialog, so each start shows
 * the dialog once as long as the activity lives. Parsing uses only the first entry of the returned
 * list. A parse error or an empty list leaves the phone null, and the dialog then shows a
 * placeholder text.
 */
package com.alsanix.skymonkey.doctor.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.PhoneBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.PhoneRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.FeedBackOrderActivity;
import com.alsanix.skymonkey.doctor.ui.JKOrderCenterActivity;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

/**
 * 客服电话：查询客服电话后弹出客服对话框（工单、反馈、拨打电话）。
 * Callers hold the CALL_PHONE permission before start, so the number is called directly.
 */
public class ServicePhoneHelper implements AccessTokenInterface {
    /**
     * Shown in place of the number when none was found; tapping call then does nothing.
     */
    private static final String noPhoneText = "获取不到客服电话";

    public static ServicePhoneHelper create() {
        return new ServicePhoneHelper();
    }

    public void start(final Activity activity) {
        PhoneRequestBean requestBean = new PhoneRequestBean();
        requestBean.setPhone(JKUser.getInstance().getDoctorMobile());
        HttpUtil.getInstance().post2(this, "https://api.doctor-service.example/bdt/v1/customer-service/info", requestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                String phone = null;
                try {
                    PhoneBean phoneBean = GsonUtil.fromJson2(response, PhoneBean.class);
                    // Only the first entry's phone is used; a null bean or null or empty data
                    // leaves phone null.
                    if (phoneBean != null && phoneBean.getData() != null && !phoneBean.getData().isEmpty()) {
                        phone = phoneBean.getData().get(0).getPhone();
                    }
                } catch (Exception e) {
                    // A parse exception is printed, and the dialog still opens, without a number.
                    e.printStackTrace();
                }
                showDialog(activity, phone);
            }

            @Override
            public void onFailure(Exception e) {
                showDialog(activity, null);
            }
        });
    }

    private void showDialog(final Activity activity, final String phone) {
        // No dialog is shown once the activity is null or finishing, as when the response comes
        // back after the user left.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogHelp.showServicePhoneDialog(activity, TextUtils.isEmpty(phone) ? noPhoneText : phone, new DialogHelp.DialogHelprListener() {
            @Override
            public void onOrderClick() {
                JKOrderCenterActivity.start(activity, 1);
            }

            @Override
            public void onFeedbackClick() {
                FeedBackOrderActivity.start(activity, 1);
            }

            @Override
            public void onPhoneClick() {
                // Covers the placeholder case: with no number, no call intent is sent.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                Logger.logDebug("ServicePhoneHelper", "call " + phone);
                // ACTION_CALL dials at once instead of opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
