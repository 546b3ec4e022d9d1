/*
 * Displays one medical case from a list: patient identity (unless hidden), symptom, diagnosis, up
 * to five photo slots, a photo grid and the offline hospital visit. The list, position and hide
 * flag come through the constructor. initView binds the views and hides the root; lazyLoad then
 * marks the data as loaded and calls showCase, which fills everything and only then makes the root
 * visible. Tapping a photo slot opens a full-screen pager over photoUrls, the list kept from the
 * last showCase.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.CasePhotoItemtAdapter;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.CaseListBean;
import com.alsanix.skymonkey.doctor.bean.OfflineDoctor;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示病历详情
 */
@SuppressLint("ValidFragment")
public class CaseDetailFragment extends BasePagerFragment {

    private LinearLayout patientDetailLayout;
    private LinearLayout casePicLayout, pictureLayout; // 病历图片整体
    private RecyclerView casePicList;
    private ImageView headImage, photoView1, photoView2, photoView3, photoView4; // 患者头像
    private TextView patientNameText, patientSexText, patientAgeText, symptomText, diagnoseText;
    private TextView offlineTitleText;  // 标题"XXXX(线下医院就诊)"
    private TextView imagesTitleText;
    private TextView noPicText;
    private CasePhotoItemtAdapter photoAdapter;
    private RelativeLayout morePhotoLayout;
    /**
     * Cases held for display; only the entry at position is shown.
     */
    private List<CaseListBean> caseList;

    private TextView doctorNameText;
    private TextView hospitalText;
    private TextView deptText;
    private View offlineLayout;
    private View nullInfoView;

    /**
     * Image URLs of the case last shown, shared by the thumbnails, the grid adapter and the photo
     * pager.
     */
    private ArrayList<String> photoUrls;
    private int position;
    /**
     * When true, the patient header is hidden in initView and showCase skips loading name, sex,
     * age and avatar.
     */
    private boolean hidePatientInfo;
    private boolean dataLoaded = false;  // 数据是否已载入, 载入前调用showCase无效

