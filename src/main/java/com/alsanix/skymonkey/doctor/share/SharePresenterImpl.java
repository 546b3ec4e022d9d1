/*
 * Shares a web link through the Umeng share board and reports the outcome with toasts, log lines
 * and dialogs. share configures the board and wraps the url, title, description and thumbnail in a
 * UMWeb. It limits the choices to WeChat, WeChat Moments, QQ and QZone, then opens the board with
 * a listener attached. When an error message contains the not-installed text, the listener maps
 * the platform to its client name and calls showNotInstalledDialog to tell the user.
 */
package com.alsanix.skymonkey.doctor.share;

import android.app.Activity;
import android.graphics.Color;

import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * @Description: 分享
 */
public class SharePresenterImpl implements SharePresenter {

    /**
     * Results are not returned; they reach the user later through the UMShareListener callbacks.
     */
    @Override
    public void share(Activity act, String url, String title, String desc, UMImage thumb) {
        // Any exception while building or opening the share is printed and swallowed, so the
        // caller sees no exception from setup.
        try {
            ShareBoardConfig config = new ShareBoardConfig();
            config.setTitleText("分享到")
                    .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
                    .setIndicatorVisibility(false)
                    .setShareboardBackgroundColor(Color.WHITE);

            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(thumb);  //缩略图
            web.setDescription(desc);//描述

            new ShareAction(act)
                    .withMedia(web)
                    .setDisplayList(
                            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            Logger.logError("SharePresenterImpl", "onStart");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            UiUtils.showToast("分享成功");
                            Logger.logError("SharePresenterImpl", "onResult");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            Logger.logError("DoctorSendRedPackageAct", throwable.getMessage());
                            Logger.logError("DoctorSendRedPackageAct", share_media.name());

                            // The null check guards contains against errors without a message.
                            // Errors whose message lacks the not-installed text get no toast or
                            // dialog at all.
                            if (throwable.getMessage() != null && throwable.getMessage().contains("没有安装应用")) {

                                // Switches on the enum's name string. Both WeChat targets map to
                                // the WeChat client name and QQ and QZone map to the QQ name,
                                // while any other platform gets a generic failure toast.
                                switch (share_media.name()) {
                                    case "WEIXIN":
                                        showNotInstalledDialog("微信");
                                        break;
                                    case "WEIXIN_CIRCLE":
                                        showNotInstalledDialog("微信");
                                        break;
                                    case "QZONE":
                                        showNotInstalledDialog("QQ");
                                        break;
                                    case "QQ":
                                        showNotInstalledDialog("QQ");
                                        break;
                                    default:
                                        UiUtils.showToast("分享失败");
                                }
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            UiUtils.showToast("取消分享");
                            Logger.logError("SharePresenterImpl", "onCancel");
                        }
                    })
                    .open(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the prompt from a fixed prefix, the client name and a fixed suffix; string
     * concatenation turns the StringBuffer into text.
     */
    private void showNotInstalledDialog(String s) {
        // Failures from showing the dialog are printed and not rethrown.
        try {
            DialogHelp.showMessageDialog(
                    "您尚未安装" + new StringBuffer().append(s).append("客户端"),
                    "我知道了", "",
                    new DialogHelp.DialogHelpListener() {
                        // Both listener methods are empty, so pressing either button triggers
                        // nothing further here.
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
