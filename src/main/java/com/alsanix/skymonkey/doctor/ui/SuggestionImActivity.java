/*
 * Chat-style screen for writing a diagnostic suggestion, configured through base-class hooks that
 * return fixed strings and a resource id. When a send finishes it closes itself and, on success,
 * notifies the screen that the app's activity stack reports as current.
 */
package com.alsanix.skymonkey.doctor.ui;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;

public class SuggestionImActivity extends EaseLocalImBaseActivity {

    @Override
    public void onSendStateChanged(boolean isSuccess) {
        // Closes on both outcomes. On success a current VideoServiceEndDetailActivity is marked
        // and a current UnsuggestListActivity refreshes its fragment; any other activity is left
        // alone.
        finish();
        if (isSuccess){
            BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
            if (activity instanceof VideoServiceEndDetailActivity){
                ((VideoServiceEndDetailActivity)activity).markInAccount();
            }
            //此时activity可能是UnsuggestListActivity
            if (activity instanceof UnsuggestListActivity){
                ((UnsuggestListActivity)activity).refreshFragment();
            }
        }
    }

    @Override
    public int getExtraInfoRes(){
        return R.string.suggestion_im_extra;
    }

    @Override
    public String getTargetId() {
        return "退出后将不能再次输入诊断建议，确定退出？";
    }

    @Override
    public String onTokenFailed() {
        // Returns the address of the suggestion-sending endpoint.
        return "https://api.app.example/mem/v1/doctor/suggestion/send";
    }

    @Override
    public String getChatType() {
        return "填写诊断建议供患者参考，不填可能会收到差评哟";
    }

    @Override
    public CharSequence getTitleText() {
        return "诊断建议";
    }

    @Override
    public boolean shouldShowTip() {
        return false;
    }
}
