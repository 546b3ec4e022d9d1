/*
 * Opens a Umeng share board limited to WeChat, WeChat Moments, QQ and QZone, and shares either an
 * invitation web page or a snapshot of a view to the platform the user taps. Both public methods
 * lazily create one ShareBoardConfig and one ShareAction kept in fields and restyle the board on
 * every call. They then register a click callback that builds the media and calls share, and a
 * result listener that reports through UiUtils.showToast and Logger.logError. When a share error's
 * message contains the not-installed text, showNotInstalledDialog is called with WeChat or QQ as
 * the client name.
 */
package com.alsanix.skymonkey.doctor.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.PhotoUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/** 简单的分享 **/
public class ShareSimplePresenter implements ShareChannelInterface {
    /**
     * Created on the first share call and reused by later ones; each method overwrites its title
     * text before the board opens.
     */
    private ShareBoardConfig shareBoardConfig;
    /**
     * Constructed with the Activity from the first call only; later calls reuse it with a new
     * display list, click callback and listener, so it stays bound to that first Activity.
     */
    private ShareAction shareAction;
    /**
     * Replaced on every board click with a new web object for the chosen platform, so it only
     * holds the media of the latest share.
     */
    private UMWeb umWeb;
    /**
     * 通过网页进行分享
     *
     * @param baseUrl     链接
     * @param title       标题
     * @param description 描述
     * @param inviterId   邀请人
     * @param thumb       缩略图
     * @param path        路径
     */
    @Override
    public void shareWebPage(final Activity context, final String baseUrl, final String title, final String description, final String inviterId, final UMImage thumb, final String path) {
        // Only exceptions thrown while the board is configured and opened are caught here and
        // printed; the media is built later, inside the click callback.
        try {
            if (shareBoardConfig == null) {
                shareBoardConfig = new ShareBoardConfig();
            }
            shareBoardConfig.setTitleText("分享到")
                    .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
                    .setIndicatorVisibility(false)
                    .setShareboardBackgroundColor(Color.WHITE);
            if (shareAction == null) {
                shareAction = new ShareAction(context);
            }
            // The board lists these four platforms in this order; the tapped one arrives as
            // share_media in onclick below.
            shareAction.setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                            String url = baseUrl.concat(path).concat("inviter=")
                                    .concat(inviterId)
                                    .concat("&channel=app")
                                    .concat("&inviterType=doctor");
                            // For a known platform the link is baseUrl + path + "inviter=" +
                            // inviterId + "&channel=" + tag + "&inviterType=doctor"; for example
                            // baseUrl "B", path "p?", inviterId "7" and WEIXIN give
                            // "Bp?inviter=7&channel=WeChat&inviterType=doctor". Because "inviter="
                            // is appended straight after path, path has to supply the "?" or "&"
                            // separator.
                            if (share_media != null) {
                                switch (share_media) {
                                    case WEIXIN:
                                        url = baseUrl.concat(path).concat("inviter=")
                                                .concat(inviterId)
                                                .concat("&channel=WeChat")
                                                .concat("&inviterType=doctor");
                                        umWeb = new UMWeb(url);
                                        break;
                                    case WEIXIN_CIRCLE:
                                        url = baseUrl.concat(path).concat("inviter=")
                                                .concat(inviterId)
                                                .concat("&channel=WeChatMoments")
                                                .concat("&inviterType=doctor");
                                        umWeb = new UMWeb(url);
                                        break;
                                    case QQ:
                                        url = baseUrl.concat(path).concat("inviter=")
                                                .concat(inviterId)
                                                .concat("&channel=qq")
                                                .concat("&inviterType=doctor");
                                        umWeb = new UMWeb(url);
                                        break;
                                    case QZONE:
                                        url = baseUrl.concat(path).concat("inviter=")
                                                .concat(inviterId)
                                                .concat("&channel=qzone")
                                                .concat("&inviterType=doctor");
                                        umWeb = new UMWeb(url);
                                        break;
                                    // Any other platform falls back to the channel tag "app".
                                    default:
                                        url = baseUrl.concat(path).concat("inviter=")
                                                .concat(inviterId)
                                                .concat("&channel=app").concat("&inviterType=doctor");
                                        umWeb = new UMWeb(url);
                                }
                                // Title, thumbnail and description are set after the switch so
                                // every branch shares them, then the ShareAction is pointed at the
                                // tapped platform before share is called.
                                umWeb.setTitle(title);
                                umWeb.setThumb(thumb);
                                umWeb.setDescription(description);
                                //调用分享接口
                                shareAction.setPlatform(share_media).withMedia(umWeb).share();
                            } else {
                                // With no platform, path is left out and the query goes directly
                                // after baseUrl with channel "app", so baseUrl must not already
                                // hold a query string.
                                url = baseUrl + "?channel=app&inviter=" + inviterId + "&inviteType=doctor";
                                umWeb = new UMWeb(url);
                                umWeb.setTitle(title);
                                umWeb.setThumb(thumb);
                                umWeb.setDescription(description);
                                //调用分享接口
                                shareAction.setPlatform(share_media).withMedia(umWeb).share();
                            }
                        }
                    }).setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    // onStart only logs; no UI feedback is given until a result, error or cancel
                    // arrives.
                    Logger.logError("SharePresenterImpl", "onStart");
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // A successful share passes a success message to UiUtils.showToast and logs
                    // the event.
                    UiUtils.showToast("分享成功");
                    Logger.logError("SharePresenterImpl", "onResult");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable error) {
                    Logger.logError("SharePresenterImpl", error.getMessage());
                    Logger.logError("SharePresenterImpl", share_media.name());
                    // Only errors whose message contains the not-installed text get user feedback:
                    // the four board platforms lead to the dialog, any other platform passes a
                    // failure message to UiUtils.showToast, and every other error is only logged
                    // by the two lines above.
                    if (error.getMessage().contains("没有安装应用")) {
                        switch (share_media.name()) {
                            case "WEIXIN":
                                showNotInstalledDialog("微信");
                                break;
                            // Moments is mapped to the same WeChat dialog, and QZone below to the
                            // QQ dialog.
                            case "WEIXIN_CIRCLE":
                                showNotInstalledDialog("微信");
                                break;
                            case "QQ":
                                showNotInstalledDialog("QQ");
                                break;
                            case "QZONE":
                                showNotInstalledDialog("QQ");
                                break;
                            default:
                                UiUtils.showToast("分享失败");
                                break;
                        }
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    // Cancelling passes a cancel message to UiUtils.showToast and logs the event.
                    UiUtils.showToast("取消分享");
                    Logger.logError("SharePresenterImpl", "onCancel");
                }
            }).open(shareBoardConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void shareFromView(View view, final Activity context, final String title, final String description,UMImage thumb) {
        // The view is rendered to a bitmap when this method runs, so the shared image is a
        // snapshot taken before the board opens, not at the moment a platform is tapped.
        Bitmap bitmap = PhotoUtils.viewToBitmap(view);
        final UMImage shareImage = new UMImage(context, bitmap);

        if (shareBoardConfig == null) {
            shareBoardConfig = new ShareBoardConfig();
        }
        // Here the caller's title becomes the board heading, and the shared config keeps it until
        // the next call sets it again.
        shareBoardConfig.setTitleText(title)
                .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE)
                .setIndicatorVisibility(false)
                .setShareboardBackgroundColor(Color.WHITE);
        if (shareAction == null) {
            shareAction = new ShareAction(context);
        }
        // The caller's thumb is set to scale compression and the full image to quality compression
        // before both are attached, so each platform receives the snapshot with this thumbnail.
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        shareImage.setThumb(thumb);
        shareImage.compressStyle = UMImage.CompressStyle.QUALITY;
        shareAction.setDisplayList( SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // A progress message is passed to ToastUtil.showToast as soon as a
                        // platform is tapped, before share is called.
                        ToastUtil.showToast("正在分享中...");
                        String text = "分享";
                        // Each of the four board platforms takes the same route: the ShareAction
                        // is set to that platform with the fixed text and the snapshot image, then
                        // shared.
                        switch (share_media.name()) {
                            case "WEIXIN":
                                shareAction.setPlatform(share_media).withText(text).withMedia(shareImage).share();
                                break;
                            case "WEIXIN_CIRCLE":
                                shareAction.setPlatform(share_media).withText(text).withMedia(shareImage).share();
                                break;
                            case "QQ":
                                shareAction.setPlatform(share_media).withText(text).withMedia(shareImage).share();
                                break;
                            case "QZONE":
                                shareAction.setPlatform(share_media).withText(text).withMedia(shareImage).share();
                                break;
                            default:
                                // For a platform outside the four, it is set when present;
                                // otherwise share is called without setting a platform on the
                                // ShareAction.
                                if (share_media != null) {
                                //调用分享接口
                                shareAction.setPlatform(share_media).withText(text).withMedia(shareImage).share();
                                } else {
                                    shareAction.withText(text).withMedia(shareImage).share();
                                }
                                break;
                        }
                    }
                }).setCallback(new UMShareListener() {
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
            public void onError(SHARE_MEDIA share_media, Throwable error) {
                // Error handling matches shareWebPage: both values are logged, and only
                // not-installed errors lead to the WeChat or QQ dialog, or a failure message for
                // other platforms.
                Logger.logError("SharePresenterImpl", error.getMessage());
                Logger.logError("SharePresenterImpl", share_media.name());
                if (error.getMessage().contains("没有安装应用")) {
                    switch (share_media.name()) {
                        case "WEIXIN":
                            showNotInstalledDialog("微信");
                            break;
                        case "WEIXIN_CIRCLE":
                            showNotInstalledDialog("微信");
                            break;
                        case "QQ":
                            showNotInstalledDialog("QQ");
                            break;
                        case "QZONE":
                            showNotInstalledDialog("QQ");
                            break;
                        default:
                            UiUtils.showToast("分享失败");
                            break;
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                // Cancelling passes a cancel message to UiUtils.showToast and logs the event, as
                // in shareWebPage.
                UiUtils.showToast("取消分享");
                Logger.logError("SharePresenterImpl", "onCancel");
            }
        }).open(shareBoardConfig);
    }

    /**
     * Passes DialogHelp.showMessageDialog a message built as "您尚未安装" + name + "客户端", with "我知道了"
     * as the first label, an empty second label and a listener whose callbacks do nothing, so the
     * dialog gives no follow-up action; exceptions from this call are caught and printed.
     */
    private void showNotInstalledDialog(String name) {
        try {
            DialogHelp.showMessageDialog(
                    "" + new StringBuffer().append("您尚未安装").append(name).append("客户端"),
                    "我知道了", "", new DialogHelp.DialogHelpListener() {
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
