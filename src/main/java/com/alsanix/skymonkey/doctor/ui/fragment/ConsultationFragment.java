/*
 * Fills a patient consultation screen from a PatientVideoServiceEntity: the patient header, the
 * symptom and diagnosis text, up to five symptom-picture slots, an offline-visit doctor block and
 * an online service doctor block. initFragment can read that entity back from JSON kept in shared
 * preferences, and showServiceEntity then writes it into views that ButterKnife binds in
 * onCreateView and releases in onDestroyView. Picture keys are resolved to download URLs through
 * QiNiuRequestHelper. The success callback stores them in imageUrls, fills the slots and wires a
 * grid adapter, and each click path opens PhotoPagerActivity through openPhotoPager with that
 * list. The class is abstract, so it is used through subclasses.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.ImageViewListAdapter;
import com.alsanix.skymonkey.doctor.base.BaseFragment;
import com.alsanix.skymonkey.doctor.bean.ConsulationBean;
import com.alsanix.skymonkey.doctor.bean.OfflineDoctor;
import com.alsanix.skymonkey.doctor.bean.OrderNumber;
import com.alsanix.skymonkey.doctor.bean.PatientVideoServiceEntity;
import com.alsanix.skymonkey.doctor.bean.ServiceDoctor;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.ease.main.manager.QiNiuRequestHelper;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.QiNiuDownUrlsCallBack;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;

import java.util.ArrayList;

/**
 * 9K诊疗咨询
 **/
public abstract class ConsultationFragment extends BaseFragment implements AccessTokenInterface {

