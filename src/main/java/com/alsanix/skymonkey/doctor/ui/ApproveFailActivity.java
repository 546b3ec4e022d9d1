/*
 * Shows the result of a failed physician authentication: name, hospital, department, masked ID
 * number, the stated reason, and the qualification images in a five-column grid. initViews first
 * fills these views from a PhysicianAuthInfoBean passed in the "defaultBean" extra. initData then
 * posts to the auth-info endpoint and overwrites the same views with the parsed response. Both the
 * toolbar subtitle and next_tv open PhysicianInfoActivity. An EventBus handler lazily loads an
 * image into a TouchImageView whose tag holds the path.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.LevelApproveIngPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.AddStarStringUtil;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.photopagerlib.widget.TouchImageView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 审核失败
 */
public class ApproveFailActivity extends BasePubTextHasBackIconBarActivity {

    /**
     * Column count of the vertical grid; for example, 7 images lay out as one row of 5 and a
     * second row of 2.
     */
    private static final int SPAN_COUNT = 5;
    /**
     * Intent key under which callers pass a Parcelable PhysicianAuthInfoBean.
     */
    public static final String EXTRA_DEFAULT_BEAN = "defaultBean";
    private TextView nameText;
    private TextView hospitalText;
    private TextView deptText;
    private TextView idCardText;
    private TextView nextText;
    private XRecyclerView photoRecycler;
    private TextView reasonText;
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String onTokenFailed() {
        return "医师认证";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_approve_fail;
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return true;
    }

    @Override
    public String getBarRightSubTitle() {
        return "重新认证";
    }

    @Override
    public int getBarRightSubTitleColor() {
        return R.color.colorBlueDef;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Returns null when the extra is absent; fillData is then skipped, and the views stay
        // empty until the network response arrives.
        PersonalCenterEntity.PhysicianAuthInfoBean defaultBean = getIntent().getParcelableExtra(EXTRA_DEFAULT_BEAN);
        nameText = (TextView) findViewById(R.id.approve_name_tv);
        hospitalText = (TextView) findViewById(R.id.approve_hos_tv);
        deptText = (TextView) findViewById(R.id.approve_dept_tv);
        idCardText = (TextView) findViewById(R.id.approve_idcard_tv);

        nextText = (TextView) findViewById(R.id.next_tv);


        photoRecycler = (XRecyclerView) findViewById(R.id.fail_xrecy);
        reasonText = (TextView) findViewById(R.id.fial_tv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        photoRecycler.setLayoutManager(layoutManager);
        if(defaultBean!=null){
            fillData(defaultBean);
        }
    }

    private void fillData(PersonalCenterEntity.PhysicianAuthInfoBean defaultBean) {
        try {
            // The log line reads the image list's size first, so a null list throws here and the
            // catch leaves every view in this fill unset.
            Logger.logDebug("ApproveFailActivity",
                    defaultBean.getName() + "===" +
                            defaultBean.getDeptName() + "===" +
                            defaultBean.getHospitalName() + "===" +
                            defaultBean.getQualificationImages().size());
            nameText.setText(defaultBean.getName());
            hospitalText.setText(defaultBean.getHospitalName());
            deptText.setText(defaultBean.getDeptName());
            // The ID number is shown only through maskIdNo, never as raw text.
            idCardText.setText(AddStarStringUtil.maskIdNo(defaultBean.getIdNo()));
            reasonText.setText(defaultBean.getReason());
            // A new adapter replaces any previous one, so the network result fully supersedes the
            // images taken from the extra.
            LevelApproveIngPhotoAdapter adapter = new LevelApproveIngPhotoAdapter(defaultBean.getQualificationImages());
            photoRecycler.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        nextText.setOnClickListener(this);
        // The grid holds one fixed list from a single bean, so load-more and pull-to-refresh are
        // turned off.
        photoRecycler.setLoadingMoreEnabled(false);
        photoRecycler.setPullRefreshEnabled(false);
    }

    @Override
    public void onBarRightSubTitleClick() {
        Intent intent = new Intent(this, PhysicianInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
        LoadingUtils.showLoading(this, "请稍候...");
        // Posts with a null body; the request is sent on every initData call, even after the extra
        // has filled the views.
        HttpUtil.getInstance().post2(this, "https://api.medapp.example/mem/v1/doctor/approval/physician-auth-info", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    LoadingUtils.dismissLoading();
                    // If parsing or any setter throws, the exception is printed and the views keep
                    // the values from the extra.
                    PersonalCenterEntity.PhysicianAuthInfoBean bean = GsonUtil.fromJson2(response, PersonalCenterEntity.PhysicianAuthInfoBean.class);
                    nameText.setText(bean.getName());
                    hospitalText.setText(bean.getHospitalName());
                    deptText.setText(bean.getDeptName());
                    idCardText.setText(AddStarStringUtil.maskIdNo(bean.getIdNo()));
                    reasonText.setText(bean.getReason());
                    LevelApproveIngPhotoAdapter adapter = new LevelApproveIngPhotoAdapter(bean.getQualificationImages());
                    photoRecycler.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception error) {
                // Failure only removes the overlay; the views keep whatever fillData set.
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Same target as the toolbar subtitle, so either control starts re-authentication.
        if (view.getId() == R.id.next_tv) {
            Intent intent = new Intent(this, PhysicianInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected boolean isWhiteStyle() {
        return false;
    }

    /**
     * The event is the view itself; its tag is cast to String as the image path, so only String
     * tags are expected.
     */
    @Subscribe
    public void eventUpdateImageView(TouchImageView view) {
        Object tag = view.getTag();
        if (tag != null) {
            String path = (String) tag;
            if (!TextUtils.isEmpty(path)) {
                // The tag is cleared before loading, so a repeated event for the same view finds
                // null and does not load the image again.
                view.setTag(null);
                GlideUtils.loadImage(view, path);
            }
        }
    }
}
