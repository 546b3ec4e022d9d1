/*
 * Shows a title certification record: its title name and a five-column grid of its certificate
 * images. initViews binds the views and, when the launching intent carries a TitleAuthInfoBean,
 * fills them at once. initData then requests the same record from the server and overwrites the
 * name and images when the reply parses. Images are loaded lazily through EventBus events carrying
 * TouchImageView instances. Both the bar action and the next button open LevelApproveActivity.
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
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.photopagerlib.widget.TouchImageView;

import org.greenrobot.eventbus.Subscribe;

public class LevelApproveSuccessActivity extends BasePubTextHasBackIconBarActivity {

    private TextView nextButton;
    private static final int SPAN_COUNT = 5;


    private TextView levelNameText;
    private XRecyclerView levelRecycler;
    /**
     * Copied from the launch intent in initViews and used only to forward to LevelApproveActivity
     * from the bar action; either may be null if the caller did not supply it.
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
        // Passes on the code and title this screen was launched with, then finishes so that back
        // does not return here.
        Intent intent = new Intent(this, LevelApproveActivity.class);
        intent.putExtra("code",approveCode);
        intent.putExtra("title",approveTitle);
       startActivity(intent);
        finish();
    }
    /**
     * Intent key for an optional parcelable TitleAuthInfoBean; without it the views stay empty
     * until the initData reply arrives.
     */
    public static final String EXTRA_DEFAULT_BEAN = "defaultBean";

    @Override
    public void initViews() {
        super.initViews();
        PersonalCenterEntity.TitleAuthInfoBean builder = getIntent().getParcelableExtra(EXTRA_DEFAULT_BEAN);
         approveCode = getIntent().getStringExtra("code");
         approveTitle = getIntent().getStringExtra("title");
        levelNameText = findViewById(R.id.level_name_tv_success);
        levelRecycler = findViewById(R.id.level_recy);
        nextButton = findViewById(R.id.next_tv);
        // With SPAN_COUNT 5, seven images fill one row of five and a second row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        levelRecycler.setLayoutManager(gridLayoutManager);
        if(builder != null){
            showTitleInfo(builder);
        }
    }

    private void showTitleInfo(final PersonalCenterEntity.TitleAuthInfoBean bean){
        try{
            // The log call runs first, so a null image list throws here before any view is set,
            // and the catch leaves this path with nothing shown; the network reply can still fill
            // the views.
            Logger.logError("LevelApproveSuccessActivity", "" + bean.getTitleName() +"==" + bean.getTitleImageList().size());
            levelNameText.setText(bean.getTitleName());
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
        // Posts with no parameters; this callback type also receives the request time, which is
        // used for the badge cache below.
        HttpUtil.getInstance().post2(this, "https://api.doctor-app.example/mem/v1/doctor/approval/title-auth-info", null, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String entity, long requestTime) {
                try{
                    // Dismissed before parsing so the spinner closes even if parsing or binding
                    // throws.
                    LoadingUtils.dismissLoading();
                    PersonalCenterEntity.TitleAuthInfoBean bean = GsonUtil.fromJson2(entity, PersonalCenterEntity.TitleAuthInfoBean.class);
                    levelNameText.setText(bean.getTitleName());
                    LevelApproveIngPhotoAdapter adapter = new LevelApproveIngPhotoAdapter(bean.getTitleImageList());
                    levelRecycler.setAdapter(adapter);
                    // Reached only after the views are bound, so a failed parse skips it; it
                    // passes the fixed id 22 and this request's time to the badge cache.
                    BadgeViewControl.getInstance().saveBadgeInsert(22, requestTime);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, long requestTime) {
                // Only the spinner closes; the views keep whatever the intent bean showed.
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View transitionView) {
        switch (transitionView.getId()){
            case R.id.next_tv:
                // Unlike the bar action, this passes no code or title and leaves this screen on
                // the back stack.
                startActivity(new Intent(this, LevelApproveActivity.class));
                break;
        }
    }

    //加载图片
    @Subscribe
    public void eventUpdateImageView(TouchImageView imageView) {
        // The tag holds the URL still to load; clearing it before loading makes later events for
        // the same view return early instead of loading again.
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
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level_approve_success;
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
