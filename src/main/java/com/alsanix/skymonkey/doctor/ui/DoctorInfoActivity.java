/*
 * Shows the doctor's own profile (avatar, specialty tags, biography and achievements) with a
 * review-status icon beside each item, and opens an editor screen when a row is clicked. initViews
 * first fills the views from the intent's tag list and from the locally cached doctor record
 * (onTokenFailed). requestProfile then fetches the profile from the server; it is called from
 * initData and from every onResume. A successful response overwrites the views, sets the icons
 * through updateStatusIcons and writes biography and achievements back to the cache through
 * saveDoctorData. Row clicks pass the latest fetched values on to the editor screens, and
 * submitProfile posts the held fields.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.PersonalCenterEntity;
import com.alsanix.skymonkey.doctor.bean.realmbean.DoctorData;
import com.alsanix.skymonkey.doctor.bean.reqbean.DoctorInfoRequestBean;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;

import java.util.ArrayList;

public class DoctorInfoActivity extends BaseActivity {

    private RelativeLayout goodAtLayout;
    private LinearLayout backLine;
    private RelativeLayout backgroundLayout;//背景信息
    private RelativeLayout personalLayout;//个人成就
    private TextView chooseNumText;//选择标签
    private TextView homePagerText;//主页
    private RelativeLayout headerLayout;
    private MyRoundImageView headerImage;
    private TextView backgroundText;//背景信息;
    private TextView personalText;//获得成就
    private ImageView headerHintImage   ;//头像信息提示
    private ImageView goodHintImage   			;//擅长领域
    private ImageView backgroundHintImage	;//背景信息
    private ImageView personalHintImage		;//个人成就

    /**
     * Null until the first successful fetch parses; every use in onClick checks for null before
     * reading it.
     */
    private PersonalCenterEntity.ProfileBean doctorInfo;

    /**
     * Starts as the intent's list, which may be null, and is replaced by the server's specialty
     * list. It is passed to the specialty editor and sent by submitProfile.
     */
    private ArrayList<String> tagList;
    /**
     * imageUrl, biography and academicAchievements are set only by a successful fetch, and until
     * then they are null.
     */
    private	String imageUrl;
    private	String biography;
    private	String academicAchievements;
    private int pendingCount;
    /**
     * Read from the "phystatus" extra, which defaults to 0; only the value 2 shows the home page
     * entry.
     */
    private int physStatus;

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_doctor_info;
    }


    @Override
    public void initViews() {

        physStatus = getIntent().getIntExtra("phystatus", 0);

        goodAtLayout = (RelativeLayout) findViewById(R.id.rel_good_at);//擅长领域

        chooseNumText = (TextView) findViewById(R.id.choose_num_tv);
        homePagerText = (TextView) findViewById(R.id.tv_home_pager);
        headerHintImage = (ImageView) findViewById(R.id.img_hint_header);
        goodHintImage = (ImageView) findViewById(R.id.img_hint_good);
        backgroundHintImage = (ImageView) findViewById(R.id.img_hint_background);
        personalHintImage = (ImageView) findViewById(R.id.img_hint_personal);

        backgroundLayout = (RelativeLayout) findViewById(R.id.rel_background);//背景信息
        personalLayout = (RelativeLayout) findViewById(R.id.rel_personal);//获得成就

        backgroundText = (TextView) findViewById(R.id.tv_background);//背景信息;
        personalText = (TextView) findViewById(R.id.tv_personal);//个人成就

        headerLayout = (RelativeLayout) findViewById(R.id.header_rel);
        headerImage = (MyRoundImageView) findViewById(R.id.header_img);
        backLine = (LinearLayout) findViewById(R.id.back_line);

        if(physStatus == 2){
            homePagerText.setVisibility(View.VISIBLE);
        }else{
            homePagerText.setVisibility(View.GONE);
        }

        // Null when the caller passed no list under TAG_LIST_KEY, so the null check below is
        // needed.
        tagList = getIntent().getStringArrayListExtra(TAG_LIST_KEY);

        if(tagList != null && tagList.size() != 0){
            // ArrayList.toString gives "[a, b]" and the substring drops the brackets. For example,
            // ["Cardiology","Pediatrics"] becomes "[Cardiology, Pediatrics]" and is shown as
            // "Cardiology, Pediatrics".
            String str1 = tagList.toString();
            String	str2 = str1.substring(1, str1.length() - 1);
            chooseNumText.setText(""+str2);
        }
        // Fills the avatar and texts from the cached record so the screen shows something before
        // the network reply arrives.
        onTokenFailed();

    }


    @Override
    public void initListeners() {

        goodAtLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);//头像
        backLine.setOnClickListener(this);//返回
        homePagerText.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);//背景信息
        personalLayout.setOnClickListener(this);//个人成就

    }


    @Override
    public void initData() {

        requestProfile();

    }

    public void onTokenFailed(){
        // Any exception is caught, including one thrown when no cached record exists, and the
        // views then keep their layout defaults.
        try {
            String image = BeanCopyUtils.getDoctorData().getImage();
            AvatarLoadUtil.loadAvatar(headerImage,image,DefAvatarSize.SIZE_90, 4);

            String biography = BeanCopyUtils.getDoctorData().getBiography();
            String academicAchievements = BeanCopyUtils.getDoctorData().getAcademicAchievements();
            BeanCopyUtils.getDoctorData().getImageStatus();
            BeanCopyUtils.getDoctorData().getSpecialStatus();
            BeanCopyUtils.getDoctorData().getBiographyStatus();
            BeanCopyUtils.getDoctorData().getAcademicAchievementsStatus();

            backgroundText.setText(biography);//背景信息
            personalText.setText(academicAchievements);//个人成就
            Logger.logError("doctorinfo", "image==" + image + "biography==" + biography + "academicAchievements==" + academicAchievements);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on every resume shows edits made in the child screens when the user
        // returns here.
        requestProfile();
    }

    /**
     * Set before posting and cleared in both callbacks. A call made while a request is still in
     * flight returns without posting, so resume and initData don't stack requests.
     */
    private boolean requesting = false;
    private int retryCount = 0;
    public void requestProfile() {
        if (requesting){
            return;
        }
        requesting = true;
        // Both callbacks dismiss this loading dialog.
        LoadingUtils.showLoading(this, "请稍候...");
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/profile-simple", null, new OnStringCallBackSupportTime() {

            @Override
            public void onSuccess(String json, long serverTime) {
                try {
                    // The flag is cleared before any parsing, so a parse exception can't leave
                    // later requests blocked.
                    requesting = false;
                    LoadingUtils.dismissLoading();
                    // Stores the response's server time through BadgeViewControl before the body
                    // is parsed, so it happens even when the body is null.
                    BadgeViewControl.getInstance().saveBadgeInsert(23, serverTime);

                    doctorInfo = GsonUtil.fromJson2(json, PersonalCenterEntity.ProfileBean.class);
                    // If parsing yields null, the cached values stay on screen and doctorInfo
                    // stays null.
                    if(doctorInfo == null){
                        return;
                    }
                    imageUrl = doctorInfo.getImage();
                    biography = doctorInfo.getBiography();
                    academicAchievements = doctorInfo.getAcademicAchievements();
                    AvatarLoadUtil.loadAvatar(headerImage,imageUrl,DefAvatarSize.SIZE_90, 4);

                    backgroundText.setText(doctorInfo.getBiography());//背景信息
                    personalText.setText(doctorInfo.getAcademicAchievements());//个人成就

                    // The four hint icons stay hidden until the server's review statuses are
                    // known.
                    headerHintImage.setVisibility(View.VISIBLE);//头像信息提示
                    goodHintImage.setVisibility(View.VISIBLE);//擅长领域
                    backgroundHintImage.setVisibility(View.VISIBLE);//背景信息
                    personalHintImage.setVisibility(View.VISIBLE);//个人成就

                    tagList = (ArrayList<String>) doctorInfo.getSpecial();
                    // If getCompleteStatus returns null, the exception is caught and the tag text,
                    // icons and cache save below are all skipped.
                    int imageStatus = doctorInfo.getCompleteStatus().getImageStatus();
                    int specialStatus = doctorInfo.getCompleteStatus().getSpecialStatus();
                    int biographyStatus = doctorInfo.getCompleteStatus().getBiographyStatus();
                    int academicAchievementsStatus = doctorInfo.getCompleteStatus().getAcademicAchievementsStatus();

                    // Uses the same bracket stripping as initViews; an empty list keeps the
                    // previous text.
                    if(tagList != null && tagList.size() > 0)chooseNumText.setText(""+tagList.toString().substring(1,tagList.toString().length() - 1));

                    updateStatusIcons(imageStatus, specialStatus, biographyStatus, academicAchievementsStatus);

                    // Saving to the cache after the views are updated lets the next onTokenFailed
                    // show these values.
                    saveDoctorData(doctorInfo, serverTime);

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e, long serverTime) {
                requesting = false;
                LoadingUtils.dismissLoading();
            }
        });
    }

    /**
     * Each status maps 2 to the approved icon, 1 to the under-review icon, and 0 or any other
     * value to the not-verified icon. For example, imageStatus 1 gives trial_doctor_info.
     */
    private void updateStatusIcons(int imageStatus, int specialStatus, int biographyStatus, int academicAchievementsStatus) {
        if(imageStatus == 2){//0:未认证；1：审核中；2：审核通过
            headerHintImage.setImageResource(R.drawable.yes_doctor_info);
        }else if(imageStatus == 1){
            headerHintImage.setImageResource(R.drawable.trial_doctor_info);
        }else{
            headerHintImage.setImageResource(R.drawable.not_doctor_info);
        }

        if(specialStatus == 2){
            goodHintImage.setImageResource(R.drawable.yes_doctor_info);
        }else if(specialStatus == 1){
            goodHintImage.setImageResource(R.drawable.trial_doctor_info);
        }else{
            goodHintImage.setImageResource(R.drawable.not_doctor_info);
        }

        if(biographyStatus == 2){
            backgroundHintImage.setImageResource(R.drawable.yes_doctor_info);
        }else if(biographyStatus == 1){
            backgroundHintImage.setImageResource(R.drawable.trial_doctor_info);
        }else{
            backgroundHintImage.setImageResource(R.drawable.not_doctor_info);
        }

        if(academicAchievementsStatus == 2){//0:未认证；1：审核中；2：审核通过
            personalHintImage.setImageResource(R.drawable.yes_doctor_info);
        }else if(academicAchievementsStatus == 1){
            personalHintImage.setImageResource(R.drawable.trial_doctor_info);
        }else{
            personalHintImage.setImageResource(R.drawable.not_doctor_info);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_good_at:
                // Passes the current tagList, which may be null, together with type 1.
                Intent intent = new Intent(this,BeGoodatActivity.class);
                intent.putStringArrayListExtra("goodlist", tagList);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.back_line:
                finish();
                break;
            case R.id.rel_background://背景信息
                String text = null;
                // Before a fetch succeeds, the editor receives null instead of the text.
                if (doctorInfo != null){
                    text = doctorInfo.getBiography();
                }
                BackgroudInfoActivity.start(this, text);
                break;
            case R.id.rel_personal://个人成就
                String personText = null;
                if (doctorInfo != null){
                    personText = doctorInfo.getAcademicAchievements();
                }
                PersonalInfoActivity.start(this, personText);
                break;

            case R.id.header_rel:
                // imageUrl is null until a fetch succeeds.
                CropDoctorHeadPhotoActivity.start(this, imageUrl);
                break;
            case R.id.tv_home_pager:
                //医生详情页
                if (doctorInfo != null){
                    // Runs only after a fetch, and passes the achievements review status together
                    // with the logged-in user's id.
                    HomePageActivity.launch(this, doctorInfo.getCompleteStatus().getAcademicAchievementsStatus(), JKUser.getInstance().getUserId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The extra key under which callers pass the initial tag list.
     */
    public static final String TAG_LIST_KEY = "taglist";


    /**
     * Writes only biography and achievements into the cached record; the image and tags are not
     * written here. Any exception is logged, not thrown.
     */
    private void saveDoctorData(PersonalCenterEntity.ProfileBean mDoctorData, final long serverTime) {
        try {
            Logger.logError("doctorinfo", "mDoctorData.getBiography()===" + mDoctorData.getBiography());
            Logger.logError("doctorinfo", "mDoctorData.getAcademicAchievements()===" + mDoctorData.getAcademicAchievements());
            // 更新 biography
            BeanCopyUtils.updateField(DoctorData.DoctorDataType.BIOGRAPHY, mDoctorData.getBiography());

            // 更新 Academicachievements
            BeanCopyUtils.updateField(DoctorData.DoctorDataType.ACADEMICACHIEVEMENTS, mDoctorData.getAcademicAchievements());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("refreshRealmPersonData", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Builds the request from the fields held at the time of the call, so before any successful
     * fetch they are null, or the intent's list for the tags. On success it opens MainActivity.
     */
    public void submitProfile() {
        DoctorInfoRequestBean doctorInfoRequestBean = new DoctorInfoRequestBean();
        doctorInfoRequestBean.setAcademicAchievements(academicAchievements);
        doctorInfoRequestBean.setBiography(biography);
        doctorInfoRequestBean.setImage(imageUrl);
        doctorInfoRequestBean.setSpecial(tagList);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/profile/submit",doctorInfoRequestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String json) {
                Intent intent = new Intent(DoctorInfoActivity.this,MainActivity.class);
                startActivity(intent);

            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

}
