/*
 * Runs WeChat login through a shared singleton. authorize asks UMShareAPI for the WeChat profile,
 * keeps the returned map in userInfo and reports through the onReturnCallBack, which must be set
 * with setCallBack beforehand. getUserInfo exposes that map, and loginWithWeChat takes such a map
 * and posts openid, uid (as unionid), name and icon URL to the login endpoint. A successful login
 * saves the session and opens MainActivity. Error 400109 opens WeChatLoginBindAccountActivity with
 * the same openid and unionid instead.
 */
package com.alsanix.skymonkey.doctor.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class WeChatLoginPresenter {

    /**
     * Created on the first getInstance call, so every field below is shared by all callers of the
     * presenter.
     */
    public static WeChatLoginPresenter instance;
    /**
     * authorize's onComplete and non-2008 onError paths call this directly, so it has to be set
     * before authorize runs.
     */
    private onReturnCallBack callBack;
    /**
     * Holds the map from the most recent successful authorization. Each onComplete replaces it.
     */
    private Map<String,String> userInfo;
    private Map<String, String> params;
    /**
     * Stored by loginWithWeChat because navigateToMain runs later, from the network callback, and
     * needs it to start MainActivity.
     */
    private Context context;
    private String logTag = "wexinLogin";

    public static WeChatLoginPresenter getInstance(){
        if (instance == null){
            instance = new WeChatLoginPresenter();
        }
        return instance;
    }

    public  void authorize(final SHARE_MEDIA platform, Context context){
        // The context is cast to BaseManagerStackActivity, so authorize must be given an activity
        // of that type.
        UMShareAPI.get(MyApp.mContext).getPlatformInfo((BaseManagerStackActivity)context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.logError(logTag,"onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map){
                Logger.logError(logTag,"onComplete 授权完成");
                if (userInfo == null){
                    userInfo = new HashMap<>();
                }
                userInfo = map;
                callBack.onSuccess();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int i, Throwable throwable){
                Logger.logError(logTag,"onError 授权失败"+String.valueOf(throwable.getMessage()));
                // String.valueOf turns a null message into "null" rather than throwing. A message
                // containing 2008 gets a dialog and does not reach the callback.
                if (String.valueOf(throwable.getMessage()).contains("2008")){//没安装微信 2008错误码
                    DialogHelp.showSimpleDialog("您的设备还没有安装微信客户端", "", "我知道了", new DialogHelp.DialogHelpListener(){
                        @Override
                        public void onConfirm(){

                        }

                        @Override
                        public void onCancel(){

                        }
                    });
                }else{
                    callBack.onFailure();//授权失败
                }

            }

            // A cancelled authorization only shows a toast. Neither callback method is called.
            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                Logger.logError(logTag,"onCancel 授权取消");
                Toast.makeText(MyApp.mContext.getApplicationContext(), "微信登录取消授权",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Always returns a map. When none exists or it is empty, an "onError" entry is added, so
     * before any authorization it returns a one-entry map keyed "onError".
     */
    public Map<String,String> getUserInfo(){
        if (userInfo == null || userInfo.size() ==0){
            if (userInfo == null){
                userInfo = new HashMap<>();
            }
            userInfo.put("onError","微信授权失败");
        }
        return userInfo;

    }

    public void setCallBack(onReturnCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The "uid" value is sent as unionid and later passed to the bind screen. If either openid or
     * uid is missing, the method stops with a toast and closes any open loader.
     */
    public void loginWithWeChat(final Context ctx, Map<String,String> userInfo){
        context = ctx;
        final String openid = userInfo.get("openid");
        final String unionid = userInfo.get("uid");
        String nickName = userInfo.get("name");
        String iconUrl = userInfo.get("iconurl");
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(unionid)){
            ToastUtil.showToast("微信登录授权失败~");
            LoadingUtils.dismissLoading();
            return;
        }
        params = new HashMap<>();
        params.put("openid",openid);
        params.put("unionid",unionid);
        params.put("nickname",nickName);
        params.put("imageUrl",iconUrl);
        LoadingUtils.showLoading(ctx, "请稍候...");

        // This inline token interface returns false, matching the bind screen's getBindTokenStatu.
        HttpUtil.getInstance().post2(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return false;
            }
        }, "https://api.doctorapp.example/mem/v1/auth/login/weChat", params, new OnStringCallBack() {
            @Override
            public void onSuccess(String string) {
                // Fires the analytics event on every HTTP success, before the body is parsed.
                MobclickAgent.onEvent(ctx, "ThityPartLogin");
                LoadingUtils.dismissLoading();
                try {
                    LoadingUtils.dismissLoading();
                    LoginResponseBean bean = GsonUtil.fromJson2(string, LoginResponseBean.class);
                    if(bean != null){
                        try{
                            // 保存登录信息
                            LoginSaveBaseInfoPresenter.getInstance().saveLoginInfo(bean);
                            // Without doctor info the login is still saved, but no navigation
                            // happens.
                            if (bean.getDoctorInfo() != null) {
                                int physicianAuthStatus = bean.getDoctorInfo().getPhysicianAuthStatus();
                                int titleAuthStatus = bean.getDoctorInfo().getTitleAuthStatus();
                                int profileAuthStatus = bean.getDoctorInfo().getProfileAuthStatus();

                                navigateToMain(physicianAuthStatus, titleAuthStatus, profileAuthStatus);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }else{
                        ToastUtil.showToast("该用户信息数据异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // 400109 opens the bind screen with this call's openid and unionid, and 900100
                // shows the server's text. Any other code, or a body that cannot be parsed, shows
                // the network toast.
                HttpErrorBean bean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                if (bean != null){
                    Logger.logInfo(this, "[ErrorCode] " + bean.getErrCode());
                    if (TextUtils.equals(bean.getErrCode(), "400109")) {
                        // 跳转到绑定页面
                        WeChatLoginBindAccountActivity.start(ctx, openid, unionid);
                    } else if (TextUtils.equals(bean.getErrCode(), "900100")) {
                        ToastUtil.showToast(bean.getErrMessage());
                    } else {
                        ToastUtil.showToast("网络不稳定，请您稍后再试");
                    }
                } else {
                    ToastUtil.showToast("网络不稳定，请您稍后再试");
                }
            }
        });
    }

    /**
     * 登录后跳转到MainActivity
     */
    private void navigateToMain(int physicianAuthStatus, int titleAuthStatus, int profileAuthStatus) {
        // Uses the context stored by loginWithWeChat and the same tab rule as the bind screen: tab
        // 1 only when all three statuses equal 2, otherwise tab 4.
        Intent intent = new Intent(context, MainActivity.class);
        if (physicianAuthStatus == 2 && titleAuthStatus == 2 && profileAuthStatus == 2) {
            intent.putExtra("save_current_tab_position", 1);
        } else {
            intent.putExtra("save_current_tab_position", 4);
        }
        context.startActivity(intent);
        // After MainActivity is started, whichever activity the stack manager reports as current
        // is finished.
        MyApp.activityStackManager.getCurrentActivity().finish();
    }


    /**
     * onSuccess is called when authorization completes, and onFailure on authorization errors
     * whose message lacks 2008.
     */
    public interface onReturnCallBack{
        public void onSuccess();
        public void onFailure();
    }
}
