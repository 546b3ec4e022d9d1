/*
 * Shows the title name and certificate photos of a title certification that is under review. A
 * Parcelable "defaultBean" extra fills the views at once if present. initData then fetches the
 * same record from the server, overwrites the views and records a badge entry with the server
 * time. The photos appear in a five-column grid with refresh and load-more turned off. An EventBus
 * handler loads an image into a TouchImageView whose tag holds its path.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.text.TextUtils;
import android.view.View;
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
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.photopagerlib.widget.TouchImageView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 职称审核中
 */
public class LevelApproveIngActivity extends BasePubBarActivity {

    /**
     * Five photos per row.
     */
    private static final int MAX_SPAN_COUNT = 5; //GridLayoutManager 列数

    private XRecyclerView mXRecyclerView;
    private TextView mTvLevelName;

    /**
     * The extra key callers use to pass the record they already hold.
     */
    public static final String EXTRA_DEFAULT_BEAN = "defaultBean";

    @Override
    public void initViews() {
        super.initViews();
        // Null when the caller passed nothing; the views then stay empty until the server reply
        // arrives.
        PersonalCenterEntity.TitleAuthInfoBean defaultBean = getIntent().getParcelableExtra(EXTRA_DEFAULT_BEAN);

        mXRecyclerView = (XRecyclerView) findViewById(R.id.level_ing_xrecy);
        mTvLevelName = (TextView) findViewById(R.id.level_name_text);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, MAX_SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(gridLayoutManager);
        if (null != defaultBean) {
            bindData(defaultBean);
        }
    }

    private void bindData(PersonalCenterEntity.TitleAuthInfoBean bean) {
        // If the image list is null, the size call in the log line throws, and the catch skips
        // setting both the name and the adapter.
        try {
            Logger.logError(LevelApproveIngActivity.class.getSimpleName(), bean.getTitleName() + "==" + bean.getTitleImageList().size());
            mTvLevelName.setText(bean.getTitleName());
            LevelApproveIngPhotoAdapter levelApproveIngPhotoAdapter = new LevelApproveIngPhotoAdapter(bean.getTitleImageList());
            mXRecyclerView.setAdapter(levelApproveIngPhotoAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The list is a fixed set of photos, so the pull and load-more gestures are turned off.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void initData() {
        // The indicator is closed in both callbacks.
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.doctor-service.example/mem/v1/doctor/approval/title-auth-info", null, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String content, long serverTime) {
                try {
                    // Dismissing first means a parse or binding exception later in this block
                    // still leaves no indicator on screen.
                    LoadingUtils.dismissLoading();
                    // Overwrites whatever bindData showed from the extra.
                    PersonalCenterEntity.TitleAuthInfoBean approveBean = GsonUtil.fromJson2(content, PersonalCenterEntity.TitleAuthInfoBean.class);
                    mTvLevelName.setText(approveBean.getTitleName());
                    LevelApproveIngPhotoAdapter levelApproveIngPhotoAdapter = new LevelApproveIngPhotoAdapter(approveBean.getTitleImageList());
                    mXRecyclerView.setAdapter(levelApproveIngPhotoAdapter);
                    // Runs only if the parse and binding above did not throw, storing serverTime
                    // under badge slot 22.
                    BadgeViewControl.getInstance().saveBadgeInsert(22, serverTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception ex, long serverTime) {
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level_approve_ing;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public String getBarTitle() {
        return "职称认证";
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRightClick() {

    }

    @Subscribe
    public void eventUpdateImageView(TouchImageView imageView) {
        // The tag works once: it is cleared before loading, so another event for the same view
        // does nothing. A non-String tag would fail on the cast.
        Object tag = imageView.getTag();
        if (null != tag) {
            String str = (String) tag;
            if (!TextUtils.isEmpty(str)) {
                imageView.setTag(null);
                GlideUtils.loadImageFromHolder(imageView, str);
            }
        }
    }
}
