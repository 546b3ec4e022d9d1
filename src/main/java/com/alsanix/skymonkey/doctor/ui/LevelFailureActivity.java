/*
 * Shows a rejected title certification: the title name, the rejection reason and a five-column
 * grid of certificate images. initViews binds the views and, when the launching intent carries a
 * TitleAuthInfoBean, fills them at once. initData then requests the record from the server and
 * overwrites name, reason and images on a successful parse. Images load lazily through EventBus
 * events carrying TouchImageView instances. Both the bar action and the next button open
 * LevelApproveActivity and close this screen.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.LevelApproveIngPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.photopagerlib.widget.TouchImageView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 职称认证失败
 */
public class LevelFailureActivity extends BasePubTextHasBackIconBarActivity {


    private TextView reasonText;
    private TextView levelNameText;
    private XRecyclerView levelRecycler;
    private TextView nextButton;
    private static final int SPAN_COUNT = 5;
    public static final String EXTRA_DEFAULT_BEAN = "defaultBean";

    /**
     * Taken from the launch intent and used only when forwarding to LevelApproveActivity from the
     * bar action.
     */
    private String approveCode;
    private String approveTitle;

    @Override
    public String onTokenFailed() {
        return "职称认证";
    }

    @Override
    protected boolean isWhiteStyle() {
        return false;
    }
    @Override
    public void onBarRightSubTitleClick() {
        // Forwards the launch code and title, then finishes so the rejected record is not returned
        // to with back.
        Intent intent = new Intent(this, LevelApproveActivity.class);
        intent.putExtra("code",approveCode);
        intent.putExtra("title",approveTitle);
        startActivity(intent);
        finish();
    }
    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        // Optional bean placed by the caller under EXTRA_DEFAULT_BEAN; when absent only the
        // network reply fills the views.
        PersonalCenterEntity.TitleAuthInfoBean builder = intent.getParcelableExtra(EXTRA_DEFAULT_BEAN);
        approveCode= intent.getStringExtra("code");
        approveTitle=intent.getStringExtra("title");
        reasonText = findViewById(R.id.level_info_tv_failure);
        levelNameText = findViewById(R.id.level_name_tv_failure);
        levelRecycler = findViewById(R.id.level_recy);
        nextButton = findViewById(R.id.next_tv);
        // Five columns, so twelve images lay out as two full rows and one row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        levelRecycler.setLayoutManager(gridLayoutManager);
        if(builder != null){
            showTitleInfo(builder);
        }
    }

    private void showTitleInfo(final PersonalCenterEntity.TitleAuthInfoBean bean){
        try{
            // A null image list makes this log call throw before name or reason is set, and the
            // catch then leaves the screen blank from this path.
            Logger.logError("LevelFailureActivity", "" + bean.getTitleName() +"==" + bean.getTitleImageList().size());
            levelNameText.setText(bean.getTitleName());
            // The reason is set before the adapter, so an exception while building the adapter
            // still leaves name and reason shown.
            reasonText.setText(bean.getReason());
            LevelApproveIngPhotoAdapter adapter = new LevelApproveIngPhotoAdapter(bean.getTitleImageList());
            levelRecycler.setAdapter(adapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        nextButton.setOnClickListener(this);
        levelRecycler.setPullRefreshEnabled(false);
        levelRecycler.setLoadingMoreEnabled(false);
    }

    @Override
    public void initData() {
        LoadingUtils.showLoading(this, "请稍候...");
        // Uses the plain callback without request time, so unlike the success screen no badge
        // state is saved here.
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/mem/v1/doctor/approval/title-auth-info", null, new OnStringCallBack() {
            @Override
            public void onSuccess(String entity) {
                try{
                    // Closed first so a parse or binding exception below cannot leave the spinner
                    // showing.
                    LoadingUtils.dismissLoading();
                    PersonalCenterEntity.TitleAuthInfoBean bean = GsonUtil.fromJson2(entity, PersonalCenterEntity.TitleAuthInfoBean.class);
                    levelNameText.setText(bean.getTitleName());
                    reasonText.setText(bean.getReason());
                    LevelApproveIngPhotoAdapter adapter = new LevelApproveIngPhotoAdapter(bean.getTitleImageList());
                    levelRecycler.setAdapter(adapter);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure only the spinner closes; values from the intent bean, if any, stay on
                // screen.
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View transitionView) {
        switch (transitionView.getId()){
            case R.id.next_tv:
                // Opens a fresh LevelApproveActivity without code or title and finishes this
                // screen.
                startActivity(new Intent(this, LevelApproveActivity.class));
                finish();
                break;
        }
    }
    //加载图片
    @Subscribe
    public void eventUpdateImageView(TouchImageView imageView) {
        // The tag carries the pending image URL; it is cleared before loading so repeated events
        // for the same view return early.
        Object objectUrl = imageView.getTag();
        if (objectUrl == null) {
            return;
        }
        String imageUrl = (String) objectUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setTag(null);
            GlideUtils.loadImageFromHolder(imageView, imageUrl);
        }
    }
    @Override
    public int getLayoutId() {
        // Layout must contain the view ids used in initViews, or findViewById returns null and
        // later calls on those fields throw.
        return R.layout.activity_level_failure;
    }
    @Override
    public boolean getBindTokenStatu() {
        return true;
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
        // Returns a color resource id, not a resolved color value.
        return R.color.colorBlueDef;
    }
}
