/*
 * Supplies the texts, the endpoint and the follow-up step for a reject-reason input screen built
 * on EaseLocalImBaseActivity.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;

/**
 * 拒接原因
 */
public class CancelReasonImActivity extends EaseLocalImBaseActivity {
    @Override
    public void onSendStateChanged(boolean result) {
        // The screen closes either way. Only a successful send first opens
        // VideoCancelDetailActivity for orderNo.
        if (result) {
            VideoCancelDetailActivity.start(this,orderNo);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean shouldShowTip() {
        // The tip shows unless the preference flag is stored as true.
        return !(boolean) SharePreferencesFactory.getDefault().getValue("no_show_cancel_advisory_tip", false);
    }

    @Override
    public int getExtraInfoRes() {
        return R.string.next_reasons_im_extra;
    }

    @Override
    public String getTargetId() {
        // Returns the exit-confirmation prompt text, not an id.
        return "退出后将不能再次输入拒诊原因，确定退出？";
    }

    @Override
    public String onTokenFailed() {
        return "https://api.clinic.example/order/v1/doctor/appointed-patient/reject-send";
    }

    @Override
    public String getChatType() {
        return "患者预约不易，请您说明原因，不填可能会收到差评哟";
    }

    @Override
    public CharSequence getTitleText() {
        return "拒诊原因";
    }
}
