/*
 * Shows the signed-in physician's completed certification: name, hospital, department, masked ID
 * number, a highlighted notice of the granted title, and a grid of qualification photos. initViews
 * first fills the screen from a PhysicianAuthInfoBean passed in the launching Intent, if there is
 * one. initData then posts a request for the current record, and its success callback repaints the
 * same views, replacing what the Intent supplied. The top-bar action "重新认证" opens
 * PhysicianInfoActivity, and an EventBus subscriber loads photo views whose tag carries a pending
 * URL.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.LevelApproveIngPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.utils.AddStarStringUtil;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.photopagerlib.widget.TouchImageView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 认证成功
 */
public class ApproveSuccessActivity extends BasePubTextHasBackIconBarActivity {
    /**
     * Intent extra key for a Parcelable PhysicianAuthInfoBean used to fill the screen before the
     * network result arrives.
     */
    public static final String EXTRA_DEFAULT_BEAN = "defaultBean";
    /**
     * Qualification photos are laid out five per row.
     */
    private static final int SPAN_COUNT = 5;
    private XRecyclerView recyclerView;
    private TextView nameTextView, hospitalTextView, deptTextView, idCardTextView;
    private TextView knownTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_approve_success;
    }

    @Override
    public int getBarRightSubTitleColor() {
        return R.color.colorBlueDef;
    }

    @Override
    public String getBarRightSubTitle() {
        return "重新认证";
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return true;
    }
    @Override
    public String onTokenFailed() {
        return "医师认证";
    }


    @Override
    protected boolean isWhiteStyle() {
        return false;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Null when the caller passed no bean; the views then stay empty until requestAuthInfo
        // succeeds.
        PersonalCenterEntity.PhysicianAuthInfoBean bean = getIntent().getParcelableExtra(EXTRA_DEFAULT_BEAN);
        nameTextView = findViewById(R.id.level_name_tv);
        hospitalTextView = findViewById(R.id.level_hos_tv);
        idCardTextView = findViewById(R.id.level_idcard_tv);
        deptTextView = findViewById(R.id.level_dept_tv);
        recyclerView = findViewById(R.id.level_xrecy);
        knownTextView = findViewById(R.id.tv_kown);
        // Despite the variable name this is a plain vertical GridLayoutManager, so photos fill
        // rows of SPAN_COUNT left to right.
        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        staggeredGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        if (null != bean) {
            showAuthInfo(bean);
        }

    }

    /**
     * Writes one record into the bound views and sets a new photo adapter. The logging line calls
     * getQualificationImages().size(), so a null image list throws there. The catch then leaves
     * every view unchanged.
     */
    private void showAuthInfo(PersonalCenterEntity.PhysicianAuthInfoBean bean) {
        try {
            Logger.logDebug("ApproveSuccessActivity", bean.getName() + "===" + bean.getDeptName() + "===" + bean.getHospitalName() + "===" + bean.getQualificationImages().size());
            nameTextView.setText(bean.getName());
            hospitalTextView.setText(bean.getHospitalName());
            idCardTextView.setText(AddStarStringUtil.maskIdNo(bean.getIdNo()));
            deptTextView.setText(bean.getDeptName());
            // The confirmed title name is used only when both statuses equal 2. For example,
            // authing status 2 with physician status 1 falls to the else branch and shows
            // getAuthingTitleName() instead.
            if (bean.getAuthingTitleAuthStatus() == 2 && bean.getPhysicianAuthStatus() == 2) {
                CharSequence charSequence = UiUtils.highlightMatches("医师认证已完成，您现在可以以" + bean.getAuthedTitleName() + "身份为患者提供咨询。示例平台已默认为您开通了预约咨询、义诊医生服务权限，更多服务权限请联系客服", bean.getAuthedTitleName(), R.color.defTextFD8A3C);
                knownTextView.setText(UiUtils.highlightMatches(charSequence, "预约咨询、急救医生", R.color.defTextFD8A3C));

            } else {
                CharSequence charSequence = UiUtils.highlightMatches("医师认证已完成，您现在可以以" + bean.getAuthingTitleName() + "身份为患者提供咨询。示例平台已默认为您开通了预约咨询、义诊医生服务权限，更多服务权限请联系客服", bean.getAuthingTitleName(), R.color.defTextFD8A3C);
                knownTextView.setText(UiUtils.highlightMatches(charSequence, "预约咨询、急救医生", R.color.defTextFD8A3C));
            }
            // A new adapter is built on each call rather than updating the old one, so the photo
            // list always matches the latest bean.
            LevelApproveIngPhotoAdapter levelApproveIngPhotoAdapter = new LevelApproveIngPhotoAdapter(bean.getQualificationImages());
            recyclerView.setAdapter(levelApproveIngPhotoAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The XRecyclerView only displays the photo list here, so pull-to-refresh and load-more
        // are both turned off. This needs recyclerView, which initViews assigns.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void onBarRightSubTitleClick() {
        // Opens the physician info screen to certify again; this activity stays on the back stack.
        startActivity(new Intent(this, PhysicianInfoActivity.class));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {
        requestAuthInfo();
    }

    /**
     * 请求认证信息
     */
    private void requestAuthInfo() {
        // The loading dialog stays up until either callback dismisses it.
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this,
                "https://api.service.example/mem/v1/doctor/approval/physician-auth-info",
                null,
                new OnStringCallBackSupportTime() {
                    @Override
                    public void onSuccess(String result, long flushTime) {
                        // Repeats showAuthInfo's view filling, but reads the bean from the
                        // response and records a badge timestamp at the end.
                        try {
                            // Dismissed before parsing so the dialog still closes if parsing or
                            // view filling throws.
                            LoadingUtils.dismissLoading();
                            // If the JSON cannot be mapped, or a getter returns null where it is
                            // used, the catch below swallows the error. The screen then keeps
                            // whatever the Intent bean showed.
                            PersonalCenterEntity.PhysicianAuthInfoBean doctorAuthBean = GsonUtil.fromJson2(result, PersonalCenterEntity.PhysicianAuthInfoBean.class);
                            //加载数据
                            nameTextView.setText(doctorAuthBean.getName());
                            hospitalTextView.setText(doctorAuthBean.getHospitalName());
                            idCardTextView.setText(AddStarStringUtil.maskIdNo(doctorAuthBean.getIdNo()));
                            deptTextView.setText(doctorAuthBean.getDeptName());
                            if (doctorAuthBean.getAuthingTitleAuthStatus() == 2 && doctorAuthBean.getPhysicianAuthStatus() == 2) {
                                CharSequence charSequence = UiUtils.highlightMatches("医师认证已完成，您现在可以以" + doctorAuthBean.getAuthedTitleName() + "身份为患者提供咨询。示例平台已默认为您开通了预约咨询、义诊医生服务权限，更多服务权限请联系客服。", doctorAuthBean.getAuthedTitleName(), R.color.defTextFD8A3C);
                                knownTextView.setText(UiUtils.highlightMatches(charSequence, "预约咨询、急救医生", R.color.defTextFD8A3C));
                            } else {
                                CharSequence charSequence = UiUtils.highlightMatches("医师认证已完成，您现在可以以" + doctorAuthBean.getAuthingTitleName() + "身份为患者提供咨询。示例平台已默认为您开通了预约咨询、义诊医生服务权限，更多服务权限请联系客服。", doctorAuthBean.getAuthingTitleName(), R.color.defTextFD8A3C);
                                knownTextView.setText(UiUtils.highlightMatches(charSequence, "预约咨询、急救医生", R.color.defTextFD8A3C));
                            }


                            LevelApproveIngPhotoAdapter levelApproveIngPhotoAdapter = new LevelApproveIngPhotoAdapter(doctorAuthBean.getQualificationImages());
                            recyclerView.setAdapter(levelApproveIngPhotoAdapter);
                            // Reached only after every view update succeeded, so a failed parse
                            // records no badge time.
                            BadgeViewControl.getInstance().saveBadgeInsert(21, flushTime);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, long flushTime) {
                        // On failure the dialog is closed and the screen keeps its current
                        // contents.
                        LoadingUtils.dismissLoading();
                    }
                });
    }

    /**
     * Runs when a TouchImageView is posted on the EventBus. A non-String tag would throw
     * ClassCastException at the cast below.
     */
    @Subscribe
    public void eventUpdateImageView(TouchImageView touchImageView) {
        Object o = touchImageView.getTag();
        if (null != o) {
            String url = (String) o;
            if (!TextUtils.isEmpty(url)) {
                // The tag is cleared before loading, so a later event for the same view does not
                // start a second load of the same URL.
                touchImageView.setTag(null);
                GlideUtils.loadImage(touchImageView, url);
            }
        }
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}
