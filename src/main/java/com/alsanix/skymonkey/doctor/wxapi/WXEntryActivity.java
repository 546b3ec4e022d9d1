package com.alsanix.skymonkey.doctor.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

//微信回调和分享
public class WXEntryActivity extends WXCallbackActivity {
}
