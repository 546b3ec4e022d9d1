/*
 * Shows an advertising red packet from the RedPacketInfo passed in the arguments, and lets the
 * user claim it, open the advertiser's landing page, or share it. setupViews reads the info, sends
 * an "open" statistic, binds the views and calls showAd. showAd picks a banner by screen density,
 * loads the images with Glide, and chooses the layout state from status. Claims go through the
 * ADPacketContract presenter. On success, onReceivePacketSuccess writes the returned amount and
 * landing page into packetInfo, switches to the claimed layout and posts a delayed message that
 * opens the share hint dialog. onResume sizes the banner from the screen, status bar and
 * navigation bar heights, using density, screenHeight and context, which this class does not
 * declare.
 */
package com.easemob.redpacketui.ui.advert;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.ADPacketContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.ADPacketPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.AvatarCropTransformation;
import com.easemob.redpacketui.widget.RPTextView;

import java.lang.reflect.Method;

public class AdPacketFragment extends BaseFragment2 implements View.OnClickListener, ADPacketContract.View,
        ShareHintDialog.ShareHintDialogListener {

    private TextView sponsorNameText;
    private TextView greetingText;
    private TextView receiveGreetingText;
    private ImageView adBgImage;
    private ImageView adIconImage;
    private TextView hintText;
    private Button receiveButton;
    private RPTextView landingButton;
    private View extraLayout;
    private RedPacketInfo packetInfo;
    private RelativeLayout bottomLayout;
    private Handler handler;

    /**
     * Stays "none" when all three banner URLs are empty, and Glide is then asked to load that
     * string.
     */
    private String bannerUrl = "none";

    /**
     * The "red_packet_info" key must match the one setupViews reads back.
     */
    public static AdPacketFragment newInstance(RedPacketInfo packetInfo) {
        AdPacketFragment fragment = new AdPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("red_packet_info", packetInfo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void setupViews(View view, Bundle savedInstanceState) {

        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("red_packet_info");
            // showAd runs below even when there are no arguments and reads packetInfo, so this
            // fragment must be built through newInstance.
            assert packetInfo != null;
            // 统计打开广告红包
            ((ADPacketContract.Presenter) presenter).sendADStatistics("rp.hb.ad.open_hb", packetInfo.redPacketId);
        }

        adBgImage = view.findViewById(R.id.iv_advert_bg);
        adIconImage = view.findViewById(R.id.iv_advert_icon);
        sponsorNameText = view.findViewById(R.id.tv_ad_sponsor_name);
        receiveGreetingText = view.findViewById(R.id.tv_ad_receive_greeting);
        greetingText = view.findViewById(R.id.tv_ad_greeting);
        hintText = view.findViewById(R.id.tv_ad_hint);
        bottomLayout = view.findViewById(R.id.layout_ad_bottom);
        receiveButton = view.findViewById(R.id.btn_click_received);
        landingButton = view.findViewById(R.id.tv_check_land);
        RPTextView shareText = view.findViewById(R.id.tv_check_share);
        extraLayout = view.findViewById(R.id.ad_ll_extra);

        receiveButton.setOnClickListener(this);
        landingButton.setOnClickListener(this);
        shareText.setOnClickListener(this);

        // Runs last because showAd writes into the views bound above.
        showAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_advert;
    }

    @Override
    public IBasePresenter createPresenter() {
        return createAdPresenter();
    }

    public ADPacketContract.Presenter<ADPacketContract.View> createAdPresenter() {
        return new ADPacketPresenter();
    }

    private void showAd() {

        // 选择bannerUrl
        chooseBannerUrl();

        // Created here, before any claim can succeed, because onReceivePacketSuccess posts to it
        // and onDestroy clears it.
        handler = new ShareHintHandler();

        // 加载banner图片
        Glide.with(context).load(bannerUrl).into(new GlideDrawableImageViewTarget(adBgImage) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The "view_ad" statistic is sent only after the banner image has actually loaded,
                // not when the load is requested.
                super.onResourceReady(resource, animation);
                ((ADPacketContract.Presenter) presenter).sendADStatistics("rp.hb.ad.view_ad", packetInfo.redPacketId);
            }
        });
        // 加载广告logo
        Glide.with(context).load(packetInfo.logoURL).transform(new AvatarCropTransformation(context)).into(adIconImage);
        // 广告底部颜色
        bottomLayout.setBackgroundColor(Color.parseColor(packetInfo.adBgColor));

        sponsorNameText.setText(String.format(getString(R.string.money_sponsor_username_format), packetInfo.ownerName));

        // 0 : 没领取的
        // 1 : 领取过的
        if (packetInfo.status == 0) {
            greetingText.setText(packetInfo.moneyMessage);
        } else if (packetInfo.status == 1) {
            showReceived();
        } else if (packetInfo.status == -1) {
            showExpired();
        }
    }

    // 根据屏幕密度选择bannerUrl
    private void chooseBannerUrl() {

        // First takes the highest-numbered non-empty URL as a fallback, so the 3rd one wins when
        // several are set.
        if (!TextUtils.isEmpty(packetInfo.bannerURL3rd)) {
            bannerUrl = packetInfo.bannerURL3rd;
        } else if (!TextUtils.isEmpty(packetInfo.bannerURL2nd)) {
            bannerUrl = packetInfo.bannerURL2nd;
        } else if (!TextUtils.isEmpty(packetInfo.bannerURL1st)) {
            bannerUrl = packetInfo.bannerURL1st;
        }

        // Density strictly between 1 and 3 prefers the 2nd URL, and exactly 1 prefers the 1st.
        // Other densities keep the fallback; for example, density 2.0 with an empty 2nd URL keeps
        // the 3rd.
        if (1.0f < density && density < 3.0f) {
            if (!TextUtils.isEmpty(packetInfo.bannerURL2nd)) {
                bannerUrl = packetInfo.bannerURL2nd;
            }
        } else if (density == 1.0f) {
            if (!TextUtils.isEmpty(packetInfo.bannerURL1st)) {
                bannerUrl = packetInfo.bannerURL1st;
            }
        }
    }

    /**
     * Hides the claim button and turns the landing button into a disabled, centred label saying
     * the packet is gone.
     */
    private void showExpired() {
        receiveButton.setVisibility(View.GONE);
        greetingText.setText(packetInfo.moneyMessage);
        extraLayout.setVisibility(View.VISIBLE);
        landingButton.setEnabled(false);
        landingButton.setGravity(Gravity.CENTER);
        landingButton.setCompoundDrawables(null, null, null, null);
        landingButton.setText(getString(R.string.ad_packet_out));
    }

    /**
     * The greeting moves to receiveGreetingText, so greetingText can show the claimed amount at
     * 38dip on one line.
     */
    private void showReceived() {
        receiveGreetingText.setVisibility(View.VISIBLE);
        receiveGreetingText.setText(packetInfo.moneyMessage);
        greetingText.setSingleLine(true);
        greetingText.setText(String.format(getString(R.string.detail_money_sign), packetInfo.myAmount));
        greetingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);

        receiveButton.setVisibility(View.GONE);
        extraLayout.setVisibility(View.VISIBLE);
        // landing page
        if (!TextUtils.isEmpty(packetInfo.landingPage)) {
            landingButton.setGravity(Gravity.CENTER);
            landingButton.setCompoundDrawables(null, null, null, null);
            landingButton.setText(getString(R.string.ad_check_land_page));
        } else {
            landingButton.setEnabled(false);
            landingButton.setText(getString(R.string.ad_receive));
        }
        hintText.setText(getString(R.string.money_detail_use));
    }

    @Override
    public void onClick(View v) {

        // The three ids are different, so at most one of these independent ifs runs per click.
        if (v.getId() == R.id.btn_click_received) {
            // 领取广告红包
            ((ADPacketContract.Presenter) presenter).receiveADPacket(packetInfo);
            // The spinner stays up until onReceivePacketSuccess or onReceiveError calls
            // hideLoading.
            showLoading();
        }

        if (v.getId() == R.id.tv_check_land) {

            ((ADPacketContract.Presenter) presenter).sendADStatistics("rp.hb.ad.click_ad", packetInfo.redPacketId);

            Activity activity = getActivity();
            // The activity is finished first, and then the app's registered callback is asked to
            // open the landing page.
            activity.finish();
            RedPacket.getInstance().getRPADPacketCallback().loadLandingPage(
                    packetInfo.landingPage, packetInfo.ownerName);
        }

        if (v.getId() == R.id.tv_check_share) {
            // Builds the same dialog that ShareHintHandler shows after a successful claim; this
            // fragment is its listener.
            ShareHintDialog dialog = ShareHintDialog.newInstance(packetInfo.shareMsg, 103);
            dialog.setListener(this);
            if (getActivity() != null) {
                dialog.show(getFragmentTransaction(getActivity()), "HintMessageDialog");
            }
        }
    }

    /**
     * Called from the share hint dialog; it forwards the share fields to the callback registered
     * on RedPacket.
     */
    @Override
    public void shareToFriends2() {

        RedPacket.getInstance().getRPADPacketCallback().shareToFriends(
                getActivity(), packetInfo.shareMsg, packetInfo.shareUrl, packetInfo.campaignCode);
    }

    @Override
    public void onHintDialogDismissed() {
    }

    @Override
    public void showADPacketDetail(RedPacketInfo redPacket) {
        // no-op
    }

    @Override
    public void onReceivePacketSuccess(String nickNameRP, String moneyAmountRP, String landPageRP) {
        hideLoading();
        // packetInfo is updated before showReceived so that it renders the amount and landing page
        // returned by the server.
        packetInfo.myAmount = moneyAmountRP;
        packetInfo.landingPage = landPageRP;
        packetInfo.redPacketGreeting = nickNameRP;
        showReceived();
        // After 1000 ms, message 0 makes ShareHintHandler open the share hint. onDestroy removes
        // it if the fragment goes first.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onDetailError(String code, String errorMsg) {
        // no-op
    }

    @Override
    public void onReceiveError(String code, String errorMsg) {
        hideLoading();
        showToast(errorMsg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner height is recomputed on every resume.
        RelativeLayout.LayoutParams bannerParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, computeBannerHeight());
        adBgImage.setLayoutParams(bannerParams);
    }

    /**
     * banner height: 0.48 of the screen height without status bar,
     * the 48dp top bar and the navigation bar (if shown)
     */
    private int computeBannerHeight() {
        // Example: screenHeight 1920, density 3.0, status bar 72px and no navigation bar gives top
        // 144, then 1920-144-72 = 1704, and 1704 × 0.48 = 817.92, truncated to 817.
        int bannerHeight;
        int virtualKeyboardHeight = 0;
        // Converts 48dp to pixels; adding 0.5 rounds to the nearest pixel instead of truncating.
        int top = (int) (48 * density + 0.5f);
        int statusBarHeight = getStatusBarHeight();
        if (hasNavigationBar()) {
            virtualKeyboardHeight = getNavigationBarHeight(context);
            bannerHeight = screenHeight - top - statusBarHeight - virtualKeyboardHeight;
        } else {
            bannerHeight = screenHeight - top - statusBarHeight;
        }
        bannerHeight = (int) (bannerHeight * 0.48);
        return bannerHeight;
    }

    private int getStatusBarHeight() {
        // The 45px fallback is used when the platform has no "status_bar_height" dimension.
        int result = 45;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private int getRealScreenHeight() {
        int screenHeight = 0;
        Activity activity = getActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            // Display.getRealMetrics is called through reflection. Any exception is printed and
            // the method returns 0, which hasNavigationBar then sees as differing from a non-zero
            // screenHeight.
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Returns 0 when the platform defines no "navigation_bar_height" dimension.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = 0;
        if (id > 0) {
            height = resources.getDimensionPixelSize(id);
        }
        return height;
    }

    // 真实屏幕高度与可用高度不同时认为有导航栏
    public boolean hasNavigationBar() {
        int realScreenHeight = getRealScreenHeight();
        // Example: a real height of 2160 against a usable screenHeight of 2016 returns true.
        int currentScreenHeight = screenHeight;
        return realScreenHeight != currentScreenHeight;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the banner request so its onResourceReady does not fire for a destroyed
        // fragment.
        Glide.clear(adBgImage);
        // Drops a pending share hint so the dialog is not shown after destruction.
        handler.removeMessages(0);
    }

    /**
     * Created in showAd without a Looper, so it handles messages on the thread that created it.
     */
    private class ShareHintHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ShareHintDialog dialog = ShareHintDialog.newInstance(packetInfo.shareMsg, 103);
                dialog.setListener(AdPacketFragment.this);
                // Skips the dialog when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    dialog.show(getFragmentTransaction(getActivity()), "HintMessageDialog");
                }
            }
        }
    }
}