    /**
     * Must be set before initFragment runs; while it is false that method skips shared preferences
     * entirely and returns null.
     */
    public boolean isCached; // 在initFragment方法中进行是否有缓存的判断
    @BindView(R.id.condition_description_tv)
    TextView mConditionDescriptionTv;
    @BindView(R.id.picture_recycle)
    RecyclerView mPictureRecycle;
    @BindView(R.id.patient_infor_tv)
    TextView mPatientInforTv;
    @BindView(R.id.expert_name_tv)
    TextView mExpertNameTv;
    @BindView(R.id.off_line_tv)
    TextView mOffLineTv;
    @BindView(R.id.off_line_expert_name_tv)
    TextView mOffLineExpertNameTv;
    @BindView(R.id.off_line_hospital_name_tv)
    TextView mOffLineHospitalNameTv;
    @BindView(R.id.off_line_departments_name_tv)
    TextView mOffLineDepartmentsNameTv;
    @BindView(R.id.off_line_ll)
    LinearLayout mOffLineLl;
    @BindView(R.id.k9_ll)
    LinearLayout mK9Ll;
    @BindView(R.id.patient_9k_infor_tv)
    TextView mPatient9kInforTv;
    @BindView(R.id.departments_name_tv)
    TextView mDepartmentsNameTv;
    @BindView(R.id.doctor_title_tv)
    TextView mDoctorTitleTv;
    @BindView(R.id.hospital_name_tv)
    TextView mHospitalNameTv;
    @BindView(R.id.iv_userhead)
    ImageView mIvUserhead;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_age)
    TextView mTvAge;
    @BindView(R.id.off_title_tv)
    TextView tvOffTitle;
    @BindView(R.id.expert_title_tv)
    TextView tvExpertTitle;
    /**
     * Shows the zero-count text when the entity has no picture keys, otherwise the count of
     * resolved URLs written by initPictures.
     */
    @BindView(R.id.picture_count)
    TextView pictureount;
    /**
     * Holds the binding from ButterKnife.bind; a second unbind throws, so onDestroyView must pair
     * with exactly one onCreateView.
     */
    Unbinder unbinder;
    private ConsulationBean consulationBean;
    /**
     * The slot views are looked up with findViewById in showServiceEntity rather than bound, so
     * they stay null until that method first runs with a non-null entity; onClick compares against
     * them.
     */
    private ImageView firstPictureView;        // 病症图片1
    private ImageView secondPictureView;       // 病症图片2
    private ImageView thirdPictureView;        // 病症图片3
    private ImageView fourthPictureView;       // 病症图片4
    private RelativeLayout fifthPictureLayout;
    /**
     * Set only by a successful URL resolution and null before that; openPhotoPager passes whatever
     * it holds at click time.
     */
    private ArrayList<String> imageUrls;
    private LinearLayout pictureLayout;
    private TextView noPictureTv;
    private String orderNo;
    private boolean loaded;

    /**
     * Reads the string stored under cache_service_detail_json and parses it into the entity. When
     * isCached is false it returns null, which showServiceEntity accepts and only logs.
     */
    public PatientVideoServiceEntity initFragment() {
        PatientVideoServiceEntity patientVideoServiceEntity = null;
        if (isCached) {
            patientVideoServiceEntity = GsonUtil.fromJson2((String) SharePreferencesFactory.getDefault()
                            .getValue("cache_service_detail_json", ""),
                    PatientVideoServiceEntity.class);
        }

        return patientVideoServiceEntity;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework attaches the returned view itself;
        // attaching it here as well would add it to the container twice.
        View view = inflater.inflate(R.layout.fragment_consulation, container, false);
        return view;
    }

    /**
     * Resets all five picture slots before filling them, so calling this again for another entity
     * leaves no stale image or click handler behind. A null entity only writes a log line.
     */
    public void showServiceEntity(PatientVideoServiceEntity patientVideoServiceEntity) {
        if (patientVideoServiceEntity != null) {
            String image = patientVideoServiceEntity.getImage();
            String patientName = patientVideoServiceEntity.getName();
            String patientSex = patientVideoServiceEntity.getSex();
            String patientAge = patientVideoServiceEntity.getAge();
            // parseInt throws on a null or non-numeric sex value; the catch leaves the avatar
            // unloaded but lets the rest of the screen fill.
            try {
                AvatarLoadUtil.loadAvatar(patientName, Integer.parseInt(patientSex),
                        mIvUserhead,
                        image,
                        DefAvatarSize.SIZE_80,
                        4
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvTitle.setText(patientName);

            //0:男 1:女
            mTvSex.setText("0".equals(patientSex) ? "男" : "女");

            // String concatenation turns a null age into the text null instead of throwing.
            mTvAge.setText("" + patientAge);

            mConditionDescriptionTv.setText(patientVideoServiceEntity.getSymptom());

            mOffLineTv.setText(patientVideoServiceEntity.getDiagnose());
            // These lookups go through rootView from the base class, so this method must run after
            // the fragment's view exists.
            pictureLayout = rootView.findViewById(R.id.picture_ll);
            firstPictureView = rootView.findViewById(R.id.imageView1);
            secondPictureView = rootView.findViewById(R.id.imageView2);
            thirdPictureView = rootView.findViewById(R.id.imageView3);
            fourthPictureView = rootView.findViewById(R.id.imageView4);
            fifthPictureLayout = rootView.findViewById(R.id.relative5);
            noPictureTv = rootView.findViewById(R.id.tv_no_pic);

            //        设置九宫格图片
            mPictureRecycle.setVisibility(View.GONE);
            pictureLayout.setVisibility(View.GONE);
            firstPictureView.setVisibility(View.INVISIBLE);
            secondPictureView.setVisibility(View.INVISIBLE);
            thirdPictureView.setVisibility(View.INVISIBLE);
            fourthPictureView.setVisibility(View.INVISIBLE);
            fifthPictureLayout.setVisibility(View.INVISIBLE);
            //            第五张图单独隐藏

            firstPictureView.setImageDrawable(null);
            secondPictureView.setImageDrawable(null);
            thirdPictureView.setImageDrawable(null);
            fourthPictureView.setImageDrawable(null);

            firstPictureView.setOnClickListener(null);
            secondPictureView.setOnClickListener(null);
            thirdPictureView.setOnClickListener(null);
            fourthPictureView.setOnClickListener(null);
            fifthPictureLayout.setOnClickListener(null);

            ArrayList<String> imagesKey = patientVideoServiceEntity.getImageList();
            // Only a non-null, non-empty key list starts the download request; null and empty both
            // take the zero-count branch.
            if (!(imagesKey == null || imagesKey.size() == 0)) {
                //            处理图片url
                noPictureTv.setVisibility(View.GONE);
                // onFailure updates nothing, so after a failure the slots stay hidden and the
                // no-picture text stays gone.
                QiNiuRequestHelper.requestDownloadUrls(imagesKey, new QiNiuDownUrlsCallBack() {
                    @Override
                    public void onFailure(String failure) {
                    }

                    @Override
                    public void onSuccess(ArrayList<String> downloadUrls) {
                        // Stored before initPictures runs, because initPictures reads this field
                        // for its count text and openPhotoPager sends it as the photo list.
                        imageUrls = downloadUrls;
                        initPictures(downloadUrls);

                        // The adapter lists the same URLs in mPictureRecycle, which was set GONE
                        // above and is not made visible again in this class.
                        ImageViewListAdapter imageViewListAdapter = new ImageViewListAdapter(R.layout.item_image_list,
                                downloadUrls);

                        // Five columns; both scroll methods return false, so the grid never
                        // scrolls in either direction.
                        final int spanCount = 5;
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(Utils.getApp(), spanCount) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }

                            @Override
                            public boolean canScrollHorizontally() {
                                return false;
                            }
                        };
                        mPictureRecycle.setLayoutManager(gridLayoutManager);

                        mPictureRecycle.setAdapter(imageViewListAdapter);
                        // An item click only installs a click listener on the tapped item view, so
                        // the pager opens on the following tap of that item, starting at its
                        // adapter position.
                        imageViewListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openPhotoPager(position);

                                    }
                                });
                            }
                        });

                    }
                });
            } else {//没有图片则显示没有图片
                // Zero-count label for the null or empty key case, shown together with
                // noPictureTv.
                String no_image = "病症图片（0张）:";
                pictureount.setText(no_image);
                noPictureTv.setVisibility(View.VISIBLE);
            }


            //        有线下就诊医生情况处理
            OfflineDoctor offlineDoctor = patientVideoServiceEntity.getOfflineDoctor();
            // With an offline doctor, the offline block replaces mPatientInforTv; without one,
            // mPatientInforTv shows and the block is hidden.
            if (offlineDoctor != null) {

                mPatientInforTv.setVisibility(View.GONE);
                mOffLineLl.setVisibility(View.VISIBLE);
                mOffLineExpertNameTv.setText(offlineDoctor.getDoctorName());
                mOffLineHospitalNameTv.setText(offlineDoctor.getHospitalName());
                mOffLineDepartmentsNameTv.setText(offlineDoctor.getDepartName());
                String dateStr = offlineDoctor.getTreatTime();
                // A null or empty treat time leaves only the label; otherwise the raw time string
                // goes in front of the bracketed label unchanged, unlike the service time below,
                // which is reformatted first.
                if (TextUtils.isEmpty(dateStr)) {
                    tvOffTitle.setText("线下医院就诊");
                } else {
                    tvOffTitle.setText(String.format("%s（线下医院就诊）", dateStr));
                }

            } else {
                mPatientInforTv.setVisibility(View.VISIBLE);
                mOffLineLl.setVisibility(View.GONE);
            }


            //        9K网诊医生情况处理
            ServiceDoctor serviceDoctor = patientVideoServiceEntity.getServiceDoctor();
            // When serviceDoctor is null these views keep whatever text they already had from the
            // layout or an earlier call.
            if (serviceDoctor != null) {
                mExpertNameTv.setText(serviceDoctor.getDoctorName());
                mHospitalNameTv.setText(serviceDoctor.getHospitalName());
                mDepartmentsNameTv.setText(serviceDoctor.getDepartName());
                mDoctorTitleTv.setText(serviceDoctor.getTitle());

                if (TextUtils.isEmpty(serviceDoctor.getServiceTime())) {
                    tvExpertTitle.setText("9k医生咨询");
                } else {
                    // The service time is passed through DateUtil.formatGmtDate before being
                    // placed ahead of the bracketed label.
                    String serviceDateStr = DateUtil.formatGmtDate(serviceDoctor.getServiceTime());
                    tvExpertTitle.setText(String.format("%s（9k医生咨询）", serviceDateStr));
                }
            }
        } else {
            Logger.logInfo(this, "show patientVideoServiceEntity is null");
        }


    }

    private void applyOrderNo() {
        new OrderNumber().setOrderNo(orderNo);
    }


    /**
     * 点击病症图片
     */
    @Override
    public void onClick(View view) {
        Logger.logInfo(this, "点击图片了");
        if (view == firstPictureView) {
            openPhotoPager(0);
        }
        if (view == secondPictureView) {
            openPhotoPager(1);
        }
        if (view == thirdPictureView) {
            openPhotoPager(2);
        }
        if (view == fourthPictureView) {
            openPhotoPager(3);
        }
        if (view == fifthPictureLayout) {
            openPhotoPager(4);
        }
    }

    private void openPhotoPager(int position) {
        Logger.logInfo(ConsultationFragment.this, "点击图片了 position = " + position);

        // Started from the host activity rather than the fragment, so the result for request code
        // 3 goes to the activity's onActivityResult, and the fragment must be attached for
        // getActivity to return it. current_item selects the starting page among the photos list.
        Intent intent = new Intent(getActivity(), PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putStringArrayListExtra("photos", imageUrls);
        intent.putExtra("visible", "1");
        getActivity().startActivityForResult(intent, 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the base class; binding afterwards gives every @BindView field its
        // view before showServiceEntity can use them.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, so nothing may touch them after this point.
        unbinder.unbind();
    }

    /**
     * Fills slots in index order from the URL list: indices 0 to 3 load into the four image views
     * through Glide, and index 4 only reveals the fifth layout and gives it a click handler. For
     * example, seven URLs show images 0 to 3 plus the fifth layout opening the pager at 4, while
     * three URLs show only the first three slots and leave the rest INVISIBLE from the reset. The
     * count text uses the imageUrls field, which the success callback sets to this same list
     * before calling.
     */
    private void initPictures(ArrayList<String> imageUrls) {
        Logger.logInfo(ConsultationFragment.this, "initPicture");
        String imagesCont = "病症图片(" + this.imageUrls.size() + "张):";
        pictureount.setText(imagesCont);
        if (imageUrls.size() == 0) {
            pictureLayout.setVisibility(View.GONE);
        }

        // Five or more URLs make the fifth layout visible here, before the loop reaches index 4
        // and sets its click handler.
        if (imageUrls.size() > 4) {
            ArrayList<String> urllist = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                if (i < 5) {
                    urllist.add(imageUrls.get(i));
                }
            }
            fifthPictureLayout.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < imageUrls.size(); i++) {
            // Index 0 also reveals pictureLayout, so that row appears only when at least one URL
            // exists.
            if (i == 0) {
                pictureLayout.setVisibility(View.VISIBLE);
                GlideUtils.loadImageWithLoading(firstPictureView, imageUrls.get(0));
                firstPictureView.setVisibility(View.VISIBLE);
                firstPictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotoPager(0);
                    }
                });
            }
            if (i == 1) {
                GlideUtils.loadImageWithLoading(secondPictureView, imageUrls.get(1));
                secondPictureView.setVisibility(View.VISIBLE);
                secondPictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotoPager(1);
                    }
                });
            }
            if (i == 2) {

                GlideUtils.loadImageWithLoading(thirdPictureView, imageUrls.get(2));
                thirdPictureView.setVisibility(View.VISIBLE);
                thirdPictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotoPager(2);
                    }
                });
            }
            if (i == 3) {
                GlideUtils.loadImageWithLoading(fourthPictureView, imageUrls.get(3));
                fourthPictureView.setVisibility(View.VISIBLE);
                fourthPictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotoPager(3);
                    }
                });
            }
            // The fifth slot is a layout, not an ImageView, so no URL is loaded into it here; its
            // click opens the pager at index 4.
            if (i == 4) {
                fifthPictureLayout.setVisibility(View.VISIBLE);
                fifthPictureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotoPager(4);
                    }
                });
            }
        }
    }

    /**
     * Left empty; all view filling happens in showServiceEntity once an entity is supplied.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Always answers true to the AccessTokenInterface check.
     */
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

}
