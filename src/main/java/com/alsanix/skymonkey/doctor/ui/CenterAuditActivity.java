/*
 * Shows a physician's pending authentication details: name, hospital, department, ID number and a
 * five-column grid of qualification images. The views are first filled from a
 * PhysicianAuthInfoBean passed as a Parcelable extra, if one is present, and initData then fetches
 * the same record from the server and overwrites them. Image cells load lazily through an EventBus
 * subscriber that reads a URL from a TouchImageView tag. initViews must run before showAuditInfo
 * or the network callback, since both write to the view fields it assigns.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.LevelApproveIngPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.utils.AddStarStringUtil;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.photopagerlib.widget.TouchImageView;

import org.greenrobot.eventbus.Subscribe;

public class CenterAuditActivity extends BasePubBarActivity {

    private TextView approveIngName;
    private TextView approveIngHos;
    private TextView approveIngDept;
    private TextView approveIngIDCard;
    private XRecyclerView centerAuditXRecy;
    private final int column_count = 3;
    /**
     * Intent extra key under which callers pass a PhysicianAuthInfoBean to display before the
     * network response arrives.
     */
    public static final String DEFAULT_BEAN_KEY = "defaultBean";
    private static final int SPAN_COUNT = 5;

    @Override
    public int getLayoutId() {
        return R.layout.activity_center_audit;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Null when the launcher passed no bean; the screen then stays empty until the request in
        // initData returns.
        PersonalCenterEntity.PhysicianAuthInfoBean defaultBean = getIntent().getParcelableExtra(DEFAULT_BEAN_KEY);
        approveIngName = (TextView) findViewById(R.id.approve_ing_name);
        approveIngHos = (TextView) findViewById(R.id.approve_ing_hos);
        approveIngDept = (TextView) findViewById(R.id.approve_ing_dept);
        approveIngIDCard = (TextView) findViewById(R.id.approve_ing_idcard);
        centerAuditXRecy = (XRecyclerView) findViewById(R.id.center_audit_xrecy);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        centerAuditXRecy.setLayoutManager(layoutManager);
        if (defaultBean != null) {
            showAuditInfo(defaultBean);
        }
    }

    /**
     * Fills the text views and image adapter from a locally supplied bean. The log call runs
     * first, so an exception from any getter there, or from the adapter, is caught and printed and
     * the remaining views stay unchanged.
     */
    private void showAuditInfo(PersonalCenterEntity.PhysicianAuthInfoBean defaultBean) {
        try {
            Logger.logError("CenterAuditActivity", defaultBean.getName() + "===" + defaultBean.getDeptName() + "===" + defaultBean.getHospitalName() + "===" + defaultBean.getQualificationImages().size());
            approveIngName.setText(defaultBean.getName());
            approveIngHos.setText(defaultBean.getHospitalName());
            approveIngDept.setText(defaultBean.getDeptName());
            // The raw ID number goes through AddStarStringUtil.addStar before it is displayed.
            approveIngIDCard.setText(AddStarStringUtil.addStar(defaultBean.getIdNo()));
            LevelApproveIngPhotoAdapter photoAdapter = new LevelApproveIngPhotoAdapter(defaultBean.getQualificationImages());
            centerAuditXRecy.setAdapter(photoAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Both gestures are turned off because the grid shows one fixed image list with no further
        // pages.
        centerAuditXRecy.setLoadingMoreEnabled(false);
        centerAuditXRecy.setPullRefreshEnabled(false);
    }

    @Override
    public void initData() {
        LoadingUtils.showLoading(this, "请稍候...");
        // Posts with no request body; the callback receives a modification timestamp along with
        // the response string.
        HttpUtil.getInstance().post2(this, "https://api.health-app.example/mem/v1/doctor/approval/physician-auth-info", null, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String t, long modifyTimeStamp) {
                try {
                    LoadingUtils.dismissLoading();
                    // The server response replaces whatever showAuditInfo displayed, so server
                    // data wins over the intent extra.
                    PersonalCenterEntity.PhysicianAuthInfoBean doctorAuthBean = GsonUtil.fromJson2(t, PersonalCenterEntity.PhysicianAuthInfoBean.class);
                    approveIngName.setText(doctorAuthBean.getName());
                    approveIngHos.setText(doctorAuthBean.getHospitalName());
                    approveIngDept.setText(doctorAuthBean.getDeptName());
                    approveIngIDCard.setText(AddStarStringUtil.addStar(doctorAuthBean.getIdNo()));
                    LevelApproveIngPhotoAdapter photoAdapter = new LevelApproveIngPhotoAdapter(doctorAuthBean.getQualificationImages());
                    centerAuditXRecy.setAdapter(photoAdapter);
                    // Records the response's timestamp with BadgeViewControl under slot 21 only
                    // after the views are bound; it is skipped if parsing or binding throws.
                    BadgeViewControl.getInstance().saveBadgeInsert(21, modifyTimeStamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, long modifyTimeStamp) {
                // On failure only the loading dialog is closed; the views keep the intent data or
                // stay empty.
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * Receives a posted TouchImageView whose tag holds an image URL. Clearing the tag before
     * loading means a repeated event for the same view does nothing until a new URL is tagged.
     */
    @Subscribe
    public void eventUpdateImageView(final TouchImageView image) {
        Object obj = image.getTag();
        if (obj != null && !TextUtils.isEmpty((String) obj)) {
            String url = (String) obj;
            image.setTag(null);
            GlideUtils.loadImageFromHolder(image, url);
        }
    }

    @Override
    public String getBarTitle() {
        return "医师认证";
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // finish() marks the activity as finishing, so isFinishing() returns true and the method
        // returns without calling super.onBackPressed.
        finish();
        if (isFinishing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * 透明状态栏
     */
    public void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }
}