    public CaseDetailFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public CaseDetailFragment(List<CaseListBean> caseList, boolean hidePatientInfo, int position) {
        this.caseList = caseList;
        this.hidePatientInfo = hidePatientInfo;
        this.position = position;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_case_detail, container, false);
    }

    @Override
    public void initView() {
        // The root stays hidden here so the layout appears only after showCase has filled it.
        rootView.setVisibility(View.GONE);
        patientDetailLayout = (LinearLayout) rootView.findViewById(R.id.ll_patient_detail);
        headImage = (ImageView) rootView.findViewById(R.id.iv_patient_head);
        patientNameText = (TextView) rootView.findViewById(R.id.tv_patient_name);
        patientSexText = (TextView) rootView.findViewById(R.id.tv_patient_sex);
        patientAgeText = (TextView) rootView.findViewById(R.id.tv_patient_age);
        symptomText = (TextView) rootView.findViewById(R.id.tv_symptom);
        diagnoseText = (TextView) rootView.findViewById(R.id.tv_diagnose);
        casePicLayout = (LinearLayout) rootView.findViewById(R.id.ll_case_pic);
        casePicList = (RecyclerView) rootView.findViewById(R.id.rv_case_pic);
        offlineLayout = rootView.findViewById(R.id.off_line_ll);
        nullInfoView = rootView.findViewById(R.id.null_info);
        doctorNameText = (TextView) rootView.findViewById(R.id.tv_name);
        hospitalText = (TextView) rootView.findViewById(R.id.tv_hospital);
        deptText = (TextView) rootView.findViewById(R.id.tv_dept);

        //初始化控件
        photoView1 = (ImageView)rootView.findViewById(R.id.imageView1);
        photoView2 = (ImageView)rootView.findViewById(R.id.imageView2);
        photoView3 = (ImageView)rootView.findViewById(R.id.imageView3);
        photoView4 = (ImageView)rootView.findViewById(R.id.imageView4);
        morePhotoLayout = (RelativeLayout)rootView.findViewById(R.id.relative5);
        pictureLayout = (LinearLayout) rootView.findViewById(R.id.picture_ll);
        imagesTitleText = (TextView) rootView.findViewById(R.id.tv_images_title);
        noPicText = (TextView) rootView.findViewById(R.id.tv_no_pic);
        offlineTitleText = (TextView) rootView.findViewById(R.id.tv_off_title);

        // Five-column vertical grid for the case photo list.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        casePicList.setLayoutManager(layoutManager);
        patientDetailLayout.setVisibility(hidePatientInfo ? View.GONE : View.VISIBLE);
    }

    @Override
    public void lazyLoad() {
        // The flag is set first because showCase returns immediately while it is false.
        dataLoaded = true;
        showCase(caseList, position);

    }

    @Override
    public String getTitle() {
        return null;
    }
    @Override
    public boolean getBindTokenStatu() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each slot opens the pager at its own index, 0 to 4, into photoUrls.
        switch (v.getId()) {
            case R.id.imageView1:  // 查看大图
                openPhotoPager(0);
                break;
            case R.id.imageView2:  //监听  点击view
                openPhotoPager(1);
                break;
            case R.id.imageView3:
                openPhotoPager(2);
                break;
            case R.id.imageView4:
                openPhotoPager(3);
                break;
            case R.id.relative5:
                openPhotoPager(4);
                break;
        }
    }

    /**
     * Public so the host can switch cases; calls before lazyLoad are ignored. get() throws
     * IndexOutOfBoundsException if position is outside the list.
     */
    public void showCase(List<CaseListBean> caseEntities, int position) {
        if (!dataLoaded) {  // 数据不是加载完成的状态
            return;
        }
        rootView.setVisibility(View.GONE);
        // A null list leaves the root hidden.
        if (caseEntities == null) {
            return;
        }
        CaseListBean casesBean = caseEntities.get(position);

        if (!hidePatientInfo) {
            String avatar = casesBean.getImage();
            String name = casesBean.getName();
            String age = casesBean.getAge();
            String sex = casesBean.getSex();
            // sex is parsed as an integer for the default avatar. A null or non-numeric value
            // throws, and the exception is caught and printed. Only the avatar is skipped; name,
            // sex and age are still filled.
            try {
                AvatarLoadUtil.loadAvatar(name, Integer.parseInt(sex), headImage, avatar, DefAvatarSize.SIZE_80, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            patientNameText.setText(name);
            // Only the string "0" maps to 男; anything else, including null, shows 女.
            patientSexText.setText("0".equals(sex) ? "男" : "女");
                patientAgeText.setText(age + "");
        }
        String diseaseInfo = casesBean.getDiagnose();
        String symptom = casesBean.getSymptom();
        symptomText.setText(TextUtils.isEmpty(symptom) ? "无" : symptom);
        diagnoseText.setText(TextUtils.isEmpty(diseaseInfo) ? "无" : diseaseInfo);
        photoUrls = casesBean.getImageList();


        // The picture section shows only when the case has at least one URL.
        casePicLayout.setVisibility((photoUrls != null && photoUrls.size() != 0) ? View.VISIBLE : View.GONE);
        showPhotos(photoUrls);

        // The adapter is created once and reused; later cases only swap its URL list.
        if (photoAdapter == null) {
            photoAdapter = new CasePhotoItemtAdapter(photoUrls, activity);
            casePicList.setAdapter(photoAdapter);
        } else {
            photoAdapter.updateUrls(photoUrls);
        }

        OfflineDoctor offlineDoctor = casesBean.getOfflineDoctor();
        if (offlineDoctor != null) {
            offlineLayout.setVisibility(View.VISIBLE);
            nullInfoView.setVisibility(View.GONE);
            doctorNameText.setText(TextUtils.isEmpty(offlineDoctor.getDoctorName()) ? "无" : offlineDoctor.getDoctorName());
            hospitalText.setText(TextUtils.isEmpty(offlineDoctor.getHospitalName()) ? "无" : offlineDoctor.getHospitalName());
            deptText.setText(TextUtils.isEmpty(offlineDoctor.getDepartName()) ? "无" : offlineDoctor.getDepartName());
            String treatTime = offlineDoctor.getTreatTime();
            // Example: a treat time T gives the title "T（线下医院就诊）"; an empty or null time gives the
            // plain label.
            if (TextUtils.isEmpty(treatTime)) {
                offlineTitleText.setText("线下医院就诊");

            } else {
                offlineTitleText.setText(String.format("%s（线下医院就诊）" , treatTime));

            }
        } else {
            // Without an offline doctor, the details block is replaced by the empty-info view.
            offlineLayout.setVisibility(View.GONE);
            nullInfoView.setVisibility(View.VISIBLE);
        }
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示图片
     * @param photos
     */
    private void showPhotos(ArrayList<String> photos) {
        // All five slots are hidden first so thumbnails from a previously shown case with more
        // photos do not remain.
        photoView1.setVisibility(View.GONE);
        photoView2.setVisibility(View.GONE);
        photoView3.setVisibility(View.GONE);
        photoView4.setVisibility(View.GONE);
        morePhotoLayout.setVisibility(View.GONE);
        if (photos != null && photos.size() != 0) {
            noPicText.setVisibility(View.GONE);
            // Example: six URLs give "病症图片（6张）:", thumbnails for indices 0 to 3 and the
            // more-photos tile for index 4. Index 5 and later get no slot of their own.
            imagesTitleText.setText(String.format("病症图片（%d张）:", photos.size()));
            for (int i = 0; i < photos.size(); i++) {
                if (i == 0) {
                    pictureLayout.setVisibility(View.VISIBLE);
                    GlideUtils.loadImageDefault(photoView1, photos.get(0));
                    photoView1.setVisibility(View.VISIBLE);
                    photoView1.setOnClickListener(this);
                }
                if (i == 1) {
                    GlideUtils.loadImageDefault(photoView2, photos.get(1));
                    photoView2.setVisibility(View.VISIBLE);
                    photoView2.setOnClickListener(this);
                }
                if (i == 2) {
                    GlideUtils.loadImageDefault(photoView3, photos.get(2));
                    photoView3.setVisibility(View.VISIBLE);
                    photoView3.setOnClickListener(this);
                }
                if (i == 3) {
                    GlideUtils.loadImageDefault(photoView4, photos.get(3));
                    photoView4.setVisibility(View.VISIBLE);
                    photoView4.setOnClickListener(this);
                }

                // The fifth slot is a tile rather than an image; tapping it opens the pager at
                // index 4.
                if (i == 4) {
                    morePhotoLayout.setVisibility(View.VISIBLE);
                    morePhotoLayout.setOnClickListener(this);
                }
            }

        } else {
            // A null or empty list shows a zero count and the no-picture text.
            imagesTitleText.setText("病症图片（0张）:");
            noPicText.setVisibility(View.VISIBLE);
        }

    }

    // 查看大图
    private void openPhotoPager(int position) {
        // Launched from the top activity of the app's stack with request code 3, so the pager's
        // result goes to that activity's onActivityResult, not to this fragment.
        Intent intent = new Intent(getActivity(), PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", false);
        intent.putExtra("show_delete", false);
        intent.putStringArrayListExtra("photos", photoUrls);
        intent.putExtra("visible", "1");
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 3);
    }
}
